/*
 * Inline value wrapper that types an inflated past-offer card's view.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.view.View

@JvmInline
internal value class PastOfferCard(val view: View)
