package com.bralenor.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.braze.Braze
import com.braze.enums.BrazePushEventType
import com.braze.enums.NotificationSubscriptionType
import com.braze.models.push.BrazeNotificationPayload
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.helper.PreferenceProvider
import com.bralenor.loadingscreen.HomeActivity

class CanadaBrazeUtils {
    companion object {
        // Opens the deeplink of the payload, or HomeActivity when there is none. While the remote
        // configuration is not initialized yet, the activity is started in a cleared task.
        private fun launchDeeplinkIntent(
            context: Context,
            intent: BrazeNotificationPayload
        ) {
            var newIntent: Intent

            if (StringUtil.isNotEmpty(intent.deeplink)) {
                val uri = Uri.parse(intent.deeplink)
                // When the payload asks for the web view, the deeplink is handed to HomeActivity,
                // otherwise it is opened as a regular deeplink
                if ("true" == intent.notificationExtras.getString(
                        "ab_use_webview"
                    )
                ) {
                    newIntent = Intent(context, HomeActivity::class.java)
                    // The extra holds the full deeplink URI, not a flag.
                    newIntent.putExtra("ab_use_webview", uri.toString())
                    newIntent.putExtra("EXTRA_FROM_INITIAL_LAUNCH", true)
                } else {
                    newIntent = Intent(Intent.ACTION_VIEW, uri)
                }

                // Before remote configuration is initialized, any existing task is cleared so the
                // launched activity starts alone.
                if (!Factory.remoteConfiguration.isInitialized()) {
                    newIntent.flags = (
                        Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                } else {
                    newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(newIntent)
            } else {
                // If no deeplink is available for the data, redirect to the home activity
                newIntent = if (!Factory.remoteConfiguration.isInitialized()) {
                    Intent(context, HomeActivity::class.java)
                } else {
                    Intent(context, HomeActivity::class.java)
                }
                if (!Factory.remoteConfiguration.isInitialized()) {
                    // Assigning flags here drops any earlier flags before NEW_TASK is added, which
                    // starting an activity from a non-activity context requires.
                    newIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                } else {
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(newIntent)
            }
        }

        /**
         * Opts the current user in to push notifications when no notification preferences are stored
         * and opens the deeplink of a push notification when it is opened
         * @param context The application context
         */
        fun subscribeToPushEvents(context: Context) {
            val braze = Braze.getInstance(context)
            // Opt in only when neither preference is stored, so an explicit user choice is never
            // overwritten.
            if (!PreferenceProvider.getPreferencesHelper().isNotificationSettingsPrefsExist
                && !PreferenceProvider.getPreferencesHelper().isMarketingPushPrefsExist
            ) {
                // With no current user, the opt-in is silently skipped.
                braze.currentUser?.setPushNotificationSubscriptionType(
                    NotificationSubscriptionType.OPTED_IN
                )
            }
            braze.subscribeToPushNotificationEvents { (eventType, payload) ->
                when (eventType) {
                    // Received and deleted events are deliberately ignored; only opening a
                    // notification launches anything.
                    BrazePushEventType.NOTIFICATION_RECEIVED -> {
                    }

                    BrazePushEventType.NOTIFICATION_OPENED -> {
                        launchDeeplinkIntent(context, payload)
                    }

                    BrazePushEventType.NOTIFICATION_DELETED -> {
                    }
                }
            }
        }
    }
}
