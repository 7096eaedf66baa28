package com.bralenor.ecommerce.order.manager.callback;


/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface CustomerDeleteCreditCardCallback extends UnauthorizedCallback {
    void onCardSuccess(CustomerLoadCreditCardsCallback.OptionalFailure failure);
    void onCardFailure();
}
