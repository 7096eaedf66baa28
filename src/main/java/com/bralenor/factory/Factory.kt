package com.bralenor.factory

import com.bralenor.config.RemoteConfiguration
import com.bralenor.targetoffers.TargetOffersManager
import com.bralenor.tracker.duc.presentation.DucCheckInRepository
import com.bralenor.tracker.piepass.presentation.PiePassCheckInRepository

object Factory {
    private lateinit var appManagerValue: AppManager
    private lateinit var remoteConfigurationValue: RemoteConfiguration

    // Callers read these both as properties and through getAppManager()/getRemoteConfiguration().
    var appManager: AppManager
        @JvmName("appManager") get() = appManagerValue
        set(value) { appManagerValue = value }
    var remoteConfiguration: RemoteConfiguration
        @JvmName("remoteConfiguration") get() = remoteConfigurationValue
        set(value) { remoteConfigurationValue = value }

    fun getAppManager(): AppManager = appManagerValue
    fun getRemoteConfiguration(): RemoteConfiguration = remoteConfigurationValue

    lateinit var ducCheckInRepository: DucCheckInRepository
    lateinit var piePassCheckInRepository: PiePassCheckInRepository
    lateinit var targetOffersManager: TargetOffersManager

    /**
     * Only remoteConfiguration can be checked this way. Call this before reading it when startup
     * order is uncertain, or an unset value will throw.
     */
    fun isRemoteConfigurationInitialized() = ::remoteConfigurationValue.isInitialized
}
