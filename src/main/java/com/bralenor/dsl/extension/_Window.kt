package com.bralenor.dsl.extension

import android.app.Activity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

/**
 * Hide keyboard.
 *
 *
 * `Android 11, for example, there is WindowInsetsController.hide(Type.ime())`
 *
 */
fun Activity.hideKeyboard() {
    val controller =
        // WindowInsetsControllerCompat picks the SDK-level form itself (35+, 30+, older).
        WindowInsetsControllerCompat(window, window.decorView)
    controller.hide(WindowInsetsCompat.Type.ime())
}

/**
 * Show keyboard.
 *
 *
 * `Android 11, for example, there is WindowInsetsController.show(Type.ime())`
 *
 */
fun Activity.showKeyboard() {
    val controller =
        // WindowInsetsControllerCompat picks the SDK-level form itself (35+, 30+, older).
        WindowInsetsControllerCompat(window, window.decorView)
    // Builds the same wrapper as hideKeyboard; only this final call differs.
    controller.show(WindowInsetsCompat.Type.ime())
}

/**
 * Hide keyboard.
 *
 *
 * `Android 11, for example, there is WindowInsetsController.hide(Type.ime())`
 *
 */
fun Fragment.hideKeyboard() {
    // Goes through the Activity extension so the same SDK branching applies.
    requireActivity().hideKeyboard()
}

/**
 * Show keyboard.
 *
 *
 * `Android 11, for example, there is WindowInsetsController.show(Type.ime())`
 *
 */
fun Fragment.showKeyboard() {
    requireActivity().showKeyboard()
}
