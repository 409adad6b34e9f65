// Stand-in for the Paystack SDK's credentials base class (not served here); Token extends it.
package co.paystack.android.base;

public class ApiCredentials {
}
