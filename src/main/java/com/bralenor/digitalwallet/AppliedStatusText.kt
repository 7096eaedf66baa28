package com.bralenor.digitalwallet

import android.content.Context
import ca.vallerel.R

/**
 * Text of the applied status of an offer.
 */
internal object AppliedStatusText : (Context) -> String {

    /**
     * The string is resolved against the passed context's configuration, so it follows that
     * locale.
     */
    override fun invoke(context: Context): String = context.getString(R.string.digital_wallet_applied_status)

}
