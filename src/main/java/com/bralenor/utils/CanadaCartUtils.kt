/*
 * Provides cart-side helpers. One prices the session's order on the IO dispatcher to read the
 * delivery fee. A group of checks decides whether the order qualifies, based on timing, service
 * method and store wait times. The rest trim the upsell list, fix cooking instructions and show a
 * cheese alert. The upsell and cooking instruction helpers change the list or order line they are
 * given in place. Everything is in a companion object with no state of its own.
 */
package com.bralenor.utils

import android.content.Context

import com.bralenor.MobileAppSession
import com.bralenor.common.kt.BaseActivity
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.MenuManager
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.helper.MenuHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CanadaCartUtils {
    companion object {
        const val COOKING_INSTRUCTION_VARIANT_SEPARATOR = ","
        const val ORDER_TIMING_MAX = 40
        const val EMPTY = ""
        const val SQUARE_CUT = "SQCT"
        const val COOKING_INSTRUCTION_CUT_GROUP = "CUT"
        const val F_DOUGH = "F_DOUGH"

        /**
         * Must be called from a coroutine. It builds a pricing order from the session and prices
         * it on Dispatchers.IO. It returns the formatted delivery fee, or null when the response,
         * its order or its amounts breakdown is missing.
         */
        suspend fun getDeliveryFeeFromPriceOrder(session: MobileAppSession): String? =
            withContext(Dispatchers.IO) {
                val order = OrderUtil.createOrderFromSessionForPricing(session)
                val response = DataProvider.getPowerDataSource().priceOrder(
                    session.market,
                    session.locale,
                    order,
                    DPZSource.PRICE_ORDER
                )

                return@withContext response?.order?.amountsBreakdown?.let { amountBreakdown ->
                    FormatUtil.formatPrice(amountBreakdown.deliveryFee)
                }
            }

        fun isAbEligible(session: MobileAppSession): Boolean {
            val orderData = session.orderData
            val futureOrderTime = orderData.futureOrderTime
            // All four conditions must hold: no future order time (null or blank), a carryout,
            // carside or delivery method, both estimated waits present, and a wait of 40 minutes
            // or less. Because && short-circuits, isGreaterThan40Mins only runs after
            // isEstimatedTimeAvailable has confirmed the waits it reads.
            return futureOrderTime.isNullOrBlank() &&
                        isAbEligibleServiceMethod(session) &&
                        isEstimatedTimeAvailable(session.storeProfile) &&
                        !isGreaterThan40Mins(session)
        }

        fun isAbEligibleServiceMethod(session: MobileAppSession): Boolean {
            val orderData = session.orderData
            return (orderData.serviceMethod == ServiceMethod.CARRYOUT ||
                    orderData.serviceMethod == ServiceMethod.CARSIDE ||
                    orderData.serviceMethod == ServiceMethod.DELIVERY)
        }

        fun isEstimatedTimeAvailable(storeProfile: StoreProfile): Boolean =
            storeProfile.serviceMethodEstimatedWaitMinutes != null &&
                    storeProfile.serviceMethodEstimatedWaitMinutes.delivery != null &&
                    storeProfile.serviceMethodEstimatedWaitMinutes.carryout != null

        fun isGreaterThan40Mins(session: MobileAppSession): Boolean {
            val orderData = session.orderData
            // Delivery uses the delivery wait, and every other method uses the carryout wait. The
            // comparison is strict, so 45 gives true and exactly 40 gives false.
            val waitMin: Int = if (orderData.serviceMethod == ServiceMethod.DELIVERY) {
                session.storeProfile.serviceMethodEstimatedWaitMinutes.delivery.averageWaitMinutes
            } else {
                session.storeProfile.serviceMethodEstimatedWaitMinutes.carryout.averageWaitMinutes
            }
            return waitMin > ORDER_TIMING_MAX
        }


        fun removeUpsellBarItemsAccordingToOrder(
            products: MutableList<Product>?,
            session: Session
        ) {
            // Does nothing when the menu has no variants or the list is null. The session must be
            // a MobileAppSession, otherwise the cast below throws.
            if (!session.menu?.variantMap.isNullOrEmpty() && products != null) {
                // drop the upsell products that are already in the order
                products.removeAll { product ->
                    session.orderProducts.any { orderProduct ->
                        val productInOrder =
                            MenuHelper(session as MobileAppSession).getProductFromVariantCode(
                                orderProduct.variantCode
                            )
                        // A product is dropped when any order line's variant belongs to a product
                        // with the same code.
                        productInOrder?.code == product.code
                    }
                }
            }
        }

        fun removeNotAllowedCookingInstructions(session: MobileAppSession) {
            val menuManager = DominosSDK.getManagerFactory().getMenuManager(session)
            for (item in session.orderProducts) {
                removeNotAllowedCookingInstructions(session, menuManager, item)
            }
        }

        /**
         * Only acts when the line's instructions contain "SQCT", matched case-sensitively. When
         * the variant doesn't allow it, every occurrence is replaced by the code of the first
         * "CUT" instruction in the variant's defaults, or removed when there is none. menuManager
         * must be non-null on that path.
         */
        fun removeNotAllowedCookingInstructions(
            session: MobileAppSession,
            menuManager: MenuManager? = DominosSDK.getManagerFactory().getMenuManager(session),
            orderProduct: OrderProduct,
        ) {
            val cookingInstructions = orderProduct.cookingInstructions
            if (!cookingInstructions.contains(SQUARE_CUT, false)) {
                return
            }

            val variant = session.menu.variantMap[orderProduct.variantCode]
            val variantAllowedCookingInstructionsString = variant?.allowedCookingInstructionsString ?: EMPTY

            // a square cut the variant doesn't allow is replaced by the variant's default cut
            if (!variantAllowedCookingInstructionsString.contains(SQUARE_CUT, false)) {
                val variantDefaultCookingInstructionsString = variant?.defaultCookingInstructionsString ?: EMPTY
                val defaultCookingInstructions = menuManager!!.getCookingInstructionListFromString(
                    variantDefaultCookingInstructionsString,
                    COOKING_INSTRUCTION_VARIANT_SEPARATOR
                )
                val defaultCutCookingInstruction = defaultCookingInstructions.firstOrNull { it.group == COOKING_INSTRUCTION_CUT_GROUP }
                val defaultCutInstructionCode = defaultCutCookingInstruction?.code ?: EMPTY
                orderProduct.cookingInstructions =
                    orderProduct.cookingInstructions.replace(SQUARE_CUT, defaultCutInstructionCode, false)
            }
        }

        fun showDialogForDisabledToppings(disabledToppings: List<String>?, context: Context): Boolean {
            // Shows the alert and returns true only when "C" is among the disabled toppings and
            // the context is a BaseActivity. Otherwise it returns false without showing anything.
            if (disabledToppings != null && disabledToppings.contains("C") && context is BaseActivity) {
                context.generateSimpleAlertDialog(AlertType.PAN_PIZZA_CHEESE_DISABLED).show(context.supportFragmentManager)
                return true
            }

            return false
        }
    }
}
