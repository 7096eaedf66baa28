/*
 * Builds a collapsible section for one menu category: bind sets the title, fills a two-column grid
 * with the category's coupon target products, and can add a sticky upsell banner and a sugar
 * warning. Tapping the header runs toggleSection. It notifies the Listener when a banner exists,
 * logs analytics, restyles the header and hides or shows the body. The setDips methods append an
 * UpgradeDipsComboView that calls back into this view, and its click inserts the stored dips
 * products into the grid. Call bind before isCollapsed, the setDips methods or
 * onUpgradeButtonClicked, because llBodySection and the adapter are first assigned there.
 */
package com.bralenor.product.menu.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.factory.Factory
import com.bralenor.helper.MenuHelper
import com.bralenor.product.menu.adapter.ProductLargerImageAdapter
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.WarningView
import com.bralenor.views.custom.TextView
import com.bralenor.views.menu.SpecialtyUpsellBannerView

/**
 * View that holds a grid of products and collapse and expand logic. Used to show mixed and matched products
 */
class ProductsGridView(context: Context) : BaseLinearLayout(context), UpgradeDipsComboView.Listener {

    /**
     * Called on header taps only when an upsell banner exists; collapsed is true when the tap is
     * about to hide the body.
     */
    interface Listener {
        fun onSpecialtyPizzaUpdate(collapsed: Boolean, height: Int)
    }

    private lateinit var llBodySection: LinearLayout
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the y coordinate.
     */
    private val screenPosition = IntArray(2)
    private lateinit var mixAndMatchMenuAdapter: ProductLargerImageAdapter
    /**
     * Products passed to the adapter on upgrade; the last setDips call decides them.
     */
    private var dipsProducts: List<Product>? = null
    /**
     * Stays null unless bind was asked to show the upsell cost.
     */
    private var upsellBanner: SpecialtyUpsellBannerView? = null

    fun bind(
        category: Category,
        showSpecialtyPizzaUpsellCost: Boolean,
        listener: Listener,
        mixAndMatchMenuAdapterListener: ProductLargerImageAdapter.Listener,
        menuHelper: MenuHelper,
    ) {
        val tvTitle = getViewById<TextView>(R.id.specialty_product_grid_tv_category_title)
        // If category code is 'BuildYourOwn' then set the title as 'Pizza'
        val titleText = if (category.code == "BuildYourOwn") "Pizza" else category.name
        tvTitle.text = titleText

        // Every bind creates a new adapter and replaces the earlier one.
        mixAndMatchMenuAdapter = ProductLargerImageAdapter(
            mixAndMatchMenuAdapterListener,
            couponsView = true,
            menuHelper = menuHelper,
        )
        val products = category.couponTargetProducts
        mixAndMatchMenuAdapter.setProductsList(products)

        val rvProducts = getViewById<RecyclerView>(R.id.specialty_product_grid_rv_products)
        // Two columns, with nested scrolling turned off for the grid.
        rvProducts.layoutManager = GridLayoutManager(rvProducts.context, 2)
        rvProducts.isNestedScrollingEnabled = false
        rvProducts.setHasFixedSize(true)
        rvProducts.adapter = mixAndMatchMenuAdapter

        val llBody = getViewById<LinearLayout>(R.id.specialty_product_grid_ll_body)
        if (showSpecialtyPizzaUpsellCost) {
            upsellBanner = SpecialtyUpsellBannerView(llBody.context)
            upsellBanner?.bindSticky(session)
            // Index 0 makes the banner the body's first child, so combo views added later sit
            // below it.
            llBody.addView(upsellBanner, 0)
        }
        llBodySection = llBody

        val ivArrow = getViewById<ImageView>(R.id.specialty_product_grid_iv_caret)
        val clSection = getViewById<ConstraintLayout>(R.id.specialty_product_grid_ll_section)
        // The handler captures this bind's category, views and listener; sectionView is the tapped
        // header.
        clSection.setOnClickListener { sectionView ->
            toggleSection(
                this, category, ivArrow, tvTitle, listener, sectionView,
            )
        }

        showSugarWarning(category.couponTargetProducts)
    }

    /**
     * Shows nothing unless both the store flag and the remote switch are on. Each tagged product
     * rebinds the same warning view, so the beverage flag of the last tagged product is the one
     * that stays.
     */
    private fun showSugarWarning(couponTargetProducts: List<Product>) {
        if (session.storeProfile.isSugarWarningEnabled &&
            Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.SUGAR_WARNING_ENABLE)
        ) {
            couponTargetProducts.forEach {
                if (it.tags?.isSugarWarningEnabled == true) {
                    val warningView = getViewById<WarningView>(R.id.specialty_product_grid_wv_warning)
                    val isBeverage = ProductUtil.isDrinkProduct(it)
                    warningView.bindSugarView(warningView.session.storeProfile.sugarWarningInfo, isBeverage)
                    warningView.setViewVisible()
                }
            }
        }
    }

    /**
     * Without a banner the buffer is not refreshed, so this returns the last stored y, which is 0
     * before any measurement.
     */
    fun getBannerPosition(): Int {
        upsellBanner?.getLocationOnScreen(screenPosition)
        return screenPosition[1]
    }

    override fun getLayoutId() = R.layout.view_specialty_product_grid
    override fun onAfterViews() = Unit

    override fun onUpgradeButtonClicked() {
        // The adapter returns a position that the grid then smooth-scrolls to; the session then
        // records the upsell as accepted.
        val pizzaList = mixAndMatchMenuAdapter.updateProductsList(dipsProducts!!)
        getViewById<RecyclerView>(R.id.specialty_product_grid_rv_products).smoothScrollToPosition(pizzaList)
        Analytics.trackEvent(
            Analytics.Builder()
                .pageName("Available Products")
                .eventName("Upgrade for only \$2More - Dips")
                .build(),
        )
        Factory.appManager.session.setIsTwistsUpsellAccepted(true)
    }

    /**
     * True only for GONE; an INVISIBLE body counts as expanded.
     */
    fun isCollapsed(): Boolean =
        (llBodySection.visibility == View.GONE)

    /**
     * Each call adds another combo view to the body and replaces dipsProducts.
     */
    fun setDipsBreadProducts(arrayList: ArrayList<Product>) {
        dipsProducts = arrayList
        val upgradeDipsComboView = UpgradeDipsComboView(context)
        upgradeDipsComboView.bind(this)
        llBodySection.addView(upgradeDipsComboView)
    }

    /**
     * Wraps the single product in a list so onUpgradeButtonClicked handles both setters the same
     * way.
     */
    fun setDipsDessertProducts(product: Product) {
        dipsProducts = arrayListOf(product)
        val upgradeDipsComboView = UpgradeDipsComboView(context)
        upgradeDipsComboView.bind(this)
        llBodySection.addView(upgradeDipsComboView)
    }

    companion object {
        private fun toggleSection(
            view: ProductsGridView,
            category: Category,
            ivArrow: ImageView,
            tvTitle: TextView,
            listener: Listener,
            clSection: View,
        ) {
            // The listener gets the state from before the toggle: tapping an expanded section
            // sends true and the banner's height, for example 120, and only then collapses the
            // body.
            view.upsellBanner?.let {
                listener.onSpecialtyPizzaUpdate(
                    view.llBodySection.visibility == View.VISIBLE,
                    it.height,
                )
            }

            // A visible body is collapsed with a white header and a blue title; otherwise the body
            // is expanded with the section background and a white title.
            if (view.llBodySection.visibility == View.VISIBLE) {
                Analytics.trackEvent(
                    Analytics.Builder()
                        .pageName("Available Products")
                        .eventName(String.format("%s Collapse", category.name))
                        .build(),
                )
                clSection.setBackgroundColor(ContextCompat.getColor(view.context, R.color.white))
                ivArrow.setImageResource(R.drawable.ic_collapsed)
                ivArrow.contentDescription = view.getString(R.string.cd_caret_collapsed)
                tvTitle.setTextColor(ContextCompat.getColor(view.context, R.color.dominos_blue_new))
                view.llBodySection.setViewGone()
            } else {
                Analytics.trackEvent(
                    Analytics.Builder()
                        .pageName("Available Products")
                        .eventName(String.format("%s Expand", category.name))
                        .build(),
                )
                clSection.setBackgroundColor(ContextCompat.getColor(view.context, R.color.pizza_builder_section_bg))
                ivArrow.setImageResource(R.drawable.ic_expanded)
                ivArrow.contentDescription = view.getString(R.string.cd_caret_expanded)
                tvTitle.setTextColor(ContextCompat.getColor(view.context, R.color.white))
                view.llBodySection.setViewVisible()
            }
        }
    }
}
