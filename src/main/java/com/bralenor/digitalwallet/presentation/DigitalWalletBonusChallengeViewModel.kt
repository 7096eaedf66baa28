/*
 * Produces the bonus challenge feed item: the returned suspend block fetches the offer for the
 * customer's email and replaces its click handler. A click writes a navigation state to the
 * LiveData passed in, which opens the menu when the session has a store profile and otherwise
 * starts coupon application with no code.
 */
package com.bralenor.digitalwallet.presentation

import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.data.oauth.DigitalWalletCustomer
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletBonusChallengeUseCase
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.feedItemEffect
import com.bralenor.digitalwallet.model.state.DigitalWalletCouponState
import com.bralenor.digitalwallet.model.state.DigitalWalletOpenMenuScreenState
import com.bralenor.digitalwallet.model.state.DigitalWalletState
import com.bralenor.ecommerce.order.models.store.StoreProfile

/**
 * The store lookup defaults to the DI provider but can be passed in.
 */
class DigitalWalletBonusChallengeViewModel(
    private val bonusChallengeUseCase: DigitalWalletBonusChallengeUseCase,
    private val storeProfile: (MobileAppSession) -> StoreProfile? = DigitalWalletDI::storeProfile,
    private val customer: DigitalWalletCustomer
) {

    fun feedItem(session: MobileAppSession, state: MutableLiveData<DigitalWalletState>): suspend () -> List<DigitalWalletFeedElement> = feedItemEffect(suspend {
        // A missing customer or email falls back to an empty string, which is still passed to the
        // use case.
        val email = customer.customer(session)?.email ?: ""
        val offer: DigitalWalletFeedElement? = bonusChallengeUseCase.fetchBonusChallengeOffer(email)
            ?.let {
            // Copies the offer rather than mutating it, and wraps the click so the store profile
            // is read when the user clicks, not when the offer is fetched.
            it.copy(
                offer = it.offer.copy(
                    onClick = {
                        // Go to the menu when a store is selected, otherwise start the coupon flow
                        val navigationWalletState = storeProfile(session)
                            ?.let { DigitalWalletOpenMenuScreenState }
                            ?: DigitalWalletCouponState.ApplyCoupon(null)
                        state.value = navigationWalletState
                    }
                )
            )
        }
        offer
    })
}
