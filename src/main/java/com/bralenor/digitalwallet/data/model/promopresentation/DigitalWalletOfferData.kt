package com.bralenor.digitalwallet.data.model.promopresentation

import com.google.gson.annotations.SerializedName

/**
 * The "metaData" of an offer to display. Flags arrive as the strings "true"/"false".
 */
data class DigitalWalletOfferData(
    @SerializedName("availability") val availability: String? = null,
    @SerializedName("status") val status: DigitalWalletStatus? = null,
    @SerializedName("statusDate") val statusDate: String? = null,
    @SerializedName("statusDesc") val statusDesc: String? = null,
    @SerializedName("headerText") val headerText: String? = null,
    @SerializedName("headerImage") val headerImage: String? = null,
    @SerializedName("showMemberOnlyOfferBanner") val showMemberOnlyOfferBanner: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("imageRatio") val imageRatio: String? = null,
    @SerializedName("headline") val headline: String? = null,
    @SerializedName("subHeadline") val subHeadline: String? = null,
    @SerializedName("button") val button: String? = null,
    @SerializedName("termsAndConditions") val termsAndConditions: String? = null,
    @SerializedName("footerText") val footerText: String? = null,
    @SerializedName("startScreenFooterText") val startScreenFooterText: String? = null,
    @SerializedName("alerting") val alerting: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("locked") val locked: String? = null,
    @SerializedName("combinable") val combinable: String? = null,
    @SerializedName("memberOnlyOffer") val memberOnlyOffer: String? = null,
    @SerializedName("restrictions") val restrictions: String? = null,
    @SerializedName("appliedHeadline") val appliedHeadline: String? = null,
    @SerializedName("appliedDescription") val appliedDescription: String? = null,
    @SerializedName("ordersDone") val ordersDone: String? = null,
    @SerializedName("ordersRequired") val ordersRequired: String? = null,
    @SerializedName("pendingOrders") val pendingOrders: String? = null,
    @SerializedName("pillText") val pillText: String? = null,
)
