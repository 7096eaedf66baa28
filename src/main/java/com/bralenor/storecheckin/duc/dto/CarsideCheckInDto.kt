/*
 * Carries an order's check-in alert; alertType is always DUC_CUSTOMER_ARRIVED and sits outside the
 * data-class equality, while orderPlacement is optional.
 */
package com.bralenor.storecheckin.duc.dto

import com.bralenor.storecheckin.dto.AlertTypeDto
import com.bralenor.storecheckin.dto.CarsideAlertDto

data class CarsideCheckInDto(
    override val orderId: String,
    override val storeId: String,
    override val businessDate: String,
    var orderPlacement: String? = null
) : CarsideAlertDto {
    override val alertType: AlertTypeDto = AlertTypeDto.DUC_CUSTOMER_ARRIVED
}
