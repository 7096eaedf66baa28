/*
 * Turns the repository's loyalty response into the wallet loyalty card model, copying the point
 * figures and taking the button title and click handlers from the request. The class delegates
 * every repository member to the wrapped repository, so the no-argument fetchLoyalty is the
 * repository's own call.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyRepository
import com.bralenor.digitalwallet.domain.model.DigitalWalletLoyaltyVORequest
import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferButtonVO

public class DigitalWalletLoyaltyUseCase(
    private val repository: DigitalWalletLoyaltyRepository
) : DigitalWalletLoyaltyRepository by repository {

    public suspend fun fetchLoyalty(
        request: DigitalWalletLoyaltyVORequest
    ): DigitalWalletLoyaltyVO? = fetchLoyalty().body?.let {
        DigitalWalletLoyaltyVO(
            availablePizzas = it.availablePizzas,
            points = it.points,
            maximumPoints = it.maximumPoints,
            pendingPoints = it.pendingPoints,
            button = DigitalWalletOfferButtonVO(
                title = request.button.title,
                enabled = it.availablePizzas > 0,
                onClick = request.button.onClick
            ),
            onClaimPointsClick = request.onClaimPointsClick
        )
    }
}
