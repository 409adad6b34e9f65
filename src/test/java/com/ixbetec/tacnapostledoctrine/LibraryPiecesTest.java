/*
 * Exercises three pieces the app ships with, without touching the network: the Token and
 * TransactionState classes from the payment library, a static call applied to card text, and
 * MessageActivity's layout. Each test builds its objects directly and asserts on their fields or
 * output.
 */
package com.ixbetec.tacnapostledoctrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import co.paystack.android.Token;
import co.paystack.android.TransactionState;
import co.paystack.android.api.model.InitializeResponse;
import co.paystack.android.exceptions.InvalidPublicKeyException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The library pieces the sources carry: key check, transaction state, card-data encryption, the message screen. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void onlyPublicKeysMakeATokenAndTransactionStateTakesBothValuesOrNone() {
        assertEquals("pk_test_1", new Token("pk_test_1").publicKey);
        // Each of these three keys must throw InvalidPublicKeyException with a message that starts
        // "Invalid public key": null, empty, and one with the sk_ prefix.
        for (String key : new String[]{null, "", "sk_test_1"}) {
            try {
                new Token(key);
                fail("accepted " + key);
            } catch (InvalidPublicKeyException expected) {
                assertTrue(expected.getMessage().startsWith("Invalid public key"));
            }
        }

        TransactionState state = new TransactionState();
        InitializeResponse half = new InitializeResponse();
        half.reference = "REF_1";
        // A response with a reference but no access code leaves the access code null.
        state.updateFrom(half);
        assertNull(state.getAccessCode());
        InitializeResponse both = new InitializeResponse();
        both.reference = "REF_2";
        both.accessCode = "AC_2";
        state.updateFrom(both);
        // Once a full response has been applied, a later half response leaves REF_2 and AC_2 in
        // place.
        state.updateFrom(half);
        assertEquals("REF_2", state.reference);
        assertEquals("AC_2", state.getAccessCode());
    }

    @Test
    public void cardDataIsEncryptedWithThePublicKey() {
        // The same input string is passed twice.
        String first = c.a.a.l.a_2.a("4111111111111111*123*12*29");
        String second = c.a.a.l.a_2.a("4111111111111111*123*12*29");
        // Each result decodes from Base64 to 64 bytes.
        assertEquals(64, Base64.decode(first, Base64.NO_WRAP).length);
        // The two results differ for identical input, so only the length can be compared, never
        // the value.
        assertNotEquals(first, second);
    }

    @Test
    public void messageActivityShowsItsLayout() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // A child under the content frame shows that the layout was set.
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
