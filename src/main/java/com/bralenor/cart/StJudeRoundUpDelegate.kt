/*
 * Shows or hides the cart's StJude round-up view and handles its two buttons. setup runs on each
 * refreshCartViewsData emission: it hides the view when OrderUtil.shouldShowStJudeRoundUp is
 * false, otherwise it binds the view with an always-round-up flag and this delegate as listener.
 * The one-time button adds the round-up line and reprices at once. The always button first opts
 * the customer in through the view model and adds the line only after optInStJudeRoundUpLiveData
 * reports SUCCESS. A customer without profile-update authorization gets the login dialog instead.
 */
package com.bralenor.cart

import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ABExperiences
import com.bralenor.config.ConfigABTestKey
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.factory.Factory
import com.bralenor.utils.AlertType
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.OAuthScope
import com.bralenor.utils.OAuthUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.StJudeRoundUpView

class StJudeRoundUpDelegate(
    private val fragment: CartMainFragment,
    private val mobileAppSession: MobileAppSession
) : StJudeRoundUpView.Listener {

    /**
     * Looked up through requireView in the constructor, so the delegate must be built after the
     * fragment's view exists.
     */
    private val stJudeRoundUpView: StJudeRoundUpView = fragment.requireView()
        .findViewById(R.id.cartStJudeRoundUpView)

    init {
        fragment.viewModel.refreshCartViewsData.observe(fragment.viewLifecycleOwner) { setup() }
    }


    private fun addStProductAndPriceOrder() {
        // Appends a line for the fixed round-up variant code; the priceOrder call right after
        // makes the cart total include it.
        mobileAppSession.orderProducts.add(
            fragment.menuHelper.createProductLineFromVariantCode(
                "STJUDERU"
            )
        )
        fragment.viewModel.priceOrder(mobileAppSession)
    }

    private fun setup() {
        if (!OrderUtil.shouldShowStJudeRoundUp(mobileAppSession, fragment.menuHelper)) {
            stJudeRoundUpView.setViewGone()
            return
        }
        stJudeRoundUpView.setViewVisible()
        stJudeRoundUpView.bind(shouldShowAlwaysRoundUp(), this)
    }

    private fun shouldShowAlwaysRoundUp(): Boolean {
        // The always option is offered only when three checks all pass: the user is in experience
        // C of the round-up test, is a profiled customer, and has not already opted in. Any failed
        // check returns false.
        val isUserAssignedToTreatment =
            Factory.remoteConfiguration.isUserOnThisTestExperience(
                mobileAppSession,
                ConfigABTestKey.TEST_ST_JUDE_ROUND_UP,
                ABExperiences.C
            )
        if (!isUserAssignedToTreatment) {
            return false
        }

        if (!CustomerUtil.isProfiledCustomer(mobileAppSession))
            return false

        return !CustomerAgent.getCustomer(mobileAppSession).isStJudeRoundUp
    }

    override fun onAlwaysRoundUpClicked() {
        androidx.fragment.app.m_2.i("Cart", "Always Round Up my Order")

        // Registered before the opt-in request so that it sees that request's statuses. It removes
        // itself after SUCCESS or FAILED, while IN_PROGRESS only shows loading.
        fragment.viewModel.optInStJudeRoundUpLiveData.observe(fragment) { status ->
            when (status) {
                LoadingDataStatus.SUCCESS -> {
                    fragment.hideLoading()
                    addStProductAndPriceOrder()
                    fragment.viewModel.optInStJudeRoundUpLiveData.removeObservers(fragment)
                }

                LoadingDataStatus.IN_PROGRESS -> {
                    fragment.showLoading()
                }

                LoadingDataStatus.FAILED -> {
                    fragment.hideLoading()
                    fragment.generateSimpleAlertDialog(AlertType.ORDER_GENERIC_PULSE_ERROR)
                        .show(fragment.childFragmentManager)
                    fragment.viewModel.optInStJudeRoundUpLiveData.removeObservers(fragment)
                }

                else -> {}
            }

        }

        if (OAuthUtil.isCustomerAuthorized(OAuthScope.PROFILE_UPDATE, mobileAppSession)) {
            fragment.viewModel.optInStJudeRoundUp(
                CustomerAgent.getAuthorizedCustomer(mobileAppSession),
                mobileAppSession
            )
        } else {
            fragment.popLoginDialog(true)
        }
    }

    override fun onRoundUpTodayClicked() {
        androidx.fragment.app.m_2.i("Cart", "Yes, Round Up Today")
        // No opt-in or authorization here: the line is added to this order only.
        addStProductAndPriceOrder()
    }
}
