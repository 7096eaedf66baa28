/*
 * Shows an upsell message in the coupon wizard once the customer's eligibility result is known.
 * Construction registers an observer on the view model; each finished result stores the first
 * campaign customer's pointsAvailable and draws the banner. showBanner draws from that stored
 * value when present and otherwise asks the view model to check eligibility, whose result reaches
 * the observer. The message counts cart units whose variant code is in the coupon's first product
 * group against a target of three.
 */
package com.bralenor.delegates

import android.view.View
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.activities.CouponWizardActivity
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.couponwizard.CouponWizardViewModel
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.utils.setViewVisible
import java.util.Locale

class CouponDelegateWLC(
    val activity: CouponWizardActivity,
    val viewModel: CouponWizardViewModel,
    val mSession: MobileAppSession,
    val mCouponLine: OrderCoupon,
    val couponWizardHelper: CouponWizardHelper
) {
    /**
     * Null until the first result arrives; once set, showBanner reuses it instead of requesting
     * again.
     */
    private var availablePoints: Int? = null

    init {
        startListeners()
    }

    private fun displayBannerWLC(
        couponProductCodes: List<String>,
        orderProducts: List<OrderProduct>,
        userType: Int
    ) {
        // Units in the cart, not line items, are counted; with 2 matching units this is 1, with 4
        // it is -1.
        val missingQuantity =
            3 - qtyCartProductsInCouponList(couponProductCodes, orderProducts)
        val message = activity.findViewById<TextView>(R.id.coupon_wizard_tv_text_message)

        var textAB = ""

        // The stored points value selects the variant text; any value other than 0, 10 or 20 skips
        // tracking and leaves the text empty but still shows the message.
        when (userType) {
            0 -> {
                // Only tracked; no banner is shown
                Analytics.trackEvent(
                    Analytics.Builder("Coupon Wizard")
                        .custom("abtest_1", "LTY WLC Upsell Experience A")
                        .build()
                )
                return
            }
            10 -> {
                Analytics.trackEvent(
                    Analytics.Builder("Coupon Wizard")
                        .custom("abtest_1", "LTY WLC Upsell Experience B")
                        .build()
                )
                textAB = activity.getString(R.string.doubleTopping).toUpperCase(Locale.ROOT)
            }
            20 -> {
                Analytics.trackEvent(
                    Analytics.Builder("Coupon Wizard")
                        .custom("abtest_1", "LTY WLC Upsell Experience C")
                        .build()
                )
                textAB = activity.getString(R.string.triple).toUpperCase(Locale.ROOT)
            }
        }

        // Examples: 0 matching units gives 3 and the start text, 1 unit gives 2 and the remaining
        // text, 3 or more give the completed text.
        if (missingQuantity == 3) {
            message.text =
                activity.getString(R.string.coupon_wizard_wlc_start, missingQuantity, textAB)
        } else if (missingQuantity == 1) {
            message.text =
                activity.getString(R.string.coupon_wizard_wlc_one_remaining, textAB)
        } else if (missingQuantity < 1) {
            message.text =
                activity.getString(R.string.coupon_wizard_wlc_completed, textAB)
        } else {
            message.text =
                activity.getString(R.string.coupon_wizard_wlc_remaining, missingQuantity, textAB)
        }

        setViewVisible(activity.findViewById<View>(R.id.coupon_wizard_cl_layout_message))
    }

    private fun displayWLC() =
        availablePoints?.let {
            displayBannerWLC(
                (couponWizardHelper.coupon.productGroups[0] as CouponProductGroup).productCodes,
                mSession.orderProducts,
                it
            )
        }

    private fun qtyCartProductsInCouponList(
        couponProductCodes: List<String>,
        orderProducts: List<OrderProduct>
    ): Int {
        var qty = 0

        for (item in orderProducts) {
            if (couponProductCodes.contains(item.variantCode)) {
                qty += item.quantity
            }
        }

        return qty
    }

    private fun startListeners() {
        viewModel.eligibilityWLC.observe(activity, { (first, second) ->
            when (first) {
                LoadingDataStatus.IN_PROGRESS -> {
                    activity.showLoading()
                }
                else -> {
                    activity.hideLoading()
                    // A null result only hides the loading indicator and leaves the stored value
                    // unchanged.
                    second?.let {
                        availablePoints =
                            it.data!!.attributes.campaignCustomers!![0].pointsAvailable
                        displayWLC()
                    }
                }
            }
        })
    }

    fun showBanner() {
        when {
            (availablePoints != null) -> displayWLC()
            else -> viewModel.checkUserEligibilityWLC(mSession, mCouponLine)
        }
    }
}
