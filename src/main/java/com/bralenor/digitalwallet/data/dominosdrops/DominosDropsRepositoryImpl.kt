/*
 * Stores whether the drops item has been revealed as one Boolean in shared preferences, and the
 * no-argument overload reads it back.
 */
package com.bralenor.digitalwallet.data.dominosdrops

import com.bralenor.helper.SharedPreferencesHelper

class DominosDropsRepositoryImpl(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
) : DominosDropsRepository {
    override fun itemRevealed(revealed: Boolean) {
        sharedPreferencesHelper
            .dominosDropsRevealed = revealed
    }
    override fun itemRevealed(): Boolean = sharedPreferencesHelper
        .dominosDropsRevealed
}
