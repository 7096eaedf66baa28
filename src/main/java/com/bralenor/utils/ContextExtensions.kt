package com.bralenor.utils

import android.content.Context

/**
 * Receiver form of openOnlyBrowserImplicitIntent(Context, String) (in ActivityUtil.kt).
 */
fun Context.openOnlyBrowserImplicitIntent(url: String) = openOnlyBrowserImplicitIntent(this, url)
