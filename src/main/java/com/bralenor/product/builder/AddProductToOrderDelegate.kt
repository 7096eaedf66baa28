/*
 * Runs the product builder's add-to-order step for ProductBuilderActivity and handles the order
 * result. addProductToOrder posts analytics, drops cart lines being replaced in edit mode, then
 * stops at a no-toppings or no-cheese/no-sauce dialog if one applies. Otherwise addProductRequest
 * adds dipping cups and walks a fixed chain of upsell dialogs, returning at the first one shown.
 * When nothing interrupts, addCurrentProductToOrder hands the session to OrderHandler with this
 * delegate as the callback, so onProductAddedToOrder or onProductAddFailure receives the outcome.
 * Success navigates to the coupon wizard, the cart or the menu; failure shows the activity's
 * toppings error dialog.
 */
package com.bralenor.product.builder

import android.content.Intent
import com.bralenor.activities.CouponWizardActivity
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.product.builder.dialog.SpecialtyPizzaToppingsUpsellDialog
import com.bralenor.cart.CartMainActivity
import com.bralenor.dsl.extension.vibratePhone
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.util.LoyaltyUtil
import com.bralenor.helper.CartHelper
import com.bralenor.helper.PreferenceProvider
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.helper.UpsellHelper
import com.bralenor.product.builder.dialog.CheeseUpsellDialog
import com.bralenor.product.builder.dialog.NoCheeseNoSauceDialogFragment
import com.bralenor.product.builder.dialog.StuffedAndPanCrustUpsellDialog
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.utils.AlertType
import com.bralenor.utils.CanadaAnalyticsUtils
import com.bralenor.utils.OrderHandler
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.ToppingUtil

class AddProductToOrderDelegate(
    private val activity: ProductBuilderActivity
) : OrderHandler.AddProductToOrderCallback {

    /**
     * isActionFromHeader only picks the analytics event name; the add flow is the same for header
     * and footer taps.
     */
    fun addProductToOrder(isActionFromHeader: Boolean) {
        val orderProduct: OrderProduct = activity.viewModel.orderProduct
        val product = activity.menuHelper.getProductFromVariantCode(orderProduct.variantCode)

        // Pizza-only analytics: timing is "Later" when a future order time is set and "Now"
        // otherwise, topping codes are joined with slashes (codes A and B give "A/B"), and the
        // crust text is the cooking-instruction names.
        if (ProductUtil.isPizza(product)) {
            val serviceMethod = activity.session.orderData.serviceMethod.names.first()
            val orderTiming = if(!activity.session.orderData.futureOrderTime.isNullOrBlank()) {
                "Later"
            } else "Now"
            val storeId = activity.session.storeProfile.storeId
            val toppings = orderProduct.toppingOptionList.joinToString("/") { toppingOption ->
                toppingOption.code
            }
            val crust = getSpecialInstructions(orderProduct.cookingInstructions)

            CanadaAnalyticsUtils.postPizzaBuilderSubmit(
                    serviceMethod, orderTiming, storeId, toppings, crust
            )
        }

        val eventName = if (isActionFromHeader) {
            "Add To Order - Header"
        } else {
            "Add To Order - Footer"
        }

        AnalyticsUtil.postAddToOrder(
            orderProduct,
            eventName,
            activity.menuHelper.getCookingInstructionsListForProduct(orderProduct.cookingInstructions),
            activity.viewModel.product
        )

        // When an edited combo product came from the coupon wizard under a mix-and-match coupon,
        // the old line is taken out of the cart and the wizard helper's edit flag is cleared
        // before the new line is added.
        if (activity.isEditMode && activity.isDipsTwistsComboDelegateIsInitialized) {
            if (activity.dipsTwistsComboDelegate.isOldProductIsInitialized()
                && activity.productWizardHelper.isFromCouponWizard
                && CouponUtil.isMixAndMatchCoupon(activity.session.couponLine.couponCode)
            ) {
                val cartHelper = CartHelper(activity.session)
                cartHelper.removeProductline(activity.dipsTwistsComboDelegate.oldOrderProduct)
                activity.productWizardHelper.isEditMode = false
            }
        }

        removeMacAndCheeseProductIfNecessary()

        val categoryForProduct = activity.menuHelper.getCategoryForProduct(activity.viewModel.product.code)
        // Products in a single-use-plastic category with no toppings, at a store flagged for
        // single-use plastic, stop here at a dialog; only its positive button continues, going
        // straight to addCurrentProductToOrder and so skipping the cheese/sauce check and every
        // upsell.
        if (categoryForProduct != null) {
            val tags = categoryForProduct.tags
            if (tags != null && tags.isSingleUsePlastic
                && !activity.menuHelper.containsToppings(orderProduct)
                && activity.session.storeProfile.isSingleUsePlastic
            ) {
                displayNoToppingsDialog(ProductUtil.isSalad(activity.viewModel.product))
                return
            }
        }

        // A shown cheese/sauce dialog ends this call; the product is requested only when no dialog
        // was needed.
        if (!displayNoCheeseNoSauceDialog(orderProduct)) {
            addProductRequest(orderProduct)
        }
    }

    /**
     * Turns the cooking-instruction string into its list of instructions and joins their names
     * with " |".
     */
    private fun getSpecialInstructions(cookingInstructions: String): String {
        val cookingInstructionsList = activity.menuHelper.getCookingInstructionsListForProduct(cookingInstructions)
        return ProductUtil.getCookingInstructionsNameAsString(cookingInstructionsList, " |")
    }

    private fun removeMacAndCheeseProductIfNecessary() {
        if (activity.isEditMode) {
            // Only a non-blank extra-section upsell code on the product enables the removal below.
            val extraSectionCodeForRemoval = activity.viewModel.product.tags.getShouldDisplayExtraSectionUpsell()

            // The edited line is removed only when the variant changed, so the cart doesn't keep
            // the old variant next to the one about to be added.
            if (!extraSectionCodeForRemoval.isNullOrBlank()
                && activity.productWizardHelper.productLineInEdit != null
                && activity.viewModel.orderProduct.variantCode != activity.productWizardHelper.productLineInEdit.variantCode) {
                CartHelper(activity.session).removeProductline(activity.productWizardHelper.productLineInEdit)
                activity.productWizardHelper.isEditMode = false
            }
        }
    }

    /**
     * Called by OrderHandler when the add fails; the error code goes to the activity's toppings
     * error dialog.
     */
    override fun onProductAddFailure(errorCode: String) {
        activity.displayToppingsErrorDialog(errorCode)
    }

    override fun onProductAddedToOrder() {
        addProductToOrderSuccess(activity)
    }

    /**
     * The parameter shadows the delegate's activity property; isEditMode is read through
     * this.activity, the property. Returning to the coupon wizard doesn't finish this activity,
     * while both other routes finish it.
     */
    private fun addProductToOrderSuccess(activity: ProductBuilderActivity) {
        val wizardHelper = ProductWizardHelper(activity.session)

        // A coupon-wizard add that is not a loyalty coupon and is still on its coupon goes back to
        // CouponWizardActivity with CLEAR_TOP.
        if (wizardHelper.isFromCouponWizard
            && !LoyaltyUtil.isLoyaltyCoupon(activity.couponWizardHelper.coupon)
            && activity.couponWizardHelper.isStillOnCoupon) {
            val intent = Intent(activity, CouponWizardActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            activity.startActivity(intent)
        } else {
            if (this.activity.isEditMode) {
                // In edit mode the phone vibrates only if the quantity grew: initial 2 and new 3
                // vibrates, 2 and 2 does not; a new product always vibrates.
                if (activity.viewModel.orderProduct.quantity > activity.viewModel.initialQuantity) {
                    activity.vibratePhone(activity.session)
                }
            } else {
                activity.vibratePhone(activity.session)
            }

            // Edits and loyalty coupons go to the cart; anything else resets the coupon-wizard
            // flag and returns to the menu with CLEAR_TOP.
            if (this.activity.isEditMode || LoyaltyUtil.isLoyaltyCoupon(activity.couponWizardHelper.coupon)) {
                CartMainActivity.openWithClearTop(activity)
            } else {
                wizardHelper.isFromCouponWizard = false
                val intent = MenuActivity.getActivityIntent(activity, null, true).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }

                activity.startActivity(intent)
            }

            activity.finish()
        }
    }

    private fun displayNoToppingsDialog(isSalad: Boolean) {
        activity.generateSimpleAlertDialog(if (isSalad)
            AlertType.NO_TOPPING_SALAD
        else
            AlertType.NO_TOPPING_PRODUCT)
            .setPositiveButtonListener {
                addCurrentProductToOrder()
            }
            .show(activity.supportFragmentManager)
    }

    /**
     * Returns true only when it has shown NoCheeseNoSauceDialogFragment; callers treat false as
     * leave to continue adding.
     */
    private fun displayNoCheeseNoSauceDialog(orderProduct: OrderProduct): Boolean {
        val product = activity.menuHelper.getProductFromVariantCode(orderProduct.variantCode)

        if (ProductUtil.isPizza(product)) {
            // Each flag is set only when the product normally has that item and the user removed
            // it.
            val noCheese = activity.menuHelper.shouldContainCheese(orderProduct) &&
                    ToppingUtil.isCheeseRemoved(activity.viewModel.cheeseToppingOption)
            val noSauce = activity.menuHelper.shouldContainSauce(orderProduct) &&
                    ToppingUtil.isSauceRemoved(orderProduct)

            // Each preference silences just its own case: cheese removed with sauce kept and
            // isShowNoCheeseDialog false returns false, so the product is added with no dialog.
            if(!PreferenceProvider.getPreferencesHelper().isShowNoCheeseSauceDialog && noCheese && noSauce) {
                return false
            }
            if(!PreferenceProvider.getPreferencesHelper().isShowNoCheeseDialog && noCheese && !noSauce) {
                return false
            }
            if(!PreferenceProvider.getPreferencesHelper().isShowNoSauceDialog && !noCheese && noSauce) {
                return false
            }
            if(noCheese || noSauce) {
                NoCheeseNoSauceDialogFragment.newInstance(noCheese, noSauce)
                    .show(activity.supportFragmentManager, NoCheeseNoSauceDialogFragment.TAG)
                return true
            }
        }

        return false
    }

    /**
     * The result arrives through onProductAddedToOrder or onProductAddFailure, since this delegate
     * is passed as the callback.
     */
    fun addCurrentProductToOrder() {
        with(activity) {
            OrderHandler.addCurrentProductToOrder(
                    session,
                    viewModel.dippingOrderProductList,
                    this@AddProductToOrderDelegate
            )
        }
    }

    /**
     * Always returns the same activity, whether a dialog stopped the flow or the product was sent
     * to OrderHandler.
     */
    fun addProductRequest(orderProduct: OrderProduct): ProductBuilderActivity {
        activity.apply {
            val dippingOrderProductList: List<OrderProduct> = viewModel.dippingOrderProductList

            // Dipping cups go into the session's order products before any upsell check, so they
            // are already there when a dialog below returns early.
            if (dippingOrderProductList.isNotEmpty()) {
                session.orderProducts.addAll(dippingOrderProductList)
                postDippingCupQuantityAnalytics(orderProduct, dippingOrderProductList)
            }

            ProductUtil.fixCheeseFormat(orderProduct)

            CrashlyticsUtil.setProductSelected(orderProduct.variantCode)

            // With a topping error the whole upsell chain is skipped and the product is added
            // directly.
            if (!viewModel.isToppingError) {
                val product = menuHelper.getProductFromVariantCode(orderProduct.variantCode)
                val upsellStatus = session.upsellStatus

                // Order of checks: stuffed/pan crust, specialty topping, the extra-cheese upsell
                // for pizzas that aren't build-your-own, then the cheese upsell for
                // build-your-own; each shown dialog returns without adding the product.
                if(isCaCrustUpsellEnabled()
                        && !upsellStatus.isUserRejectedStuffedPizza
                        && upsellHelper.canShowPSCUpsellDialog(orderProduct)
                ) {
                    StuffedAndPanCrustUpsellDialog()
                            .show(supportFragmentManager, StuffedAndPanCrustUpsellDialog.TAG)
                    return activity
                }

                if (!isEditMode && upsellHelper.canShowSpecialtyToppingUpsell(orderProduct)) {
                    val specialtyToppingCode = UpsellHelper.getUpsellToppingCodeForProductCode(
                            product.code)
                    val displayTopping = menuHelper.getToppingFromAvailableToppingList(
                            specialtyToppingCode, orderProduct.variantCode)

                    // displayTopping!! throws if the upsell topping isn't in the product's
                    // available topping list.
                    SpecialtyPizzaToppingsUpsellDialog.showToppingUpsell(
                            supportFragmentManager,
                            viewModel.product.name,
                            displayTopping!!)
                    return activity
                }

                if (!isEditMode && !ProductUtil.isBuildYourOwnPizza(product)) {
                    if (upsellHelper.canShowCheeseUpsell(orderProduct,
                                    upsellStatus.isUserRejectedExtraCheese,
                                    upsellStatus.isUserRejectedSpecialtyTopping,
                                    appConfiguration.isCheeseUpsellEnabled,
                                    menuHelper.getMenu().toppingMap[product.productType])) {
                        SpecialtyPizzaToppingsUpsellDialog.showCheeseUpsell(
                                supportFragmentManager,
                                viewModel.product.name
                        )
                        return activity
                    }
                }

                // The final cheese check is skipped only for coupon-wizard orders whose current
                // coupon matches a hidden-cheese-upsell code.
                if(
                    !session.isFromCouponWizard || !CouponUtil.anyMatchWithHiddenCheeseUpsellCouponCodes(session, session.currentCouponInWizard)
                ) {
                    if (canShowCheeseUpsellDialog(this, orderProduct, product)) {
                        return activity
                    }
                }
            }

            addCurrentProductToOrder()
        }

        return activity
    }

    /**
     * Shows CheeseUpsellDialog and returns true unless the user already rejected the
     * build-your-own extra cheese upsell or the upsell helper refuses; a null product looks up the
     * topping map with a null product type.
     */
    private fun canShowCheeseUpsellDialog(
        activity: ProductBuilderActivity,
        orderProduct: OrderProduct,
        product: Product?
    ): Boolean {
        val hasUserRejectedCheeseUpsellPopup = activity.session.upsellStatus.isUserRejectedBYOPExtraCheese

        if (!hasUserRejectedCheeseUpsellPopup
            && activity.upsellHelper.canShowBYOPCheeseUpsell(orderProduct, activity.menuHelper.getMenu().toppingMap[product?.productType], product)
        ) {
            val cheeseUpsellDialog = CheeseUpsellDialog()
            cheeseUpsellDialog.show(activity.supportFragmentManager, CheeseUpsellDialog.TAG)
            return true
        }

        return false
    }

    /**
     * Read from the session's application configuration on every call, so a changed configuration
     * takes effect on the next add.
     */
    private fun isCaCrustUpsellEnabled() = activity.session.applicationConfiguration.isCaCrustUpsellEnabled

    /**
     * Dip-cup quantities are summed, not counted: cups with quantities 2 and 1 post "Dip Cup
     * Upsell - 3 dip cups" under the product's details page name.
     */
    private fun postDippingCupQuantityAnalytics(
        orderProduct: OrderProduct,
        dippingOrderProductList: List<OrderProduct>
    ) {
        var totalDipCups = 0
        dippingOrderProductList.forEach {
            totalDipCups += it.quantity
        }
        val product = activity.menuHelper.getProductFromVariantCode(orderProduct.variantCode)
        val builder = Analytics.Builder(AnalyticsUtil.getDetailsPageName(orderProduct, product))
        Analytics.trackEvent(
            builder.eventName(
                String.format(
                    "Dip Cup Upsell - %s dip cups",
                    totalDipCups
                )
            ).build()
        )
    }
}
