/*
 * Builds the request object sent to the upsell service from the session's order for pricing, and
 * turns strings into upsell service types. The request carries the item limit, the type's name and
 * a priced order wrapped in a PricePlaceOrderDTO.
 */
package com.bralenor.upsell

import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO
import com.bralenor.ecommerce.order.models.upsell.OrderForUpsell
import com.bralenor.ecommerce.order.util.OrderUtil
import kotlin.jvm.JvmStatic

object UpsellUtil {

    const val MIN_EMG = 7.99

    @JvmStatic
    fun createOrderForUpsell(
        upsellLimit: Int,
        upsellType: UpsellServiceType,
        session: MobileAppSession,
    ): OrderForUpsell {
        val orderForUpsell = OrderForUpsell()
        orderForUpsell.maxUpsellCount = upsellLimit
        orderForUpsell.upsellType = upsellType.name
        val priceOrderDto = PricePlaceOrderDTO()
        val order = OrderUtil.createOrderFromSessionForPricing(session)
        // The source organization is overwritten with a fixed value on every request, whatever the
        // session's order carried.
        order.sourceOrganizationURI = "android.shop.example"
        priceOrderDto.order = order
        orderForUpsell.order = priceOrderDto
        return orderForUpsell
    }

    enum class UpsellServiceType(name: String) {
        WATERFALL("WATERFALL"),
        HISTORY("HISTORY"),
        LOYALTY("LOYALTY"),
        GUEST("GUEST"),
        COTIP("COTIP"),
        BEST("BEST"),
        EMERGENCY("EMERGENCY"),
        STJUDE("STJUDE"),
        DEFAULT("DEFAULT")
    }

    /**
     * Matching ignores case and falls back to DEFAULT, so "loyalty" gives LOYALTY while "foo", or
     * an empty string, gives DEFAULT.
     */
    fun String.toUpsellServiceType() = UpsellServiceType.values()
        .firstOrNull { it.name.equals(this, ignoreCase = true) }
        ?: UpsellServiceType.DEFAULT
}
