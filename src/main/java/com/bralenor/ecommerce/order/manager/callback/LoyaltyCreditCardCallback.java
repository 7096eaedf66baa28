package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.payment.CreditCardLoyaltyPayment;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface LoyaltyCreditCardCallback extends UnauthorizedCallback {
    void onCardSuccess(CreditCardLoyaltyPayment payment);
    void onCardFailure();
    void onCardDuplicateName();
    void onCardLimitReached();
    void onInvalidCaptcha();
}
