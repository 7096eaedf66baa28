/*
 * Thins a list of wallet offers so that YTWT offers (id prefix matched ignoring case) appear at
 * most once per state. Three flags, fresh on each call, record which states have been seen, so the
 * result depends on list order. Dropped offers become null in place, so the output has the same
 * size as the input.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.digitalwallet.model.offer.Available
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.digitalwallet.model.offer.Expired
import com.bralenor.digitalwallet.model.offer.Redeemed
import com.bralenor.digitalwallet.model.offer.Upcoming

class DigitalWalletYTWTFilteringUseCase {

    /**
     * Keeps at most one YTWT offer per available, upcoming and expired state; redeemed YTWT offers are dropped.
     */
    fun List<DigitalWalletOfferVO>.mapSingleOccurrencesOfYTWTFOffer(): List<DigitalWalletOfferVO?> {
        var availableYTWT = false
        var upcomingYTWT = false
        var expiredYTWT = false
        return this.map { offer ->
            when {
                // A null id makes this comparison null rather than false, so offers without an id
                // skip this branch and are filtered by state like YTWT offers.
                offer.id?.startsWith("YTWT", true) == false -> offer
                // Example: YTWT1 and YTWT2, both Available, give [YTWT1, null].
                offer.offerState is Available -> {
                    if (!availableYTWT) {
                        availableYTWT = true
                        offer
                    } else {
                        null
                    }
                }
                offer.offerState is Upcoming -> {
                    if (!upcomingYTWT) {
                        upcomingYTWT = true
                        offer
                    } else {
                        null
                    }
                }
                offer.offerState is Expired -> {
                    if (!expiredYTWT) {
                        expiredYTWT = true
                        offer
                    } else {
                        null
                    }
                }
                // Offers in any state other than these four reach the last branch and are kept.
                offer.offerState is Redeemed -> null
                else -> offer
            }
        }
    }
}
