/*
 * Pairs each push notification channel's display name with its channel ID.
 */
package com.bralenor.notification

enum class PushChannel (val channelName: String, val channelId:String){
    PIZZA_TRACKER("Pizza Tracker", "com.bralenor.tracker.channel"),
    GENERAL("General", "com_appboy_default_notification_channel")
}
