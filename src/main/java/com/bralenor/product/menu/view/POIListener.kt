/*
 * Callbacks that a previously ordered product row sends to its host when the user changes that
 * product's quantity.
 */
package com.bralenor.product.menu.view

import com.bralenor.ecommerce.order.models.order.OrderProduct

interface POIListener {
    fun decrementProductQuantity(orderProduct: OrderProduct)
    fun downgradeToppingsIfContainsDoubleOrTripleToppings(product: OrderProduct, productId: Int?, itemIndex: Int?)
    fun onProductQuantityUpdated(orderProduct: OrderProduct)
}
