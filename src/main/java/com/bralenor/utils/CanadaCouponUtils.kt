/*
 * Works out coupon and upsell data: it resolves loyalty coupons from the session or built-in
 * defaults, maps specialty pizza codes to one-letter upsell topping codes, and picks a
 * featured-banner image code from a date-windowed config. getFeastUpsellPrice loads store coupon
 * 8930 and posts a quantity-2 product line for pricing. It then stores the returned
 * food-and-beverage total in session.feastUpsellProductPrice and the returned order id in
 * session.orderData. The getPriceForCoupon overloads and getMMPriceDifference load coupon prices
 * on a background context, switch to Main, and report formatted currency. The four-argument
 * getPriceForCoupon and getMMPriceDifference do nothing while that session price is null, so
 * getFeastUpsellPrice must complete before them.
 */
package com.bralenor.utils

import android.widget.TextView
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.loyalty.LoyaltyCoupon
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.DataSourceFactory
import com.bralenor.helper.MenuHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds only a companion object, so every member is called on the class itself.
 */
class CanadaCouponUtils {

    companion object {

        /**
         * Loyalty coupon codes known to createLoyaltyCouponAccordingToCode; only LOYALTY60 makes
         * isLoyaltyCoupon return true.
         */
        const val LOYALTY20 = "LTYC012"
        const val LOYALTY60 = "LTY001"
        const val LOYALTY40 = "LTYC011"

        /**
         * Specialty pizza product codes that getUpsellToppingCodeForProductCode and
         * isToppingEligibleForSpecialtyUpsell map to one-letter topping codes.
         */
        const val BBQ_CHICKEN = "S_PIZBQ"
        const val ALL_DRESSED = "S_PIZPGM"
        const val PEP_FEAST = "S_PIZPX"
        const val MEATZZA = "S_PIZMX"
        const val HAWAIIAN = "S_PIZHX"
        const val VEGGIE = "S_PIZVX"
        const val VEGGIE_SELECT = "S_PIZVSE"
        const val CANADIAN = "S_PIZCA"
        const val DELUXE = "S_PIZDX"
        const val SPINACH_FETA = "S_PIZSF"
        const val EXTRAVAGANZZA = "S_PIZZZ"
        const val BROOKLYN = "S_BRKLYN"
        const val CB_RANCH = "S_PIZCBR"
        const val PHILLY = "S_PIZPH"
        const val QUEBECOIS = "S_PIZQUE"
        const val SIX_CHEESE = "S_PIZSIX"
        const val MEXICAN = "S_PIZMEX"
        const val AUTHENTIC_ALL_DRESSED = "S_PIZAAD"
        /**
         * Topping code that both mapping methods pair with BROOKLYN.
         */
        const val MUSHROOMS = "M"

        const val COUPONCODE = "couponCode"
        /**
         * Match the literal keys that isCouponExpired and getFeaturedCouponImageCodeFromConfigs
         * read from featuredCouponBannerAsset.
         */
        const val DATESTART = "dateStart"
        const val DATEEND = "dateEnd"
        const val DATEFORMAT = "dateFormat"
        const val IMAGECODE = "imageCode"

        /**
         * Codes that count as mix-and-match. 893WS is also the coupon priced by the three-argument
         * getPriceForCoupon and getMMPriceDifference and attached by getFeastUpsellPrice. 8930 is
         * the coupon whose tags name the feast upsell variant.
         */
        private val MM_COUPON_LIST = arrayOf(
            "893WS",
            "893PU",
            "8730",
            "8930"
        ).asList()

        /**
         * Prefers the entry from the customer's loyalty data. If that data is missing or has no
         * entry with this exact, case-sensitive code, it falls back to the built-in defaults,
         * which return null for codes they don't know.
         */
        fun getLoyaltyCoupon(couponCode: String, session: MobileAppSession): LoyaltyCoupon? {
            val loyaltyCoupons = session.loyaltyData?.customerLoyalty?.loyaltyCoupons

            val coupon = loyaltyCoupons?.find { it.couponCode == couponCode }
            if (coupon != null) {
                return coupon
            }
            return createLoyaltyCouponAccordingToCode(couponCode)
        }

        fun isLoyaltyCoupon(coupon: Coupon?): Boolean {
            // A null coupon or code is not equal to LOYALTY60, so the result is false; LOYALTY40
            // and LOYALTY20 also give false.
            return coupon?.code.equals(LOYALTY60)
        }

        /**
         * Builds a fresh LoyaltyCoupon on each call. Only LOYALTY60 is marked as the base coupon,
         * and all three allow five per order, stored as the string "5".
         */
        fun createLoyaltyCouponAccordingToCode(loyaltyCouponCode: String): LoyaltyCoupon? {
            return when (loyaltyCouponCode) {
                LOYALTY60 -> {
                    val loyaltyCoupon = LoyaltyCoupon()
                    loyaltyCoupon.couponCode = LOYALTY60
                    loyaltyCoupon.baseCoupon = true
                    loyaltyCoupon.pointValue = 60
                    loyaltyCoupon.limitPerOrder = "5"
                    loyaltyCoupon
                }
                LOYALTY40 -> {
                    val loyaltyCoupon = LoyaltyCoupon()
                    loyaltyCoupon.couponCode = LOYALTY40
                    loyaltyCoupon.baseCoupon = false
                    loyaltyCoupon.pointValue = 40
                    loyaltyCoupon.limitPerOrder = "5"
                    loyaltyCoupon
                }
                LOYALTY20 -> {
                    val loyaltyCoupon = LoyaltyCoupon()
                    loyaltyCoupon.couponCode = LOYALTY20
                    loyaltyCoupon.baseCoupon = false
                    loyaltyCoupon.pointValue = 20
                    loyaltyCoupon.limitPerOrder = "5"
                    loyaltyCoupon
                }

                else -> null
            }
        }

        fun isJustMixAndMatchCouponCANADA(couponCode: String): Boolean {
            // Case-insensitive, so "893ws" matches; any code outside the four listed gives false.
            return MM_COUPON_LIST.any { it.equals(couponCode, ignoreCase = true) }
        }

        /**
         * Drops the last character whatever it is, then turns every ';' into ','. Example: "A;B;"
         * becomes "A,B", and "AB" becomes "A". Strings of length 0 or 1 come back unchanged, so
         * ";" stays ";".
         */
        fun removeTrailingPunctuation(couponCodes: String): String =
            if (couponCodes.length > 1) {
                couponCodes.substring(0, couponCodes.length - 1).replace(";", ",")
            } else couponCodes

        /**
         * Uses an exact, case-sensitive match. Example: S_PIZHX gives "Z", S_BRKLYN gives
         * MUSHROOMS ("M"), and any unknown code gives an empty string.
         */
        fun getUpsellToppingCodeForProductCode(pizzaCode: String): String {
            return when {
                listOf(MEATZZA, PHILLY, PEP_FEAST, ALL_DRESSED, AUTHENTIC_ALL_DRESSED).contains(
                    pizzaCode
                ) -> "K"
                listOf(HAWAIIAN, VEGGIE, VEGGIE_SELECT, BBQ_CHICKEN).contains(
                    pizzaCode
                ) -> "Z"
                pizzaCode == DELUXE -> "R"
                pizzaCode == SPINACH_FETA -> "D"
                listOf(CANADIAN, QUEBECOIS, EXTRAVAGANZZA, MEXICAN).contains(
                    pizzaCode
                ) -> "J"
                pizzaCode == BROOKLYN -> MUSHROOMS
                pizzaCode == CB_RANCH -> "O"
                pizzaCode == SIX_CHEESE -> "P"
                else -> ""
            }
        }

        /**
         * True only when toppingCode is the one getUpsellToppingCodeForProductCode pairs with this
         * pizza. Here the pizza code is compared ignoring case, so "s_pizhx" with "Z" is true,
         * while the forward mapping returns an empty string for it.
         */
        fun isToppingEligibleForSpecialtyUpsell(
            pizzaCode: String,
            toppingCode: String,
        ): Boolean {
            // The topping code itself is matched exactly, so a lower-case "z" falls through to
            // false.
            return when (toppingCode) {
                "Z" -> pizzaCode.equals(HAWAIIAN, true) || pizzaCode.equals(
                    VEGGIE,
                    true
                ) || pizzaCode.equals(VEGGIE_SELECT, true) || pizzaCode.equals(BBQ_CHICKEN, true)
                "R" -> pizzaCode.equals(DELUXE, true)
                "D" -> pizzaCode.equals(SPINACH_FETA, true)
                MUSHROOMS -> pizzaCode.equals(BROOKLYN, true)
                "O" -> pizzaCode.equals(CB_RANCH, true)
                "P" -> pizzaCode.equals(SIX_CHEESE, true)
                "J" -> pizzaCode.equals(CANADIAN, true) || pizzaCode.equals(
                    QUEBECOIS,
                    true
                ) || pizzaCode.equals(EXTRAVAGANZZA, true) || pizzaCode.equals(MEXICAN, true)
                "K" -> pizzaCode.equals(MEATZZA, true) || pizzaCode.equals(PHILLY, true) || pizzaCode.equals(
                    PEP_FEAST,
                    true
                ) || pizzaCode.equals(ALL_DRESSED, true) || pizzaCode.equals(AUTHENTIC_ALL_DRESSED, true)
                else -> false
            }
        }

        /**
         * Returns true only while the current time is strictly after dateStart and strictly before
         * dateEnd, both parsed with the map's own dateFormat pattern. A missing or null value
         * fails at the pattern constructor or at !!, and unparsable text throws ParseException;
         * the caller absorbs all of these.
         */
        @Throws(ParseException::class)
        private fun isCouponExpired(featuredCouponBannerAsset: MutableMap<String, String?>): Boolean {
            val dateFormat = SimpleDateFormat(featuredCouponBannerAsset["dateFormat"])
            val currentDate = Calendar.getInstance()
            val couponStartDate = Calendar.getInstance()
            couponStartDate.time = dateFormat.parse(featuredCouponBannerAsset["dateStart"]!!)!!
            val couponExpirationDate = Calendar.getInstance()
            couponExpirationDate.time =
                dateFormat.parse(featuredCouponBannerAsset["dateEnd"]!!)!!
            // Both comparisons are strict, so at exactly the start or end instant the result is
            // false.
            return currentDate.after(
                couponStartDate
            ) && currentDate.before(couponExpirationDate)
        }

        /**
         * Returns the configured banner image code only when the session's
         * featuredCouponBannerAsset holds all four keys and the current time falls inside its date
         * window. Otherwise, or if the check throws, couponImageCode is returned unchanged.
         */
        fun getFeaturedCouponImageCodeFromConfigs(
            session: MobileAppSession?,
            couponImageCode: String
        ): String {

            var imageCode = couponImageCode
            val applicationConfiguration =
                session?.applicationConfiguration
            val mutableMap =
                applicationConfiguration?.featuredCouponBannerAsset

            if (mutableMap != null) {
                try {
                    if (mutableMap.containsKey("dateStart") &&
                        mutableMap.containsKey("dateEnd") &&
                        mutableMap.containsKey("dateFormat") &&
                        mutableMap.containsKey("imageCode")
                    ) {
                        if (isCouponExpired(mutableMap)) {
                            // A key present with a null value still falls back to the caller's
                            // code.
                            imageCode = mutableMap["imageCode"] ?: couponImageCode
                        }
                    }
                } catch (e: Exception) {
                    // Unparsable banner dates keep the default image code
                }
            }
            return imageCode
        }

        /**
         * Loads the given store coupon on the supplied context, then on Main reports its price and
         * half the session's feast upsell price as default-locale currency. onSetText is skipped
         * when the coupon, its price, or the session price is null, or when the session price is
         * not numeric. A non-numeric coupon price is shown as a formatted 0.0.
         */
        fun getPriceForCoupon(
            dispatcher: CoroutineContext,
            session: MobileAppSession,
            onSetText: (String, String) -> Unit,
            couponCode: String
        ) {
            CoroutineScope(dispatcher).launch {

                val coupon = DataProvider.getPowerDataSource().loadStoreCoupon(
                    session.market,
                    session.locale,
                    session.storeProfile.storeId,
                    couponCode
                )

                // Checked after the coupon load returns, so a value stored by getFeastUpsellPrice
                // during that load is still used.
                if (session.feastUpsellProductPrice != null) {
                    // The stored total comes from the quantity-2 line built in
                    // getFeastUpsellPrice, so halving gives one unit's share. Example: "25.98"
                    // gives 12.99.
                    val feastUpsellPrice =
                        session.feastUpsellProductPrice.toDoubleOrNull()?.div(2.0)
                    withContext(Main) {
                        coupon?.price?.let {
                            feastUpsellPrice?.let { feastPrice ->
                                val couponPrice = NumberFormat.getCurrencyInstance()
                                    .format(it.toDoubleOrNull() ?: 0.0)
                                val feastPriceTxt = NumberFormat.getCurrencyInstance()
                                    .format(feastPrice)

                                onSetText(couponPrice, feastPriceTxt)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Same flow for the fixed coupon 893WS, without the feast price: onSetText gets only the
         * formatted coupon price and is skipped when the coupon or its price is null.
         */
        fun getPriceForCoupon(
            dispatcher: CoroutineContext,
            session: MobileAppSession,
            onSetText: (String) -> Unit
        ) {
            CoroutineScope(dispatcher).launch {
                val couponCode = "893WS"
                val coupon = DataProvider.getPowerDataSource().loadStoreCoupon(
                    session.market,
                    session.locale,
                    session.storeProfile.storeId,
                    couponCode
                )

                withContext(Main) {
                    coupon?.price?.let {
                        val priceText = NumberFormat.getCurrencyInstance()
                            .format(it.toDoubleOrNull() ?: 0.0)
                        onSetText(priceText)
                    }
                }
            }
        }

        /**
         * Suspends in the caller's coroutine, and callback runs on that context, not on Main. It
         * reports false with a reason when coupon 8930, its feastUpsell tag, the built product
         * line or the response body is missing, or when the body text has invalid JSON syntax.
         */
        suspend fun getFeastUpsellPrice(
            oAuthToken: OAuthToken?,
            session: MobileAppSession, callback: (Boolean, String) -> Unit,
        ) {

            val coupon = DataProvider.getPowerDataSource().loadStoreCoupon(
                session.market,
                session.locale,
                session.storeProfile.storeId,
                "8930"
            )
            if (coupon == null) {
                callback(false, "FeastUpsell is null")
            } else {

                // The tag holds the variant code from which the upsell product line is built.
                val code = coupon.tags?.feastUpsell

                if (code == null) {
                    callback(false, "FeastUpsell is null")
                } else {
                    var feastUpsellProduct =
                        MenuHelper(session).createProductLineFromVariantCode(code)
                    // Set before the null check through a safe call, so a failed build still
                    // reaches the failure branch below.
                    feastUpsellProduct?.quantity = 2


                    if (feastUpsellProduct == null) {
                        callback(false, "Product creation failed")
                    } else {

                        val feastUpsellCoupon = OrderCoupon()
                        // The order sent for pricing carries this coupon alongside the single
                        // product line.
                        feastUpsellCoupon.couponCode = "893WS"

                        val store = session.storeProfile
                        val orderData = session.orderData

                        val orderDTO = OrderDTO().apply {
                            storeId = store?.storeId
                            val serviceMethod = orderData.serviceMethod
                            // A null service method stays null. Drive-thru carryout orders send
                            // DRIVE_THRU's first name instead of the order's own method.
                            this.serviceMethod = serviceMethod?.let {
                                if (orderData.isDriveThruCarryoutOrder()) ServiceMethod.DRIVE_THRU.names[0]
                                else serviceMethod.names[0]
                            }
                            products = mutableListOf(feastUpsellProduct)
                            coupons = mutableListOf(feastUpsellCoupon)
                            // Order id and delivery address are copied only when present, so
                            // absent values keep OrderDTO's defaults.
                            if (orderData.orderId != null)
                                orderId = orderData.orderId
                            if (session.currentDeliveryAddress != null)
                                address = session.currentDeliveryAddress
                        }

                        val feastUpsellDataSource =
                            DataSourceFactory.feastUpsellDataSource

                        orderDTO.sourceOrganizationURI = "android.dominos.ca"

                        val feastResponseBody: Result<*> =
                            feastUpsellDataSource.postPriceProductSession(
                                oAuthToken,
                                orderDTO
                            )
                        val responseBody = feastResponseBody.body
                        // The body is turned into text with its toString and parsed again, so
                        // parsing succeeds only when that text is the JSON itself.
                        val jsonResponseString = "$responseBody"

                        if (responseBody != null && jsonResponseString.isNotEmpty()) {
                            // Only JsonSyntaxException becomes a failure callback with an early
                            // return.
                            val jsonElement: JsonObject? = try {
                                JsonParser.parseString(jsonResponseString).asJsonObject
                            } catch (e: JsonSyntaxException) {
                                println("Invalid JSON format: ${e.message}")
                                callback(false, "Invalid JSON format")
                                return
                            }

                            if (jsonElement != null) {
                                // Expected shape: {"Order": {"AmountsBreakdown":
                                // {"FoodAndBeverage": ...}, "OrderID": ...}}. Each absent object
                                // or non-primitive field is logged or skipped rather than reported
                                // as a failure.
                                val orderObject = jsonElement.getAsJsonObject("Order")
                                orderObject?.let {

                                    val productAmountsBreakdown =
                                        orderObject.getAsJsonObject("AmountsBreakdown")
                                    productAmountsBreakdown?.let {

                                        val productAmountsBreakdown =
                                            productAmountsBreakdown.get("FoodAndBeverage")
                                        if (productAmountsBreakdown != null && productAmountsBreakdown.isJsonPrimitive) {
                                            session.feastUpsellProductPrice =
                                                productAmountsBreakdown.asString
                                        } else {
                                            println("FoodAndBeverage is null or not a valid string.")
                                        }
                                    }

                                    val productOrderId = orderObject.get("OrderID")
                                    if (productOrderId != null && productOrderId.isJsonPrimitive) {
                                        // Stored in the session, so the next call sends this id
                                        // back as orderId.
                                        session.orderData.orderId = productOrderId.asString
                                    } else {
                                        println("OrderID is null or not a valid string.")
                                    }
                                }
                            }
                            // Reports success even when FoodAndBeverage was absent, passing
                            // whatever price the session already held.
                            callback(true, session.feastUpsellProductPrice)
                        } else {
                            callback(false, "No valid response from the server")
                        }
                    }
                }
            }
        }

        /**
         * Loads coupon 893WS on IO. Then, on Main, it writes the banner string into textView,
         * filled with half the session's feast upsell price minus the coupon price. Example:
         * "25.98" halves to 12.99, and a coupon price of "9.99" leaves 3.00, formatted as
         * default-locale currency. Nothing is written when the session price or coupon price is
         * null, or when the session price is not numeric.
         */
        fun getMMPriceDifference(session: MobileAppSession, textView: TextView) {
            CoroutineScope(IO).launch {
                val couponCode = "893WS"
                val coupon = DataProvider.getPowerDataSource().loadStoreCoupon(
                    session.market,
                    session.locale,
                    session.storeProfile.storeId,
                    couponCode
                )

                if (session.feastUpsellProductPrice != null) {
                    val feastUpsellPrice =
                        session.feastUpsellProductPrice.toDoubleOrNull()?.div(2.0)
                    withContext(Main) {
                        if (coupon?.price != null && feastUpsellPrice != null) {
                            // A non-numeric coupon price counts as 0.0, so the full half price is
                            // shown.
                            val couponPrice = coupon.price.toDoubleOrNull() ?: 0.0
                            val txt = textView.context.getString(
                                R.string.specialty_pizza_upsell_banner_text_CANADA,
                                NumberFormat.getCurrencyInstance().format(feastUpsellPrice - couponPrice)
                            )
                            textView.text = txt
                        }
                    }
                }
            }
        }


    }
}
