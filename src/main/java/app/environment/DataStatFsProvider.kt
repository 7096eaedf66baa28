package app.environment

import android.os.Environment
import android.os.StatFs

import kotlin.jvm.internal.Lambda

/**
 * Default [StatFs] provider targeting the data directory.
 *
 * Reads [Environment.getDataDirectory] on each invocation.
 */
class DataStatFsProvider : Lambda<StatFs>(0), () -> StatFs {
    companion object {
        /** Shared instance. */
        val instance = DataStatFsProvider()
    }

    /**
     * A new StatFs is built on every call, so figures reflect the moment of the call.
     */
    override fun invoke(): StatFs = StatFs(Environment.getDataDirectory().path)
}
