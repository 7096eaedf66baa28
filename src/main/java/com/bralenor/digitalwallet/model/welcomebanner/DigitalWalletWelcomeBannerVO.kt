/*
 * Welcome banner feed element whose title and description are built from a Context each time a
 * caller invokes them.
 */
package com.bralenor.digitalwallet.model.welcomebanner

import android.content.Context
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement

data class DigitalWalletWelcomeBannerVO(
    val title: (Context) -> String,
    val description: (Context) -> String
) : DigitalWalletFeedElement
