/*
 * Builds a SimpleAlertDialog: AlertHelper turns the alert type, optional title and extra text into
 * alert info using the context, and newInstance gets that info, the type and null.
 */
package com.bralenor.common.kt

import android.content.Context

import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType

fun generateSimpleAlertDialog(context:Context,
                                      alertType: AlertType,
                                      infoExtra: String? = null,
                                      title: String? = null
): SimpleAlertDialog {
    return SimpleAlertDialog.newInstance(
        AlertHelper.createAlertInfo(
            alertType,
            title,
            infoExtra,
            context
        ), alertType,null
    )
}
