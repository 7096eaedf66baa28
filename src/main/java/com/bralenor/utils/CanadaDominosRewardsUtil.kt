/*
 * Turns personal-coupon JSON into wallet offer presentation data, and answers whether coupon-drop
 * or PFC offers are active for a session. Both availability checks need a profiled customer, a
 * wallet session with non-empty active offers and the EMERGENCY_PIZZA_HOME_BANNER flag, and then
 * match offer ids against an id constant. The conversion maps each coupon code to an offer id and
 * builds its labels through locale-aware getters that are read at call time. It returns null when
 * the input is absent or any step throws.
 */
package com.bralenor.utils

import android.util.Log
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.config.ConfigKey
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletOfferData
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletOffersToDisplay
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoCode
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationRequest
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletStatus
import com.bralenor.digitalwallet.model.canada.TargetedOfferResponse
import com.bralenor.digitalwallet.model.session.activeOffers
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

class CanadaDominosRewardsUtil {
    companion object {
        /**
         * The coupon codes below map to offer ids in
         * getDigitalWalletPromoPresentationResponseFromPersonalCoupons: PFCBTG becomes PFC, CDROP1
         * becomes CDROP, and EMERPZ becomes the literal EMG.
         */
        const val PFC_PIZZA_CODE = "PFCBTG"
        const val COUPON_DROP_CODE = "CDROP1"
        const val EMG_PIZZA_CODE = "EMERPZ"
        const val PFC_PIZZA_OFFER_ID = "PFC"
        const val COUPON_DROP_OFFER_ID = "CDROP"
        const val PERSONAL_COUPON_NOT_VALID = "PersonalCouponValidationError"


        @JvmStatic
        fun isCouponDropOfferAvailable(session: MobileAppSession): Boolean {
            if (!CustomerUtil.isProfiledCustomer(session) || (session.digitalWalletSession == null)) return false
            if (session.digitalWalletSession?.let { it.activeOffers()?.isEmpty() } == true) return false
            if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.EMERGENCY_PIZZA_HOME_BANNER)) {
                val digitalOffersToDisplayArray = session.digitalWalletSession?.activeOffers()!!
                for (digitalOffer in digitalOffersToDisplayArray) {
                    if (StringUtil.contains(digitalOffer.id, COUPON_DROP_OFFER_ID)) return true
                }
            }
            return false
        }

        @JvmStatic
        fun isPFCofferAvailable(session: MobileAppSession): Boolean {
            if (!CustomerUtil.isProfiledCustomer(session) || (session.digitalWalletSession == null)) return false
            if (session.digitalWalletSession?.let { it.activeOffers()?.isEmpty() } == true) return false
            if (Factory.remoteConfiguration
                    .isFeatureEnabled(ConfigKey.EMERGENCY_PIZZA_HOME_BANNER)) {
                val digitalOffersToDisplayArray = session.digitalWalletSession?.activeOffers()!!
                for (digitalOffer in digitalOffersToDisplayArray) {
                    if (StringUtil.contains(digitalOffer.id, PFC_PIZZA_OFFER_ID)) return true
                }
            }
            return false
        }

        /**
         * Parses personalCoupons with a default Gson into TargetedOfferResponse and maps each
         * coupon, in input order, to one DigitalWalletOffersToDisplay; customer id, phone and
         * email are copied from request.customerAttributes. A null personalCoupons, or any
         * exception while parsing or mapping, yields null, and the exception is only logged at
         * debug level. A null coupons list still produces a response, with null offersToDisplay
         * rather than an empty list.
         */
        fun getDigitalWalletPromoPresentationResponseFromPersonalCoupons(
            request: DigitalWalletPromoPresentationRequest,
            personalCoupons: JsonObject?
        ): DigitalWalletPromoPresentationResponse? {
            if (personalCoupons == null) return null
            try {
                val gson = GsonBuilder().create()
                val personalCouponsResponse =
                    gson.fromJson(personalCoupons, TargetedOfferResponse::class.java)
                val offersToDisplay = personalCouponsResponse.coupons?.map {
                    // Only the code and validUntil are set on the promo code; its other six fields
                    // are null.
                    val promoCode = DigitalWalletPromoCode(it.code, null, null, it.validUntil, null, null, null, null)
                    // The not-valid-on-listed-days notice is attached only to the EMERPZ coupon,
                    // and every other coupon gets an empty description.
                    val description = if (it.code == EMG_PIZZA_CODE) {
                        DESCRIPTION
                    } else {
                        ""
                    }
                    // Unknown codes get an empty offer id.
                    val offerId = when(it.code){
                        EMG_PIZZA_CODE -> "EMG"
                        COUPON_DROP_CODE -> COUPON_DROP_OFFER_ID
                        PFC_PIZZA_CODE -> PFC_PIZZA_OFFER_ID
                        else -> ""
                    }

                    // The label is the localized expiry prefix followed by validUntil, passed
                    // through DateFormatUtil with the patterns yyyy-MM-dd and MM-dd-yyyy.
                    val availability = AVAILABILITY + DateFormatUtil.formatDate(it.validUntil, "yyyy-MM-dd", "MM-dd-yyyy")
                    // The image is found by coupon code, so CDROP1 resolves to the targeted-offer
                    // CDN base followed by CDROP1.png; each code needs a matching image there.
                    val imagePath = ImageManagerCDN.getCDNUrlForTargetedOffers() + it.code + ".png"

                    // Every mapped offer is marked AVAILABLE with the localized button and terms
                    // labels, whatever its validUntil.
                    val data = DigitalWalletOfferData(
                        availability, image = imagePath,
                        headline = it.name, button = REDEEM_NOW, termsAndConditions = TERMS_AND_CONDITIONS, status = DigitalWalletStatus.AVAILABLE)

                    DigitalWalletOffersToDisplay(description = description, id = offerId, promocode = promoCode, metadata = data)
                }
                return DigitalWalletPromoPresentationResponse(customerId = request.customerAttributes.customerId,phone = request.customerAttributes.phone, email = request.customerAttributes.email, offersToDisplay = offersToDisplay)
            } catch (ex: Exception) {
                Log.d("TARGETED OFFER", ex.toString())
            }
            return null
        }

        /**
         * These values resolve the locale on every read, so a later switch between French
         * and English is reflected.
         */
        private val TERMS_AND_CONDITIONS: String
            get() = termsAndConditionsText
        private val REDEEM_NOW: String
            get() = redeemNowText
        private val DESCRIPTION: String
            get() = descriptionText

        private val AVAILABILITY: String
            get() = availabilityText
        /**
         * Like the wrappers above, this getter re-checks the locale on every read.
         */
        private val availabilityText: String
            get() = if (LocalizationUtil.isFrenchLocale()) {
                "Expire le "
            } else {
                "Expires on "
            }

        private val descriptionText: String
            get() = if (LocalizationUtil.isFrenchLocale()) {
                "Offre non valable le 10/31 et 12/31"
            } else {
                "Not valid for redemption on 10/31 or 12/31"
            }

        private val redeemNowText: String
            get() = if (LocalizationUtil.isFrenchLocale()) {
                "Réclamer maintenant"
            } else {
                "Redeem Now"
            }

        private val termsAndConditionsText: String
            get() = if (LocalizationUtil.isFrenchLocale()) {
                "Conditions générales"
            } else {
                "Terms & Conditions"
            }
    }
}
