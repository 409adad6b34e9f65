// Stand-in for the Paystack payment SDK entry point (not served here): it checks a charge and declines it,
// so no payment is ever made; only a test may switch it to approve charges.
package c.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

import co.paystack.android.e_2;

public class a_2 {

    /** Answers to a charge: the first method is the error, the second the success. */
    public interface b_2 {
        void a(Throwable error, e_2 transaction);

        void a(e_2 transaction);
    }

    public static final String DECLINED_MESSAGE = "Payment declined: no payment was made";

    private static final String REFERENCE_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random random = new Random();

    private static Context appContext;
    private static boolean approveCharges;

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /** For tests only: when true, valid charges succeed with a fresh transaction reference. */
    public static void setApproveChargesForTests(boolean approve) {
        approveCharges = approve;
    }

    /**
     * Checks the charge and answers on the main thread: the error callback with the reason when the
     * charge is not valid, else the error callback with DECLINED_MESSAGE (or, when a test has
     * approved charges, the success callback). The error callback always gets a null transaction.
     */
    public static void chargeCard(Activity activity, c.a.a.j.b_2 charge, final b_2 callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null");
        }
        // In the Paystack SDK a valid charge goes to Paystack's servers and may bring up PIN or
        // OTP screens before the callback runs. Here nothing leaves the device, and the answer
        // depends only on these checks and the test switch.
        String problem = findProblem(activity, charge);
        final Throwable error;
        final e_2 transaction;
        if (problem != null) {
            error = new c.a.a.i.a_2(problem);
            transaction = null;
        } else if (!approveCharges) {
            error = new c.a.a.i.a_2(DECLINED_MESSAGE);
            transaction = null;
        } else {
            error = null;
            transaction = new e_2(newReference());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.a(error, null);
                } else {
                    callback.a(transaction);
                }
            }
        });
    }

    private static String findProblem(Activity activity, c.a.a.j.b_2 charge) {
        if (appContext == null) {
            return "Payment library not initialised: call initialize first";
        }
        if (activity == null) {
            return "An activity is required to charge a card";
        }
        if (charge == null) {
            return "No charge was given";
        }
        c.a.a.j.a_2 card = charge.b;
        if (card == null) {
            return "No card was given";
        }
        if (!card.d()) {
            return "Invalid card number";
        }
        if (!card.b()) {
            return "Invalid CVC";
        }
        if (!card.c()) {
            return "Invalid expiry date";
        }
        String email = charge.getEmail();
        if (email == null || email.trim().length() == 0) {
            return "Email is required";
        }
        if (email.indexOf('@') < 1) {
            return "Invalid email";
        }
        if (charge.getAmount() <= 0) {
            return "Amount must be greater than zero";
        }
        return null;
    }

    /** A reference like "ref_k3x9q0a7b2mz": letters, "_", then letters and digits. */
    private static String newReference() {
        StringBuilder sb = new StringBuilder("ref_");
        synchronized (random) {
            for (int i = 0; i < 12; i++) {
                sb.append(REFERENCE_CHARS.charAt(random.nextInt(REFERENCE_CHARS.length())));
            }
        }
        return sb.toString();
    }
}
