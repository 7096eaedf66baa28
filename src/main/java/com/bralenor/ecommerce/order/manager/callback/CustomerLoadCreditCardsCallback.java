package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface CustomerLoadCreditCardsCallback extends UnauthorizedCallback {
    void onCardSuccess(List<CreditCardPayment> creditCardPayments);
    void onCardFailure();
    enum OptionalFailure { CARD_LIST_RELOAD_FAILED }
}
