package com.bralenor.digitalwallet.adapter.accessibility

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat

interface AccessibilityTraversal {

    fun List<Int>.inside(
        root: AccessibilityViewRoot,
    ): List<View> = try {
        // Ids with no matching view are dropped; any exception yields an empty list instead of a partial
        // list.
        mapNotNull(root.root::findViewById)
    } catch (e: Exception) {
        emptyList()
    }

    /**
     * The last view gets no delegate, and a list with fewer than two views is left unchanged.
     */
    fun List<View>.traverseAccessibility(
        traverse: (View, View) -> AccessibilityDelegateCompat,
    ) {
        // Gives each view the delegate built from it and the view that follows it
        zipWithNext { view, next ->
            ViewCompat.setAccessibilityDelegate(view, traverse(view, next))
        }
    }
}
