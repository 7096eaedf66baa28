/*
 * Shared CheckoutCompletion instance that CompletionParser returns for status CANCELLED.
 */
package app.checkout;

public final class CancelledCompletion extends CheckoutCompletion {

    public static final CancelledCompletion cancelled = new CancelledCompletion();
}
