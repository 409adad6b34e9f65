// Stand-in for the Paystack SDK's invalid-public-key exception (not served here).
package co.paystack.android.exceptions;

public class InvalidPublicKeyException extends c.a.a.i.a_2 {
    public InvalidPublicKeyException(String message) {
        super(message);
    }
}
