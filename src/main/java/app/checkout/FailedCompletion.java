/*
 * Shared instance of a CheckoutStatus subtype, reached through instance.
 */
package app.checkout;

public final class FailedCompletion extends CheckoutStatus {

    public static final FailedCompletion instance = new FailedCompletion();
}
