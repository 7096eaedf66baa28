package com.bralenor.ecommerce.order.manager.callback;


/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface RegisterCustomerCallback extends UnauthorizedCallback {
    void onCustomerRegistered();
    void onCustomerDuplicated();
    void onInvalidCustomerEmail();
    void onInvalidCustomerPassword();
    void onCustomerPhoneNumberUsedTooManyTimes();
    void onCustomerRegistrationFailure();
    void onCustomerRegisteredLoginFailed(Exception cause);
    void onCustomerRegisteredOAuthRequestFailure(Exception cause);
}
