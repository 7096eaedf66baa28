/*
 * Bundles a config service and a log listener under ServiceHolderContract.
 */
package app.settings

import config.ConfigService
import embrace.EmbraceListener

class ServiceHolder(
    val configService: ConfigService,
    val logService: EmbraceListener,
) : ServiceHolderContract
