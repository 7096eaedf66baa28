/*
 * Carries the feed and its RecyclerView into DigitalWalletSectionView.bind for header positions
 * and scroll tracking.
 */
package com.bralenor.digitalwallet.components

import androidx.recyclerview.widget.RecyclerView
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement

class DigitalWalletSectionViewContext(
    val feed: List<DigitalWalletFeedElement>,
    val feedRecycler: RecyclerView
)
