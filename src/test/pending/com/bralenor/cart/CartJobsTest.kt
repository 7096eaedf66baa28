package com.bralenor.cart

import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.activities.CouponWizardActivity
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.helper.CartHelper
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.product.size.SizeListActivity
import com.bralenor.product.startAppWithStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Issue 8's jobs from the start: the cart shows the order's lines and coupon; the wizard fills a coupon. */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    private val start = startAppWithStore()
    private val session = start.second

    @After
    fun stop() = start.first.stop()

    private fun coupon(code: String): Coupon {
        var loaded: Coupon? = null
        DominosSDK.getManagerFactory().getStoreManager(session).loadStoreCoupon(code)
            .setCallback(object : LoadStoreCouponCallback {
                override fun onStoreCouponLoaded(coupon: Coupon) { loaded = coupon }
                override fun onCouponLoadFailed() {}
                override fun onRequestFailure() {}
            }).execute()
        return loaded!!
    }

    @Test
    fun cartShowsTheOrdersLinesAndCoupon() {
        CartHelper(session).addProductline(MenuHelper(session).createProductLineFromVariantCode("12PEPPI"))
        CartHelper(session).addCouponToOrder(coupon("9001"))
        val cart = Robolectric.buildActivity(CartMainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(1, cart.findViewById<LinearLayout>(R.id.cart_ll_product_item_container).childCount)
        assertEquals(1, cart.findViewById<LinearLayout>(R.id.cart_ll_coupon_list).childCount)
    }

    @Test
    fun wizardListsTheCouponsLinesAndOpensTheSizesOfAnEmptyOne() {
        CartHelper(session).addCouponToOrder(coupon("9001"))
        CouponWizardHelper(session).initialize(session.orderCoupons[0])
        val wizard = Robolectric.buildActivity(CouponWizardActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val lines = wizard.findViewById<RecyclerView>(R.id.coupon_wizard_rv_lines)
        assertEquals(2, lines.adapter!!.itemCount)
        assertFalse(wizard.findViewById<Button>(R.id.coupon_wizard_btn_done).isEnabled)
        wizard.onEditCouponItem(0)
        assertEquals(SizeListActivity::class.java.name, shadowOf(wizard).nextStartedActivity.component!!.className)
    }
}
