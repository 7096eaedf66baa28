/*
 * A parcelable app entry holding a package name plus an optional display name and icon id, so it
 * can travel in bundles.
 */
package com.bralenor.storecheckin.duc.dialogs.picker

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppData(val packageName: String, var appName: String? = null, var appIconId: Int? = null) : Parcelable
