/*
 * Decides whether the signed-in customer qualifies for the offer and returns its end time. This
 * happens only when the remote flag is on and the locale is not Spanish. It then fetches
 * band-jumper data for the program, picks the CAMPAIGN_NAME campaign and its ORDER display entry,
 * and succeeds with endAt if that entry is NOT_COMPLETED and endAt is not blank. Every other path
 * returns OnFailure.
 */
package com.bralenor.loyalty.signupoffer

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.bandjumper.model.BandJumperDto
import com.bralenor.bandjumper.model.CampaignCustomer
import com.bralenor.bandjumper.model.DisplayEntry
import com.bralenor.common.kt.model.Result
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.exception.customer.UnauthorizedCustomerException
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory

private const val PROGRAM_NAME = "SignUpOffer"
private const val CAMPAIGN_NAME = "SUO0423P60"
private const val DISPLAY_ENTRY_CODE = "ORDER"
private const val NOT_COMPLETED_STATUS = "NOT_COMPLETED"

/**
 * Any null along the chain gives null, and if names repeat, the first match wins.
 */
private val BandJumperDto?.campaignCustomer: CampaignCustomer?
    get() = this?.data?.attributes?.campaignCustomers?.find { it.campaignName == CAMPAIGN_NAME }

private val CampaignCustomer.displayEntry: DisplayEntry?
    get() = displayAttributes?.displayEntries?.find { it.code == DISPLAY_ENTRY_CODE }

suspend fun suoExecuteEligibility(mSession: MobileAppSession): Result<String> {
    // Only UnauthorizedCustomerException is caught here, so other exceptions from these calls
    // reach the caller.
    try {
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.SIGN_UP_OFFER) && !LocalizationUtil.isSpanishLocale()) {
            val authorizedCustomer = CustomerAgent.getAuthorizedCustomer(mSession)
            val response = DataSourceFactory.promoPresentationDataSource.getBandJumperData(
                authorizedCustomer.oauthToken, PROGRAM_NAME, authorizedCustomer.customerId
            )
            response.campaignCustomer?.let { campaign ->
                campaign.displayEntry?.let {
                    if (it.status == NOT_COMPLETED_STATUS && !campaign.endAt.isNullOrBlank()) {
                        // The isNullOrBlank check above ensures endAt is non-null, and this return
                        // leaves the function from inside the let blocks.
                        return Result.OnSuccess(campaign.endAt!!)
                    }
                }
            }
        }
    } catch (e: UnauthorizedCustomerException) {
        // Not eligible without an authorized customer.
    }
    return Result.OnFailure
}
