/*
 * One campaign's state for a customer; every field is nullable, and bonusActivated alone is
 * mutable.
 */
package com.bralenor.bandjumper.model

data class CampaignCustomer(
    val campaignId: String?,
    val campaignName: String?,
    var bonusActivated: Boolean? = null,
    val pointsAvailable: Int?,
    val startAt: String?,
    val endAt: String?,
    val displayAttributes: DisplayAttributes?
)
