/*
 * Shows one app as a clickable row: bind resolves the app's label and icon, places the icon at the
 * start of a text view, and sends the package name to the listener on tap. The label comes from
 * AppData.appName or the package manager, and the icon from appIconId or the installed app's icon,
 * always redrawn as a square of app_picker_icon_size pixels.
 */
package com.bralenor.storecheckin.duc.dialogs.picker

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable

import androidx.core.content.res.ResourcesCompat

import ca.vallerel.R

import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.TextView

class AppPickerLayout(private val listener: AppPickerLayoutListener, context: Context): BaseLinearLayout(context) {

    /**
     * Receives the package name of a bound row when that row is tapped.
     */
    interface AppPickerLayoutListener {
        fun onPackageClicked(packageName: String)
    }

    override fun getLayoutId(): Int = R.layout.layout_app_picker

    /**
     * Returns a square BitmapDrawable whose side is app_picker_icon_size pixels; a non-null
     * appIconId resource wins over the installed icon, and getApplicationIcon throws
     * NameNotFoundException when the package is not installed.
     */
    private fun getIcon(appData: AppData, resources: Resources, packageManager: PackageManager): BitmapDrawable {
        val sizeDensity =
            resources.getDimensionPixelOffset(R.dimen.app_picker_icon_size)
        var drawable =
            appData.appIconId?.let { ResourcesCompat.getDrawable(resources, it, null) }
                ?: packageManager.getApplicationIcon(appData.packageName)
        val bitmap: Bitmap
        if (drawable is BitmapDrawable) {
            val d = drawable
            if (d.bitmap == null) {
                throw IllegalArgumentException("bitmap is null")
            }
            // An icon already at the target size is reused as is; otherwise it is filtered-scaled,
            // so a 96x96 bitmap with a size of 48 becomes 48x48.
            bitmap = if (sizeDensity == d.bitmap.width && sizeDensity == d.bitmap.height) {
                d.bitmap
            } else {
                Bitmap.createScaledBitmap(d.bitmap, sizeDensity, sizeDensity, true)
            }
        } else {
            // Other drawables such as vectors are drawn onto a new ARGB_8888 bitmap, and their old
            // bounds are put back afterwards because setBounds changes the drawable itself.
            val rect = drawable.bounds
            val left = rect.left
            val top = rect.top
            val right = rect.right
            val bottom = rect.bottom
            bitmap = Bitmap.createBitmap(sizeDensity, sizeDensity, Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, sizeDensity, sizeDensity)
            drawable.draw(Canvas(bitmap))
            drawable.setBounds(left, top, right, bottom)
        }
        return BitmapDrawable(resources, bitmap)
    }

    /**
     * An explicit appName wins; otherwise the installed label is used, and a missing package
     * throws instead of returning null.
     */
    private fun getName(appData: AppData, packageManager: PackageManager): CharSequence? {
        if (appData.appName != null) {
            return appData.appName
        }
        if (!isPackageExist(appData, packageManager)) {
            throw Exception("Specified package name does not exist on this device")
        }
        return packageManager.getApplicationLabel(
            packageManager.getApplicationInfo(
                appData.packageName,
                PackageManager.GET_META_DATA
            )
        )
    }

    /**
     * Treats NameNotFoundException from getPackageInfo as "not installed".
     */
    private fun isPackageExist(appData: AppData, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(appData.packageName, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun onAfterViews() {}

    /**
     * Calling bind again on a reused row replaces both the text and the click listener, so taps
     * report the latest app.
     */
    fun bind(app: AppData) {
        val nameView = getViewById<TextView>(R.id.appPickerTextView)
        val packageManager = nameView.context.packageManager
        nameView.text = getName(app, packageManager)
        // The relative start slot puts the icon on the left in left-to-right layouts and on the
        // right in right-to-left ones.
        nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            getIcon(
                app,
                nameView.resources,
                nameView.context.packageManager
            ), null, null, null
        )
        setOnClickListener {
            listener.onPackageClicked(app.packageName)
        }
    }
}
