package com.bralenor.digitalwallet.adapter.accessibility

import android.view.View

/** Represents the root of an accessible view hierarchy. */
data class AccessibilityViewRoot(val root: View)
