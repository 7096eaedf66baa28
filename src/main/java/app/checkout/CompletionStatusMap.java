/*
 * Switch table from Status ordinal to label: SUCCESS gives 1, CANCELLED gives 2, and any other
 * constant gives 0.
 */
package app.checkout;

import com.afterpay.android.internal.AfterpayCheckoutCompletion;

public abstract class CompletionStatusMap {
    public static final int[] $SwitchMap$com$afterpay$android$internal$AfterpayCheckoutCompletion$Status;

    static {
        int[] statusMap = new int[AfterpayCheckoutCompletion.Status.values().length];
        try {
            statusMap[AfterpayCheckoutCompletion.Status.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[AfterpayCheckoutCompletion.Status.CANCELLED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$afterpay$android$internal$AfterpayCheckoutCompletion$Status = statusMap;
    }
}
