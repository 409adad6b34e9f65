/*
 * Declares a single callback interface whose one method takes no arguments and returns nothing.
 */
package co.paystack.android;

public final class Listeners {

    public interface Callback {

        void onComplete();
    }
}
