// Stand-in for the OPPWA mobile SDK's transaction listener (vendor AAR, not served here).
package com.oppwa.mobile.connect.provider;

import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.payment.BrandsValidation;
import com.oppwa.mobile.connect.payment.CheckoutInfo;
import com.oppwa.mobile.connect.payment.ImagesRequest;

public interface ITransactionListener {
    default void brandsValidationRequestSucceeded(BrandsValidation brandsValidation) {}

    default void brandsValidationRequestFailed(PaymentError error) {}

    default void imagesRequestSucceeded(ImagesRequest imagesRequest) {}

    default void imagesRequestFailed() {}

    default void paymentConfigRequestSucceeded(CheckoutInfo checkoutInfo) {}

    default void paymentConfigRequestFailed(PaymentError error) {}

    void transactionCompleted(Transaction transaction);

    void transactionFailed(Transaction transaction, PaymentError error);
}
