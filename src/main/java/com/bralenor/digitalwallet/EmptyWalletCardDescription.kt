/*
 * Resolves the empty wallet card's description text from string resources through the supplied
 * context. Nothing is cached between calls.
 */
package com.bralenor.digitalwallet

import android.content.Context
import ca.vallerel.R

/**
 * Description of the empty wallet card.
 */
internal object EmptyWalletCardDescription : (Context) -> String {

    override fun invoke(
        context: Context
    ): String = context.getString(R.string.digital_wallet_empty_wallet_card_description)

}
