// Stand-in for the OPPWA mobile SDK's OppPaymentProvider (vendor AAR, not served here). The
// payment gateway cannot be reached from here: every submitted transaction fails with a
// no-network error, as the real provider reports when it cannot reach its server. No card data
// leaves the app and no payment is ever reported as completed.
package com.oppwa.mobile.connect.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oppwa.mobile.connect.exception.ErrorCode;
import com.oppwa.mobile.connect.exception.PaymentError;

import app.payment.PaymentException;

public class OppPaymentProvider {
    private final Connect.ProviderMode mode;

    public OppPaymentProvider(Context context, Connect.ProviderMode mode) {
        this.mode = mode;
    }

    public Connect.ProviderMode getProviderMode() {
        return mode;
    }

    /** Answers transactionFailed on the main thread; path names the endpoint the app asked for. */
    public void submitTransaction(Transaction transaction, String path, ITransactionListener listener) throws PaymentException {
        if (transaction == null || transaction.getPaymentParams() == null) {
            throw new PaymentException(new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_PARAMS_INVALID, "Payment parameters are missing"));
        }
        PaymentError error = new PaymentError(ErrorCode.ERROR_CODE_NO_AVAILABLE_NETWORK, "The payment gateway cannot be reached");
        new Handler(Looper.getMainLooper()).post(() -> listener.transactionFailed(transaction, error));
    }

    public void submitTransaction(Transaction transaction, ITransactionListener listener) throws PaymentException {
        submitTransaction(transaction, null, listener);
    }
}
