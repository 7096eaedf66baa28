/*
 * Tags each element produced by a suspend supplier with a fixed section id, so every entry carries
 * the section it belongs to.
 */
package com.bralenor.digitalwallet.presentation

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.section.DigitalWalletSection
import com.bralenor.digitalwallet.model.section.DigitalWalletSectionVO

class DigitalWalletSectionFetch(
    private val item: suspend () -> List<DigitalWalletFeedElement?>,
    private val section: DigitalWalletSection
) {

    /**
     * Null entries stay null at the same index, so the result is always as long as the supplier's
     * list.
     */
    suspend operator fun invoke(): List<DigitalWalletSectionVO?> = item().map { offer ->
        offer?.let {
            DigitalWalletSectionVO(
                id = section,
                item = it
            )
        }
    }

}
