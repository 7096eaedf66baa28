package com.bralenor.utils

import android.content.Context
import android.text.SpannableString
import ca.vallerel.R
import com.bralenor.factory.Factory
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.ecommerce.order.models.order.WeightDistribution
import com.bralenor.helper.MenuHelper

/**
 * The amounts of a topping on a line: each part of the pizza (left half, right half or the whole)
 * carries a weight, 0 meaning none.
 */
object ToppingUtil {

    @JvmStatic
    fun getQuantityForPart(toppingOption: ToppingOption, side: ToppingSide): Float =
        toppingOption.weightDistribution.firstOrNull { it.toppingSide == side }?.weight ?: 0f

    /**
     * Sets the weight of one part, keeping the other parts as they are.
     */
    @JvmStatic
    fun setQuantityForPart(toppingOption: ToppingOption, side: ToppingSide, quantity: Float) {
        val distribution = toppingOption.weightDistribution
        val entry = distribution.firstOrNull { it.toppingSide == side }
        if (entry != null) {
            entry.weight = quantity
        } else {
            distribution.add(WeightDistribution(side, quantity))
        }
    }

    /**
     * The part that carries an amount; the whole pizza when no part does.
     */
    @JvmStatic
    fun getPartWithQuantity(toppingOption: ToppingOption): ToppingSide =
        toppingOption.weightDistribution.firstOrNull { it.weight > 0f }?.toppingSide ?: ToppingSide.WHOLE

    @JvmStatic
    fun isToppingAdded(toppingOption: ToppingOption): Boolean =
        toppingOption.weightDistribution.any { it.weight > 0f }

    @JvmStatic
    fun isToppingWholeWheightZero(toppingOption: ToppingOption): Boolean =
        getQuantityForPart(toppingOption, ToppingSide.WHOLE) == 0f

    @JvmStatic
    fun getToppingOptionFromProductLine(code: String?, orderProduct: OrderProduct): ToppingOption? =
        orderProduct.toppingOptionList.firstOrNull { it.code == code }

    /**
     * The name of a weight as the weight buttons show it: 0 none, 0.5 light, 1 normal, 1.5 extra,
     * 2 double, 3 triple.
     */
    @JvmStatic
    fun getWeightName(context: Context?, weight: Float): String {
        val res = when (weight) {
            0f -> R.string.none
            0.5f -> R.string.weight_light
            1f -> R.string.normal
            1.5f -> R.string.weight_extra
            2f -> R.string.doubleTopping
            3f -> R.string.triple
            else -> R.string.normal
        }
        return context?.getString(res) ?: ""
    }

    /**
     * The cheese is removed when the line has no cheese option or none of its parts carries an
     * amount.
     */
    @JvmStatic
    fun isCheeseRemoved(cheeseToppingOption: ToppingOption?): Boolean =
        cheeseToppingOption == null || !isToppingAdded(cheeseToppingOption)

    /**
     * The sauce is removed when no topping the menu tags as a sauce carries an amount on the line.
     */
    @JvmStatic
    fun isSauceRemoved(orderProduct: OrderProduct): Boolean {
        val menuHelper = MenuHelper(Factory.appManager.session)
        return orderProduct.toppingOptionList.none { option ->
            val topping = menuHelper.getToppingFromAvailableToppingList(option.code, orderProduct.variantCode)
            topping?.tags?.isSauce == true && isToppingAdded(option)
        }
    }

    @JvmStatic
    fun getNoCheeseNoSauceMessage(hasNoCheese: Boolean, hasNoSauce: Boolean, context: Context): String = when {
        hasNoCheese && hasNoSauce -> context.getString(R.string.no_cheese_and_no_sauce)
        hasNoCheese -> context.getString(R.string.no_cheese)
        hasNoSauce -> context.getString(R.string.no_sauce)
        else -> ""
    }

    @JvmStatic
    fun makeSpannableString(context: Context, text: String): SpannableString = SpannableString(text)
}
