package com.bralenor.activities

import android.content.Context
import android.content.Intent
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.core.models.CouponWizardLineHolder
import com.bralenor.cart.CartMainActivity
import com.bralenor.couponwizard.CouponWizardAdapter
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.CartHelper
import com.bralenor.product.common.ProductBaseActivity
import com.bralenor.product.menu.activites.MenuListActivity
import com.bralenor.product.size.SizeListActivity
import com.bralenor.utils.CartUtil

/**
 * Fills the lines of the coupon being built. Each line of the coupon is either still empty (a tap
 * opens the products that fit it) or holds the product chosen for it (a tap edits it, a long press
 * removes it). The products are in the order as they are built; "done" is enabled once every line
 * holds a product, and goes to the cart.
 */
class CouponWizardActivity : ProductBaseActivity(), CouponWizardAdapter.CouponWizardInterface {

    private lateinit var adapter: CouponWizardAdapter
    private lateinit var doneButton: Button

    companion object {
        @JvmStatic
        fun openActivityFromCouponList(context: Context) {
            val intent = Intent(context, CouponWizardActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    override fun onAfterViews() {
        setContentView(R.layout.activity_coupon_wizard)
        setUpToolBar(R.drawable.ic_back_arrow_white, couponWizardHelper.coupon?.name)
        adapter = CouponWizardAdapter(
            session.applicationConfiguration?.sodiumWarningPizzaToppingCount ?: 7,
            menuHelper,
            this
        )
        val list = findViewById<RecyclerView>(R.id.coupon_wizard_rv_lines)
        // The rows are views made in code, without layout params: they take the list's width (as wrap_content
        // a product row was as narrow as its 48 dp image, and its words broke mid-word).
        list.layoutManager = object : LinearLayoutManager(this) {
            override fun generateDefaultLayoutParams() =
                RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
        list.adapter = adapter
        doneButton = findViewById(R.id.coupon_wizard_btn_done)
        doneButton.setOnClickListener { onDoneClicked() }
        Analytics.trackPageView(Analytics.Builder("Coupon Wizard", "/coupon_wizard").build())
    }

    override fun onResume() {
        super.onResume()
        refreshLines()
    }

    private fun refreshLines() {
        val lines: List<CouponWizardLineHolder> = session.couponWizardLineHolders.orEmpty()
        adapter.setLineList(lines)
        doneButton.isEnabled = isCouponComplete(lines)
    }

    override fun onEditCouponItem(position: Int) {
        val holder = adapter.getItem(position)
        productWizardHelper.isFromCouponWizard = true
        val line = holder.line
        if (line is OrderProduct) {
            CartUtil.cartEditProduct(line, menuHelper, domProductHelper, productWizardHelper, session, this)
            return
        }
        // The group names the variants it takes; a code that names no variant is a product code.
        val productCodes = holder.group.productCodes.orEmpty()
        // The pickers offer only the variants the line takes.
        session.couponGroupVariants = productCodes.mapNotNull { menuHelper.getVariant(it) }
        val products = productCodes.mapNotNull {
            menuHelper.getProductFromVariantCode(it) ?: menuHelper.getProductFromProductCode(it)
        }.distinctBy { it.code }
        if (products.size == 1) {
            val product = products[0]
            productWizardHelper.initialize(product)
            domProductHelper.resetCurrentPartialProduct(product)
            startActivity(Intent(this, SizeListActivity::class.java))
        } else {
            // The list draws each category's coupon target products: the line's products, by category.
            val categories = ArrayList<Category>()
            for (product in products) {
                val category = menuHelper.getCategoryForProduct(product.code) ?: continue
                val shown = categories.firstOrNull { it.code == category.code }
                    ?: Category().apply { code = category.code; name = category.name }.also { categories.add(it) }
                shown.couponTargetProducts.add(product)
            }
            MenuListActivity.openActivity(this, categories, null)
        }
    }

    override fun onRemoveCouponItem(position: Int) {
        val line = adapter.getItem(position).line
        if (line is OrderProduct) {
            CartHelper(session).removeProductline(line)
            couponWizardHelper.initialize(session.couponLine)
            refreshLines()
        }
    }

    private fun onDoneClicked() {
        Analytics.trackEvent(Analytics.Builder("Coupon Wizard").eventName("Done").eventAction("Tap").build())
        productWizardHelper.isFromCouponWizard = false
        orderHelper.clearPrices()
        CartMainActivity.openWithClearTop(this)
        finish()
    }
}

/**
 * A coupon is complete when it has lines and every line holds a product.
 */
internal fun isCouponComplete(lines: List<CouponWizardLineHolder>): Boolean =
    lines.isNotEmpty() && lines.all { it.line is OrderProduct }
