/*
 * Keeps drink upsell bundles in the session in step, each linked by one hash string.
 * session.cokeUpsellQtyMap maps the hash to variant codes and quantities. Cart lines and the
 * OrderCoupon carry the hash in tags under KEY_COUPON_HASH. The coupon in session.couponMap holds
 * one CouponProductGroup per bundle. addCokeUpsellBundleToOrder creates bundles, and
 * updateCokeUpsellProducts and removeCokeUpsellCoupon find a bundle's group by the hash's position
 * in cokeUpsellQtyMap's iteration order, so that order must match the order the groups were added.
 * session.noCombine is set alongside the first bundle.
 */
package com.bralenor.cokeupsell

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.CartManager
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup
import com.bralenor.ecommerce.order.models.order.HistoricalOrder
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.ProductUtil

object CokeUpsellUtil {
    const val KEY_COUPON_HASH = "Hash"
    const val COKE_UPSELL_COUPON_CODE = "8223"
    const val COKE_UPSELL_COUPON_CODE_CA = "5191"

    /**
     * Stores qtyMap as the bundle for hash and adds its tagged lines; the returned group lists
     * only variant codes, and the quantities stay in cokeUpsellQtyMap.
     */
    private fun addOrderProducts(qtyMap: MutableMap<String, Int>, session: MobileAppSession, menuHelper: MenuHelper, hash: String): CouponProductGroup {
        val hashMap = session.cokeUpsellQtyMap
        hashMap[hash] = qtyMap
        addProductsToSession(session, menuHelper, qtyMap, hash)
        val group = CouponProductGroup()
        group.productCodes = ArrayList(qtyMap.keys)
        return group
    }

    fun addCokeUpsellBundleToOrder(session: MobileAppSession, coupon: Coupon, qtyMap: MutableMap<String, Int>) {
        if (isCokeUpsellCoupon(coupon.code) && qtyMap.isNotEmpty()) {
            val menuHelper = MenuHelper(session)

            // The creation time in milliseconds becomes the bundle's hash, shared by its coupon,
            // its drink lines and its qty map entry.
            val hash = System.currentTimeMillis().toString()
            val couponGroup = addOrderProducts(qtyMap, session, menuHelper, hash)

            val manager = DominosSDK.getManagerFactory().getCartManager(session)
            val orderCoupon = OrderCoupon().apply {
                name = coupon.name
                couponCode = coupon.code
                tags = mapOf(KEY_COUPON_HASH to hash)
            }
            manager.addCoupon(orderCoupon)

            // Later bundles append their group to the stored coupon in place, so group positions
            // follow the order bundles were added.
            if (session.couponMap.containsKey(coupon.code)) {
                val multiCoupon = session.couponMap[coupon.code]
                val groups = multiCoupon!!.productGroups as MutableList<CouponProductGroup>

                groups.add(couponGroup)
                multiCoupon.productGroups = groups
            } else {
                session.couponMap[coupon.code] = Coupon().apply {
                    price = coupon.price
                    name = coupon.name
                    code = coupon.code
                    productGroups = arrayListOf(couponGroup)
                }

                session.noCombine = true
            }
        }
    }

    // Pass hash null if OrderProduct is not a coke upsell product, otherwise pass hash as the coke upsell hash
    fun addProductsToSession(session: MobileAppSession, menuHelper: MenuHelper, qtyMap: Map<String, Int>, hash: String?) {
        // Each entry becomes one new line with the given quantity, never merged into an existing
        // line of the same variant.
        qtyMap.entries.forEach { (productCode, qty) ->
            menuHelper.createProductLineFromVariantCode(productCode).apply {
                quantity = qty
                if (hash != null) {
                    if (tags == null) {
                        tags = hashMapOf()
                    }
                    tags!![KEY_COUPON_HASH] = hash
                }
            }.run {
                session.orderProducts.add(this)
            }
        }
    }

    fun clear(session: MobileAppSession) {
        session.noCombine = false
        session.isCokeUpsellReorder = false
    }

    /**
     * Ignores case; a null code gives false.
     */
    fun isCokeUpsellCoupon(couponCode: String?): Boolean {
        return couponCode.equals(COKE_UPSELL_COUPON_CODE, true) || couponCode.equals(COKE_UPSELL_COUPON_CODE_CA, true)
    }

    /**
     * True only for a drink whose hash tag names a bundle still present in cokeUpsellQtyMap.
     */
    fun isCokeUpsellProduct(session: MobileAppSession, orderProduct: OrderProduct): Boolean {
        return if (ProductUtil.isDrink(orderProduct)) {
            val hashMap = session.cokeUpsellQtyMap
            val hash = orderProduct.tags?.get(KEY_COUPON_HASH) as? String
            hashMap.containsKey(hash)
        } else false
    }

    /**
     * Once the past order holds an upsell coupon, this sets the three flags and adds each hashed
     * line's quantity under its hash and variant code, on top of any counts already there, so
     * lines A×1 and A×2 tagged H give H → {A: 3}.
     */
    fun createQtyMapForReorder(session: MobileAppSession, order: HistoricalOrder) {
        loop@ for (coupon in order.coupons) {
            if (CokeUpsellUtil.isCokeUpsellCoupon(coupon.couponCode)) {
                session.isCokeUpsellReorder = true
                session.isCokeUpsellDialogShown = true
                session.noCombine = true
                for (orderProduct in order.products) {
                    val hash = orderProduct.tags?.get(KEY_COUPON_HASH) as? String
                    if (hash != null) {
                        val qty = session.cokeUpsellQtyMap[hash] ?: HashMap()
                        val mutableMap = qty.toMutableMap()
                        mutableMap[orderProduct.variantCode] = (mutableMap[orderProduct.variantCode] ?: 0) + orderProduct.quantity
                        session.cokeUpsellQtyMap[hash] = mutableMap
                    }
                }
                break@loop
            }
        }
    }

    // This function splits the coke-upsell products in the cart by the coupon's required quantity,
    // skipping products that are already tagged with a hash.
    fun getProductsFromCart(menuHelper: MenuHelper, orderProducts: ArrayList<OrderProduct>, coupon: Coupon): HashMap<String, Int> {
        val qtyMap = linkedMapOf<String, Int>()
        // Only the first group is used; its requiredQty is how many drinks the bundle takes.
        var quantity = coupon.productGroups[0].requiredQty

        // Matching untagged lines are collected first and removed afterwards, so the cart is not
        // modified while it is being iterated.
        val removedList = mutableListOf<OrderProduct>()
        for (orderProduct in orderProducts) {
            if ((coupon.productGroups[0].productCodes.contains(orderProduct.variantCode)) && orderProduct.tags?.get(KEY_COUPON_HASH) == null) {
                removedList.add(orderProduct)
            }
        }
        removedList.forEach { product ->
            val productCode = product.variantCode
            val qty = qtyMap[product.variantCode] ?: 0
            qtyMap[productCode] = qty + product.quantity
            orderProducts.remove(product)
        }

        // Spends the required count in cart order: smaller entries are kept whole, the entry that
        // meets the remainder is cut to it and its excess returns to the cart as a new line, and
        // later entries return whole and leave the map. For example, requiredQty 3 with A×2 and
        // B×4 gives {A: 2, B: 1} plus a new B×3 line.
        val iterator = qtyMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val productCode = entry.key
            val value = entry.value
            if (quantity == 0) {
                menuHelper.createProductLineFromVariantCode(productCode).run {
                    this.quantity = value
                    orderProducts.add(this)
                }
                iterator.remove()
            } else if (value >= quantity) {
                val quantityRemaining = value - quantity
                // Changing an existing key's value is not a structural change, so the live
                // iterator stays valid.
                qtyMap[productCode] = quantity
                quantity = 0
                if (quantityRemaining != 0) {
                    menuHelper.createProductLineFromVariantCode(productCode).run {
                        this.quantity = quantityRemaining
                        orderProducts.add(this)
                    }
                }
            } else quantity -= value
        }

        return qtyMap
    }

    /**
     * Removes the bundle's order coupon, then either deletes its drink lines or, by default,
     * strips their hash so they stay as regular products, then drops its group and its qty map
     * entry.
     */
    fun removeCokeUpsellCoupon(session: MobileAppSession, hash: String, removeDrinks: Boolean = false) {
        var couponToRemove: OrderCoupon? = null
        for (orderCoupon in session.orderCoupons) {
            if ((orderCoupon.couponCode == COKE_UPSELL_COUPON_CODE || orderCoupon.couponCode == COKE_UPSELL_COUPON_CODE_CA) && orderCoupon.tags[KEY_COUPON_HASH] == hash) {
                couponToRemove = orderCoupon
                break
            }
        }
        couponToRemove?.run {
            session.orderCoupons.remove(this)
        }
        if (removeDrinks) {
            session.orderProducts.removeAll { it.tags?.get(KEY_COUPON_HASH) == hash }
        } else {
            session.orderProducts
                    .filter { it.tags?.get(KEY_COUPON_HASH) == hash }
                    .map { it.tags!!.remove(KEY_COUPON_HASH) }
        }

        if (session.cokeUpsellQtyMap.containsKey(hash)) {
            // Taken before the hash is removed, this is the count of bundles that precede it in
            // iteration order.
            val qtyMapIndex = session.cokeUpsellQtyMap.entries.takeWhile { it.key != hash }.count()
            (session.couponMap[COKE_UPSELL_COUPON_CODE] ?: session.couponMap[COKE_UPSELL_COUPON_CODE_CA])?.productGroups?.let { if (qtyMapIndex < it.size) it.removeAt(qtyMapIndex) }
        }
        session.cokeUpsellQtyMap.remove(hash)
        // With no bundles left, both coupon entries are removed and noCombine is cleared.
        if (session.cokeUpsellQtyMap.isEmpty()) {
            session.couponMap.remove(COKE_UPSELL_COUPON_CODE)
            session.couponMap.remove(COKE_UPSELL_COUPON_CODE_CA)
            session.noCombine = false
        }
    }

    fun removeCokeUpsellCoupons(session: MobileAppSession) {
        if (CouponUtil.getMixMatchCoupon(session.orderCoupons) == null && (session.couponMap.containsKey(COKE_UPSELL_COUPON_CODE) || session.couponMap.containsKey(COKE_UPSELL_COUPON_CODE_CA))) {
            // filter builds a separate list, so removeCokeUpsellCoupon can delete from
            // session.orderCoupons while this loop runs.
            session.orderCoupons.filter { it.couponCode == COKE_UPSELL_COUPON_CODE || it.couponCode == COKE_UPSELL_COUPON_CODE_CA }
                    .forEach { coupon ->
                        removeCokeUpsellCoupon(session, coupon.tags[KEY_COUPON_HASH] as String)
                    }
        }
    }

    /**
     * Deletes the bundle's tagged lines, re-adds them from drinksQtyMap, and overwrites the group
     * at the hash's position, appending it when that position is past the end of the list.
     */
    fun updateCokeUpsellProducts(session: MobileAppSession, menuHelper: MenuHelper, hash: String, drinksQtyMap: MutableMap<String, Int>) {
        session.orderProducts.removeAll(session.orderProducts.filter { it.tags?.get(KEY_COUPON_HASH) == hash })
        val couponGroup = addOrderProducts(drinksQtyMap, session, menuHelper, hash)

        val qtyMapIndex = session.cokeUpsellQtyMap.entries.takeWhile { it.key != hash }.count()
        if (session.couponMap.containsKey(COKE_UPSELL_COUPON_CODE)) {
            session.couponMap[COKE_UPSELL_COUPON_CODE]!!.productGroups?.let { if (qtyMapIndex >= it.size) it.add(couponGroup) else it[qtyMapIndex] = couponGroup }
        } else session.couponMap[COKE_UPSELL_COUPON_CODE_CA]?.productGroups?.let { if (qtyMapIndex >= it.size) it.add(couponGroup) else it[qtyMapIndex] = couponGroup }
    }

    /**
     * Tags are stripped before the map is cleared because isCokeUpsellProduct checks hashes
     * against that map.
     */
    fun removeProductsTags(session: MobileAppSession) {
        session.orderProducts.forEach { if (isCokeUpsellProduct(session, it)) it.tags!!.remove(KEY_COUPON_HASH) }
        session.cokeUpsellQtyMap.clear()
        session.noCombine = false
    }

    /**
     * Removes the removed products' variant codes from every bundle's quantities; a bundle left
     * empty stays in the map.
     */
    fun removeProductsFromUpsellList(session: MobileAppSession, removedOrderProducts: List<OrderProduct>?) {
        if (removedOrderProducts.isNullOrEmpty() || session.cokeUpsellQtyMap.isNullOrEmpty()) return
        session.cokeUpsellQtyMap = session.cokeUpsellQtyMap?.apply {
            val variantCodes = removedOrderProducts
                    .map { it.variantCode }
                    .toHashSet()
            values.forEach { it.keys.removeAll(variantCodes) }
        }
    }
}
