/*
 * Drives PaymentActivity's card form key by key and checks what the Pay button does. setUp starts
 * the test servers, sets the year and grants READ_PHONE_STATE before building the activity. The
 * helpers type into a field, read the card preview, press Pay and read a field's error. Pay checks
 * number, CVV, expiry and email in that order, so each check is reached only once the earlier
 * fields pass. The last two tests follow a charge to the licence server, counting its recorded
 * requests from a baseline taken at the start.
 */
package com.ixbetec.tacnapostledoctrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chat.CardType;
import b.s.z;

/** Card payment: the live preview and formatting, the checks on Pay, and the refused payment. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private PaymentActivity payment;

    @Before
    public void setUp() {
        TestSupport.startServers();
        TestSupport.setYear(2026);
        shadowOf((Application) TestSupport.context()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
    }

    /** Types the text one key at a time, as a user would. */
    private EditText type(int field, String keys) {
        EditText view = payment.findViewById(field);
        view.requestFocus();
        for (char key : keys.toCharArray()) {
            // Inserting at the cursor one character at a time fires the field's text watchers once
            // per key, the same way a keyboard does.
            view.getText().insert(view.getSelectionEnd(), String.valueOf(key));
        }
        return view;
    }

    private String card(int id) {
        // The id is looked up inside the preview card, not in the form.
        return ((TextView) payment.cardView.findViewById(id)).getText().toString();
    }

    private void pay() {
        payment.findViewById(R.id.PayButton).performClick();
    }

    private String error(int field) {
        CharSequence error = ((EditText) payment.findViewById(field)).getError();
        // A null result means the field has no error set.
        return error == null ? null : error.toString();
    }

    @Test
    public void aCardIsFormattedAsTypedAndMirroredOnThePreview() throws Exception {
        // The title and the button both show the stored year and the ₦200 price.
        assertEquals("Payment for the Year 2026 (₦200)", ((TextView) payment.findViewById(R.id.TitleView)).getText().toString());
        assertEquals("Pay ₦200", ((TextView) payment.findViewById(R.id.PayButton)).getText().toString());
        assertEquals("4111 1111 1111 1111", type(R.id.CardNumberView, "4111111111111111").getText().toString());
        // The preview may put two spaces between groups, so they are folded to one before
        // comparing.
        assertEquals("4111 1111 1111 1111", card(R.id.front_card_number).replace("  ", " "));
        assertEquals(CardType.VISA_CARD, payment.cardView.getCardType());
        assertEquals("12/29", type(R.id.CardExpiryView, "1229").getText().toString());
        assertEquals("12/29", card(R.id.front_card_expiry));
        // A single CVV digit flips the preview to its back and pads the CVV to three places with
        // X, so "1" shows as "1XX".
        type(R.id.CardCvvView, "1");
        assertTrue(payment.cardView.isFlipped());
        assertEquals("1XX", card(R.id.back_card_cvv));
    }

    @Test
    public void amexGroupsFourSixFiveAndTakesAFourDigitCvv() {
        // Amex numbers group 4-6-5, so 378282246310005 becomes "3782 822463 10005", and the CVV
        // hint switches to four X.
        assertEquals("3782 822463 10005", type(R.id.CardNumberView, "378282246310005").getText().toString());
        assertEquals("XXXX", ((EditText) payment.findViewById(R.id.CardCvvView)).getHint().toString());
        assertEquals(CardType.MASTER_CARD, z.k("5555 5555"));
        assertEquals(CardType.DISCOVER_CARD, z.k("6011"));
    }

    @Test
    public void badMonthsAndExpiredCardsAreFlagged() {
        // "1329" has month 13 and is flagged as it is typed.
        type(R.id.CardExpiryView, "1329");
        assertEquals(payment.getString(R.string.error_invalid_month), error(R.id.CardExpiryView));
        ((EditText) payment.findViewById(R.id.CardExpiryView)).setText("");
        // "0120" is a past month, so the card is flagged as expired.
        type(R.id.CardExpiryView, "0120");
        assertEquals(payment.getString(R.string.error_card_expired), error(R.id.CardExpiryView));
    }

    @Test
    public void eachPayCheckShowsItsMessageOnItsField() throws Exception {
        pay();
        assertEquals("Empty Card Number", error(R.id.CardNumberView));
        // This number differs from the valid one only in its last digit, so the number check looks
        // at the digits and not just the length.
        type(R.id.CardNumberView, "4111111111111112");
        pay();
        assertEquals("Invalid Card Number", error(R.id.CardNumberView));
        ((EditText) payment.findViewById(R.id.CardNumberView)).setText("");
        type(R.id.CardNumberView, "4111111111111111");
        pay();
        assertEquals("Empty CVV", error(R.id.CardCvvView));
        // Two digits is too short for a Visa CVV. Typing "3" afterwards appends to them and gives
        // "123".
        type(R.id.CardCvvView, "12");
        pay();
        assertEquals("Invalid CVV", error(R.id.CardCvvView));
        type(R.id.CardCvvView, "3");
        // An incomplete expiry is reported as text in the window rather than as a field error, so
        // the test waits for that text to appear.
        type(R.id.CardExpiryView, "012");
        pay();
        TestSupport.waitFor(() -> TestSupport.texts(payment.getWindow().getDecorView()).contains("Invalid Expiry Date"));
        ((EditText) payment.findViewById(R.id.CardExpiryView)).setText("");
        type(R.id.CardExpiryView, "1229");
        pay();
        assertEquals("Empty Email", error(R.id.EmailView));
        type(R.id.EmailView, "ada");
        pay();
        assertEquals("Invalid email", error(R.id.EmailView));
    }

    @Test
    public void aValidCardEndsInTheUnpaidAnswer() throws Exception {
        // Taking a baseline makes the request counts below count only this test's own calls.
        int before = TestSupport.licence.requests().size();
        type(R.id.CardNumberView, "4111111111111111");
        type(R.id.CardExpiryView, "1229");
        type(R.id.CardCvvView, "123");
        type(R.id.EmailView, "ada@example.org");
        pay();
        // The charge is declined by default: the declined message appears after exactly one
        // checkPayStackPayment request.
        TestSupport.waitFor(() -> TestSupport.texts(payment.getWindow().getDecorView()).contains(c.a.a.a_2.DECLINED_MESSAGE));
        assertEquals("checkPayStackPayment", TestSupport.licence.requests().get(before).get("tag"));
        assertEquals(before + 1, TestSupport.licence.requests().size());
    }

    @Test
    public void aPaidChargeAsksForItsLicenceWhichTheServerRefuses() throws Exception {
        int before = TestSupport.licence.requests().size();
        // The switch is reset in finally, so later tests see the default even if the wait times
        // out.
        c.a.a.a_2.setApproveChargesForTests(true);
        try {
            type(R.id.CardNumberView, "5555555555554444");
            type(R.id.CardExpiryView, "1229");
            type(R.id.CardCvvView, "123");
            type(R.id.EmailView, "ada@example.org");
            pay();
            // Two requests are expected: the payment check, then the licence insert.
            TestSupport.waitFor(() -> TestSupport.licence.requests().size() == before + 2);
        } finally {
            c.a.a.a_2.setApproveChargesForTests(false);
        }
        java.util.Map<String, String> licence = TestSupport.licence.requests().get(before + 1);
        assertEquals("insertLicenceForPayStack", licence.get("tag"));
        // akey is the payment reference passed through encodeSerial, and it is all digits.
        assertEquals(payment.encodeSerial(licence.get("payment_ref")), licence.get("akey"));
        assertTrue(licence.get("akey").matches("\\d+"));
        TestSupport.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        // After the server refuses the licence, the payment form stays visible and the app stays
        // unactivated.
        assertEquals(android.view.View.VISIBLE, payment.findViewById(R.id.PaymentView).getVisibility());
        assertTrue(!new app.common.core.helpers.ActivationManager(payment).isActivated());
    }
}
