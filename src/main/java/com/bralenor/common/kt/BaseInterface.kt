package com.bralenor.common.kt

import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.utils.AlertType

/**
 * What the Kotlin screens (activities, fragments, dialogs) share: the app's alerts and loading.
 */
interface BaseInterface {
    fun generateSimpleAlertDialog(alertType: AlertType): SimpleAlertDialog

    fun generateSimpleAlertDialog(alertType: AlertType, infoExtra: String?): SimpleAlertDialog

    fun generateSimpleAlertDialog(alertType: AlertType, infoExtra: String?, title: String?): SimpleAlertDialog

    fun showLoading()

    fun hideLoading()
}
