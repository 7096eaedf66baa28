package com.bralenor.digitalwallet

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.section.DigitalWalletSection
import com.bralenor.digitalwallet.model.section.DigitalWalletSectionVO

/**
 * Map list of [DigitalWalletFeedElement] to the list of [DigitalWalletSectionVO], keeping null elements as null.
 */
internal suspend fun (suspend () -> List<DigitalWalletFeedElement?>).toSectionVOs(
    section: DigitalWalletSection
): List<DigitalWalletSectionVO?> = invoke().map { element ->
    element?.let {
        // Nulls stay in place, so output size and positions match the input. For example, [a,
        // null, b] becomes [VO(a), null, VO(b)].
        DigitalWalletSectionVO(
            section = section,
            element = it
        )
    }
}
