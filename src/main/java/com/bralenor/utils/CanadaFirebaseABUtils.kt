/*
 * Reads a Firebase Remote Config boolean to decide whether navigation drawer items get custom
 * icons, and separately sends an app-open analytics event. getRemoteConfigForNavigationMenuIcons
 * starts fetchAndActivate. When the task completes, handleRemoteConfigFetch reads
 * hamburger_menu_icon_enabled and passes it to applyNavigationMenuIcons, which changes the menu
 * only when the value is true. trackAppOpen stands apart and derives the login state from whether
 * an authorized customer can be obtained.
 */
package com.bralenor.utils

import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.exception.customer.UnauthorizedCustomerException
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings

class CanadaFirebaseABUtils {
    companion object {
        const val HAMBURGER_MENU_ICON_ENABLE = "hamburger_menu_icon_enabled"

        /**
         * The login state is "loggedin" when getAuthorizedCustomer returns and "anonymous" when it
         * throws UnauthorizedCustomerException. The customer is fetched a second time to get the
         * id, which is null for anonymous users. Any other exception propagates to the caller.
         */
        fun trackAppOpen(session: MobileAppSession) {
            val loginState = try {
                CustomerAgent.getAuthorizedCustomer(session)
                "loggedin"
            } catch (ex: UnauthorizedCustomerException) {
                "anonymous"
            }
            val customerId = try {
                CustomerAgent.getAuthorizedCustomer(session).customerId
            } catch (ex: UnauthorizedCustomerException) {
                null
            }

            // The loyalty attribute is sent as the text true or false, taken from the customer
            // manager's enrollment flag.
            val event = Analytics.Builder()
                .eventName("Open Domino’s App")
                .userId(customerId)
                .custom("user_logged_in", loginState)
                .custom("loyalty", DominosSDK.getManagerFactory().getCustomerManager(session).isCustomerEnrolledInLoyalty.toString())

            if (customerId != null) {
                event.userId(customerId)
            }
            Analytics.trackEvent(event.build())
        }

        private fun handleRemoteConfigFetch(
            onFetchCallback: (Boolean) -> Unit,
            remoteConfig: FirebaseRemoteConfig,
            task: Task<*>
        ) {
            // The callback runs whether or not the fetch succeeded; after a failure, getBoolean
            // returns the last activated value, else the XML default, else false.
            if (task.isSuccessful) {
                LogUtil.d("testest", "Config params updated: " + task.result)
            } else {
                LogUtil.d("testest", "failed")
            }
            onFetchCallback(remoteConfig.getBoolean(HAMBURGER_MENU_ICON_ENABLE))
        }

        private fun configureRemoteConfigSettings(configSettings: FirebaseRemoteConfigSettings.Builder) {
            // With a one-hour minimum interval, a fetchAndActivate within an hour of the last
            // successful fetch uses cached values instead of the network.
            configSettings.minimumFetchIntervalInSeconds = 3600
        }

        /**
         * onFetch is called once, from the completion listener of fetchAndActivate, so it runs
         * asynchronously and not before this method returns.
         */
        fun getRemoteConfigAndFetchAndActivate(onFetch: (Boolean) -> Unit) {
            val remoteConfig = Firebase.remoteConfig
            val remoteConfigSettings = remoteConfigSettings {
                configureRemoteConfigSettings(this)
            }
            remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
            // The defaults come from the remote_config_defaults XML resource and supply the flag
            // until a fetch activates a server value.
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    handleRemoteConfigFetch(onFetch, remoteConfig, task)
                }
        }

        private fun applyNavigationMenuIcons(navigationView: NavigationView, useCustomIcons: Boolean) {
            if (useCustomIcons) {
                // A null tint list lets the drawables show their own colours instead of the view's
                // tint. Item ids not listed below keep their existing icons, and a false flag
                // leaves the menu untouched.
                navigationView.setItemIconTintList(null)
                val menu = navigationView.menu
                for (i in 0 until menu.size()) {
                    when (menu.getItem(i).itemId) {
                        R.id.nav_new_order -> menu.getItem(i).setIcon(R.drawable.ic_create_new_order_ca)
                        R.id.nav_coupons -> menu.getItem(i).setIcon(R.drawable.ic_coupons_ca)
                        R.id.nav_tracker -> menu.getItem(i).setIcon(R.drawable.ic_tracker_ca)
                        R.id.nav_pizza_profile -> menu.getItem(i).setIcon(R.drawable.ic_pizza_profile_ca)
                        R.id.nav_news -> menu.getItem(i).setIcon(R.drawable.ic_special_offers_ca)
                        R.id.nav_settings -> menu.getItem(i).setIcon(R.drawable.ic_settings_ca)
                        R.id.nav_customer_support -> menu.getItem(i).setIcon(R.drawable.ic_customer_support_ca)
                        R.id.nav_legal -> menu.getItem(i).setIcon(R.drawable.ic_legal_ca)
                        R.id.nav_privacy -> menu.getItem(i).setIcon(R.drawable.ic_privacy_ca)
                    }
                }
            }
        }

        fun getRemoteConfigForNavigationMenuIcons(navView: NavigationView) {
            getRemoteConfigAndFetchAndActivate { remoteConfigResult ->
                applyNavigationMenuIcons(navView, remoteConfigResult)
            }
        }
    }
}
