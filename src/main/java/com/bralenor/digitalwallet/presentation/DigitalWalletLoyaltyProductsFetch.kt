/*
 * Produces the loyalty products element of the wallet feed, or null when nothing should show.
 * Non-enrolled users get a sign-up card whose two actions set enrollment or terms states on the
 * model's _loyaltyState. Enrolled users get sectioned products whose coupon callbacks and section
 * click handlers are rebuilt here, so taps reach the private actions below, which log analytics
 * and update the model.
 */
package com.bralenor.digitalwallet.presentation

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.config.ConfigKey
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.loyalty.claimpoints.DigitalWalletOpenLoyaltyEnrollmentScreen
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltyProductsNotEnrolledVO
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltyProductsOpenTerms
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltySectionEnabledVO
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltySectionedProductsVO
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletProductsVO
import com.bralenor.loyalty.model.LoyaltyProduct
import com.bralenor.loyalty.model.LoyaltyProductCoupon
import com.bralenor.utils.ConfigUtil

class DigitalWalletLoyaltyProductsFetch(
    private val isNotEnrolledInLoyalty: Boolean,
    private val model: DigitalWalletViewModel,
    private val session: MobileAppSession,
    private val analytics: DigitalWalletAnalytics
) {
    suspend operator fun invoke(): DigitalWalletFeedElement? {
        // Checked first, so non-enrolled users never reach the products use case.
        if (isNotEnrolledInLoyalty) {
            return DigitalWalletLoyaltyProductsNotEnrolledVO(
                { joinLoyaltyNowAction(model, analytics) },
                { openLoyaltyTermsAction(model, session) }
            )
        }
        // A null result from sectionedProducts ends the fetch with no feed element.
        val products = model.loyaltyProductsUseCase(
            session
        ).sectionedProducts(session.productCouponMatches) ?: return null

        // The inner products name shadows the outer one, while products.copy below still uses the
        // outer result. Enabled sections redeem on coupon tap, and any other enableContext routes
        // to the locked handler. Each lambda captures the product as it was before its copy.
        val sections = products.sections.map { section ->
            val products = section.products.map { product ->
                product.copy(
                    applyCoupon = if (section.enableContext.enabled) {
                        { coupon -> redeemProductCouponAction(product, model, session, analytics, coupon) }
                    } else {
                        { coupon -> lockedProductCouponAction(product, section, model, analytics, coupon) }
                    }
                )
            }
            // Sections start collapsed only when the close-products flag is on. With the flag off,
            // expanded is true.
            section.copy(
                products = products,
                expanded = !model.remoteConfiguration.isFeatureEnabled(ConfigKey.LOYALTY_PRODUCTS_FEATURE_CLOSE_PRODUCTS),
                onClick = { expanded -> pointsMenuToggleAction(model, analytics, section, expanded) }
            )
        }
        // A result with no sections is dropped instead of being shown empty.
        return if (sections.isNotEmpty()) {
            products.copy(sections = sections)
        } else {
            null
        }
    }

    private fun joinLoyaltyNowAction(model: DigitalWalletViewModel, analytics: DigitalWalletAnalytics) {
        // Tracking runs inside with(model), so the call has the model in scope. The same pattern
        // recurs below.
        with(model) { analytics.trackWalletEvent("NON-LOYALTY - JOIN NOW") }
        model._loyaltyState.value = DigitalWalletOpenLoyaltyEnrollmentScreen
    }

    private fun openLoyaltyTermsAction(model: DigitalWalletViewModel, session: MobileAppSession) {
        // The terms value is read from the session's application configuration when the user taps,
        // not when the card is built.
        model._loyaltyState.value = DigitalWalletLoyaltyProductsOpenTerms(ConfigUtil.getLoyaltyTC(session.applicationConfiguration))
    }

    private fun redeemProductCouponAction(
        product: LoyaltyProduct,
        model: DigitalWalletViewModel,
        session: MobileAppSession,
        analytics: DigitalWalletAnalytics,
        coupon: LoyaltyProductCoupon?
    ) {
        // Analytics fire only when the product has a name. redeemLoyalty below runs either way,
        // with a null code if no coupon is passed.
        product.name?.also { name ->
            with(model) { analytics.trackWalletEvent(name) }
            // point_amount is added only when the product's coupon has points, converted to Int
            // before text. Otherwise the builder passes through unchanged.
            Analytics.Builder("Firebase")
                .eventName("mdr_item_redeemed")
                .custom("coupon_name", name)
                .let { builder ->
                    product.coupon?.points?.let { points ->
                        builder.custom("point_amount", points.toInt().toString())
                    } ?: builder
                }
                .build().run { Analytics.trackFirebaseEvent(this) }
        }

        model.redeemLoyalty(session, coupon?.code)
    }

    private fun lockedProductCouponAction(
        product: LoyaltyProduct,
        section: DigitalWalletLoyaltySectionedProductsVO,
        model: DigitalWalletViewModel,
        analytics: DigitalWalletAnalytics,
        coupon: LoyaltyProductCoupon?
    ) {
        // Every tap on a locked product is logged, e.g. a product named Wings logs "Locked -
        // Wings".
        product.name?.also { name -> with(model) { analytics.trackWalletEvent("Locked - %s".format(name)) } }
        // Only a MaxRedemptionExceeded context gives the user feedback, through the limit popup.
        // Other locked contexts end after the log.
        when(section.enableContext) {
            is DigitalWalletLoyaltySectionEnabledVO.MaxRedemptionExceeded -> model.showRedemptionLimitViolatedPopup(analytics)
            else -> {
                // noop
            }
        }
    }

    private fun pointsMenuToggleAction(model: DigitalWalletViewModel, analytics: DigitalWalletAnalytics, section: DigitalWalletLoyaltySectionedProductsVO, isExpanded: Boolean) {
        // The label follows the isExpanded value passed in. With section.points 500, true logs
        // "500 Points Menu - Collapse" and false logs "500 Points Menu - Expand".
        with(model) { analytics.trackWalletEvent((if (isExpanded) "%s Points Menu - Collapse" else "%s Points Menu - Expand").format(section.points)) }
    }

}
