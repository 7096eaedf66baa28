/*
 * Wraps a place-order outcome as a status code with optional error code and order DTO, and turns
 * it into a CallbackExecutor that calls the matching PlaceOrderCallback method. Each constructor
 * sets only its own fields and leaves the rest null.
 */
package com.bralenor.ixnoto.models

import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor
import com.bralenor.ecommerce.order.manager.callback.PlaceOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO

class PlaceOrderResponse : Response<PlaceOrderCallback> {
  private var transactionStatus: String? = null

  private var pricePlaceOrderDTO: PricePlaceOrderDTO? = null
  private var errorCode: PlaceOrderErrorCode? = null

  constructor(status: Int) : super(status) {}
  constructor(
    status: Int,
    transactionStatus: String?
  ) : super(status) {
    this.transactionStatus = transactionStatus
  }

  constructor(
    status: Int,
    errorCode: PlaceOrderErrorCode?,
    pricePlaceOrderDTO: PricePlaceOrderDTO?
  ) : super(status) {
    this.errorCode = errorCode
    this.pricePlaceOrderDTO = pricePlaceOrderDTO
  }

  /**
   * The executor branches on this response's status; if the callback passed to execute is null,
   * nothing is called.
   */
  override fun setCallback(placeOrderCallback: PlaceOrderCallback?): CallbackExecutor<PlaceOrderCallback> {
    return object : CallbackExecutor<PlaceOrderCallback>(placeOrderCallback, status) {
      override fun execute(placeOrderCallback: PlaceOrderCallback?) {
        // Statuses 2 and 4 both call onPlaceOrderRequestFailure, and any other value calls
        // nothing. Statuses 1 and 3 pass errorCode and the DTO, which are null unless the
        // three-argument constructor was used.
        when (this@PlaceOrderResponse.status) {
          0 -> placeOrderCallback?.onOrderPlaced()
          1 -> placeOrderCallback?.onOrderPlaceFailure(
            errorCode,
            pricePlaceOrderDTO
          )
          2 -> placeOrderCallback?.onPlaceOrderRequestFailure()
          3 -> placeOrderCallback?.onOrderPlaceWarning(
            errorCode,
            pricePlaceOrderDTO
          )
          4 -> placeOrderCallback?.onPlaceOrderRequestFailure()
        }
      }
    }
  }
}
