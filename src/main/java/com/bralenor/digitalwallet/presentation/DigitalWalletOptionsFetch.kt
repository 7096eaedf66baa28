/*
 * Builds the wallet feed's two option entries, pizza profile followed by coupons. Each entry
 * carries lambdas that read its title and description from string resources. Its onClick logs a
 * wallet event and then sets a new state on the model's _walletState, which tells the screen what
 * to open.
 */
package com.bralenor.digitalwallet.presentation

import android.content.Context
import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.option.DigitalWalletOptionVO
import com.bralenor.digitalwallet.model.state.DigitalWalletCouponState
import com.bralenor.utils.OAuthScope
import ca.vallerel.R

class DigitalWalletOptionsFetch(
    private val model: DigitalWalletViewModel,
    private val analytics: DigitalWalletAnalytics,
    private val session: MobileAppSession
) {
    /**
     * Titles and descriptions are looked up only when the option lambdas receive a Context, not at
     * fetch time.
     */
    private fun getCouponTitle(context: Context): String =
        context.getString(R.string.coupon_label)

    private fun getCouponDescription(context: Context): String =
        context.getString(R.string.digital_wallet_coupon_option_description)

    private fun getPizzaProfileTitle(context: Context): String =
        context.getString(R.string.pizza_profile_caps)

    private fun getPizzaProfileDescription(context: Context): String =
        context.getString(R.string.digital_wallet_pizza_profile_option_description)

    private fun openCouponsAction(
        model: DigitalWalletViewModel,
        analytics: DigitalWalletAnalytics,
        session: MobileAppSession
    ) {
        with(model) { analytics.trackWalletEvent("COUPONS") }
        // The model computes the coupon screen state from the session, and it is then published on
        // _walletState.
        model._walletState.value = model.openCouponScreenState(session)
    }

    private fun openPizzaProfileAction(
        model: DigitalWalletViewModel,
        analytics: DigitalWalletAnalytics,
        session: MobileAppSession
    ) {
        with(model) { analytics.trackWalletEvent("PIZZA PROFILE") }
        // isLogged is evaluated at tap time from whether the customer is authorized for the full
        // profile scope.
        model._walletState.value =
            DigitalWalletCouponState.OpenPizzaProfileScreen(
                isLogged = model.digitalWalletAuth.isCustomerAuthorized(
                    scope = OAuthScope.PROFILE_FULL,
                    session = session
                )
            )
    }

    /**
     * The order is fixed, with pizza profile first and coupons second.
     */
    suspend operator fun invoke(): List<DigitalWalletFeedElement> = listOf(
        DigitalWalletOptionVO(
            title = { context -> getPizzaProfileTitle(context) },
            description = { context -> getPizzaProfileDescription(context) },
            onClick = { openPizzaProfileAction(model, analytics, session) }
        ),
        DigitalWalletOptionVO(
            title = { context -> getCouponTitle(context) },
            description = { context -> getCouponDescription(context) },
            onClick = { openCouponsAction(model, analytics, session) }
        )
    )
}
