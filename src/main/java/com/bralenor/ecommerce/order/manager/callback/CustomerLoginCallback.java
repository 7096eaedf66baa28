package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface CustomerLoginCallback extends UnauthorizedCallback {
    void onLoginSuccess(AuthorizedCustomer customer, OptionalProcessFailure[] optionalProcessFailures);
    void onLoginError();
    void onOAuthRequestFailure(Exception e);
    enum OptionalProcessFailure { CREDIT_CARDS, ORDER_HISTORY, LOYALTY }
}
