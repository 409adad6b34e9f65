// Stand-in for the Paystack SDK's base exception (not served here).
package c.a.a.i;

public class a_2 extends RuntimeException {
    public a_2(String message) {
        super(message);
    }
}
