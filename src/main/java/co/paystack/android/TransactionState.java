/*
 * Keeps the reference and access code from an initialize response, replacing them only together.
 */
package co.paystack.android;

import co.paystack.android.api.model.InitializeResponse;

public class TransactionState {
    public String reference;
    public String accessCode;

    public void updateFrom(InitializeResponse res) {
        // A response with only one of the two set leaves both old values untouched.
        boolean hasBoth = res.reference != null && res.accessCode != null;
        if (hasBoth) {
            reference = res.reference;
            accessCode = res.accessCode;
        }
    }

    public String getAccessCode() {
        return accessCode;
    }
}
