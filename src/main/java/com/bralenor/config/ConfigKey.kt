/*
 * Lists the keys a RemoteConfiguration is asked about, each paired with the identifier string its
 * provider looks it up by. Callers pass a constant to isFeatureEnabled or to the typed getters.
 * CanadaRemoteConfiguration switches on the constant itself for flags and reads value directly for
 * the typed getters. Value strings need not be unique, so code mapping a string back to a constant
 * cannot count on a single match.
 */
package com.bralenor.config

/**
 * Each value is a slug or identifier rather than a number. So
 * CanadaRemoteConfiguration.getIntValue and getDoubleValue give 0 and 0.0 for the constants listed
 * here, and getStringValue returns the identifier unchanged.
 */
enum class ConfigKey(val value: String) {
    // Feature Flags
    FEATURE_AAA("feature-aaa"),
    PIE_PASS("3f63e47e-79ae-4889-bedc-3Daa6b10021c"),
    /**
     * RE_CAPTCHA_V3_LOGIN, RE_CAPTCHA_V3_SIGNUP and RE_CAPTCHA_V3_RESET_PASSWORD are on in
     * CanadaRemoteConfiguration. RE_CAPTCHA_V3_PAYMENT, RECAPTCHA_V3_PLACE_ORDER and
     * RE_CAPTCHA_V3_CHANGE_PASSWORD answer false.
     */
    RE_CAPTCHA_V3_LOGIN("2f37ef94-e93d-466d-883e-fd7ee8c51ebd"),
    RE_CAPTCHA_V3_PAYMENT("c65ede00-101a-462c-a92b-66c3a5a38dc7"),
    RECAPTCHA_V3_PLACE_ORDER("d650a6ba-6804-417f-8eca-20f781612652"),
    RE_CAPTCHA_V3_SIGNUP("9b87cd72-8f0b-4a5f-a1b3-72aa4e0b5f0e"),
    RE_CAPTCHA_V3_RESET_PASSWORD("android-reset-password-v3"),
    RE_CAPTCHA_V3_CHANGE_PASSWORD("e07f8b1b-5c7a-4608-ae4d-78b510a86622"),
    BOT_DETECTION_TOKEN("32836968-37a7-4c3a-bca5-788ade035dfd"),
    CREDIT_CARD_TOKENIZATION("e507369b-e2ae-4b0f-84cc-5e333ba9490f"),
    CST_PAN_DATA_ENABLED("d871e25f-3da1-4608-a711-c05ea42add72"),
    PIE_PASS_POPUP("f780d78f-5efd-4a0d-bc1c-312acc9c69ad"),
    /**
     * Both GPS keys are on in CanadaRemoteConfiguration.
     */
    GPS_MAP_OVERLAY("feature-gps-map-overlay"),
    GPS_CUSTOM_NOTIFICATION("native-apps-feature-tracker-custom-notification"),
    FEATURE_CCPA( "feature-ccpa"),
    /**
     * Both contactless keys and DRIVE_UP_CARRYOUT_ENABLED are on in CanadaRemoteConfiguration.
     * DRIVE_UP_CARRYOUT_PUW_ENABLED and PICK_UP_WINDOW_CARRYOUT_ENABLED answer false.
     */
    CONTACTLESS_DELIVERY("contactless-delivery-orders"),
    CONTACTLESS_CARRYOUT("contactless-carryout-orders"),
    DRIVE_UP_CARRYOUT_ENABLED("218bd7bc-18af-4d01-8b70-ecb86d6128fd"),
    DRIVE_UP_CARRYOUT_PUW_ENABLED("c80faf9b-4ee5-495e-9400-a3f40cb3dc4a"),
    PICK_UP_WINDOW_CARRYOUT_ENABLED("native-apps-feature-pick-up-window"),
    FEATURE_LOYALTY_VERIFICATION("native-apps-feature-loyalty-code-verification"),
    API_CONFIG("native-apps-api-config-android"),
    FEATURE_APP50("native-apps-ap-50-allowed-android"),
    ST_JUDE_ALLOWED("native-apps-stjude-allowed"),
    FEATURE_PAYPAL("native-apps-paypal-allowed-android"),
    FEATURE_COBB("native-apps-cobb-android"),

    // Delivery Contactless
    DCD_AUTO_CHECK_IN("service.carside-delivery.autocheckin"),
    DCD_2MG_ENABLED("8980d853-9c0b-41ce-9ff6-2842567d699d"),
    DCD_GET_FROM_TRACKER("042342a3-4099-462f-9c1e-e4049c8ad1da"),

    // Customer Support
    FEATURE_CUSTOMER_SUPPORT_MENU_LINK("native-apps-menulink-customersupport-android"),
    COKE_MIX_AND_MATCH_UPSELL("native-apps-coke-mix-and-match-upsell-android"),
    /**
     * FUTURE_ORDER is on in CanadaRemoteConfiguration, but DCD_FUTURE_ORDER_ENABLE is a separate
     * constant and answers false.
     */
    FUTURE_ORDER("native-apps-futureOrdering-android"),
    /**
     * Of the DCD keys, only DCD_TIP_ENABLED is on in CanadaRemoteConfiguration; DCD_AUTO_CHECK_IN
     * and the rest answer false.
     */
    DCD_TIP_ENABLED("444c70d5-967a-4f9b-b210-7738be886172"),
    DCD_SHOW_CHECK_IN_TEXT("1a625250-edce-4cc1-b271-6fa05fba5ed7"),
    DCD_HIDE_SMS_OPT_IN("d247f3dd-013c-463a-b48a-703990698c97"),
    DCD_FUTURE_ORDER_ENABLE("61b28d53-5a6b-4d67-912f-06c1768f135a"),
    DELIVER_TO_ME_ENABLED("1cad9dd6-4699-403d-9813-9f9b2e98bce3"),
    COLORADO_TAX("DPZ_ECOM-60035"),

    // Customer Experience App
    CTA_CUSTOMER_EXPERIENCE("33b32f99-ebc0-4c6c-a7ae-2bf08c025522"),
    CTA_PROFILE("4a8f9626-f1a9-4506-971b-3f9fa2befc65"),
    CTA_BADGES("26d23aa7-e815-4028-b675-0b05d7f083bf"),
    DELIVER_TO_ME_TRIP_ENABLED("56ca8ccd-8e63-4621-a9fd-6022aa550d28"),
    FEATUER_GIFTCARD_TIP("e3c2ab7e-1f2b-11ed-861d-0242ac120002"),
    PAYMENT_RISK_SERVICE_KOUNT_TOGGLE("7cb0fbd2-ecff-449b-b675-fc6592abaf7b"),
    DELIVERY_ADDRESS_CONFIRMATION("3dca7c0e-4082-4c5c-bc4d-ba9c46ec39a9"),
    DTM_NEW_VALIDATION("f4c3f533-f1a3-41c9-a4d5-4b955d4f88c5"),

    // TALE
    TALE("a6f7546f-c12b-4e55-9b90-acee3451b274"),

    // Loyalty
    LOYALTY_PRODUCTS_FEATURE("0d46dfc6-0958-11ee-be56-0242ac120002"),
    LOYALTY_PRODUCTS_FEATURE_CLOSE_PRODUCTS("d67d43be-1b5d-11ee-be56-0242ac120002"),
    EMERGENCY_PIZZA_ENABLED("2c27a9f9-c70f-4b54-9666-5a26b5979051"),
    EMERGENCY_PIZZA_HOME_BANNER_CLAIM("a6be153f-0f2d-4d46-854c-72c4216e63b8"),
    /**
     * Shares its value string with EMERGENCY_PIZZA_HOME_BANNER, yet the two are distinct
     * constants, and CanadaRemoteConfiguration turns on only EMERGENCY_PIZZA_HOME_BANNER.
     */
    EMERGENCY_PIZZA_HOME_BANNER_REDEEM("loyalty-emergency-pizza-homepage-banner-reminder"),
    EMERGENCY_PIZZA_TRACKER_PRE_CLAIM("1eb735ab-9677-48fd-8633-dda6aa521933"),
    EMERGENCY_PIZZA_TRACKER_POST_CLAIM("d0a875f1-08ad-428b-9eb2-93e3899a6b0d"),
    EMERGENCY_PIZZA_PBB_UPSELL("d8907886-9c89-49b8-95b1-207add68e9db"),
    /**
     * On in CanadaRemoteConfiguration; the other emergency pizza keys, including
     * EMERGENCY_PIZZA_ENABLED, answer false.
     */
    EMERGENCY_PIZZA_HOME_BANNER("loyalty-emergency-pizza-homepage-banner-reminder"),
    TRACKER_READY_TIME("f9cc6794-4dcb-4326-a16b-752c3b51e982"),
    FEATURE_VENMO("native-apps-venmo-allowed"),
    LOYALTY_PRODUCTS_WIDGET_VIEW_REWARDS_EXPANDED("8d729d24-5184-11ee-be56-0242ac120002"),
    MENU_RECENTLY_ADDED_PRODUCT_LIST("native-apps-recently-added-to-menu-product-list"),
    REDEMPTIONS_AUTHORIZED_CUSTOMER_REQUIRED("e2b0b850-d7ba-45fd-992b-5a1c9411e4a8"),
    /**
     * Config-style keys such as PRIORITY_COUPON_CONFIG and COUPON_CONFIG get null from
     * CanadaRemoteConfiguration.getJsonValue, which ignores the key.
     */
    PRIORITY_COUPON_CONFIG("35459c48-77d2-4afc-9534-3e443a2dae61"),
    INCLUDE_FORK("74302f23-2655-48bc-8d5f-21874c2e1a0f"),
    YOU_TIP_WE_TIP_POST_ORDER("9f226465-f983-4ade-81a9-b9c4f731e52b"),
    CUSTOMER_LOCATION_UPDATES("a78ac271-d56f-4090-aff0-ae3038907eb6"),

    COUPON_CONFIG("7P2gUqYz-T4nR-1H3a-B5cX-0vL9E8bJKFmw"),
    FEATURE_CASH_APP("2af3bb3a-133c-4bc8-b28f-ef9ad6d87902"),
    FEATURE_MINIMUM_DELIVERY_ERROR("4442de9e-04d5-400c-9857-b1e5a13612c0"),
    DIP_CUPS_MESSAGE("a4577761-845c-40bd-9a7b-a242b069d5cf"),

    // Carryout Tips
    CARRYOUT_TIPS_HOME_BANNER("YHiEqge7-6mq9-3s3v-6Vd8-216gGZ6bQ4LP"),

    CARRYOUT_TIPS_OCP_POPUP("fS1Lvj0g-zm8K-2Hq9-PWXB-7nOaMdY3rT4I"),

    CARRYOUT_TIPS_OCP_TILE("a7G3JnYz-M0pL-oQ6f-9tR8-wK2hC1vB5sD7"),

    AWARENESS_GUEST("9347ea10-68b5-17f5-9ecf-be2ec12e5c83"),

    MM_HOME_SCREEN_BANNER("6b75fc6b-bb5e-4712-9394-fde620a8c3b1"),

    BREAD_MENU_NAME("c155097d-40b4-4a25-acac-23375ecd65f9"),

    BREAD_MENU_ORDER("f63b2479-4bbe-4240-a5d8-37f6bf2ca169"),

    NEW_VIDEO("5e816bce-6839-4361-b99f-18fafd8231a8"),

    LEGACY_BREADBITES("natve-apps-legacy-breadbites"),

    SUGAR_WARNING_ENABLE("7e05d990-6a4f-4ed8-a962-f3acceee0699"),

    SPECIALTY_HOME_SCREEN_BANNER("7328aee0-413e-46e7-9fd7-6a27bbec46fa"),

    // Digital wallet (read by the digitalwallet screens)
    DIGITAL_WALLET_ENABLED("feature-digital-wallet-enabled"),
    /**
     * The four digital wallet keys answer false from CanadaRemoteConfiguration.isFeatureEnabled,
     * so screens reading them see the feature off.
     */
    DIGITAL_WALLET_VISIBLE("feature-digital-wallet-visible"),
    DIGITAL_WALLET_AB_TEST("feature-digital-wallet-ab-test"),
    DIGITAL_WALLET_USER_GROUP("feature-digital-wallet-user-group"),

    // Tracker EV fleet banner, Quantum Metric and the sign-up offer (read by EvFleetDelegate,
    // QuantumMetricHelper and SuoHelper)
    EV_FLEET_BANNER("feature-ev-fleet-banner"),
    /**
     * QUANTUM_METRIC_ENABLED, EV_FLEET_BANNER and SIGN_UP_OFFER are not in the Canada list and
     * answer false there.
     */
    QUANTUM_METRIC_ENABLED("feature-quantum-metric-enabled"),
    SIGN_UP_OFFER("feature-sign-up-offer")
}
