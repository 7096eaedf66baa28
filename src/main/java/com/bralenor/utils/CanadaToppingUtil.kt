/*
 * Turns coupon hide options into a list of topping names.
 */
package com.bralenor.utils

import com.bralenor.ecommerce.order.models.coupon.StringOrArray

class CanadaToppingUtil {
    companion object {
        fun convertStringOrArrayToList(hideOption: Array<StringOrArray>?): List<String> {
            if (hideOption == null)
                return emptyList()

            // One element is split on ":", e.g. "a:b" gives ["a","b"]. Several elements keep their
            // names unsplit.
            if (hideOption.size == 1)
                return getHideToppings(hideOption.single().name)
            val list = ArrayList<String>(hideOption.size)
            hideOption.forEach {
                list.add(it.name)
            }

            return list
        }

        fun getHideToppings(hideOption: String) =
            hideOption.split(Regex(":"))
    }
}
