package com.bralenor.ecommerce.order.manager.callback;


/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface CustomerChangePasswordCallback extends UnauthorizedCallback {
    void onChangePasswordSucess();
    void onChangePasswordFailure();
    void onChangePasswordInvalidEmail();
    void onChangePasswordInvalidPassword();
    void onChangePasswordRepeatedPassword();
}
