/*
 * Groups a PricePlaceOrderDTO order request with optional card-saving choices, captcha and
 * transaction statuses; only orderRequestDto has no default.
 */
package com.bralenor.ixnoto.models

import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO

data class IxnoToPlaceOrderDTO(
  var saveCreditCard: SaveCreditCard? = null,
  var orderRequestDto: PricePlaceOrderDTO,
  var captcha: String? = null,
  var internalTransactionStatus: String? = null,
  var transactionStatus: String? = null
)
