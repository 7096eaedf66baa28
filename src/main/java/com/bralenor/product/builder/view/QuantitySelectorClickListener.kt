package com.bralenor.product.builder.view

import android.view.View

import kotlin.jvm.internal.Ref

/**
 * Both quantity buttons share this class. actionType picks reduce or increase; index and quantity
 * are the minimum and maximum, which each handler takes in its own order, as bind passes them.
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
            0 -> quantityRef.element = quantitySelectorView.onReduceButtonClick(productCode, index,
                    quantity, quantityClickListener, view!!, quantityRef.element)

            else -> quantityRef.element = quantitySelectorView.onIncreaseButtonClick(productCode, quantity,
                    index, quantityClickListener, view!!, quantityRef.element)
        }
    }
}
