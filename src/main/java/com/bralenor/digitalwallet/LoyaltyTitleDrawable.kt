/*
 * Loads the loyalty title drawable from resources through the given context.
 */
package com.bralenor.digitalwallet

import android.content.Context
import android.graphics.drawable.Drawable
import ca.vallerel.R

/**
 * Loyalty title drawable.
 */
internal object LoyaltyTitleDrawable : (Context) -> Drawable? {

    /**
     * Context.getDrawable may return null, so callers must handle a missing drawable.
     */
    override fun invoke(
        context: Context
    ): Drawable? = context.getDrawable(R.drawable.digital_wallet_loyalty_title)

}
