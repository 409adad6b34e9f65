// Stand-in for the Paystack SDK's transaction (not served here): it carries the payment reference.
package co.paystack.android;

public class e_2 {
    /** The transaction reference. */
    public String b;

    public e_2() {
    }

    public e_2(String reference) {
        this.b = reference;
    }
}
