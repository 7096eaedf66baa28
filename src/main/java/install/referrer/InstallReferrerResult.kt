/*
 * An immutable record of install referrer data: the store, the referrer text, the click and
 * install-begin times in seconds, and nullable server-side times.
 */
package install.referrer

data class InstallReferrerResult(
  val appStore: String?,
  val installBeginTimestampSeconds: Long,
  val installReferrer: String?,
  val referrerClickTimestampSeconds: Long,
  val installBeginTimestampServerSeconds: Long?,
  val referrerClickTimestampServerSeconds: Long?,
  val isClickThrough: Boolean
  )
