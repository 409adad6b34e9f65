/*
 * Wraps a public key and rejects it at construction with InvalidPublicKeyException unless it
 * passes validatePublicKey; two memberless marker interfaces are nested alongside.
 */
package co.paystack.android;

import co.paystack.android.base.ApiCredentials;
import co.paystack.android.exceptions.InvalidPublicKeyException;

public class Token extends ApiCredentials {
    public String publicKey;

    public Token(String publicKey) {
        validatePublicKey(publicKey);
        this.publicKey = publicKey;
    }

    // A usable public key is non-empty and starts with "pk_".
    public final void validatePublicKey(String candidate) {
        // Null is tested first so startsWith is not reached on null; "pk" and "" fail, while
        // "pk_test" passes.
        if (candidate == null || candidate.length() < 1 || !candidate.startsWith("pk_")) {
            throw new InvalidPublicKeyException("Invalid public key. To create a token, you must use a valid public key.\n" +
                    "Ensure that you have set a public key.\nCheck http://paystack.co for more");
        }
    }


    public static interface Tokenizable {
    }


    public static interface TokenizableCard extends Tokenizable {

    }


}
