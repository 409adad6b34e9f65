// Stand-in for the Paystack SDK's transaction-initialise response (not served here).
package co.paystack.android.api.model;

public class InitializeResponse {
    public String reference;
    public String accessCode;
}
