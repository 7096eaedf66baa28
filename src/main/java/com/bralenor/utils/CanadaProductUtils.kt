/*
 * Tries a proposed sauce or cheese quantity on a build-your-own pizza topping and validates the
 * whole order product through MenuHelper. If validation fails, it restores the earlier quantity
 * and shows an error dialog through the listener. It also maps selected sauce or cheese amounts,
 * and passes on the descriptions of listed specialty chicken products.
 */
package com.bralenor.utils

import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.helper.MenuHelper
import com.bralenor.product.builder.view.PizzaCheeseView
import com.bralenor.product.builder.view.SauceView

class CanadaProductUtils {
    companion object {



        /**
         * Sets the whole-pizza quantity to optionWeightAvailability[index + 1], one entry past
         * index, whereas the cheese variant uses index itself and the given side. Returns true,
         * keeping the new quantity, only when the result is VALID_TOPPINGS_QUANTITY_CODE.
         */
        fun validateSauceOptionsQuantityForBYOP(menuHelper: MenuHelper, orderProduct: OrderProduct,
                                                toppingOption: ToppingOption, topping: Topping,
                                                index: Int, listener: SauceView.OnUpdateSauce): Boolean{

            var isValid = true

            topping.run {
                val qtyIndex = ToppingUtil.getPartWithQuantity(toppingOption)
                val qtyBeforeReplacement = ToppingUtil.getQuantityForPart(toppingOption,qtyIndex)
                ToppingUtil.setQuantityForPart(toppingOption, ToppingSide.WHOLE, optionWeightAvailability[index + 1].toFloat())

                val validationErrorMessageCode = menuHelper.validateSidesOptionsQuantity(orderProduct)
                // The rollback writes the old value back to the part that held a quantity before
                // the change, which can differ from WHOLE when the previous amount was on one
                // side.
                if (validationErrorMessageCode != "VALID_TOPPINGS_QUANTITY_CODE") {
                    //reset quantity and do not replace
                    ToppingUtil.setQuantityForPart(toppingOption, qtyIndex, qtyBeforeReplacement)
                    listener.canadaDisplayToppingsErrorDialogForSauce(validationErrorMessageCode!!)
                    isValid = false
                }
            }

            return isValid

        }

        fun validateCheeseOptionsQuantityForBYOP(menuHelper: MenuHelper, orderProduct: OrderProduct,
                                         toppingOption: ToppingOption, side: ToppingSide, topping: Topping,
                                         index: Int, listener: PizzaCheeseView.Listener): Boolean{

            var isValid = true

            topping.run {
                val qtyIndex = ToppingUtil.getPartWithQuantity(toppingOption)
                val qtyBeforeReplacement = ToppingUtil.getQuantityForPart(toppingOption,qtyIndex)
                ToppingUtil.setQuantityForPart(toppingOption, side, optionWeightAvailability[index].toFloat())

                val validationErrorMessageCode = menuHelper.validateSidesOptionsQuantity(orderProduct)
                if (validationErrorMessageCode != "VALID_TOPPINGS_QUANTITY_CODE") {

                    //reset quantity and do not replace
                    ToppingUtil.setQuantityForPart(toppingOption, qtyIndex, qtyBeforeReplacement)
                    listener.canadaDisplayToppingsErrorDialogForCheese(validationErrorMessageCode!!)
                    isValid = false
                }
            }

            return isValid

        }

        /**
         * Matches exact float values: 1.5 maps to 1.0, 3.0 maps to 2.0, and any other value,
         * including 1.0 or 2.0 themselves, maps to 0.0.
         */
        fun isAdjustQtyForSauceOrCheese(selectedQuantity:Float, isPanPizza: Boolean): Float {
            return if (selectedQuantity == 1.5f) {
                1.0f
            } else if (selectedQuantity == 3.0f) {
                2.0f
            } else {
                0.0f
            }
        }

        private val specialtyChicken = listOf("S_SCCBT","S_SCCHB","S_SCSJP","S_SCSBBQ")
        /**
         * onExist runs only for one of the four listed product codes that has a non-blank
         * description; a null product matches no code, so nothing is called.
         */
        fun appendDescIfExist(product: Product?, onExist : (String) -> Unit) {
            if(specialtyChicken.contains(product?.code) && !product?.description.isNullOrBlank()) {
                onExist(product?.description!!)
            }
        }

    }

}
