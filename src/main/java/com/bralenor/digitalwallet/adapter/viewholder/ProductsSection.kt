package com.bralenor.digitalwallet.adapter.viewholder

import android.view.View

/**
 * Inline wrapper that types a products section's view; visible only in this file.
 */
@JvmInline
private value class ProductsSection(val view: View)
