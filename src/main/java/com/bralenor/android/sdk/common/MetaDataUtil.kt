/*
 * Edits the MetaData object attached to an OrderData in place. Each setter passes through
 * createOrModifyMetaData, which creates an empty MetaData when none exists and then applies one
 * field change. As a result, a set call leaves the order with metadata and keeps any fields that
 * were already set. The clearing paths work differently: clearMetaDataOnDCDError and
 * setOrderFunnelMetaData with null only change metadata that already exists and never create one.
 * The read helpers return false when the metadata or its field is null.
 */
package com.bralenor.android.sdk.common

import com.bralenor.ecommerce.order.models.dto.MetaData
import com.bralenor.ecommerce.order.models.order.DucOrder
import com.bralenor.ecommerce.order.models.order.OrderData

object MetaDataUtil {

    fun clearMetaDataOnDCDError(orderData: OrderData) {
        // Returning early here means a clear on an order without metadata leaves it as null,
        // instead of creating an empty MetaData.
        if (orderData.metaData == null) return
        orderData.metaData.apply {
            ducOrder = null
            autoCheckInEnabled = null
        }
    }

    fun setContactlessMetaData(orderData: OrderData, isContactlessOrder: Boolean) {
        orderData.createOrModifyMetaData { metaData ->
            metaData.isContactless = isContactlessOrder
        }
    }

    fun setDcdAutoCheckInMetaData(orderData: OrderData, enabled: Boolean) {
        orderData.createOrModifyMetaData { metaData ->
            metaData.autoCheckInEnabled = enabled
        }
    }

    fun setDucMetaData(orderData: OrderData, ducOrder: DucOrder) {
        orderData.createOrModifyMetaData { metaData ->
            metaData.ducOrder = ducOrder
        }
    }

    fun setIncludeForkMetaData(orderData: OrderData, enabled: Boolean) {
        orderData.createOrModifyMetaData { metaData ->
            metaData.singleUseUtensils = if (enabled) {
                // When enabled, the utensils map holds a single "SIDFORK" entry with the value 0.
                // When disabled, the whole map is set to null, not to an empty map.
                mapOf("SIDFORK" to 0)
            } else {
                null
            }
        }
    }

    fun setLoyaltyVerificationMetaData(orderData: OrderData, code: String) {
        orderData.createOrModifyMetaData { metaData ->
            metaData.verificationCode = code
        }
    }

    fun isCobb2Eligible(metaData: MetaData?): Boolean {
        // An empty or whitespace-only string counts as not eligible, so "" and "  " both give
        // false. Any non-blank text gives true.
        return metaData?.cobb2Eligible?.let { eligible ->
            !eligible.isBlank()
        } ?: false
    }

    fun isPiePassPickupOrder(metaData: MetaData?): Boolean =
        metaData?.piePassPickup ?: false

    fun isProp65Warning(metaData: MetaData?): Boolean =
        metaData?.prop65Warning ?: false

    fun setButtonTokenMetaData(orderData: OrderData, attributionToken: String?) {
        orderData.createOrModifyMetaData { metaData ->
            metaData.buttonToken = attributionToken
        }
    }

    fun setOrderFunnelMetaData(orderData: OrderData, orderFunnel: OrderFunnel?) {
        // A null funnel only clears a field on metadata that already exists. It never creates
        // MetaData just to store null.
        if (orderFunnel == null) {
            orderData.metaData?.also {
                it.orderFunnel = null
            }
        } else {
            // The enum's string is stored, not the enum itself, so CART is saved as "cart".
            orderData.createOrModifyMetaData { metaData ->
                metaData.orderFunnel = orderFunnel.value
            }
        }
    }

    fun setDtmOrderMetaData(orderData: OrderData) {
        orderData.createOrModifyMetaData { metaData ->
            metaData.dtmOrder = true
        }
    }

    fun setDtmSessionIdOrderMetaData(orderData: OrderData, dtmSessionId: String) {
        orderData.createOrModifyMetaData { metaData ->
            metaData.dtmSessionId = dtmSessionId
        }
    }

    private inline fun OrderData.createOrModifyMetaData(crossinline function: (metaData: MetaData) -> Unit) {
        // A new MetaData is made only when it is missing, so values written by earlier setters
        // survive later calls.
        if (metaData == null) metaData = MetaData()
        metaData.apply {
            function(this)
        }
    }

    enum class OrderFunnel(val value: String) {
        META_DATA_ORDER_FUNNEL_VALUE_PAYMENTS("payments"),
        META_DATA_ORDER_FUNNEL_VALUE_CART("cart")
    }
}
