package app.environment

import android.content.Context

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.Locale

/**
 * Minimal content hasher producing an upper-case MD5 hex string.
 * Supports:
 * - asset paths: any path containing "assets", the asset name being the part after "://"
 * - filesystem paths
 * If any error occurs or path is null, returns [fallback].
 */
object ContentHasher {
    fun hashAssetOrFile(
        context: Context,
        path: String?,
        fallback: String?,
    ): String? {
        if (path == null) return fallback

        // Any failure, such as a missing file or asset, returns fallback instead of throwing.
        return runCatching {
            // The match is case-sensitive and anywhere in the path; "ASSETS" takes the filesystem
            // branch.
            val input = if (path.contains("assets", ignoreCase = false)) {
                // Without "://", indexOf returns -1, so the asset name starts at index 2.
                val assetName = path.substring(path.indexOf("://") + 3)
                context.assets.open(assetName)
            } else {
                FileInputStream(path)
            }
            input.use { openStream ->
                ByteArrayOutputStream().use { bos ->
                    val buffer = ByteArray(16)
                    var read: Int
                    while (openStream.read(buffer, 0, buffer.size).also { read = it } != -1) {
                        bos.write(buffer, 0, read)
                    }
                    md5Hex(bos.toByteArray())
                }
            }
        }.getOrElse { fallback }
    }

    fun md5Hex(bytes: ByteArray): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(bytes)
        val sb = StringBuilder()
        for (b in digest) {
            // Masking with 0xFF keeps negative bytes as two hex digits; -1 becomes "ff".
            sb.append(String.format(Locale.ENGLISH, "%02x", b.toInt() and 0xFF))
        }
        return sb.toString().uppercase(Locale.ENGLISH)
    }
}
