/*
 * Lists the current product's variants, one row per flavor code and ordered by the flavors' sort
 * sequence. A tap sets the flavor on the wizard and on the first partial product, then opens the
 * size list, the builder or the base class's default-size path. Which one depends on the variant
 * count and on coupon and edit state. A view model built with the session reports gluten-free
 * crust status: it may reveal a loyalty view, or navigate with its own gluten-free variant. Back
 * presses restore an edited product line or clear partial products.
 */
package com.bralenor.product.flavor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.models.menu.Size
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.product.builder.ProductBuilderActivity
import com.bralenor.product.common.ProductBaseActivity
import com.bralenor.product.common.VariantListAdapter
import com.bralenor.product.size.SizeListActivity
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.ProductUtil

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

open class FlavorListActivity : ProductBaseActivity() {

    /**
     * Set only from the "CurrentCrustSize" extra. While it is null, the crust-size-change flag is
     * never added.
     */
    private var currentSize: Size? = null

    private lateinit var mViewModel: FlavorViewModel

    companion object {
        private const val TAG = "FlavorListActivity"
    }

    private fun getCurrentVariantSize() {
        val size = intent.getSerializableExtra("CurrentCrustSize") as Size?
        if (size != null) {
            this.currentSize = size
        }
    }

    private val titleRes: Int
        get() {
            val product = productWizardHelper.product
            return if (ProductUtil.isPizza(product)) {
                R.string.crusts
            } else if (ProductUtil.isBreadDipsCombo(product)) {
                R.string.bread_twists_combo
            } else {
                R.string.flavors
            }
        }

    /**
     * Always returns true. In restore mode the edited line goes back into the wizard and rewrites
     * the first partial product, which assumes at least one exists.
     */
    private fun handleOnBackPress(): Boolean {
        val flavorPageName = AnalyticsUtil.getFlavorPageName(productWizardHelper.product)
        if (StringUtil.isNotBlank(flavorPageName)) {
            Analytics.trackBackButtonEvent(flavorPageName)
        }
        if (productWizardHelper.isRestoreMode) {
            val productLine = productWizardHelper.productLineInEdit
            productWizardHelper.replaceProductLine(productLine)
            // The flavor becomes an empty string when the variant code has no flavor, and the size
            // is left as is when none is found.
            domProductHelper.ninaPartialProducts[0].setVariant(productLine.variantCode)
            domProductHelper.ninaPartialProducts[0].setFlavor(
                if (menuHelper.getFlavor(productLine.variantCode) != null) {
                    menuHelper.getFlavor(productLine.variantCode)!!.code
                } else {
                    ""
                },
            )
            val size = menuHelper.getSizeFromVariantCode(
                productLine.variantCode,
                menuHelper.getProductFromVariantCode(productLine.variantCode).productType,
            )
            if (size != null) {
                domProductHelper.ninaPartialProducts[0].setSize(size.code)
            }
        } else if (domProductHelper.ninaPartialProducts.isNotEmpty()) {
            domProductHelper.clearPartialProductsResetProductController()
        }
        // On the default size and crust, the existing builder is brought forward and the screens
        // above it are cleared.
        if (productWizardHelper.isOnDefaultSizeAndCrust) {
            val intent = Intent(this, ProductBuilderActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT,
            )
            startActivity(intent)
        }

        return true
    }

    /**
     * Ascending by sortSeq: sortSeq values 3 and 1 give 2, which puts item2 first. If either
     * flavor is missing, 0 is returned and the pair counts as equal.
     */
    private fun compareFlavors(item1: Variant, item2: Variant): Int {
        val flavor1 = menuHelper.getFlavor(item1)
        val flavor2 = menuHelper.getFlavor(item2)
        if (flavor1 == null || flavor2 == null) {
            return 0
        }
        val sort1 = flavor1.sortSeq.toInt()
        val sort2 = flavor2.sortSeq.toInt()
        return sort1 - sort2
    }

    private fun handleFlavorItemClick(
        adapter: VariantListAdapter,
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long,
    ) {
        navigateAfterSizeSelected(adapter.getItem(position))
    }

    /**
     * Other statuses are ignored. A loaded coupon sets RESULT_OK, navigates with the gluten-free
     * variant (asserted non-null) as if a row were tapped, and finishes.
     */
    private fun handleFlavorStatus(status: FlavorViewModel.Status) {
        if (status == FlavorViewModel.Status.SHOW_GLUTEN_FREE_CRUST_VIEW) {
            setupGlutenFreeLoyaltyView()
        } else if (status == FlavorViewModel.Status.GLUTEN_FREE_COUPON_LOADED) {
            setResult(Activity.RESULT_OK)
            navigateAfterSizeSelected(mViewModel.glutenFreeCrustVariant!!)
            finish()
        }
    }

    /**
     * A failure also shows a long toast. Values other than the three listed do nothing.
     */
    private fun handleLoadingStatus(status: LoadingDataStatus) {
        when (status) {
            LoadingDataStatus.SUCCESS -> hideLoading()
            LoadingDataStatus.IN_PROGRESS -> showLoading()
            LoadingDataStatus.FAILED -> {
                hideLoading()
                Toast.makeText(this, R.string.flavor_list_failure_toast, Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }

    private fun handleGlutenFreeLoyaltyClick(view: View) {
        mViewModel.onGlutenFreeCrustClicked()
    }

    /**
     * Analytics fire only when the product has a flavor page name and the variant has a flavor. If
     * setFlavor throws InvalidFlavorException, the error is logged and nothing after it runs: no
     * partial product update and no navigation.
     */
    private fun navigateAfterSizeSelected(selectedVariant: Variant) {
        val flavorPageName = AnalyticsUtil.getFlavorPageName(productWizardHelper.product)
        if (StringUtil.isNotBlank(flavorPageName)) {
            val flavor = menuHelper.getFlavor(selectedVariant)
            if (flavor != null) {
                val builderForEvent = Analytics.Builder(flavorPageName).eventName(flavor.name)
                Analytics.trackEvent(builderForEvent.build())
            }
        }
        try {
            productWizardHelper.setFlavor(selectedVariant.flavorCode)
            if (domProductHelper.ninaPartialProducts.isNotEmpty()) {
                domProductHelper.ninaPartialProducts[0].setFlavor(selectedVariant.flavorCode)
            }
            // True when any coupon code in the session matches a visible crust size. It steers
            // both branches below.
            val isCrustSizeExist = CouponUtil.anyCouponCodesMatchToVisibleCrustSize(
                session,
                session.couponMap,
            )
            var dest: Intent
            // A pizza outside the coupon wizard and edit mode, with such a coupon, goes through
            // getIntentForDefaultSize, which may itself pick the builder or the size list. Any
            // other product with sizes and several variants gets the size list.
            if (productWizardHelper.hasSizes() &&
                productWizardHelper.currentVariants.size > 1
            ) {
                dest = if (isCrustSizeExist && !productWizardHelper.isFromCouponWizard &&
                    !productWizardHelper.isEditMode && ProductUtil.isPizza(productWizardHelper.product)
                ) {
                    getIntentForDefaultSize(ProductWizardHelper.DefaultType.PIZZA, TAG)
                } else {
                    Intent(this, SizeListActivity::class.java)
                }
            } else {
                // With one variant or none, the builder opens, unless a coupon-wizard flow has a
                // matching crust-size coupon.
                dest = if (isCrustSizeExist && productWizardHelper.isFromCouponWizard) {
                    Intent(this, SizeListActivity::class.java)
                } else {
                    Intent(this, ProductBuilderActivity::class.java)
                }
                // Flag a size change for pan or stuffed crusts.
                if (selectedVariant.flavorCode.equals("NPAN", ignoreCase = true) ||
                    selectedVariant.flavorCode.equals("STUFFED", ignoreCase = true)
                ) {
                    // Flagged only when a size was passed in and its code differs, ignoring case,
                    // from the selected variant's size code.
                    if (currentSize != null &&
                        !selectedVariant.sizeCode.equals(currentSize!!.code, ignoreCase = true)
                    ) {
                        dest.putExtra("isCrustSizeChanged", true)
                    }
                }
            }
            // This screen is closed before the next starts, so it does not stay in the back stack.
            if (productWizardHelper.isOnDefaultSizeAndCrust) {
                finish()
            }
            dest.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(dest)
        } catch (e: ProductWizardHelper.InvalidFlavorException) {
            LogUtil.e(TAG, e.stackTraceToString())
        }
    }

    private fun setupGlutenFreeLoyaltyView() {
        val glutenFreeLoyaltyContainer = findViewById<View>(R.id.menu_ll_loyalty_gluten_free)
        glutenFreeLoyaltyContainer.visibility = View.VISIBLE
        glutenFreeLoyaltyContainer.setOnClickListener { view -> handleGlutenFreeLoyaltyClick(view) }
    }

    override fun onAfterViews() {
        // The layout must be set before the findViewById calls. The variants are a copy, so
        // de-duplication and sorting leave the wizard's list unchanged.
        setContentView(R.layout.activity_menu_list)

        getCurrentVariantSize()
        onBackPresOverride { handleOnBackPress() }

        val flavorListView = findViewById<ListView>(R.id.menu_lv_products)
        val adapter = VariantListAdapter(this, menuHelper)
        val variants = ArrayList(productWizardHelper.currentVariants)
        // Remove flavor duplicates.
        val flavorMap: MutableMap<String?, Any> = HashMap()
        val iterator = variants.iterator()
        while (iterator.hasNext()) {
            val variant = iterator.next()
            // The first variant per flavor code survives, and a null code counts as one key:
            // flavor codes [X, Y, X] leave [X, Y].
            if (!flavorMap.containsKey(variant.flavorCode)) {
                flavorMap[variant.flavorCode] = Any()
            } else {
                iterator.remove()
            }
        }
        setUpToolBar(R.drawable.ic_back_arrow_white, getString(titleRes))
        Collections.sort(variants) { item1, item2 -> compareFlavors(item1, item2) }
        adapter.setVariantList(variants)
        adapter.setShowFlavorOnly(true)
        flavorListView.setAdapter(adapter)
        flavorListView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            handleFlavorItemClick(adapter, parent, view, position, id)
        }

        // The extra-charge text stays hidden unless the configured message is non-blank.
        val extraChargeMessage = ConfigUtil.getCouponExtraChargeMessage(session)
        if (StringUtil.isNotBlank(extraChargeMessage)) {
            val extraChargeMessageView = findViewById<TextView>(R.id.menu_tv_extra_charge)
            extraChargeMessageView.visibility = View.VISIBLE
            extraChargeMessageView.text = extraChargeMessage
        }

        // ViewModelProvider reuses an existing FlavorViewModel from this activity's store, so the
        // factory runs only when none exists yet.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = FlavorViewModel(session) as T
        }
        mViewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
            .get(FlavorViewModel::class.java)
        // Observers are attached before getGlutenFreeCrustViewStatus so its updates reach the
        // handlers. Null values are skipped.
        mViewModel.status.observe(this) { status -> status?.let { handleFlavorStatus(it) } }
        mViewModel.loadingData.observe(this) { status -> status?.let { handleLoadingStatus(it) } }
        mViewModel.getGlutenFreeCrustViewStatus()
        displayGeneralCalorieInformation()
    }

    /**
     * Makes the toolbar home action act as back, replacing the base class's cart or coupon-wizard
     * routing.
     */
    public override fun onHomeButtonClicked() {
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Clears the flavor on every resume, so returning from a later screen starts with no
        // flavor chosen.
        if (domProductHelper.ninaPartialProducts.isNotEmpty()) {
            domProductHelper.ninaPartialProducts[0].setFlavor(null)
            if (productWizardHelper.isFromPartialWizard) {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The crust-flavors event is built only when the wizard has a product.
        if (productWizardHelper.product != null) {
            AnalyticsUtil.buildCrustFlavorsEvent(
                productWizardHelper.product.productType,
                productWizardHelper.product.name,
                productWizardHelper.product.code,
            )
        }
    }
}
