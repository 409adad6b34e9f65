/*
 * Runs ActivationActivity under Robolectric against the test lessons and licence servers, with the
 * stored year set to 2026. setUp builds a fresh activity for each test, and enterPin types into
 * the PIN field and presses activate. Each server keeps every request it has received, so tests
 * record the count first and read only what follows. The cases cover a refused PIN, PINs rejected
 * before sending, an unreachable licence server and the card-payment route.
 */
package com.ixbetec.tacnapostledoctrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.core.helpers.ActivationManager;
import stubs.LicenceServer;
import stubs.StandInServers;

/** The PIN checks, the licence request and its refusal, and the way to card payment. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private ActivationActivity activity;

    @Before
    public void setUp() {
        TestSupport.startServers();
        TestSupport.setYear(2026);
        // Granting the phone-state permission lets the phone number be read instead of ending in
        // the SecurityException branch.
        shadowOf((Application) TestSupport.context()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
    }

    private void enterPin(String pin) {
        ((EditText) activity.findViewById(R.id.txtPIN)).setText(pin);
        activity.findViewById(R.id.bttnActivate).performClick();
    }

    private boolean shows(String text) {
        return TestSupport.texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void aPinIsCheckedWithTheLicenceServerWhichRefusesIt() throws Exception {
        assertEquals("Welcome to 2026", ((TextView) activity.findViewById(R.id.txtWelcome)).getText().toString());
        // The request list spans earlier tests, so the index before typing points at this test's
        // request.
        int before = TestSupport.licence.requests().size();
        enterPin("abc1234");
        TestSupport.waitFor(() -> shows("Invalid PIN"));
        Map<String, String> sent = TestSupport.licence.requests().get(before);
        assertEquals("checkLicence", sent.get("tag"));
        // The lower-case input arrives upper-cased, and the serial ends with the stored year.
        assertEquals("ABC1234", sent.get("akey"));
        assertTrue(sent.get("serial").endsWith("2026"));
        // A refused PIN leaves no activation row with a PIN for the year.
        assertFalse(new ActivationManager(activity).isActivated());
    }

    @Test
    public void emptyAndShortPinsSendNothing() throws Exception {
        int before = TestSupport.licence.requests().size();
        // An empty PIN shows a message; a five-character PIN puts an error on the field instead.
        enterPin("");
        TestSupport.waitFor(() -> shows("Please Enter Activation PIN!"));
        enterPin("12345");
        EditText pin = activity.findViewById(R.id.txtPIN);
        assertEquals(activity.getString(R.string.error_short_pin), pin.getError().toString());
        // Gives any stray request time to reach the server before the count is compared.
        Thread.sleep(200);
        assertEquals(before, TestSupport.licence.requests().size());
    }

    @Test
    public void serverDownShowsTheToast() throws Exception {
        // Port 0 picks a free port, and stopping the server leaves that port refusing connections;
        // the override then routes licence requests there while lessons keep their own server.
        LicenceServer down = LicenceServer.start(0);
        down.stop();
        System.setProperty("hosts.override", StandInServers.hostsSetting(TestSupport.lessons.port(), down.port()));
        enterPin("ABC1234");
        TestSupport.waitFor(() -> "Oops! Something went wrong. Try Again Later".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payWithCardOpensPaymentAndAnActivatedYearGoesHome() {
        activity.findViewById(R.id.bttnPayWithCard).performClick();
        assertEquals(PaymentActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // Once the year holds an activation with a PIN, a newly built activation screen goes
        // straight to HomeActivity.
        TestSupport.activate(2026, "ABC1234");
        Robolectric.buildActivity(ActivationActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
