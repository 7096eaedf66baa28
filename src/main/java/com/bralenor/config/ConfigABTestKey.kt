/*
 * Names the AB tests callers query, with each test's identifier in value;
 * CanadaRemoteConfiguration treats every constant but AA_TEST as control.
 */
package com.bralenor.config

enum class ConfigABTestKey(val value: String) {
    TEST_LOCATOR_BY_PASS("native-apps-bypass-store-locator-v3-android"),
    TEST_DELAYED_ACCOUNT_CREATION("native-apps-payment-page-delayed-account-creation-android"),
    TEST_DEFAULT_PREVIOUS_PAYMENT("native-apps-default-to-previous-payment-android"),
    TEST_RECENTLY_ORDERED_ITEMS_IN_MM("native-apps-recently-ordered-items-mix-and-match-android"),
    YOU_TIP_WE_TIP("0419e836-db80-48a6-9cfd-5e193a4578aa"),
    AA_TEST("android-aa-test")
}
