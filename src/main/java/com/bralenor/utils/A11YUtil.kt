package com.bralenor.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.OnBackStackChangedListener

/**
 * On every back stack change, only the top fragment that has a view stays focusable and
 * important for accessibility.
 */
fun FragmentManager.setupForAccessibility(onFragmentChangeCallback: ((Fragment) -> Unit)? = null) {
    // Each call registers another listener; none is removed here, so calling this twice on one
    // manager runs the focus update twice per change.
    val backStackListener =
        OnBackStackChangedListener {
            if (fragments.isNotEmpty()) {
                // the top fragment
                val topFragment =
                    fragments
                        .lastOrNull { it.view != null } ?: return@OnBackStackChangedListener

                // unfocus all other fragment's views except the top fragment
                fragments.forEach {
                    // Fragments without a view are skipped by the safe calls, but the top one is
                    // always the last fragment that has a view.
                    if (it == topFragment) {
                        it.view?.setFocusableInTouchMode(true)
                        it.view?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                    } else {
                        it.view?.setFocusableInTouchMode(false)
                        it.view?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
                    }
                }

                // Runs after the focus states are applied.
                onFragmentChangeCallback?.invoke(topFragment)
            }
        }
    addOnBackStackChangedListener(backStackListener)
}
