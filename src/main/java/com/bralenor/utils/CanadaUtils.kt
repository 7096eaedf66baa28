package com.bralenor.utils

import android.content.Context
import android.text.TextUtils
import ca.vallerel.R
import com.braze.Braze
import com.bralenor.MobileAppSession
import com.bralenor.analytics.AnalyticsConstants
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.ecommerce.order.models.order.DucOrder
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.Vehicle
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.ProductWizardHelper
import ui.binding.CustomerCheckoutVehicleInputBinding
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class CanadaUtils {
    companion object {

        /**
         * Prices the current order with the product at its original size and at its upsize variant.
         * The product's variant code is temporarily set to the upsize variant and restored afterwards.
         * Calculates product's upsize price by comparing its original price with upsized's price
         *
         * @param orderProduct : OrderProduct the order product to price the upsize for.
         * @return map with the upsize variant code, size name and price difference; empty if no upsize could be priced
         */
        fun getUpsellPriceFromDoublePriceOrderForSizeUpsell(
            session: MobileAppSession,
            orderProduct: OrderProduct
        ): Map<String, Any?> {
            // Blocks the calling thread until both pricing requests have returned; the requests
            // run on the Default dispatcher.
            return runBlocking(Dispatchers.Default) {
                val originalVariantCode = orderProduct.variantCode
                val menuHelper = MenuHelper(session)
                val upsizeVariant = getUpsizeVariant(menuHelper, orderProduct)

                upsizeVariant?.let {
                    val upsizeVariantSize = menuHelper.getSize(it)

                    //Original price request
                    var orderDTO = OrderUtil.createOrderFromSessionForPricing(session)
                    var pricePlaceOrderDTO = DataProvider.getPowerDataSource()
                            .priceOrder(session.market, session.locale, orderDTO, DPZSource.PRICE_ORDER)
                    pricePlaceOrderDTO?.run {
                        // Without an amounts breakdown the original price is unusable, so the run
                        // block exits and the empty map is returned.
                        this.order?.amountsBreakdown ?: return@run

                        val oldPrice = this.order.products.find {
                            it.variantCode == orderProduct.variantCode
                        }?.price ?: 0.0

                        //Updating product with UpSize
                        orderProduct.variantCode = upsizeVariant.code

                        orderDTO = OrderUtil.createOrderFromSessionForPricing(session)
                        pricePlaceOrderDTO = DataProvider.getPowerDataSource()
                                .priceOrder(session.market, session.locale, orderDTO, DPZSource.PRICE_ORDER)
                        //Reset product back to normal if the upsize could not be priced
                        if (pricePlaceOrderDTO?.order?.amountsBreakdown == null) {
                            orderProduct.variantCode = originalVariantCode
                        }
                        pricePlaceOrderDTO?.run {
                            this.order?.amountsBreakdown ?: return@run

                            val upsizePrice = this.order.products.find {
                                // Looked up by the upsize code, since the variant is still upsized
                                // at this point; the original code is restored only on failure or
                                // after this lookup.
                                it.variantCode == orderProduct.variantCode
                            }?.price ?: 0.0

                            // Example: original line 12.99 and upsized line 15.49 give 2.50 before
                            // formatting.
                            val upsizeDiffPrice = upsizePrice - oldPrice
                            //Reset product back to normal
                            orderProduct.variantCode = originalVariantCode

                            return@runBlocking mapOf(
                                    UPSIZE_CODE to upsizeVariant.code, //upsize variant code
                                    UPSIZE_TEXT to upsizeVariantSize?.name, // upsize text
                                    UPSIZE_PRICE to FormatUtil.formatPrice(upsizeDiffPrice)) //upsize price
                        }
                    }
                }
                // Reached when there is no upsize variant or either pricing response lacks a
                // breakdown.
                mapOf<String, Any>()
            }

        }

        /**
         * Finds a larger size variant of the order product's flavor that is available at this store.
         *
         * @param orderProduct order line product.
         * @return the upsize variant, or null if there is none
         */
        fun getUpsizeVariant(mMenuHelper: MenuHelper, orderProduct: OrderProduct): Variant? {

            val orderProductFromVariantCode = mMenuHelper.getProductFromVariantCode(orderProduct.variantCode)

            val variant = mMenuHelper.getVariant(orderProduct.variantCode)
            val flavorCode = variant.flavorCode
            val sizeId = variant.sizeCode
            val listVariantStoreMap = getVariantsFromStore(orderProductFromVariantCode, mMenuHelper)

            // Returns the first variant in menu order with the same flavor and a numerically
            // larger size, not necessarily the next size up. Example: current size "10" and store
            // sizes "10", "12", "14" give the "12" variant.
            listVariantStoreMap.forEach { item ->
                var isFound = true

                // An empty flavor code lets any flavor match.
                if (StringUtil.isNotEmpty(flavorCode)) {
                    if (!StringUtil.equalsIgnoreCase(flavorCode, item.flavorCode)) {
                        isFound = false
                    }
                }

                if (StringUtil.isNotEmpty(sizeId)) {
                    // The size test is applied only when both codes are all digits; otherwise only
                    // the flavor decides.
                    if (TextUtils.isDigitsOnly(sizeId) && StringUtil.isNotEmpty(item.sizeCode) && TextUtils.isDigitsOnly(item.sizeCode)) {
                        isFound = sizeId.toInt() < item.sizeCode.toInt() && isFound
                    }
                }

                if (isFound) {
                    return@getUpsizeVariant item
                }
            }

            return null
        }

        private fun getVariantsFromStore(orderProductFromVariantCode: Product?, mMenuHelper: MenuHelper): List<Variant> {
            val listVariant = arrayListOf<Variant>()
            orderProductFromVariantCode?.let { product ->
                product.variants.forEach { variant ->
                    val mVariant = mMenuHelper.getVariant(variant)

                    val menuSizeId: String = mVariant.sizeCode

                    // Keeps only sizes with digit-only codes so getUpsizeVariant can compare them
                    // as integers. A null product gives an empty list, so no upsize is found.
                    if (TextUtils.isDigitsOnly(menuSizeId)) {
                        listVariant.add(mVariant)
                    }
                }
            }
            return listVariant
        }

        const val UPSIZE_CODE = "upsize_code"
        const val UPSIZE_TEXT = "upsize_text"
        const val UPSIZE_PRICE = "upsize_price"

        /**
         * Checks that no topping in the order exceeds the coupon's topping weight restriction
         *
         * @param orderCoupon: OrderCoupon Object to check if it is valid or not
         * @return boolean: true if Coupon is Valid else False
         */
        fun isCouponValid(session: MobileAppSession, orderCoupon: OrderCoupon): Boolean {
            val coupon = session.couponMap[orderCoupon.couponCode]

            // A coupon that is not in the map, or has no restriction, never blocks the order.
            if (coupon?.tags?.restrictToppings.isNullOrEmpty()) {
                return true
            }

            val maxWeight = coupon?.tags?.restrictToppings?.toFloat()

            for (orderProduct in session.orderProducts) {
                for (toppingOption in orderProduct.toppingOptionList) {
                    for (weightDistribution in toppingOption.weightDistribution) {
                        // Only weights strictly above the limit fail. Example: restrictToppings
                        // "1" fails a 1.5 weight but passes 1.0.
                        if (weightDistribution.weight > maxWeight!!) {
                            return false
                        }
                    }
                }
            }
            return true
        }

        /**
         * Sets city to mSession.mCurrentDeliveryAddress if it is empty
         *
         * @param deliveryAddress customer address
         */
        fun setCityIfEmpty(mSession: MobileAppSession, deliveryAddress: CustomerAddress?) {
            if (mSession.currentDeliveryAddress != null && mSession.currentDeliveryAddress.city != null) {
                val city = mSession.currentDeliveryAddress.city.toString()
                // Only an empty string counts as missing; a null city is left untouched.
                if (city.isEmpty()) {
                    if (deliveryAddress != null && deliveryAddress.city != null) {
                        mSession.currentDeliveryAddress.city = deliveryAddress.city
                    }
                }
            }
        }

        /**
         * Fills the vehicle inputs with the session's vehicle details
         *
         * @return vehicle info
         */
        fun checkAndSetVehicleInfo(session: MobileAppSession, binding: CustomerCheckoutVehicleInputBinding): Vehicle? {
            return session.vehicle?.let { vehicle ->
                if (!vehicle.color.isNullOrEmpty()) binding.ducVehicleColorAutoCompleteTextView.setText(vehicle.color)
                if (!vehicle.make.isNullOrEmpty()) binding.ducVehicleMakeAutoCompleteTextView.setText(vehicle.make)
                if (!vehicle.model.isNullOrEmpty()) binding.ducVehicleModelTextInputEditText.setText(vehicle.model)
                if (!vehicle.preferredLocation.isNullOrEmpty()) binding.ducOrderPlacementAutoCompleteTextView.setText(vehicle.preferredLocation)
                vehicle
            }
        }

        /**
         * Logs the remaining loyalty points as a custom attribute of the current Braze user.
         */
        fun logPointsWithBraze(session: MobileAppSession, context: Context) {
            // Nothing is logged without a vested balance or when Braze has no current user.
            if (session.loyaltyData?.customerLoyalty?.vestedPointBalance != null) {
                val loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(session)
                val brazeUser = Braze.getInstance(context).currentUser
                if (brazeUser != null) {
                    brazeUser.setCustomUserAttribute(AnalyticsConstants.LOYALTY_POINTS_APPBOY, loyaltyManager.numberOfRemainingPoints)
                }
            }
        }

        /**
         * Set vehicle from store order history to mSession.mVehicle
         *
         * @param ducOrder store order history
         */
        fun setVehicleToSession(session: MobileAppSession, ducOrder: DucOrder) {
            // One non-empty field is enough to replace the session vehicle; the missing fields
            // become empty strings. With all fields empty the existing session vehicle is kept.
            if (!ducOrder.make.isNullOrEmpty() || !ducOrder.model.isNullOrEmpty() || !ducOrder.color.isNullOrEmpty() || !ducOrder.orderPlacement.isNullOrEmpty()) {
                val vehicle = Vehicle()
                vehicle.make = ducOrder.make ?: ""
                vehicle.model = ducOrder.model ?: ""
                vehicle.color = ducOrder.color ?: ""
                vehicle.preferredLocation = ducOrder.orderPlacement ?: ""
                session.vehicle = vehicle
            }
        }

        /**
         * Check whether SaveCreditCard feature is enabled or not
         *
         * @return boolean
         */
        fun isSaveCardOnFileEnabled(mSession: MobileAppSession?): Boolean {
            var isSaveCardOnFileEnabled = false
            // A null session or configuration means the feature is off.
            if (mSession?.applicationConfiguration != null) {
                isSaveCardOnFileEnabled = mSession.applicationConfiguration.saveCreditCardEnabled
            }
            return isSaveCardOnFileEnabled
        }

        fun getLangSpecificCarryoutIcon(): Int {
            // Case-insensitive, so "FR" also selects French; every other language uses the English
            // icon.
            return if (Locale.getDefault().language.equals("fr", true)) R.drawable.ic_carryout_fr_selector
            else R.drawable.ic_carryout_en_selector
        }


        fun getLangSpecificCarryoutIconText(): Pair<Int, Int> {
            val defaultResource = R.string.service_switch_to_store_pickup
            // Only the icon depends on language; the text resource is the same for both.
            return if (Locale.getDefault().language.equals("fr", true)) Pair(R.drawable.ic_carryout_fr_selector, defaultResource)
            else Pair(R.drawable.ic_carryout_en_selector, defaultResource)
        }

        /**
         * This method is used to remove the upper-level toppings in case of multiple coupons are added (for a single product) or single coupon is added (when adding a product)
         */
        fun removeToppingWeightOptions(menuHelper: MenuHelper, topping: Topping) {
            val helper = ProductWizardHelper(menuHelper.session)
            if (helper.isFromCouponWizard) {
                //This is alone/single coupon case
                val couponWizardHelper = CouponWizardHelper(menuHelper.session)
                val productCategoryCode = menuHelper.getCategoryForProduct(helper.product.code)
                val defaultProductGroupToBonus = couponWizardHelper.coupon?.let { coupon ->
                    coupon.productGroups?.find {
                        // A product group matches when its default item's category is the
                        // product's category or its parent.
                        it.defaultItem.categoryCode == productCategoryCode.code || it.defaultItem.categoryCode == productCategoryCode.parentCode
                    }
                }
                val sizeCodeOfCouponProduct = defaultProductGroupToBonus?.defaultItem?.sizeCode

                // Weights are trimmed only when the coupon's default size is the size being built.
                if (sizeCodeOfCouponProduct == menuHelper.session.sizeCode) {
                    couponWizardHelper.coupon?.tags?.restrictToppings?.let {
                        //Removing weight options above the threshold restrictToppings only if coupon is applied; for that product.
                        topping.optionWeightAvailability =
                            (topping.optionWeightAvailability
                                ?: topping.optionWeightAvailability).subList(0, topping.optionWeightAvailability.indexOf(it.toFloat()) + 1).toMutableList()
                        helper.productLine.maxToppingsWeight = it.toDouble()
                    }
                }
            } else {
                //Nothing to restrict without added coupons
                if (menuHelper.session.orderCoupons.isNullOrEmpty()) return
                //Proceed only if any added coupon restricts the topping weight
                val hasToppingRestriction = menuHelper.session.orderCoupons.any {
                    !menuHelper.getCoupon(it.couponCode)?.tags?.restrictToppings.isNullOrEmpty()
                }
                if (!hasToppingRestriction) return

                val productCategoryCode = menuHelper.getCategoryForProduct(helper.product.code)
                //Find Coupon Product Group code from coupon.product
                var couponProductGroups: MutableList<String?> = mutableListOf()
                //If Single coupon added, apply it's validation rules on the product
                //If multiple coupons added, apply the minimum of 'Weight' validation rules on the product
                var restrictToppingWeightAvailable = Float.MAX_VALUE

                for (orderCoupon in menuHelper.session.orderCoupons) {
                    val coupon = menuHelper.session.couponMap[orderCoupon.couponCode]
                    coupon?.productGroups?.let {
                        // Sizes are collected from every coupon with a matching product group,
                        // including coupons without a topping restriction.
                        val sizeCode = it.filter { it.defaultItem.categoryCode == productCategoryCode.code || it.defaultItem.categoryCode == productCategoryCode.parentCode }.map { it.defaultItem.sizeCode }
                        couponProductGroups.addAll(sizeCode)
                    }
                    coupon?.tags?.restrictToppings?.let {
                        // The lowest limit among all coupons wins. Example: limits "1.5" and "1"
                        // give 1.0.
                        if (it.toFloat() < restrictToppingWeightAvailable) {
                            restrictToppingWeightAvailable = it.toFloat()
                        }
                    }
                }
                //If single/multiple coupons doesn't contain product-groups exit here.
                if (couponProductGroups.isNullOrEmpty()) {
                    return
                }

                //If product's size code is not in any of the productGroups; exit here.
                val isProductValid = couponProductGroups.any { it == menuHelper.session.sizeCode }

                if (!isProductValid) {
                    return
                }

                // Same trimming as the single-coupon case, using the lowest limit found.
                topping.optionWeightAvailability =
                    (topping.optionWeightAvailability
                        ?: topping.optionWeightAvailability).subList(0, topping.optionWeightAvailability.indexOf(restrictToppingWeightAvailable) + 1).toMutableList()
                helper.productLine.maxToppingsWeight = restrictToppingWeightAvailable.toDouble()
            }

        }


    }
}
