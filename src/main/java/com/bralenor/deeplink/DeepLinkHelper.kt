package com.bralenor.deeplink

import android.app.Activity
import android.content.Intent
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.factory.Factory
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.OrderHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Deep-link steps that change the order.
 */
object DeepLinkHelper {

    /** Adds the promo code to the current order as a coupon and shows the cart. A blank code does nothing. */
    @JvmStatic
    fun addCouponToOrderAndNavigate(activity: Activity, promoCode: String?) {
        if (promoCode.isNullOrBlank()) return
        val session = Factory.appManager.session ?: return
        DominosSDK.getManagerFactory().getCartManager(session).addCoupon(OrderCoupon().apply { couponCode = promoCode })
        activity.startActivity(Intent().setClassName(activity, DeepLinkAction.CART))
    }

    /**
     * The order-type link's first step: delivery starts from the addresses (as home's delivery
     * button), carryout at the link's store (the one its order settings, 3, name) or else in the locator.
     */
    @JvmStatic
    fun loadStoreOrAddress(activity: Activity, orderType: String?) {
        val session = Factory.appManager.session ?: return
        val storeId = (DeepLinkManager.getInstance().getAction(3) as? DeepLinkShowOrderSettings)?.storeId
        when {
            orderType.equals("Delivery", true) -> activity.startActivity(Intent().setClassName(activity,
                if (CustomerUtil.isSavedAddressExists(session)) DeepLinkAction.SAVED_ADDRESSES else DeepLinkAction.ADDRESS_TYPE))
            !storeId.isNullOrBlank() -> createCarryoutOrderAndNavigate(activity, storeId)
            else -> activity.startActivity(Intent().setClassName(activity, DeepLinkAction.LOCATOR))
        }
    }

    /**
     * Starts a carryout order at the store, off the main thread as the locator does, and goes on as
     * the locator does once it is created: the queued coupon (1) or order settings (8, 3), else the
     * menu. A store that takes no carryout order leaves the choice to the locator.
     */
    @JvmStatic
    fun createCarryoutOrderAndNavigate(activity: Activity, storeId: String) {
        val session = Factory.appManager.session ?: return
        CoroutineScope(Dispatchers.IO).launch {
            val response = OrderHandler.createOrderForCarryout(session, storeId)
            withContext(Dispatchers.Main) {
                response.setCallback(object : NewCarryoutOrderCallback {
                    override fun onOrderCreated(carside: Boolean, removedProducts: List<OrderProduct>, removedCoupons: List<OrderCoupon>) {
                        val handler = DeepLinkActionHandler.getInstance()
                        if (!handler.executePendingAction(1, activity) && !handler.executePendingAction(8, activity)
                            && !handler.executePendingAction(3, activity)) {
                            activity.startActivity(Intent().setClassName(activity, DeepLinkAction.MENU))
                        }
                    }

                    override fun onStoreClosed() = toLocator()
                    override fun onStoreOffline(message: String) = toLocator()
                    override fun onStoreCarryoutUnavailable(message: String) = toLocator()
                    override fun onNewOrderRequestFailure() = toLocator()
                    private fun toLocator() = activity.startActivity(Intent().setClassName(activity, DeepLinkAction.LOCATOR))
                }).execute()
            }
        }
    }
}
