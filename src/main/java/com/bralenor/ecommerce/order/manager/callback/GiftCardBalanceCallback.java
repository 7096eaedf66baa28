package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface GiftCardBalanceCallback {
    void onSuccess(GiftCardPayment giftCard);
    void onRequestFailure();
}
