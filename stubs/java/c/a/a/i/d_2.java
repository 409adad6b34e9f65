// Stand-in for the Paystack SDK's expired-access-code exception (not served here); the billing stand-in
// never raises it.
package c.a.a.i;

public class d_2 extends a_2 {
    public d_2(String message) {
        super(message);
    }
}
