package com.bralenor.targetoffers

/** Targeted-offer lookups made outside the tracker's view models (see [TargetOffersManagerImpl]). */
interface TargetOffersManager {
    fun getApp50Eligibility(email: String): Boolean
}
