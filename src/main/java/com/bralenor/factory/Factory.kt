package com.bralenor.factory

import com.bralenor.config.RemoteConfiguration
import com.bralenor.targetoffers.TargetOffersManager
import com.bralenor.tracker.duc.presentation.DucCheckInRepository
import com.bralenor.tracker.piepass.presentation.PiePassCheckInRepository

object Factory {
    lateinit var appManager: AppManager
    lateinit var remoteConfiguration: RemoteConfiguration

    lateinit var ducCheckInRepository: DucCheckInRepository
    lateinit var piePassCheckInRepository: PiePassCheckInRepository
    lateinit var targetOffersManager: TargetOffersManager

    /**
     * Only remoteConfiguration can be checked this way. Call this before reading it when startup
     * order is uncertain, or an unset value will throw.
     */
    fun isRemoteConfigurationInitialized() = ::remoteConfiguration.isInitialized
}
