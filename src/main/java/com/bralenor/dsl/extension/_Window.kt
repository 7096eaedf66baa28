package com.bralenor.dsl.extension

import android.app.Activity
import android.os.Build
import androidx.fragment.app.h0_2
import dravato.c_2
import dravato.w1_2
import dravato.x1
import dravato.y1

/**
 * Hide keyboard.
 *
 *
 * `Android 11, for example, there is WindowInsetsController.hide(Type.ime())`
 *
 */
fun Activity.hideKeyboard() {
    // The checks run from the newest SDK level down, so VANILLA_ICE_CREAM must stay above R or its
    // branch would never be chosen.
    val sdk = Build.VERSION.SDK_INT
    val controller =
        c_2(
            window.decorView
        ).let { controller ->
            when {
                sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> y1(
                    window,
                    controller
                )

                sdk >= Build.VERSION_CODES.R -> x1(
                    window,
                    controller
                )

                else -> w1_2(
                    window,
                    controller
                )
            }
        }
    controller.g()
}

/**
 * Show keyboard.
 *
 *
 * `Android 11, for example, there is WindowInsetsController.show(Type.ime())`
 *
 */
fun Activity.showKeyboard() {
    val sdk = Build.VERSION.SDK_INT
    val controller =
        c_2(
            window.decorView
        ).let { controller ->
            when {
                sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> y1(
                    window,
                    controller
                )

                sdk >= Build.VERSION_CODES.R -> x1(
                    window,
                    controller
                )

                else -> w1_2(
                    window,
                    controller
                )
            }
        }
    // Builds the same wrapper as hideKeyboard; only this final call differs.
    controller.q()
}

/**
 * Hide keyboard.
 *
 *
 * `Android 11, for example, there is WindowInsetsController.hide(Type.ime())`
 *
 */
fun h0_2.hideKeyboard() {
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
fun h0_2.showKeyboard() {
    requireActivity().showKeyboard()
}
