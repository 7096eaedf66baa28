/*
 * Resolves the pizza profile option description string resource from the given Context as a
 * function value.
 */
package com.bralenor.digitalwallet

import android.content.Context
import ca.vallerel.R

object PizzaProfileOptionDescription : (Context) -> String {
    override fun invoke(context: Context): String {
        return context
            .getString(R.string.digital_wallet_pizza_profile_option_description)
    }
}
