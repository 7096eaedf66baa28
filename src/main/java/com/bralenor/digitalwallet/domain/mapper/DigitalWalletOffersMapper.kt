/*
 * Turns a promo presentation response into a list of wallet offer view objects for display.
 * toOffers uses each offer's availability text as its header title, and toOffersVO accepts any
 * other title rule. toOffersVO walks the response's offers and hands each one's metadata to toVO,
 * along with the id, description, promo code and category taken from the enclosing entry. toVO
 * then works out the image ratio, the offer state, the badge and the boolean flags. The badge is
 * built later, from a Context supplied when it is shown.
 */
package com.bralenor.digitalwallet.domain.mapper

import android.content.Context

import ca.vallerel.R

import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletOfferData
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoCode
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletStatus
import com.bralenor.digitalwallet.model.offer.Activated
import com.bralenor.digitalwallet.model.offer.Applied
import com.bralenor.digitalwallet.model.offer.Available
import com.bralenor.digitalwallet.model.offer.DigitalWalletBadgeVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferButtonVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferFooterVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferImageVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.digitalwallet.model.offer.Earned
import com.bralenor.digitalwallet.model.offer.Expired
import com.bralenor.digitalwallet.model.offer.Redeemed
import com.bralenor.digitalwallet.model.offer.Upcoming

interface DigitalWalletOffersMapper {
    /**
     * The header title is the availability text, or an empty string when availability is null.
     */
    fun DigitalWalletPromoPresentationResponse.toOffers() : List<DigitalWalletOfferVO> = toOffersVO { it.availability.orEmpty() }

    /**
     * A null offer list gives an empty list, and entries with null metadata are dropped. The
     * surviving offers keep the response's order.
     */
    fun DigitalWalletPromoPresentationResponse.toOffersVO(headerTitle : (DigitalWalletOfferData) -> String) : List<DigitalWalletOfferVO> =
        offersToDisplay?.mapNotNull { offerToDisplay ->
            offerToDisplay.metadata?.toVO(offerToDisplay.id, offerToDisplay.description, offerToDisplay.promocode, headerTitle, offerToDisplay.offerCategory)
        }.orEmpty()

    /**
     * The member-only banner takes precedence over the header image, so an offer with both flags
     * gets the MemberOnly badge.
     */
    private fun DigitalWalletOfferData.badge(context : Context) = when {
        showMemberOnlyOfferBanner.toBoolean() -> DigitalWalletBadgeVO.MemberOnly(context.getString(R.string.digital_wallet_badge_message_member_only))
        headerImage != null -> DigitalWalletBadgeVO.BonusChallenge
        else -> null
    }

    // Accepts either a "width:height" pair or a plain number; falls back to 0.0 when not numeric.
    private fun String.toImageRatio() : Double {
        // For example, "16:9" splits at the first colon into 16.0 and 9.0, which gives about 1.78.
        return if (contains(":")) {
            val colonIndex = indexOf(":")
            val width = substring(0, colonIndex).toDouble()
            val height = substring((colonIndex + 1), length).toDouble()
            width / height
        } else {
            // For example, "1.5" gives 1.5, while "abc" is not numeric and gives 0.0.
            toDoubleOrNull() ?: 0.0
        }
    }

    /**
     * The badge is passed as a lambda that takes a Context, so the string resource is resolved
     * only when the badge is requested. The lock and memberOnly flags default to false when
     * missing, and combinable defaults to true.
     */
    private fun DigitalWalletOfferData.toVO(id : String?, offerDescription : String?, promoCode : DigitalWalletPromoCode?,
                                            headerTitle : (DigitalWalletOfferData) -> String, category: String?) = DigitalWalletOfferVO(
        id = id,
        headerTitle = headerTitle(this),
        offerState = status?.toOfferStateVO(statusDate.orEmpty(), statusDesc),
        offerImage = image?.let { DigitalWalletOfferImageVO(it, imageRatio?.toImageRatio() ?: 0.0) },
        offerTitle = headline,
        offerSubtitle = subHeadline,
        offerDescription = offerDescription,
        offerButton = button?.let {
            // The title lambda returns the raw button text from the offer data.
            DigitalWalletOfferButtonVO(
                title = { it },
                onClick = {})
        },
        footer = DigitalWalletOfferFooterVO(
            title = { termsAndConditions.orEmpty() },
            content = { termsAndConditions.orEmpty() },
            description = footerText,
            descriptionPlaceHolder = startScreenFooterText,
        ),
        promoCode = promoCode,
        alertingMessage = alerting,
        badge = { badge(this) },
        badgeSubtitle = title,
        lock = locked?.toBoolean() ?: false,
        combinable = combinable?.toBoolean() ?: true,
        memberOnly = memberOnlyOffer?.toBoolean() ?: false,
        restrictions = restrictions,
        terms = termsAndConditions,
        availability = availability,
        header = headline,
        appliedHeader = appliedHeadline,
        appliedDescription = appliedDescription,
        ordersDone = ordersDone,
        pendingOrders = pendingOrders,
        ordersRequired = ordersRequired,
        pillText = pillText,
        category = category
    )

    /**
     * ACTIVE is shown as Available and ACTIVE_IN_FUTURE as Upcoming. The dated states receive the
     * date as an empty string when it is missing, because the caller already applied orEmpty.
     */
    private fun DigitalWalletStatus.toOfferStateVO(stateDate : String?, description: String?) = when (this) {
        DigitalWalletStatus.AVAILABLE, DigitalWalletStatus.ACTIVE -> Available(description)
        DigitalWalletStatus.UPCOMING, DigitalWalletStatus.ACTIVE_IN_FUTURE -> Upcoming(description)
        DigitalWalletStatus.ACTIVATED -> Activated
        DigitalWalletStatus.APPLIED -> Applied
        DigitalWalletStatus.REDEEMED -> Redeemed(stateDate.orEmpty(), description)
        DigitalWalletStatus.EARNED -> Earned(stateDate.orEmpty())
        DigitalWalletStatus.EXPIRED -> Expired(stateDate.orEmpty(), description)
    }
}
