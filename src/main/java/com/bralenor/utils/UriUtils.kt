/*
 * Checks a URI's host against the whitelisted_hosts resource list.
 */
@file:JvmName("UriUtils")

package com.bralenor.utils

import android.content.Context
import android.net.Uri
import ca.vallerel.R

fun Uri.isDominosHost(context: Context): Boolean {
  val host = this.host
  if (host.isNullOrEmpty()) return false

  val whitelistedHosts = context.resources.getStringArray(R.array.whitelisted_hosts)
  return whitelistedHosts.any { entry ->
    val allowedHost = entry.trimStart('.')
    allowedHost.isNotEmpty() &&
      (host.equals(allowedHost, true) || host.endsWith(".$allowedHost", true))
  }
}
