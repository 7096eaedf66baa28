/*
 * Checks two order conversions without a server. The order Gson pair writes a product's toppings
 * as option maps keyed by portion and reads them back. The order utility builds a pricing order
 * from a session and copies a priced answer back into it. The first test round-trips one product;
 * the second changes only the service method between two builds to see the address appear.
 */
package com.bralenor.ecommerce.order

import com.bralenor.ecommerce.order.json.Gsons
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.ecommerce.order.models.order.WeightDistribution
import com.bralenor.ecommerce.order.util.OrderUtil
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OrderDtoTest {
    /**
     * Two toppings on different portions, X whole at weight 1 and P on the left at 1.5, so both
     * portion keys and a fractional weight get written.
     */
    private fun pizza() = OrderProduct().apply {
        variantCode = "14SCREEN"; quantity = 2
        toppingOptionList.add(ToppingOption("X").apply { weightDistribution.add(WeightDistribution(ToppingSide.WHOLE, 1f)) })
        toppingOptionList.add(ToppingOption("P").apply { weightDistribution.add(WeightDistribution(ToppingSide.LEFT, 1.5f)) })
    }

    @Test
    fun toppingsTravelAsPortionOptionsAndComeBack() {
        val json = JsonParser.parseString(Gsons.ORDER_SERIALIZER_GSON.toJson(pizza())).asJsonObject
        assertEquals("14SCREEN", json["Code"].asString)
        assertEquals(2, json["Qty"].asInt)
        // A whole topping is written under 1/1 and a left one under 1/2, with the weight as a
        // string: 1f becomes "1" and 1.5f becomes "1.5".
        assertEquals("1", json["Options"].asJsonObject["X"].asJsonObject["1/1"].asString)
        assertEquals("1.5", json["Options"].asJsonObject["P"].asJsonObject["1/2"].asString)

        // Reads the parsed tree back with the deserializing Gson, so the left side and the 1.5
        // weight must be rebuilt from the 1/2 key and its string.
        val back = Gsons.ORDER_DESERIALIZER_GSON.fromJson(json, OrderProduct::class.java)
        val pepperoni = back.toppingOptionList.first { it.code == "P" }.weightDistribution.single()
        assertEquals(ToppingSide.LEFT, pepperoni.toppingSide)
        assertEquals(1.5f, pepperoni.weight)
    }

    @Test
    fun onlyDeliveredOrdersCarryTheAddressAndPricesComeBackByLine() {
        val session = Session()
        session.orderProducts.add(pizza())
        session.currentDeliveryAddress = CustomerAddress().apply { street = "14 Front Street West" }
        session.orderData.storeId = "10101"
        session.orderData.serviceMethod = ServiceMethod.CARRYOUT
        // Carryout leaves the address off the pricing order even though the session holds one.
        assertNull(OrderUtil.createOrderFromSessionForPricing(session).address)
        session.orderData.serviceMethod = ServiceMethod.DELIVERY
        val order = OrderUtil.createOrderFromSessionForPricing(session)
        assertEquals("Delivery", order.serviceMethod)
        assertEquals("14 Front Street West", order.address.street)

        val answer = PricePlaceOrderDTO().apply {
            this.order = OrderDTO().apply {
                orderId = "ORD1"
                products = listOf(OrderProduct().apply { productId = "1"; variantCode = "14SCREEN"; price = 25.98 })
            }
        }
        // The answer's product has id 1 and price 25.98, which the session's first line takes
        // over, along with the answer's order id.
        OrderUtil.persistPricedOrderInSession(session, answer)
        assertEquals("ORD1", session.orderData.orderId)
        assertEquals("1", session.orderProducts[0].productId)
        assertEquals(25.98, session.orderProducts[0].price, 0.001)
    }
}
