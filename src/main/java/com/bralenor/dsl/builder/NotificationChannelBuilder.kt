/*
 * Collects channel settings, which default to the general push channel at default importance, then
 * registers that channel with the notification manager when create is called.
 */
package com.bralenor.dsl.builder

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.bralenor.dsl.extension.NotificationDsl
import com.bralenor.notification.PushChannel

@NotificationDsl
class NotificationChannelBuilder internal constructor(private val context: Context) {

    var id = PushChannel.GENERAL.channelId
    var name = PushChannel.GENERAL.channelName
    /**
     * Passed to setDescription unchanged, so leaving it null gives the channel no description.
     */
    var description: String? = null
    var importance = NotificationManagerCompat.IMPORTANCE_DEFAULT

    fun create(): Context {
        val manager = NotificationManagerCompat.from(context)
        val channel = NotificationChannelCompat.Builder(id, importance)
            .setName(name)
            .setDescription(description)
            .build()
        manager.createNotificationChannel(channel)
        return context
    }

}
