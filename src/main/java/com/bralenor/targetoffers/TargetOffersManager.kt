package com.bralenor.targetoffers

interface TargetOffersManager {
    fun getApp50Eligibility(email: String): Boolean
}
