package app.environment

/**
 * Holds disk usage statistics.
 */
data class DiskUsage(
    /**
     * Disk usage of the app.
     */
    val appDiskUsage: Long?,
    /**
     * Free disk space of the device.
     */
    val deviceDiskFree: Long?,
)
