/*
 * Runs the order settings screen. Its layout holds an info pane and a service-method swap pane.
 * Taps in those panes come back here through the three listener interfaces, and each one is routed
 * by the session's service method to a hotspot, address, store list or order-timing screen. Each
 * route logs an analytics event and most of them close this activity. CARSIDE orders have an extra
 * step for timing: if the remote flag disallows it, a dialog offers to switch to carryout, and a
 * yes rewrites the session's service method and runs the timing flow again.
 */
package com.bralenor.ordersettings.activities

import android.content.Intent
import androidx.fragment.app.FragmentTransaction
import ca.vallerel.R
import com.bralenor.activities.AddressTypeActivity
import com.bralenor.activities.HotspotActivity
import com.bralenor.activities.OrderTimingActivity
import com.bralenor.activities.SavedAddressActivity
import com.bralenor.activities.StoreListActivity
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.config.ConfigKey
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.factory.Factory
import com.bralenor.helper.OrderHelper
import com.bralenor.ordersettings.fragments.OrderSettingsInfoFragment
import com.bralenor.ordersettings.fragments.SwapServiceMethodFragment
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.CustomerUtil

class OrderSettingsActivity : SessionBaseActivity(),
    OrderSettingsInfoFragment.OrderSettingsListener,
    SwapServiceMethodFragment.SwapServiceListener,
    DucDialogFragment.DucDialogListener {

    /**
     * Set only by onChangeOrderTimingDisabled and never reset here. It is passed to each
     * OrderSettingsInfoFragment built in onOtherCarryoutMethodSelected, so a rebuilt info pane
     * still shows order timing as disabled.
     */
    private var futureOrderDisabled: Boolean = false

    /**
     * Built on first use, so session is read only when prices are cleared, not while the activity
     * is constructed.
     */
    private val orderHelper: OrderHelper by lazy { OrderHelper(session) }

    /**
     * Only sets the layout; onOtherCarryoutMethodSelected later replaces fragments in its
     * containers by id.
     */
    override fun onAfterViews() {
        setContentView(R.layout.activity_order_settings)
    }

    /**
     * Picks the screen for editing the location by service method. A delivery hotspot order goes
     * to HotspotActivity, other delivery orders go to navigateToDelivery, and any non-delivery
     * method goes to StoreListActivity. The chosen label is attached to the analytics event.
     */
    override fun onAddressEditClicked() {
        val orderType: String

        if (session.orderData.serviceMethod == ServiceMethod.DELIVERY) {
            if (OrderUtil.isDeliveryHotspotOrder(session)) {
                startActivity(Intent(this, HotspotActivity::class.java))
                orderType = "Hotspot"
            } else {
                navigateToDelivery()
                orderType = "Delivery"
            }
        } else {
            startActivity(Intent(this, StoreListActivity::class.java))
            orderType = "Carryout"
        }

        Analytics.trackEvent(
            Analytics.Builder(
                "Order Settings",
                "Edit Address",
                "Tap"
            )
                .orderType(orderType)
                .build()
        )
        // Finishing after startActivity removes this screen from the back stack, so going back
        // from the next screen skips order settings.
        finish()
    }

    /**
     * A user with a saved address picks from it, and a user without one starts at the address-type
     * chooser. Callers decide whether to finish().
     */
    private fun navigateToDelivery() {
        startActivity(
            if (CustomerUtil.isSavedAddressExists(session)) {
                Intent(
                    this@OrderSettingsActivity,
                    SavedAddressActivity::class.java
                )
            } else {
                Intent(
                    this@OrderSettingsActivity,
                    AddressTypeActivity::class.java
                )
            }
        )
    }

    /**
     * Checks run in this order. Future ordering must be enabled in the app configuration and the
     * order must not be a delivery hotspot order; otherwise an unavailable alert is shown and an
     * error is tracked. CARSIDE orders also need the remote DCD_FUTURE_ORDER_ENABLE flag, and
     * without it they get the SWITCH_TO_CARRYOUT dialog. The tap is tracked before any check, so
     * it is logged even when navigation is refused.
     */
    override fun onChangeOrderTimingClicked() {
        Analytics.trackEvent(
            Analytics.Builder(
                "Order Settings",
                "Change Order Timing",
                "Tap"
            )
                .group("Future Order")
                .build()
        )

        if (session.applicationConfiguration.isFutureOrderingEnabled && !OrderUtil.isDeliveryHotspotOrder(
                session
            )
        ) {
            if (session.orderData.serviceMethod == ServiceMethod.CARSIDE) {
                if (Factory.getRemoteConfiguration()
                        .isFeatureEnabled(ConfigKey.DCD_FUTURE_ORDER_ENABLE)
                ) {
                    navigateToOrderTiming()
                } else {
                    // The answer arrives in onDucDialogYesPressed, onDucDialogNoPressed or
                    // onDucDialogDismissed with type SWITCH_TO_CARRYOUT. This screen stays open
                    // meanwhile.
                    DucDialogFragment.show(
                        supportFragmentManager,
                        R.string.attention,
                        R.string.duc_order_timing,
                        DucDialogFragment.DucDialogType.SWITCH_TO_CARRYOUT,
                        R.string.yes,
                        R.string.no
                    )
                }
            } else {
                navigateToOrderTiming()
            }
        } else {
            // Unlike the navigation branches, this one leaves the activity open.
            val alertType: AlertType = AlertType.FUTURE_ORDERING_UNAVAILABLE
            val alertDialog: SimpleAlertDialog =
                SimpleAlertDialog.newInstance(
                    AlertHelper.createAlertInfo(alertType, this),
                    alertType,
                    null
                )
            alertDialog.show(supportFragmentManager, "SimpleAlertDialog")
            Analytics.trackError("Order Settings", "Future order unavailable")
        }
    }

    /**
     * Sends mFetchStoreProfile = true with the timing intent and closes this screen, so every
     * route into order timing ends this activity.
     */
    private fun navigateToOrderTiming() {
        val profileIntent = Intent(this, OrderTimingActivity::class.java)
        profileIntent.putExtra(
            "mFetchStoreProfile",
            true
        )
        startActivity(profileIntent)
        finish()
    }

    /**
     * Dismissing the switch dialog is logged the same as pressing No: a No tap in the Drive Up
     * Carryout group. Other dialog types are ignored.
     */
    override fun onDucDialogDismissed(type: DucDialogFragment.DucDialogType) {
        when (type) {
            DucDialogFragment.DucDialogType.SWITCH_TO_CARRYOUT -> {
                Analytics.trackEvent(
                    Analytics.Builder(
                        "Order Settings",
                        "No",
                        "Tap"
                    )
                        .group("Drive Up Carryout")
                        .build()
                )
            }
            else -> {
                // No-op
            }
        }
    }

    /**
     * Declining leaves the CARSIDE service method unchanged; only the analytics event is sent.
     */
    override fun onDucDialogNoPressed(type: DucDialogFragment.DucDialogType) {
        when (type) {
            DucDialogFragment.DucDialogType.SWITCH_TO_CARRYOUT -> {
                Analytics.trackEvent(
                    Analytics.Builder(
                        "Order Settings",
                        "No",
                        "Tap"
                    )
                        .group("Drive Up Carryout")
                        .build()
                )
            }
            else -> {
                // No-op
            }
        }
    }

    /**
     * The service method must be set to CARRYOUT before the two calls. With it set,
     * onOtherCarryoutMethodSelected logs and rebuilds the panes for carryout. The repeated
     * onChangeOrderTimingClicked then skips the CARSIDE branch, so it goes to the timing screen if
     * future ordering is enabled instead of showing this dialog again.
     */
    override fun onDucDialogYesPressed(type: DucDialogFragment.DucDialogType) {
        when (type) {
            DucDialogFragment.DucDialogType.SWITCH_TO_CARRYOUT -> {
                Analytics.trackEvent(
                    Analytics.Builder(
                        "Order Settings",
                        "Yes",
                        "Tap"
                    )
                        .group("Drive Up Carryout")
                        .build()
                )
                session.orderData.serviceMethod = ServiceMethod.CARRYOUT
                onOtherCarryoutMethodSelected()
                onChangeOrderTimingClicked()
            }
            else -> {
                // No-op
            }
        }
    }

    /**
     * Switching to carryout goes through the store list; the session's service method is not
     * changed here.
     */
    override fun onCarryoutServiceMethodSelected() {
        Analytics.trackEvent(
            Analytics.Builder(
                "Order Settings", "Switch To Carryout",
                "Tap"
            ).build()
        )
        startActivity(Intent(this, StoreListActivity::class.java))
        finish()
    }

    /**
     * Unlike onAddressEditClicked, there is no hotspot check here: the route is always the
     * saved-address or address-type screen.
     */
    override fun onDeliveryServiceMethodSelected() {
        Analytics.trackEvent(
            Analytics.Builder(
                "Order Settings", "Switch To Delivery",
                "Tap"
            ).build()
        )
        navigateToDelivery()
        finish()
    }

    /**
     * Called by the info fragment when the remote FUTURE_ORDER flag blocks timing changes.
     */
    override fun onChangeOrderTimingDisabled() {
        futureOrderDisabled = true
    }

    /**
     * Refreshes the screen in place after a switch to a carryout method. CARSIDE logs a Drive Up
     * Carryout event, and any other method logs Switch To Carryout unless the order is drive-thru
     * carryout. It then calls clearPrices and rebuilds both panes from the current session.
     * Example: when reached from onDucDialogYesPressed, the method is already CARRYOUT, so Switch
     * To Carryout is logged unless isDriveThruCarryoutOrder is true.
     */
    override fun onOtherCarryoutMethodSelected() {
        if (session.orderData.serviceMethod == ServiceMethod.CARSIDE) {
            Analytics.trackEvent(
                Analytics.Builder(
                    "Order Settings", "Order_Settings_Duc",
                    "Tap"
                ).group("Drive Up Carryout")
                    .build()
            )
        } else {
            if (!session.orderData.isDriveThruCarryoutOrder) {
                Analytics.trackEvent(
                    Analytics.Builder(
                        "Order Settings", "Switch To Carryout",
                        "Tap"
                    ).build()
                )
            }
        }
        orderHelper.clearPrices()
        // Both replacements share one commit, so the two panes change together.
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.orderSettingsInfoFragment,
            OrderSettingsInfoFragment.newInstance(futureOrderDisabled)
        )
        transaction.replace(
            R.id.orderSettingsSwapServiceMethodFragment,
            SwapServiceMethodFragment()
        )
        transaction.commit()
    }

    override fun onReturnToCartClicked() {
        Analytics.trackEvent(
            Analytics.Builder(
                "Order Settings", "Return To Cart",
                "Tap"
            ).build()
        )
        finish()
    }

    /**
     * Logs a page view on every onStart, which includes returning to this screen while it is still
     * open, for example after the unavailable alert branch.
     */
    override fun onStart() {
        super.onStart()
        Analytics.trackPageView(Analytics.Builder("Order Settings", "/cart/order_settings").build())
    }

}
