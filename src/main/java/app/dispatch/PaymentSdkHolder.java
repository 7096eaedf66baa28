package app.dispatch;

/**
 * Holds the payment provider that is running a transaction, so that the result screen of an
 * asynchronous payment can hand its error back to it (cart/TaskRunnable sets it for the length of
 * a transaction and clears it after).
 */
public final class PaymentSdkHolder {
    private static final PaymentSdkHolder INSTANCE = new PaymentSdkHolder();

    /** The provider of the transaction in progress, or null. */
    public volatile Object activeProvider;

    private PaymentSdkHolder() {
    }

    public static PaymentSdkHolder getInstance() {
        return INSTANCE;
    }
}
