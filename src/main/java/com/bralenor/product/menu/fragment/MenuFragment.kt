/*
 * Shows the food menu as a two-column grid of categories and handles taps on them. Most categories
 * log a view_item_list event with each product's name, category and position, then open
 * MenuListActivity. The BuildYourOwn category instead seeds the product wizard with the S_PIZZA
 * product and opens the first wizard screen that applies. setup, run from onAfterViews, creates
 * the ProductWizardHelper and the grid that onBuildYourOwnPizzaSelected later uses, so category
 * taps must come after it. MenuHelper and DomProductHelper are built lazily from session on first
 * use.
 */
package com.bralenor.product.menu.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.helper.DomProductHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.flavor.FlavorListActivity
import com.bralenor.product.menu.MenuRecentItemsDelegate
import com.bralenor.product.menu.activites.MenuListActivity
import com.bralenor.product.menu.adapter.MenuAdapter
import com.bralenor.product.size.SizeListActivity
import com.bralenor.utils.CanadaAnalyticsUtils

/**
 * Menu Screen
 */
class MenuFragment : BaseFragment(), MenuAdapter.MenuListener {

    private val menuHelper: MenuHelper by lazy { MenuHelper(session) }
    /**
     * Assigned in setup; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned in setup and used only when the build-your-own flow runs.
     */
    private lateinit var productWizardHelper: ProductWizardHelper
    private val ninaHelper: DomProductHelper by lazy { DomProductHelper(session) }

    private fun onBuildYourOwnPizzaSelected() {
        val orderEntryProduct: Product =
            DominosSDK.getManagerFactory().getMenuManager(session).getProductFromMenu(
                "S_PIZZA"
            )
        // The wizard and the partial product are both reset to the S_PIZZA product before any
        // screen opens, so no state from an earlier build carries over.
        productWizardHelper.initialize(orderEntryProduct)
        ninaHelper.resetCurrentPartialProduct(orderEntryProduct)
        productWizardHelper.setCreatedFromMenu(true)

        // First variant that is a 14" hand tossed pizza, if any
        var productVariantCode: String? = null
        // If no variant matches, productVariantCode stays null and that null is passed to
        // createProductLineFromVariantCode.
        for (mVariantCode: String in orderEntryProduct.variants) {
            val variant = menuHelper.getVariant(mVariantCode)
            if (variant != null && variant.sizeCode == "14" && variant.flavorCode == "HANDTOSS") {
                productVariantCode = mVariantCode
                break
            }
        }
        CanadaAnalyticsUtils.postSelectItem(
            session, menuHelper.createProductLineFromVariantCode(productVariantCode),
            "plp"
        )


        // Eligibility takes precedence over everything else: default size and crust are applied,
        // and the flavor and size screens are skipped.
        if (productWizardHelper.isDefaultSizeAndCrustEligible) {
            productWizardHelper.setDefaultSizeAndCrustAB()
            val intent = Intent(context, ProductBuilderActivity::class.java)
            startActivity(intent)
            return
        }

        // Fallback order is flavors first, then sizes, then straight to the builder.
        if (productWizardHelper.hasFlavors()) {
            val intent = Intent(context, FlavorListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else if (productWizardHelper.hasSizes()) {
            val intent = Intent(context, SizeListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else {
            val intent = Intent(context, ProductBuilderActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    private fun setup() {
        // Reads session once, and the same value is passed to each helper and manager below.
        val session = session
        productWizardHelper = ProductWizardHelper(session)

        recyclerView = requireView().findViewById(R.id.menu_new_recycler_view)
        recyclerView.setHasFixedSize(true)

        recyclerView.layoutManager = GridLayoutManager(context, GRID_SPAN_COUNT)
        val managerFactory = DominosSDK.getManagerFactory()
        val menuManager = managerFactory.getMenuManager(session)
        val categories = menuManager.getFoodCategory().getCategories()
        // Throws NullPointerException if the food category has no category list.
        recyclerView.adapter = MenuAdapter(categories!!, this, menuHelper)
        // No reference to the delegate is kept here; it gets the fragment and helpers through its
        // constructor.
        MenuRecentItemsDelegate(
            this,
            productWizardHelper,
            ninaHelper,
            menuHelper,
            session
        )

    }

    override fun onAfterViews() {
        setup()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onMenuCategorySelected(category: Category) {
        Analytics.trackEvent(
            Analytics.Builder(
                "Menu",
                category.name,
                "Tap"
            )
                .build()
        )

        if ("BuildYourOwn" == category.code) {
            onBuildYourOwnPizzaSelected()
        } else {
            val mMenuHelper = MenuHelper(session)

            // Builds one bundle per product code, in the category's own order.
            val bundles = category.productsCodes.map { productCode: String ->
                val product: Product =
                    mMenuHelper.getProductFromProductCode(productCode)
                // 1-based position of the product in the category MenuHelper reports for it. For
                // codes [A, B, C], B gets 2, and a code that is not found gets -1 + 1 = 0.
                val categoryIndex =
                    mMenuHelper.getCategoryForProduct(productCode).productsCodes.indexOf(
                        productCode
                    ) + 1
                bundleOf(
                    "item_name" to product.name,
                    "item_category" to category.code,
                    "item_list_name" to "plp",
                    "index" to categoryIndex
                )
            }
            Analytics.trackEvent(
                Analytics.Builder(
                    "Menu", category.name,
                    "Tap"
                )
                    .productRelatedEvent("view_item_list")
                    .custom("item_list_name", "plp")
                    .custom("items", bundles)
                    .build()
            )

            // Opens the list screen with only the tapped category.
            MenuListActivity.openActivity(
                requireContext(),
                arrayListOf(category),
                null
            )
        }
    }

    /**
     * Logged on every start, so returning to this screen logs the page view again.
     */
    override fun onStart() {
        super.onStart()
        Analytics.trackPageView("Menu")
    }

    companion object {
        /**
         * Two columns in the category grid.
         */
        private const val GRID_SPAN_COUNT: Int = 2

        /**
         * Return a new instance of the fragment.
         * No arguments passed here.
         */
        fun newInstance(): MenuFragment {
            return MenuFragment()
        }
    }
}
