package com.bralenor.digitalwallet.adapter.viewholder

import android.view.View

/**
 * Inline wrapper that types a products section's view; the loyalty products holder reads it.
 */
@JvmInline
internal value class ProductsSection(val view: View)
