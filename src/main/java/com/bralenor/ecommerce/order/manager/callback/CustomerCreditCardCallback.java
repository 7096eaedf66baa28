package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface CustomerCreditCardCallback extends UnauthorizedCallback {
    void onCardSuccess(CreditCardPayment payment, CustomerLoadCreditCardsCallback.OptionalFailure failure);
    void onCardFailure();
    void onCardDuplicateName();
    void onCardLimitReached();
}
