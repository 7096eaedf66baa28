/*
 * Builds the loyalty part of the order tracker as soon as the delegate is constructed, and only
 * when placed-order info is present. setUpUI gets the customer and the customer and loyalty
 * managers for the session, finds the loyalty holder and creates a LoyaltyHelper. It then picks
 * what goes into the holder: the products status widget, a warning view, or both. The widget's
 * callbacks lead either to a claim-points web page built from the order ids or to the rewards
 * screen of the profile.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.activities.ClaimPointsWebActivity
import com.bralenor.activities.ProfileActivity
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.CustomerManager
import com.bralenor.ecommerce.order.manager.LoyaltyManager
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.loyalty.view.statusmessage.LoyaltyProductsStatusMessageWidgetCompat
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import java.util.Locale

class LoyaltyUiDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val mobileSession: MobileAppSession,
    private val appConfig: ApplicationConfiguration,
    private val trackerInfo: TrackerInfo,
    private val postOrderPoints: List<ActivityDetail>,
    private val updateNoPoints: Boolean
) {
    /**
     * Both fields are assigned only inside setUpUI's non-null branch.
     * handleLoyaltyProductsStatusMessage reads them, so it must run after they are set.
     */
    private lateinit var loyaltyWidgetHolder: FrameLayout
    private lateinit var loyaltyHelper: LoyaltyHelper

    init{
        setUpUI()
    }

    private fun handleLoyaltyProductsStatusMessage(
        customerManager: CustomerManager,
        loyaltyManager: LoyaltyManager
    ) {
        loyaltyWidgetHolder.visibility = View.VISIBLE
        val statusWidgetCompose = LoyaltyProductsStatusMessageWidgetCompat()
        val view = statusWidgetCompose.bind(
            activity,
            customerManager,
            loyaltyManager,
            loyaltyHelper,
            placeOrderTrackerInfo,
            { openClaimPointsWebActivity() },
            { isComment, claimPoint ->
                if (!isComment && claimPoint) {
                    openClaimPointsWebActivity()
                } else {
                    activity.startActivity(
                        ProfileActivity.IntentBuilder(activity).navigateToRewards().build()
                    )
                }
            })
        loyaltyWidgetHolder.addView(view)
    }

    private fun openClaimPointsWebActivity() {
        val baseUrl = ConfigProvider.getRootURL()
        val languageCode = Locale.getDefault().language
        // The URL joins the root URL, the default locale's language code, the claim path, the
        // order id (empty when null), the store id number from the tracker order id, the source
        // tag and the lang string. With language "en" the path after the root starts
        // "en/pages/customer/".
        var userUrl =
            "$baseUrl$languageCode/pages/customer/#/customer/claim-rewards-email/create?ecommOrderId="
        // This is non-null here because the method is reached only through the widget bound in
        // setUpUI's non-null branch.
        val guid = placeOrderTrackerInfo!!.orderDto.orderId
        userUrl += guid ?: ""
        userUrl += "&orderNumber="
        val orderNumber = OrderUtil.getStoreIdNumber(trackerInfo.orderId)

        userUrl += "$orderNumber"
        userUrl += "&utm_source=Android"
        userUrl += activity.getString(R.string.lang)
        val intent = ClaimPointsWebActivity.IntentBuilder(activity)
            .putUrl(userUrl)
            .putTitle(activity.getString(R.string.claim_rewards))
            .putOrder(placeOrderTrackerInfo.orderDto)
            .build()
        activity.startActivity(intent!!)
    }

    private fun setUpUI() {
        if (placeOrderTrackerInfo != null) {
            val pricePlaceLoyalty = placeOrderTrackerInfo.orderDto.pricePlaceLoyalty
            val customer =
                CustomerAgent.getCustomer(mobileSession)
            val customerManager = DominosSDK.getManagerFactory()
                .getCustomerManager(mobileSession)
            val loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(mobileSession)
            loyaltyWidgetHolder = activity.findViewById(R.id.tracker_fl_loyalty_widget)
            loyaltyHelper = LoyaltyHelper(mobileSession)
            if (pricePlaceLoyalty != null) {
                val resolvedCustomerId = pricePlaceLoyalty.resolvedCustomerId
                // A non-blank resolved customer id with a customer that is not an
                // AuthorizedCustomer shows only the status widget and returns. That skips the
                // warning and the availability check below.
                if (resolvedCustomerId != null && !resolvedCustomerId.isBlank() && customer !is AuthorizedCustomer) {
                    handleLoyaltyProductsStatusMessage(
                        customerManager!!,
                        loyaltyManager!!
                    )
                    return
                }
            }
            if (placeOrderTrackerInfo.orderUnableToProcessLoyalty) {
                loyaltyWidgetHolder.visibility = View.VISIBLE
                val loyaltyMsgView: View =
                    activity.layoutInflater.inflate(R.layout.loyalty_tracker_warning, null)
                loyaltyWidgetHolder.addView(loyaltyMsgView)
            }
            // This check still runs after the warning was added. An order that could not process
            // loyalty, with loyalty available, therefore gets both views in the holder.
            if (loyaltyManager.isLoyaltyAvailable) {
                handleLoyaltyProductsStatusMessage(
                    customerManager!!, loyaltyManager
                )
            }
        }
    }

}
