package com.bralenor.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo

/**
 * The installed app's version and build facts, read from its package.
 */
object BuildConfigUtil {

    private val application: Context?
        get() = runCatching {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
        }.getOrNull()

    private val packageInfo: PackageInfo?
        get() = application?.let { runCatching { it.packageManager.getPackageInfo(it.packageName, 0) }.getOrNull() }

    @JvmStatic
    fun getVersionName(): String = packageInfo?.versionName.orEmpty()

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getBuildNumber(): String = packageInfo?.versionCode?.toString().orEmpty()

    /** True for a debuggable build. */
    @JvmStatic
    val isDebugMode: Boolean
        get() = application?.let { it.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 } ?: false

    /** Release builds pay through the production Cash App environment, debuggable ones through its sandbox. */
    @JvmStatic
    fun shouldUseProdCashApp(): Boolean = !isDebugMode

    /** The Cash App merchant id of the developer settings ("prefs_cash_app_merchant_id"), empty when unset. */
    @JvmStatic
    fun getCashAppMerchantId(): String =
        application?.getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE)
            ?.getString("prefs_cash_app_merchant_id", null).orEmpty()
}
