/*
 * Maps an add-to-order error code to an alert type and shows it as a simple dialog. When the code
 * says half toppings are not supported by voice, it first logs an analytics error.
 */
package com.bralenor.product.builder

import com.bralenor.analytics.Analytics
import com.bralenor.utils.AlertType

fun ProductBuilderActivity.displayToppingsErrorDialog(errorStatusCode: String?) {
    val alertType = getAddProductToOrderAlertType(errorStatusCode = errorStatusCode)
    // The error's page name is "Pizza Builder Details" only when the wizard's product code is
    // S_PIZZA.
    if (alertType == AlertType.RIGHT_SIDE_LEFT_SIDE_NOT_VOICE_SUPPORTED) {
        Analytics.trackError(
            if (productWizardHelper.product.code == "S_PIZZA") "Pizza Builder Details" else "Pizza Details",
            "Half toppings are not supported by voice"
        )
    }
    generateSimpleAlertDialog(alertType)
        .show(supportFragmentManager)
}

/**
 * Any unmatched or null code falls back to TOO_MANY_TOPPINGS_WHOLE; for example, null gives
 * TOO_MANY_TOPPINGS_WHOLE.
 */
fun getAddProductToOrderAlertType(errorStatusCode: String?): AlertType {
    return when (errorStatusCode) {
        "TOO_MANY_TOPPINGS_WHOLE_ERROR_CODE" ->
            AlertType.TOO_MANY_TOPPINGS_WHOLE

        "TOO_MANY_TOPPINGS_PASTA_ERROR_CODE" ->
            AlertType.TOO_MANY_TOPPINGS_PASTA

        "TOO_MANY_TOPPINGS_SAUCE_ERROR_CODE" ->
            AlertType.TOO_MANY_TOPPINGS_SAUCE

        "TOO_MANY_TOPPINGS_SAND_ERROR_CODE" ->
            AlertType.TOO_MANY_TOPPINGS_SAND

        "TOO_MANY_TOPPINGS_SAND_SLICE_ERROR_CODE" ->
            AlertType.TOO_MANY_TOPPINGS_SAND_SLICE

        "TOO_MANY_SAUCES_SAND_SLICE_ERROR_CODE" ->
            AlertType.TOO_MANY_SAUCES_SAND_SLICE

        "TOO_MANY_DIPPING_CUPS_ERROR_CODE" ->
            AlertType.TOO_MANY_DIPPING_CUPS

        "RIGHT_SIDE_LEFT_SIDE_NOT_VOICE_SUPPORTED" ->
            AlertType.RIGHT_SIDE_LEFT_SIDE_NOT_VOICE_SUPPORTED

        else -> AlertType.TOO_MANY_TOPPINGS_WHOLE
    }
}
