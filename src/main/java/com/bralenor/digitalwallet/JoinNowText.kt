package com.bralenor.digitalwallet

import android.content.Context
import ca.vallerel.R

/**
 * Text of enrollment button of [EmptyWallet].
 */
internal object JoinNowText: (Context) -> String {

    /**
     * The string is resolved against the passed context's configuration, so it follows that
     * locale.
     */
    override fun invoke(
        context: Context
    ): String = context.getString(R.string.join_now)

}
