package com.bralenor.product.builder.view

import android.view.View

import kotlin.jvm.internal.Ref

/**
 * Both quantity buttons share this class. actionType picks reduce or increase, and every other
 * argument passes to the handler unchanged.
 */
class QuantitySelectorClickListener(private val quantityRef: Ref.IntRef,
                                    private val quantitySelectorView: ProductBuilderQuantitySelectorView,
                                    private val productCode: String,
                                    private val index: Int,
                                    private val quantity: Int,
                                    private val quantityClickListener: ProductBuilderQuantitySelectorView.OnQuantityClickListener,
                                    private val actionType: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Only 0 reduces; every other actionType increases.
        when (actionType) {
            0 -> ProductBuilderQuantitySelectorView.onReduceButtonClick(quantityRef, quantitySelectorView, productCode, index,
                    quantity, quantityClickListener, view)

            else -> ProductBuilderQuantitySelectorView.onIncreaseButtonClick(quantityRef, quantitySelectorView, productCode, index,
                    quantity, quantityClickListener, view)
        }
    }
}
