/*
 * Logs LaunchDarkly connection-status changes and internal SDK failures under the "LD-init-load"
 * tag, forwarding each listener callback straight to LogUtil.
 */
package com.bralenor.config

import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.android.sdk.common.LogUtil
import com.launchdarkly.sdk.android.ConnectionInformation
import com.launchdarkly.sdk.android.LDFailure
import com.launchdarkly.sdk.android.LDStatusListener

class ConnectionModeListener : LDStatusListener {

    override fun onConnectionModeChanged(connectionInformation: ConnectionInformation) {
        LogUtil.d("LD-init-load", "LD Connection Mode: ${connectionInformation.connectionMode}")
        // The last successful connection is converted to a Long and formatted down to
        // milliseconds, while the failed-connection time and the failure itself are logged as
        // their raw values.
        LogUtil.d("LD-init-load", "LD Last Successful Connection: ${DateFormatUtil.getDate(connectionInformation.lastSuccessfulConnection.toLong(), "dd/MM/yyyy HH:mm:ss.SSS")}")
        LogUtil.d("LD-init-load", "LD Last Failed Connection: ${connectionInformation.lastFailedConnection}")
        LogUtil.d("LD-init-load", "LD Last Failure: ${connectionInformation.lastFailure}")
    }

    /**
     * The failure is nullable, and the string template prints "null" for it.
     */
    override fun onInternalFailure(ldFailure: LDFailure?) {
        LogUtil.e("LD-init-load", "LD onInternalFailure: $ldFailure")
    }

}
