package com.bralenor.analytics.recaptcha

/**
 * The reCAPTCHA v3 actions the app asks tokens for; [action] is the name sent with each token.
 */
enum class ReCaptchaAction(val action: String) {
    LOGIN("login"),
    SIGNUP("signup"),
    PAYMENT("payment"),
    ADD_CC("add_cc"),
    GIFTCARD("giftcard"),
    PASSWORD_RESET("password_reset"),
    ACCOUNT_DELETE("account_delete"),
    CCPA_OPT_OUT("ccpa_opt_out")
}
