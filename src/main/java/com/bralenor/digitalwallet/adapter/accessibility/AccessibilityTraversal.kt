package com.bralenor.digitalwallet.adapter.accessibility

import android.view.View

import ge.n_2

import ud.w_2

import x2.z0_2

interface AccessibilityTraversal {

    fun List<Int>.inside(
        root: AccessibilityViewRoot,
    ): List<View> = try {
        // Ids with no matching view are dropped; any exception yields w_2.a instead of a partial
        // list.
        mapNotNull(root.root::findViewById)
    } catch (e: Exception) {
        w_2.a
    }

    /**
     * The last view gets no delegate, and a list with fewer than two views is left unchanged.
     */
    fun List<View>.traverseAccessibility(
        traverse: n_2,
    ) {
        // Gives each view the delegate built from it and the view that follows it
        zipWithNext { view, next ->
            z0_2.l(view, traverse(view, next))
        }
    }
}
