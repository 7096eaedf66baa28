/*
 * Runs the product builder screen. onAfterViews sets the layout, wires the back press and both add
 * buttons, creates the delegates that build the UI and add the product, keeps the scroll position
 * steady while the header resizes, and posts page-view and product analytics. The view model and
 * pageName are built lazily from the line held by productWizardHelper, so they resolve on first
 * use inside onAfterViews. The upsell dialog callbacks may record the user's choice on
 * productWizardHelper or session.upsellStatus, then all but one hand off to
 * addProductToOrderDelegate to add the current product.
 */
package com.bralenor.product.builder

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.App
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.product.builder.dialog.SpecialtyPizzaToppingsUpsellDialog
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.product.builder.dialog.CheeseUpsellDialog
import com.bralenor.product.builder.dialog.NoCheeseNoSauceDialogFragment
import com.bralenor.product.builder.dialog.StuffedAndPanCrustUpsellDialog
import com.bralenor.product.builder.viewmodel.ProductBuilderViewModel
import com.bralenor.product.common.ProductBaseActivity
import com.bralenor.utils.CanadaAnalyticsUtils
import com.bralenor.utils.ProductUtil

class ProductBuilderActivity : ProductBaseActivity(),
    NoCheeseNoSauceDialogFragment.NoCheeseNoSauceListener,
    SpecialtyPizzaToppingsUpsellDialog.SpecialtyPizzaToppingsUpsellListener,
    StuffedAndPanCrustUpsellDialog.StuffedCrustPizzaUpsellListener,
    CheeseUpsellDialog.CheeseUpsellListener {

    /**
     * Null until onAfterViews creates it with the crust-size flag from the intent.
     */
    var productBuilderDelegate: ProductBuilderUIInitDelegate? = null

    /**
     * Assigned in onAfterViews; the button listeners and the upsell callbacks read it, so reading
     * it earlier throws because it is lateinit.
     */
    private lateinit var addProductToOrderDelegate: AddProductToOrderDelegate
    /**
     * Public and lateinit, so outside code should check isDipsTwistsComboDelegateIsInitialized
     * before reading it.
     */
    lateinit var dipsTwistsComboDelegate: DipsTwistsComboDelegate
    /**
     * Copied from productWizardHelper.isEditMode in setUpToolBarAndBottomAction and stays false
     * until that runs.
     */
    var isEditMode: Boolean = false

    val isDipsTwistsComboDelegateIsInitialized: Boolean
        get() = this::dipsTwistsComboDelegate.isInitialized

    /**
     * The first access runs createViewModel, which reads productWizardHelper and menuHelper, so
     * both must be ready by then.
     */
    val viewModel by lazy { createViewModel(this) }

    val mainLayoutToAdd: LinearLayout by lazy { findViewById<LinearLayout>(R.id.product_builder_ll_main) }

    /**
     * Computed once on first access, so later edits to the product or line do not change the page
     * name.
     */
    val pageName: String by lazy {
        AnalyticsUtil.getDetailsPageName(viewModel.orderProduct, viewModel.product)
    }

    /**
     * Clears the chosen size on back; any exception from that is swallowed, so the handler still
     * returns true.
     */
    private fun handleOnBackPress(): Boolean {
        try {
            productWizardHelper.setSize(null)
        } catch (exception: Exception) {
            // failures while clearing the size are ignored
        }
        return true
    }

    private fun observeMenuData() {
        // Copies each menu response from loadMenuData into the App instance while this activity's
        // lifecycle is active.
        viewModel.loadMenuData.observe(this) {
            App.getInstance().menuResponse = it
        }
    }

    private fun setUpToolBarAndBottomAction() {
        setUpToolBar(R.drawable.ic_back_arrow_white)
        // Edit mode wins over the coupon wizard. For example, edit mode together with the coupon
        // wizard gives Save. The coupon wizard alone, outside the loyalty flow, gives the coupon
        // label. Anything else gives the order label.
        val resId = when {
            productWizardHelper.isEditMode -> R.string.save
            productWizardHelper.isFromCouponWizard && !productWizardHelper.isFromLoyaltyProductCouponWizard -> {
                R.string.product_detail_add_to_coupon_caps
            }
            else -> {
                R.string.product_detail_add_to_order_caps
            }
        }
        isEditMode = productWizardHelper.isEditMode
        // Both buttons get the same label; this one passes true to addProductToOrder and the
        // bottom button passes false.
        findViewById<Button>(R.id.product_builder_toolbar_button_extra).apply {
            setText(resId)
            setOnClickListener { addProductToOrderDelegate.addProductToOrder(true) }
        }

        findViewById<Button>(R.id.product_builder_button_add_to_order).apply {
            setText(resId)
            setOnClickListener { addProductToOrderDelegate.addProductToOrder(false) }
        }
    }

    /**
     * Resolves product, flavor and size from the line's variant code and reads the store ID. It
     * then loads them into the ViewModelProvider-scoped view model, which runs again for each new
     * activity instance.
     */
    private fun createViewModel(activity: ProductBuilderActivity): ProductBuilderViewModel {
        val orderProduct = activity.productWizardHelper.productLine
        val product = activity.menuHelper.getProductFromVariantCode(orderProduct.variantCode)
        val flavor = activity.menuHelper.getFlavor(orderProduct.variantCode)
        val size = activity.menuHelper.getSizeFromVariantCode(orderProduct.variantCode, product.productType)
        val storeId: String = activity.session.storeProfile.storeId
        return ViewModelProvider(activity).get(ProductBuilderViewModel::class.java).apply {
            initializeViewModelWithData(
                orderProduct,
                product,
                flavor,
                size,
                storeId
            )
        }
    }

    /**
     * setContentView must come first so the findViewById calls work; the click listeners set
     * before the delegates exist only read them when tapped.
     */
    override fun onAfterViews() {
        setContentView(R.layout.activity_product_builder)
        observeMenuData()
        onBackPresOverride { handleOnBackPress() }
        setUpToolBarAndBottomAction()
        Analytics.trackPageView(
            Analytics.Builder(pageName).build()
        )
        TopInfoBannerDelegate(this)
        addProductToOrderDelegate = AddProductToOrderDelegate(this)
        dipsTwistsComboDelegate = DipsTwistsComboDelegate(this)
        // The extra is absent on a normal entry, so isCrustSizeChanged defaults to false.
        productBuilderDelegate = ProductBuilderUIInitDelegate(
            activity = this,
            isCrustSizeChanged = intent.getBooleanExtra(KEY_CRUST_SIZE, false)
        )
        val nsvScroll = findViewById<NestedScrollView>(R.id.product_builder_nsv_main)
        val llHeader = findViewById<LinearLayout>(R.id.product_builder_ll_header)

        // keep the scroll position steady when the header changes height
        llHeader.post {
            // Measured inside post so the baseline height comes from a completed layout pass.
            var initialContainerHeight = llHeader.measuredHeight

            llHeader.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                val currentHeight = view.measuredHeight
                // For example, if the header grows from 200 to 260, the view scrolls down by 60 so
                // the content below stays in place, and 260 becomes the new baseline.
                val heightDiff = currentHeight - initialContainerHeight
                if (heightDiff != 0) {
                    nsvScroll.scrollBy(0, heightDiff)
                    initialContainerHeight = currentHeight
                }
            }
        }

        val slot = menuHelper.getFoodCategory(viewModel.product.productType)
        val productType: String = viewModel.product.productType
        // Uses the first of the service method's names as the recommendation state.
        val dataRecommendationState = session.orderData.serviceMethod.names.first()
        // A non-empty future order time marks the order as "Later"; otherwise it is "Now".
        val deliveryTimingState = if (StringUtil.isNotEmpty(session.orderData.futureOrderTime)) "Later" else "Now"
        val storeId: String = session.storeProfile.storeId
        CanadaAnalyticsUtils.postPizzaBuilderStart(productType, dataRecommendationState, deliveryTimingState, storeId)
        AnalyticsUtil.postProductDetails(
            slot,
            viewModel.product?.name,
            viewModel.product?.code,
            viewModel.orderProduct?.variantCode
        )
        CanadaAnalyticsUtils.postViewItem(session, viewModel.orderProduct, viewModel.product)
        /* add general calorie information listview to main scroll layout */
        val mainScrollLayout: View = findViewById(R.id.product_builder_ll_main)
        displayGeneralCalorieInformationListView(mainScrollLayout)
    }

    companion object {
        const val KEY_CRUST_SIZE = "isCrustSizeChanged"
    }

    override fun onToppingUpsellDismissed() {
        addProductToOrderDelegate.addCurrentProductToOrder()
    }

    /**
     * Stores the chosen topping on the line before adding, so the added product includes it.
     */
    override fun onToppingAdded(topping: Topping) {
        productWizardHelper.setSpecialtyToppingUpsell(topping)
        addProductToOrderDelegate.addCurrentProductToOrder()
    }

    override fun onToppingUpsellRejected() {
        // The rejection is kept on the session's upsell status, not on this screen.
        session.upsellStatus.isUserRejectedSpecialtyTopping = true
        addProductToOrderDelegate.addCurrentProductToOrder()
    }

    override fun onPanCrustPizzaAdded() {
        // Upgrades the line to the pan crust code before adding it.
        productWizardHelper.upgradeProductLine("NPAN")
        addProductToOrderDelegate.addCurrentProductToOrder()
    }

    override fun onStuffedCrustPizzaAdded() {
        productWizardHelper.upgradeProductLine("STUFFED")
        addProductToOrderDelegate.addCurrentProductToOrder()
    }

    override fun onPanAndStuffedCrustPizzaRejected() {
        session.upsellStatus.isUserRejectedStuffedPizza = true
        addProductToOrderDelegate.addCurrentProductToOrder()
    }

    override fun onPanStuffedCrustPizzaDialogDismissed() {
        addProductToOrderDelegate.addCurrentProductToOrder()
    }

    /**
     * Unlike the other callbacks, this adds the view model's order product through
     * addProductRequest.
     */
    override fun onNoCheeseSauceAddProductClicked() {
        addProductToOrderDelegate.addProductRequest(viewModel.orderProduct)
    }

    override fun onHomeButtonClicked() {
        // The Home tap is tracked only when a product line exists; finish runs either way.
        productWizardHelper.productLine?.let { product ->
            Analytics.trackEvent(
                Analytics.Builder(
                    AnalyticsUtil.getDetailsPageName(
                        product,
                        menuHelper.getProductFromVariantCode(product.variantCode)
                    )
                ).eventName("Home").eventAction("Tap").build()
            )
        }
        finish()
    }

    override fun onEmergencyPizzaUpsellAccept() {
        // The qualified super runs the default from the specialty toppings listener interface.
        super<SpecialtyPizzaToppingsUpsellDialog.SpecialtyPizzaToppingsUpsellListener>.onEmergencyPizzaUpsellAccept()
    }

    override fun onCheeseAdded() {
        productWizardHelper.setExtraCheese()
        addProductToOrderDelegate.addCurrentProductToOrder()
    }

    /**
     * The product is looked up from session.orderProduct, and build-your-own pizzas set a separate
     * rejection flag from other products.
     */
    override fun onCheeseRejected() {
        if (ProductUtil.isBuildYourOwnPizza(
                menuHelper.getProductFromVariantCode(
                    session.orderProduct.variantCode
                )
            )
        ) {
            session.upsellStatus.isUserRejectedBYOPExtraCheese = true
        } else {
            session.upsellStatus.isUserRejectedExtraCheese = true
        }
        addProductToOrderDelegate.addCurrentProductToOrder()
    }

    override fun onCheeseDismissed() {
        addProductToOrderDelegate.addCurrentProductToOrder()
    }
}
