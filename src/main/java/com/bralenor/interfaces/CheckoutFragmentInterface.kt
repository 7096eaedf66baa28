package com.bralenor.interfaces

/**
 * What a checkout fragment asks of its host screen (CheckoutActivity): tips, the holdout offer
 * and the contactless choice.
 */
interface CheckoutFragmentInterface {
    fun onTipError(show: Boolean)
    fun onTipsAmountChanged(tipAmount: Double, addAsTip: Boolean)
    fun addProductAndCouponToOrder(mHoldOutProductCode: String?, mHoldoutCoupon: String?)
    fun loadHoldoutCoupon(couponCode: String?)
    fun removeHoldoutProductAndCouponFromOrder()
    fun onContactlessSelected(isContactless: Boolean)
}
