package com.bralenor.dsl.extension

import android.content.Context
import androidx.core.app.NotificationCompat
import com.bralenor.MobileAppSession
import com.bralenor.dsl.builder.NotificationBuilder
import com.bralenor.dsl.builder.NotificationChannelBuilder
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.factory.Factory

/**
 * DSL method to create a new notification builder
 * [NotificationBuilder.show] to display notification
 *
 * @param channelId [PushChannel.channelId]
 */
fun Context.createNotification(
    channelId: String,
    init: NotificationCompat.Builder.() -> Unit,
) = NotificationBuilder(this).apply {
    // init configures the NotificationCompat.Builder; call show() on the result to post the
    // notification.
    builder = NotificationCompat.Builder(this@createNotification, channelId).apply(init)
}

fun Context.createNotificationChannel(
    init: NotificationChannelBuilder.() -> Unit,
) {
    // The channel is registered immediately, using whatever fields init left set.
    NotificationChannelBuilder(this).also(init).create()
}

/** Retrieve current mobile session */
fun mobileSession(mobileSession: MobileAppSession.() -> Unit) = Factory.appManager.session.mobileSession()

/** Retrieve current ecommerce session */
fun session(session: Session.() -> Unit) = Factory.appManager.session.session()
