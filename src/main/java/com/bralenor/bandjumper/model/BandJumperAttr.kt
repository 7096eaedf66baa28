/*
 * Attributes of a BandJumper record: program, customer and campaign entries.
 */
package com.bralenor.bandjumper.model

data class BandJumperAttr(
    val programName: String,
    val customerId: String,
    var campaignCustomers: List<CampaignCustomer>?,
    var campaignCustomer: CampaignCustomer
)
