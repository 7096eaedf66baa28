package com.bralenor.digitalwallet.model.offer

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The colour resource as a drawable, for the state pills of the offer cards.
 */
internal fun Context.colorOf(@ColorRes color: Int): ColorDrawable = ColorDrawable(ContextCompat.getColor(this, color))
