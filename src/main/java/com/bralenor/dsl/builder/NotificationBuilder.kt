/*
 * Holds a NotificationCompat builder and posts it under the given id. The builder must be assigned
 * before show is called, or reading the lateinit field throws.
 */
package com.bralenor.dsl.builder

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bralenor.dsl.extension.NotificationDsl

@NotificationDsl
class NotificationBuilder internal constructor(private val context: Context) {

    lateinit var builder: NotificationCompat.Builder

    @SuppressLint("MissingPermission")
    fun show(id: Int): Context {
        NotificationManagerCompat.from(context).notify(id, builder.build())
        // Returns the context so calls can be chained.
        return context
    }

}
