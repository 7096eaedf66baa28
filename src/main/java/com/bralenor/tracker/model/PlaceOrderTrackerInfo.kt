/*
 * Holds a placed order's DTO with status and display flags, which default to false and no campaign
 * message, in one mutable serializable record.
 */
package com.bralenor.tracker.model

import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.model.Message
import java.io.Serializable

/**
 * Java serialization works only if the OrderDTO and any non-null Message are serializable too, and
 * equality compares all thirteen fields.
 */
data class PlaceOrderTrackerInfo(
    var orderDto: OrderDTO,
    var orderUnableToProcessLoyalty : Boolean = false,
    var isEasyOrder: Boolean = false,
    var isOrderPaidFully: Boolean = false,
    var activationCampaignMessage: Message? = null,
    var showDriverSafety: Boolean = false,
    var isContactless: Boolean = false,
    var isCarsideOrder : Boolean = false,
    var isDriverUpCarryOutOrder : Boolean = false,
    var saveCarsideOrderFailed: Boolean = false,
    var dcdAutoCheckInOptedIn: Boolean = false,
    var showCarryoutTipsInTotal : Boolean =false,
    var isPiePassPickupOrder: Boolean = false
): Serializable
