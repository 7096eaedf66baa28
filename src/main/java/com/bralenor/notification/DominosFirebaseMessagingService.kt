/*
 * Passes every received FCM message straight to Braze's push handler. On a token refresh it stores
 * the token on the app manager. It then registers the token with Braze only when a non-empty Braze
 * API key is configured, so Braze is not touched without one.
 */
package com.bralenor.notification

import com.braze.Braze
import com.braze.configuration.BrazeConfigurationProvider
import com.braze.push.BrazeFirebaseMessagingService
import com.bralenor.App
import com.bralenor.factory.Factory
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class DominosFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)
    }

    override fun onNewToken(token: String) {
        val application = application as App
        Factory.appManager.pushToken=token
        val brazeApiKey = Braze.getConfiguredApiKey(BrazeConfigurationProvider(this))
        if (brazeApiKey != null && brazeApiKey.isNotEmpty()){
            Braze.getInstance(this).registeredPushToken = token
        }
    }
}
