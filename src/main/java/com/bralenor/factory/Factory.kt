package com.bralenor.factory

import com.bralenor.config.RemoteConfiguration
import com.bralenor.targetoffers.TargetOffersManager
import com.bralenor.tracker.duc.presentation.DucCheckInRepository
import com.bralenor.tracker.piepass.presentation.PiePassCheckInRepository

object Factory {
    // Callers read these as fields (Factory.appManager), properties and getters
    // (getAppManager()); the property getters are renamed so the getters below can be declared.
    @get:JvmName("appManagerProperty")
    lateinit var appManager: AppManager
    @get:JvmName("remoteConfigurationProperty")
    lateinit var remoteConfiguration: RemoteConfiguration

    fun getAppManager(): AppManager = appManager
    fun getRemoteConfiguration(): RemoteConfiguration = remoteConfiguration

    lateinit var ducCheckInRepository: DucCheckInRepository
    lateinit var piePassCheckInRepository: PiePassCheckInRepository
    lateinit var targetOffersManager: TargetOffersManager

    /**
     * Only remoteConfiguration can be checked this way. Call this before reading it when startup
     * order is uncertain, or an unset value will throw.
     */
    fun isRemoteConfigurationInitialized() = ::remoteConfiguration.isInitialized
}
