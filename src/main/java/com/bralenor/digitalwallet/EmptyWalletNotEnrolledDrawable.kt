package com.bralenor.digitalwallet

import android.content.Context
import android.graphics.drawable.Drawable
import ca.vallerel.R

/**
 * Description of not enrolled [EmptyWallet] for non enrolled loyalty customers.
 */
internal object EmptyWalletNotEnrolledDrawable : (Context) -> Drawable? {

    /**
     * Context.getDrawable is declared nullable here, so callers must handle a missing drawable.
     */
    override fun invoke(
        context: Context
    ): Drawable? = context.getDrawable(R.drawable.digital_wallet_piece_of_the_pie_rewards_description)

}
