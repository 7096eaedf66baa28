/*
 * Connects a session's loyalty and customer managers to the loyalty widgets, choosing between the
 * enrolled products widget and the not-enrolled widgets. The public bindLoyaltyWidget reads
 * loyalty state and coupon matches from the session and, for enrolled customers with loyalty
 * available, builds a context through widgetContext and binds it. widgetContext picks a template
 * by screen and wraps each callback so that an analytics event is tracked before, or instead of,
 * the caller's redeem action. The not-enrolled methods wire listener method references into the
 * not-enrolled contexts.
 */
package com.bralenor.loyalty.view.microwidget

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.LoyaltyManager
import com.bralenor.ecommerce.order.util.LoyaltyUtil
import com.bralenor.fragments.LoyaltyWidgetFragment
import com.bralenor.loyalty.view.LoyaltyNotEnrolledMicroWidget
import com.bralenor.loyalty.view.LoyaltyNotEnrolledMicroWidgetContext
import com.bralenor.loyalty.view.LoyaltyNotEnrolledWidget
import com.bralenor.loyalty.view.LoyaltyNotEnrolledWidgetContext
import com.bralenor.loyalty.view.microwidget.template.LoyaltyProductsMicroWidgetTemplate

class LoyaltyProductsMicroWidgetCompat {

    private fun trackEvent(pageName: String, eventName: String) {
        Analytics.trackEvent(Analytics.Builder().pageName(pageName).eventName(eventName).build())
    }

    private fun widgetContext(
        bindSource: LoyaltyWidgetFragment.BindSource,
        shouldShowRedemptionLimitExceeded: Boolean,
        numberOfRemainingPoints: Int,
        numberOfPendingPoints: Int,
        onRedeemClick: () -> Unit
    ): LoyaltyProductsMicroWidgetContext = when (bindSource) {
        LoyaltyWidgetFragment.BindSource.HOME -> LoyaltyProductsMicroWidgetTemplate.Home.widgetContext(
                shouldShowRedemptionLimitExceeded,
                numberOfRemainingPoints,
                numberOfPendingPoints,
                onRedeemClick = { trackEvent("Home Page", "Order Now");onRedeemClick.invoke() },
                footerClick = { trackEvent("Home Page", "See What’s New");onRedeemClick.invoke() }
            )
        LoyaltyWidgetFragment.BindSource.PROFILE -> LoyaltyProductsMicroWidgetTemplate.Profile.widgetContext(
                shouldShowRedemptionLimitExceeded,
                numberOfRemainingPoints,
                numberOfPendingPoints,
                onRedeemClick = { trackEvent("Pizza Profile", "Order Now");onRedeemClick.invoke() },
                footerClick = { expand -> if (expand) { trackEvent("Pizza Profile", "View Rewards – Collapse") } else { trackEvent("Pizza Profile", "View Rewards – Expand") } },
                footerOptionsClick = { trackEvent("Pizza Profile", "View Rewards Option");onRedeemClick.invoke() }
            )
        LoyaltyWidgetFragment.BindSource.CART -> LoyaltyProductsMicroWidgetTemplate.Cart.widgetContext(
                shouldShowRedemptionLimitExceeded,
                numberOfRemainingPoints,
                numberOfPendingPoints,
                onRedeemClick = { trackEvent("Cart", "Order Now");onRedeemClick.invoke() },
                footerClick = { expand -> if (expand) { trackEvent("Cart", "View Rewards – Collapse") } else { trackEvent("Cart", "View Rewards – Expand") } },
                footerOptionsClick = { trackEvent("Cart", "View Rewards Option");onRedeemClick.invoke() }
            )
    }

    fun bindLoyaltyWidget(
        session: MobileAppSession,
        source: LoyaltyWidgetFragment.BindSource,
        widget: LoyaltyProductsMicroWidget,
        redeem: () -> Unit
    ) {
        val loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(session)
        val customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
        val productCouponMatches = session.productCouponMatches
        // Only the first match whose coupon detail is a loyalty coupon is kept; below, only
        // whether one exists matters.
        val loyaltyCoupon = productCouponMatches.firstOrNull { LoyaltyUtil.isLoyaltyCoupon(it.couponDetail) }
        // Any loyalty coupon already matched in the session turns on the limit-exceeded state,
        // e.g. one matched loyalty coupon gives true and none gives false.
        val shouldShowRedemptionLimitExceeded = loyaltyCoupon != null

        // When loyalty is unavailable or the customer is not enrolled, the widget is left
        // untouched; bindLoyaltyNotEnrolledWidget covers that opposite case.
        if (loyaltyManager.isLoyaltyAvailable() && customerManager.isCustomerEnrolledInLoyalty()) {
            bindLoyaltyWidget(
                source,
                widget,
                shouldShowRedemptionLimitExceeded,
                loyaltyManager,
                redeem
            )
        }
    }

    private fun bindLoyaltyWidget(
        bindSource: LoyaltyWidgetFragment.BindSource,
        loyaltyProductsMicroWidget: LoyaltyProductsMicroWidget,
        shouldShowRedemptionLimitExceeded: Boolean,
        loyaltyManager: LoyaltyManager,
        onRedeemClick: () -> Unit
    ) {
        loyaltyProductsMicroWidget.bind(
            widgetContext(
                bindSource,
                shouldShowRedemptionLimitExceeded,
                loyaltyManager.numberOfRemainingPoints,
                loyaltyManager.numberOfPendingPoints,
                onRedeemClick
            )
        )
    }

    fun bindLoyaltyNotEnrolledWidget(
        session: MobileAppSession,
        widget: LoyaltyNotEnrolledWidget,
        listener: LoyaltyProfileViewListener
    ): Boolean {
        val loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(session)
        val customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
        // This is the exact negation of the enrolled check in the public bindLoyaltyWidget, so for
        // a given manager state at most one of the two binds.
        return if (!loyaltyManager.isLoyaltyAvailable() || !customerManager.isCustomerEnrolledInLoyalty()) {
            widget.bind(
                LoyaltyNotEnrolledWidgetContext(
                    termsClick = listener::onLoyaltyTermsAndConditionsClick,
                    activateClick = listener::onLoyaltyActivateClick
                )
            )
            // true tells the caller the not-enrolled widget was bound; false means nothing was
            // changed.
            true
        } else {
            false
        }
    }

    fun bindLoyaltyNotEnrolledMicroWidget(
        widget: LoyaltyNotEnrolledMicroWidget,
        listener: LoyaltyActivationListener
    ) {
        // Binds with no session or enrollment check, so deciding whether to show it is left to the
        // caller.
        widget.bind(
            LoyaltyNotEnrolledMicroWidgetContext(
                termsClick = listener::onTermsAndConditionsTapped,
                activateClick = listener::onActivateButtonTapped
            )
        )
    }

    interface LoyaltyProfileViewListener {
        fun onLoyaltyActivateClick()
        fun onLoyaltyTermsAndConditionsClick()
    }

    interface LoyaltyActivationListener {
        fun onActivateButtonTapped()
        fun onTermsAndConditionsTapped()
    }
}
