/*
 * Routes a click to one of four PizzaCheeseView handlers, passing the clicked view and the shared
 * selection reference given at construction.
 */
package com.bralenor.product.builder.view

import android.view.View

import kotlin.jvm.internal.Ref

class PizzaCheeseClickListener(
        private val pizzaCheeseView: PizzaCheeseView,
        private val selectionRef: Ref.ObjectRef<*>,
        private val actionType: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Codes 0 and 1 decrement or increment the primary value, 2 decrements the secondary, and
        // any other code increments it.
        when (actionType) {
            0 -> PizzaCheeseView.handleDecrementPrimaryClick(pizzaCheeseView, selectionRef, view)

            1 -> PizzaCheeseView.handleIncrementPrimaryClick(pizzaCheeseView, selectionRef, view)

            2 -> PizzaCheeseView.handleDecrementSecondaryClick(pizzaCheeseView, selectionRef, view)

            else -> PizzaCheeseView.handleIncrementSecondaryClick(pizzaCheeseView, selectionRef, view)
        }
    }

}
