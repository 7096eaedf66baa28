package com.bralenor.dsl.extension

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.widget.Toast
import androidx.annotation.StringRes
import com.bralenor.MobileAppSession
import androidx.core.content.ContextCompat

/**
 * Check self permissions has been granted
 *
 * @param permissions to check
 * @return true if all new permissions have been granted
 */
fun Context.hasPermissionAll(vararg permissions: String) = permissions.all {
    // all() returns true when no permissions are passed.
    ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
}
/**
 * Helper method to display a [Toast] with this context.
 *
 * @see [Toast.makeText]
 *
 * @param resId representing the message
 * @param length [Toast.LENGTH_LONG] or [Toast.LENGTH_SHORT]
 *
 * @return [Toast] to be displayed
 */
fun Context.showToast(@StringRes resId: Int, length: Int = Toast.LENGTH_LONG): Toast {
    // The toast is already shown; the returned instance lets callers cancel it early.
    val toast = Toast.makeText(this, resId, length)
    toast.show()
    return toast
}

/**
 * Helper method to display a [Toast] with this context.
 *
 * @see [Toast.makeText]
 *
 * @param text string representing the message
 * @param length [Toast.LENGTH_LONG] or [Toast.LENGTH_SHORT]
 *
 * @return [Toast] to be displayed
 */
fun Context.showToast(text: String, length: Int = Toast.LENGTH_LONG): Toast {
    val toast = Toast.makeText(this, text, length)
    toast.show()
    return toast
}

/**
 * Short one time vibration.
 */
fun Context.vibrateContinuous() {
    // On API 31+ the vibrator comes from VibratorManager, because VIBRATOR_SERVICE is deprecated
    // there.
    val vibrator = if (VERSION.SDK_INT >= VERSION_CODES.S)
        (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    else getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    // Vibrates for 500 ms at amplitude 1 of 255, the weakest non-zero strength.
    vibrator.vibrate(VibrationEffect.createOneShot(500, 1))
}

fun Context.vibratePhone(session: MobileAppSession) {
    // Does nothing whenever originalOrderId holds any non-blank value.
    if (!session.orderData.originalOrderId.isNullOrBlank()) return
    // Timings pair with amplitudes: 75 ms on, 75 ms off, 75 ms on, about 225 ms in total.
    val pattern = longArrayOf(75, 75, 75)
    val startDelay = -1 // repeat index, -1 means no repeat
    val amplitudes = intArrayOf(100, 0, 100) // strength (from 0 to 255), not ratio

    val vibrator = if (VERSION.SDK_INT >= VERSION_CODES.S)
        (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    else getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    vibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, startDelay))
}
