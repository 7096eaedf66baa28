/*
 * Resolves the pizza profile caps string resource and returns it as stored, with no case
 * conversion.
 */
package com.bralenor.digitalwallet

import android.content.Context
import ca.vallerel.R

object PizzaProfileCaps : (Context) -> String {
    override fun invoke(context: Context): String {
        return context.getString(R.string.pizza_profile_caps)
    }
}
