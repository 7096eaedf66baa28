package com.bralenor.digitalwallet

import android.content.Context
import ca.vallerel.R

/**
 * Description of not enrolled [EmptyWallet] for non enrolled loyalty customers.
 */
internal object NotEnrolledLoyaltyDescription : (Context) -> String {

    /**
     * The string is resolved against the passed context's configuration, so its locale decides the
     * language.
     */
    override fun invoke(
        context: Context
    ): String = context.getString(R.string.digital_wallet_empty_wallet_not_enrolled_with_loyalty_card_description)

}
