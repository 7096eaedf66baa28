/*
 * Builds and drives the product customization screen of a ProductBuilderActivity. Construction
 * runs setUp. setUp registers view-model observers, then appends section views to the activity's
 * mainLayoutToAdd in a fixed order: crust seasoning, sauces, cheese, toppings, sides and upsells,
 * cooking instructions, and the StJude variant rows. It then raises warning dialogs and posts
 * product analytics. After that the class serves as the listener for those views. Each callback
 * edits the topping option list of viewModel.orderProduct through the ToppingUtil quantity
 * helpers, then calls onUpdateToProduct or a dedicated view-model update. Added or reweighted
 * non-pizza toppings and whole sauces go through validateProductLineAddDetailItem, which applies
 * the new weight, asks menuHelper to validate it, and rolls it back with an alert when the check
 * fails.
 */
package com.bralenor.product.builder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.annotation.StringRes
import ca.vallerel.R
import com.bralenor.App
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.extension.nina.model.NinaPartialProduct
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.menu.CookingInstruction
import com.bralenor.ecommerce.order.models.menu.Flavor
import com.bralenor.ecommerce.order.models.menu.MenuItem
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.menu.Side
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.ecommerce.order.util.LoyaltyUtil
import com.bralenor.factory.Factory
import com.bralenor.fragments.BottomSheetFragment
import com.bralenor.helper.MenuHelper
import com.bralenor.product.builder.util.ProductActivityUtil
import com.bralenor.product.builder.view.CrustSeasoningView
import com.bralenor.product.builder.view.NonPizzaToppingView
import com.bralenor.product.builder.view.NonPizzaToppingsSectionView
import com.bralenor.product.builder.view.PizzaCheeseView
import com.bralenor.product.builder.view.PizzaToppingsView
import com.bralenor.product.builder.view.SauceSelectionView
import com.bralenor.product.builder.view.SauceView
import com.bralenor.product.builder.view.SectionHeader
import com.bralenor.product.builder.view.SidesView
import com.bralenor.product.builder.view.SpecialInstructionsView
import com.bralenor.product.builder.view.StJudeVariantView
import com.bralenor.utils.AlertType
import com.bralenor.utils.CanadaToppingUtil
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.ToppingUtil
import com.bralenor.utils.ToppingUtil.getQuantityForPart
import com.bralenor.utils.ToppingUtil.setQuantityForPart
import com.bralenor.utils.UpsellUtil
import com.bralenor.utils.setViewVisible
import com.bralenor.views.WarningView
import com.google.gson.JsonObject
import java.util.ArrayList

/**
 * Doing its work in init means the activity's viewModel, menuHelper, productWizardHelper, session
 * and mainLayoutToAdd must all be ready before this delegate is constructed. When
 * isCrustSizeChanged is true, setUp also raises the pizza size change alert.
 */
class ProductBuilderUIInitDelegate(
    private val activity: ProductBuilderActivity,
    jsonResponse: JsonObject? = null,
    private val isCrustSizeChanged: Boolean = false
) : SauceSelectionView.SauceSelectedListener,
    SidesView.Listener,
    SpecialInstructionsView.Listener,
    BottomSheetFragment.Listener,
    SauceView.OnSauceAsWholeClickListener,
    PizzaCheeseView.Listener,
    NonPizzaToppingsSectionView.Listener,
    StJudeVariantView.StJudeProductViewListener {
    /**
     * Public and created inside setUp, so it is null until the constructor returns.
     */
    var servingOptionsDelegate: ServingOptionsDelegate? = null
    /**
     * Kept from setupAndDisplaySidesList so it can be handed to dipsTwistsComboDelegate; it stays
     * null when a product has no available sides.
     */
    private var sidesView: SidesView? = null
    /**
     * Set only when handleCookingInstruction builds the instructions section.
     * onBottomSheetItemSelected dereferences it with !!, so that callback may fire only after the
     * section exists.
     */
    private var specialInstructionsView: SpecialInstructionsView? = null
    /**
     * Created at once but added to the layout only when the view calls back addViewMainLayout, so
     * the view itself decides where the sauce section lands.
     */
    private val sauceSelectionView = SauceSelectionView(activity)
    /**
     * Lazy, so the toppings view is built only on the pizza path through displayToppingsForPizza.
     */
    private val pizzaToppingView: PizzaToppingsView by lazy { PizzaToppingsView(activity) }
    /**
     * Holds every StJude row that was added, so that selecting one row can uncheck all the others.
     */
    private val stJudeVariantViews: MutableList<StJudeVariantView> = ArrayList<StJudeVariantView>()

    init {
        setUp()
    }

    /**
     * Merges crust seasoning choices into the order product by topping code. For example, if the
     * line already has code X at 1.0 and the seasoning list carries X at 0.0, X's WHOLE quantity
     * becomes 0.0. A code Y that is missing from the line is appended, and the incoming
     * ToppingOption object itself is the one added.
     */
    private fun addCrustToppings(
        productLine: OrderProduct,
        crustFlavorToppings: List<ToppingOption>
    ) {
        for (toppingOption in crustFlavorToppings) {
            val matchingToppingOptionFromProductLine =
                productLine.toppingOptionList.firstOrNull { toppingOptionFromProductLine ->
                    toppingOption.code == toppingOptionFromProductLine.code
                }
            if (matchingToppingOptionFromProductLine != null) {
                ToppingUtil.setQuantityForPart(
                    matchingToppingOptionFromProductLine, ToppingSide.WHOLE,
                    ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.WHOLE)
                )
            } else {
                productLine.toppingOptionList.add(toppingOption)
            }
        }
    }

    private fun alertCrustSizeChange() {
        activity.generateSimpleAlertDialog(
            AlertType.PIZZA_SIZE_CHANGE
        ).show(
            activity.supportFragmentManager
        )
    }

    /**
     * The DYK message needs all four conditions: a coupon wizard session, a loyalty coupon, a
     * build-your-own pizza and a profiled customer.
     */
    private fun canShowDYKMessage(): Boolean {
        return activity.session.isFromCouponWizard
            && LoyaltyUtil.isLoyaltyCoupon(activity.couponWizardHelper.coupon)
            && ProductUtil.isBuildYourOwnPizza(activity.viewModel.product)
            && CustomerUtil.isProfiledCustomer(activity.session)
    }

    /**
     * Shows the pan pizza dialog without checking anything, unlike showPanPizzaWarningIfNecessary,
     * which is gated by a topping limit and a session flag.
     */
    private fun checkPanPizzaWarning() {
        activity.generateSimpleAlertDialog(AlertType.PAN_PIZZA)
            .show(activity.supportFragmentManager)
    }

    /**
     * Adds the cheese section only when both a default cheese topping and the view model's
     * cheeseToppingOption exist. disabledToppingString is the colon-joined list of disabled
     * topping codes built in handleDisplayingMultipleToppingList.
     */
    private fun displayCheeseOptionsForPizza(
        thisActivity: ProductBuilderActivity,
        defaultCheeseTopping: Topping?, disabledToppingString: String?
    ) {
        if (defaultCheeseTopping != null && thisActivity.viewModel.cheeseToppingOption != null) {
            val cheeseView = PizzaCheeseView(thisActivity)
            cheeseView.menuHelper = activity.menuHelper
            cheeseView.orderProduct = (thisActivity.viewModel.orderProduct)
            cheeseView.bindSectionHeader(thisActivity.viewModel.orNextSectionHeaderCount)
            cheeseView.bindDisabledToppings(disabledToppingString)
            // Passing this as the listener routes cheese changes back to onCheeseStatusChanged.
            cheeseView.bindCheese(
                thisActivity.viewModel.cheeseToppingOption!!,
                defaultCheeseTopping, this
            )
            thisActivity.mainLayoutToAdd.addView(cheeseView)
        }
    }

    /**
     * Decides whether the crust seasoning section appears. It uses the chosen flavor's code, or
     * the flavor of the line's variant when none is chosen. The section is shown only for the two
     * flavor codes tested below, and only when the variant's default topping map has the key
     * checked.
     */
    private fun displayCrustSeasoning(
        thisActivity: ProductBuilderActivity, productLine: OrderProduct,
        productFlavor: Flavor?
    ) {
        var productFlavorCode = productFlavor?.code
        // Falls back when either the flavor or its code is null, so a flavor object without a code
        // still resolves through the variant.
        if (productFlavor == null || productFlavorCode == null) {
            val variantFlavor = thisActivity.menuHelper.getFlavor(productLine.variantCode)
            productFlavorCode = variantFlavor?.code
        }
        if ((productFlavorCode == "PSC" || productFlavorCode == "HANDTOSS")
            && thisActivity.menuHelper.getDefaultToppingMapForProduct(productLine.variantCode)
                .containsKey("GOB")
        ) {
            val crustSeasoningView = CrustSeasoningView(thisActivity)
            // Uses 0 as the header number when the view model yields none.
            val sectionNumber = thisActivity.viewModel.orNextSectionHeaderCount ?: 0
            val crustSeasoningMap =
                ProductActivityUtil.getCrustSeasoningMap(activity, productFlavorCode)
            // The callback merges first, then refreshes the view from the product line, then
            // notifies the view model. Refreshing before the merge would show the old quantities.
            crustSeasoningView.bind(
                sectionNumber,
                crustSeasoningMap,
                productLine
            ) { crustSeasoningToppings ->
                addCrustToppings(productLine, crustSeasoningToppings)
                crustSeasoningView.update(productLine)
                activity.viewModel.onUpdateToProduct()
            }
            thisActivity.mainLayoutToAdd.addView(crustSeasoningView)
        }
    }

    /**
     * Pizza-only upsell section that offers dipping cups from upsellHelper; nothing is added when
     * that list is empty.
     */
    private fun displayDippingCupUpsell(thisActivity: ProductBuilderActivity) {
        val dippingCupUpsellOrderProductList =
            thisActivity.upsellHelper.dippingCupUpsellOrderProductList
        if (dippingCupUpsellOrderProductList.isEmpty()) {
            return
        }
        val sidesView = SidesView(thisActivity)
        sidesView.bindSectionHeader(thisActivity.viewModel.orNextSectionHeaderCount)
        sidesView.bindDippingCups(
            dippingCupUpsellOrderProductList, thisActivity.menuHelper,
            this
        )
        thisActivity.mainLayoutToAdd.addView(sidesView)
    }

    /**
     * setUp calls this for every product type, not just pizza. The view model is told about
     * instructions already on the line only when there are some; after that, the section is built
     * or skipped by handleCookingInstruction.
     */
    private fun displaySpecialInstructionsForPizza(
        thisActivity: ProductBuilderActivity,
        productLine: OrderProduct
    ) {
        val selectedCookingInstructions =
            thisActivity.menuHelper.getCookingInstructionsListForProduct(productLine.cookingInstructions)
        if (selectedCookingInstructions.isNotEmpty()) {
            thisActivity.viewModel.updateInstruction(productLine)
        }
        handleCookingInstruction(thisActivity, productLine, selectedCookingInstructions)
    }

    /**
     * Uses the two-column meat/non-meat layout only when both lists have items. Otherwise the
     * non-empty one goes to the single list. For example, meats empty gives the non-meat list
     * alone, and both empty reaches displayToppingsAsSingleList with an empty list, which returns
     * at once.
     */
    private fun displayToppingsAsMultipleList(
        meatToppingList: List<ToppingOption>,
        nonMeatToppingList: List<ToppingOption>, orderProduct: OrderProduct
    ) {
        if (meatToppingList.isNotEmpty() && nonMeatToppingList.isNotEmpty()) {
            // Display separately as meats and non-meat
            val mNonPizzaToppingsSectionView = NonPizzaToppingsSectionView(activity)
            mNonPizzaToppingsSectionView.bindToppingsMultiList(
                meatToppingList,
                nonMeatToppingList,
                activity.viewModel.orNextSectionHeaderCount, activity.menuHelper,
                orderProduct, activity.viewModel.product, this
            )
            activity.mainLayoutToAdd.addView(mNonPizzaToppingsSectionView)
        } else {
            // Display as single list
            displayToppingsAsSingleList(
                if (meatToppingList.isEmpty()) nonMeatToppingList else meatToppingList,
                orderProduct
            )
        }
    }

    /**
     * Adds the single-list toppings section and then the mac and cheese drizzle toggle below it.
     * Because of the early return, an empty list also skips the toggle.
     */
    private fun displayToppingsAsSingleList(
        availableToppingList: List<ToppingOption>,
        orderProduct: OrderProduct
    ) {
        if (availableToppingList.isEmpty()) {
            return
        }
        val mNonPizzaToppingsSectionView = NonPizzaToppingsSectionView(activity)
        mNonPizzaToppingsSectionView.bindToppingsSingleList(
            availableToppingList,
            activity.viewModel.orNextSectionHeaderCount,
            activity.menuHelper, orderProduct, activity.viewModel.product, this
        )
        activity.mainLayoutToAdd.addView(mNonPizzaToppingsSectionView)
        handleMacAndCheeseSauceDrizzleToggle(orderProduct)
    }

    /**
     * Maps the validation status code to an alert type, records the limit-reached analytics event,
     * then shows the dialog. The observer in setUp and both Canada error callbacks use this path.
     */
    private fun displayToppingsErrorDialog(errorStatusCode: String) {
        val alertType = getAddProductToOrderAlertType(errorStatusCode)
        Analytics.trackEvent("Pizza Details", "ToppingLimitReachedPopup", "None")
        activity.generateSimpleAlertDialog(alertType)
            .show(activity.supportFragmentManager)
    }

    /**
     * Numbers and binds the pizza toppings view with both lists and the fragment manager, which
     * the view needs for its own dialogs. The DYK message is added before the view is attached to
     * the layout.
     */
    private fun displayToppingsForPizza(
        meatToppingList: ArrayList<ToppingOption>,
        nonMeatToppingList: ArrayList<ToppingOption>,
        orderProduct: OrderProduct
    ) {
        pizzaToppingView.bindSectionHeader(activity.viewModel.orNextSectionHeaderCount)
        val fragmentManager = activity.supportFragmentManager
        pizzaToppingView.bind(
            meatToppingList, nonMeatToppingList,
            orderProduct, fragmentManager
        )
        if (canShowDYKMessage()) {
            pizzaToppingView.bindDYKMessage()
        }
        activity.mainLayoutToAdd.addView(pizzaToppingView)
    }

    /**
     * Builds the sub-header text for the sides section. It returns null for pasta and for any
     * product type outside the branches below. When the default sides allow zero dipping cups, the
     * no-sides message is used whatever the type, except pasta, which returns first.
     */
    private fun getSectionTitle(
        thisActivity: ProductBuilderActivity,
        productLineVariantCode: String, product: Product
    ): String? {
        val sectionMessage: String?
        if (ProductUtil.isPasta(product)) {
            //for pasta order the section title has already been set.
            return null
        } else {
            // The count comes from the variant's default sides rather than the full sides list, so
            // it reflects what is included at no charge.
            val defaultSidesQuantity =
                ProductUtil.getMaxDippingCups(thisActivity.menuHelper.getDefaultSidesForVariant(productLineVariantCode))
            if (defaultSidesQuantity == 0) {
                //no cups message
                sectionMessage = thisActivity.getString(
                    R.string.no_sides_section_message,
                    thisActivity.getString(R.string.included_dipping_cups_plural)
                )
            } else if (ProductUtil.isWings(product) || ProductUtil.isBread(product)) {
                // The size name comes from the variant on productWizardHelper.productLine, not
                // from productLineVariantCode.
                val breadSize = thisActivity.menuHelper.getSize(
                    thisActivity.menuHelper.getVariant(thisActivity.productWizardHelper.productLine.variantCode)
                )
                val variantSizeName = breadSize.getName()
                // Single-use-plastic stores get the plastic sub-header. Singular versus plural is
                // chosen with <= 1, so a quantity of 1 reads as one included dipping cup and 2
                // reads as the plural form.
                if (activity.session.storeProfile.isSingleUsePlastic) {
                    //bread message for single use plastic region
                    sectionMessage = thisActivity.getString(
                        R.string.sides_product_plastic_sub_header,
                        variantSizeName,
                        defaultSidesQuantity,
                        thisActivity.getString(
                            if (defaultSidesQuantity <= 1) R.string.included_dipping_cup
                            else R.string.included_dipping_cups_plural
                        )
                    )
                } else {
                    //bread message for non-single use plastic region
                    sectionMessage = thisActivity.getString(
                        R.string.sides_wings_sub_header,
                        variantSizeName,
                        defaultSidesQuantity,
                        thisActivity.getString(
                            if (defaultSidesQuantity <= 1) R.string.included_dipping_cup
                            else R.string.included_dipping_cups_plural
                        )
                    )
                }
            } else if (ProductUtil.isSalad(product)) {
                // Salad messages choose singular or plural with > 1. A zero count cannot reach
                // this branch because the zero case is handled first.
                if (activity.session.storeProfile.isSingleUsePlastic) {
                    //normal sides message for single use plastic region
                    sectionMessage = thisActivity.getString(
                        R.string.sides_product_plastic_sub_header, product.getName(),
                        defaultSidesQuantity,
                        thisActivity.getString(
                            if (defaultSidesQuantity > 1) R.string.included_sides_plural
                            else R.string.included_side
                        )
                    )
                } else {
                    //normal sides message for non-single use plastic region
                    sectionMessage = thisActivity.getString(
                        R.string.sides_salad_sub_header, defaultSidesQuantity,
                        thisActivity.getString(
                            if (defaultSidesQuantity > 1) R.string.included_sides_plural
                            else R.string.included_side
                        )
                    )
                }

            } else if (ProductUtil.isDessert(product)) {
                // Dessert size naming mirrors the wings and bread branch by reading the variant
                // code from the wizard helper's product line.
                val dessertSize = thisActivity.productWizardHelper.productLine.variantCode
                val variantSizeName: String =
                    thisActivity.menuHelper.getSize(thisActivity.menuHelper.getVariant(dessertSize))
                        .getName()
                // For desserts, the plastic branch words the count as dipping cups, while the
                // non-plastic branch words it as sides.
                if (activity.session.storeProfile.isSingleUsePlastic) {
                    //dessert message for single use plastic region
                    sectionMessage =
                        thisActivity.getString(
                            R.string.sides_product_plastic_sub_header,
                            variantSizeName,
                            defaultSidesQuantity,
                            thisActivity.getString(
                                if (defaultSidesQuantity <= 1) R.string.included_dipping_cup
                                else R.string.included_dipping_cups_plural
                            )
                        )
                } else {
                    //dessert message for non single use plastic region
                    sectionMessage =
                        thisActivity.getString(
                            R.string.sides_desert_sub_header,
                            variantSizeName,
                            defaultSidesQuantity, thisActivity.getString(
                                if (defaultSidesQuantity > 1) R.string.included_sides_plural
                                else R.string.included_side
                            )
                        )
                }
            } else {
                sectionMessage = null
            }
        }
        return sectionMessage
    }

    /**
     * Builds the special instructions section only when cooking instructions are enabled in the
     * application configuration. specialInstructionsMap and defaultCookingInstructions are stored
     * on the view model before the view check, so they stay set even when no view is built.
     * onInstructionSelected and onBottomSheetItemSelected read them with !!.
     */
    private fun handleCookingInstruction(
        thisActivity: ProductBuilderActivity, productLine: OrderProduct,
        selectedCookingInstructions: List<CookingInstruction>
    ) {
        // Check if the special Instructions Section needs to be shown.
        val applicationConfiguration = thisActivity.session.applicationConfiguration
        if (applicationConfiguration.isCookingInstructionsEnabled) {
            val productLineVariant = thisActivity.menuHelper.getVariant(productLine.variantCode)
            // Instruction groups with no entries are dropped, so a variant whose groups are all
            // empty shows no section.
            thisActivity.viewModel.specialInstructionsMap =
                thisActivity.menuHelper.getCookingInstructionGroupList(productLineVariant)
                    .filter { (_, value) ->
                        value.isNotEmpty()
                    }
            if (thisActivity.viewModel.specialInstructionsMap!!.isNotEmpty()) {
                thisActivity.viewModel.defaultCookingInstructions =
                    thisActivity.menuHelper.getCookingInstructionsListForVariant(
                        productLineVariant.defaultCookingInstructionsString
                    )
                // The view is built only when the variant's allowed instruction list is not empty.
                // A variant can have groups and defaults yet still show nothing.
                if (thisActivity.menuHelper.getCookingInstructionsListForVariant(
                        productLineVariant.allowedCookingInstructionsString
                    ).isNotEmpty()
                ) {
                    val mSpecialInstructionsView = SpecialInstructionsView(thisActivity)
                    mSpecialInstructionsView.bindSectionHeader(thisActivity.viewModel.orNextSectionHeaderCount)
                    mSpecialInstructionsView.bindInstructions(
                        thisActivity.menuHelper.menu.cookingInstructionGroupMap,
                        thisActivity.viewModel.specialInstructionsMap!!,
                        selectedCookingInstructions,
                        thisActivity.viewModel.defaultCookingInstructions!!,
                        this
                    )
                    // Kept so that onBottomSheetItemSelected can update the chosen value in this
                    // view.
                    this.specialInstructionsView = mSpecialInstructionsView
                    thisActivity.mainLayoutToAdd.addView(mSpecialInstructionsView)
                }
            }
        }
    }

    /**
     * Layout path for products that show one flat topping list. It fills singleToppingList from
     * the available toppings and adds any default toppings that are missing. It picks out sauces
     * that are not hidden by the variant's hideOption tag and feeds them to the sauce view. Then
     * it shows the toppings, sets up the dips and twists combo, and adds the sides section.
     */
    private fun handleDisplaySingleToppingList(
        defaultVariantToppingsMap: Map<String, Topping>
    ) {
        val productLine = activity.viewModel.orderProduct
        val product = activity.viewModel.product
        val singleToppingList = arrayListOf<ToppingOption>()
        val availableToppingList = activity.menuHelper.getAvailableToppingList(
            productLine.variantCode
        )
        val sauceList = arrayListOf<Topping>()
        val defaultToppingOptionList = ArrayList<ToppingOption>()
        val variant = activity.menuHelper.getVariant(productLine.variantCode)
        // Here the hidden codes stay a list and are checked with contains. The multi-list path
        // joins the same data into a colon-separated string instead.
        val hiddenToppingCodeList =
            CanadaToppingUtil.Companion.convertStringOrArrayToList(variant?.tags?.hideOption)
        // singleToppingList is filled in place by these two ProductActivityUtil calls, which must
        // run before the sauce matching below reads it.
        ProductActivityUtil.singleToppingListReadOnly(singleToppingList, availableToppingList)
        ProductActivityUtil.addMissingDefaultToppings(
            productLine,
            availableToppingList,
            singleToppingList,
            defaultVariantToppingsMap
        )
        for (topping in availableToppingList) {
            if (topping.tags.isSauce && !hiddenToppingCodeList.contains(topping.code)) {
                sauceList.add(topping)
            }
        }
        // Sauce defaults are the entries of singleToppingList whose code matches an available
        // sauce. For example, sauces A and B with only B in the single list give a default list of
        // [B]. With no visible sauces, the sauce view is never bound.
        if (sauceList.isNotEmpty()) {
            for (sauce in sauceList) {
                val sauceToAdd = singleToppingList.firstOrNull { toppingOption ->
                    toppingOption.code == sauce.code
                }
                if (sauceToAdd != null) {
                    defaultToppingOptionList.add(sauceToAdd)
                }
            }

            sauceSelectionView.bindSauceSingleToppingList(
                activity.viewModel.orNextSectionHeaderCount, product,
                this, productLine, activity.menuHelper, defaultToppingOptionList
            )
        }
        displayToppingsAsSingleList(singleToppingList, productLine)
        activity.dipsTwistsComboDelegate.setup()
        setupAndDisplaySidesList(activity, product, productLine)
    }

    /**
     * Layout path for products with split topping lists. filterAvailableToppingList fills the
     * meat, non-meat and default lists in place and returns an optional pair with the default
     * cheese Topping and its ToppingOption. The branches then differ: pizza gets cheese, toppings
     * and the dipping cup upsell; build-your-own pasta gets toppings and sides; everything else
     * gets toppings only.
     */
    private fun handleDisplayingMultipleToppingList(thisActivity: ProductBuilderActivity) {
        val meatToppingList: ArrayList<ToppingOption> = ArrayList()
        val nonMeatToppingList = ArrayList<ToppingOption>()
        val defaultToppingList = ArrayList<ToppingOption>()
        val productLine = thisActivity.viewModel.orderProduct
        val product = thisActivity.viewModel.product
        val availableToppingList =
            thisActivity.menuHelper.getAvailableToppingList(productLine.variantCode)

        val variant = activity.menuHelper.getVariant(productLine.variantCode)
        // Joined with ":" because filterAvailableToppingList and bindSauceMultipleToppingList take
        // the hidden codes as one string.
        val hiddenToppingCodeList =
            CanadaToppingUtil.Companion.convertStringOrArrayToList(variant?.tags?.hideOption).joinToString(":")
        val restrictedToppingCode = thisActivity.menuHelper.getVariant(productLine.variantCode)
            .tags.disabledToppings

        val cheeseToppingPair = ProductActivityUtil.filterAvailableToppingList(
            productLine, meatToppingList,
            nonMeatToppingList, defaultToppingList, product, availableToppingList,
            hiddenToppingCodeList, thisActivity.menuHelper.isPanPizza(productLine.variantCode)
        )
        // defaultToppingList has been filled by the filter call above, so the sauce view's
        // defaults come from that split.
        sauceSelectionView.bindSauceMultipleToppingList(
            availableToppingList,
            hiddenToppingCodeList, product, this,
            productLine, thisActivity.menuHelper, defaultToppingList, thisActivity.viewModel
        )
        // When the pair is null, defaultCheeseTopping stays null, which makes
        // displayCheeseOptionsForPizza skip the cheese section.
        val defaultCheeseTopping: Topping?
        if (cheeseToppingPair != null) {
            defaultCheeseTopping = cheeseToppingPair.first
            thisActivity.viewModel.cheeseToppingOption = cheeseToppingPair.second
        } else {
            defaultCheeseTopping = null
        }
        if (ProductUtil.isPizza(product)) {
            displayCheeseOptionsForPizza(thisActivity, defaultCheeseTopping, restrictedToppingCode?.joinToString(":"))
            displayToppingsForPizza(meatToppingList, nonMeatToppingList, productLine)
            displayDippingCupUpsell(thisActivity)
        } else if (ProductUtil.isBuildYourOwnPasta(product)) {
            displayToppingsAsMultipleList(
                meatToppingList, nonMeatToppingList,
                productLine
            )
            setupAndDisplaySidesList(thisActivity, product, productLine)
        } else {
            displayToppingsAsMultipleList(
                meatToppingList, nonMeatToppingList,
                productLine
            )
        }
    }

    /**
     * Adds the drizzle toggle section. It needs three things: a mac and cheese variant, a
     * non-blank shouldDisplayExtraSectionUpsell tag on the product, and an opposite variant that
     * ProductUtil can load. Each toggle swaps the order product to the other variant while keeping
     * its product id and topping list.
     */
    private fun handleMacAndCheeseSauceDrizzleToggle(orderProduct: OrderProduct) {
        if (ProductUtil.isMacAndCheese(orderProduct.variantCode)) {
            val extraUpsellProductCode =
                activity.viewModel.product.tags.shouldDisplayExtraSectionUpsell
            if (extraUpsellProductCode?.isNotBlank() == true) {
                val extraSection =
                    ProductUtil.loadOppositeOrderProductMacAndCheese(
                        activity.viewModel.orderProduct.variantCode,
                        activity.menuHelper
                    )
                if (extraSection != null) {
                    // Declared as var because the lambda below reassigns it across taps.
                    var extraUpsellProduct: OrderProduct = extraSection
                    val mNonPizzaToppingsSectionView = NonPizzaToppingsSectionView(activity)
                    mNonPizzaToppingsSectionView.bindMacAndCheese(
                        orderProduct
                    ) { sauceQuantity ->
                        val sauceWeightName =
                            activity.getString(if (sauceQuantity == 0.0f) R.string.none else R.string.normal)
                        // The event name uses the None string for a quantity of 0.0 and the Normal
                        // string for any other quantity.
                        Analytics.trackEvent(
                            Analytics.Builder(
                                activity.pageName,
                                String.format("%s Spicy Buffalo Sauce Drizzle", sauceWeightName),
                                "Tap"
                            ).build()
                        )
                        // Switch to the opposite variant when the shown one is already selected
                        if (activity.viewModel.orderProduct.variantCode == extraUpsellProduct.variantCode) {
                            // Keeps the toggle flipping. Starting on variant A with B loaded, the
                            // first tap switches to B. On the second tap the current variant
                            // equals B, so the opposite of B (A) is loaded and used. If that load
                            // returns null, the tap changes nothing further.
                            extraUpsellProduct = ProductUtil.loadOppositeOrderProductMacAndCheese(
                                activity.viewModel.orderProduct.variantCode,
                                activity.menuHelper
                            ) ?: return@bindMacAndCheese
                        }
                        extraUpsellProduct.productId = activity.viewModel.orderProduct.productId
                        extraUpsellProduct.toppingOptionList = activity.viewModel.orderProduct.toppingOptionList
                        // Swaps the order product in the view model using the current flavor,
                        // wizard helper and store id.
                        activity.viewModel.updateMacAndCheese(
                            extraUpsellProduct,
                            activity.viewModel.productFlavor,
                            activity.productWizardHelper,
                            activity.session.storeProfile.storeId
                        )
                        // Fades the banner title in so the variant switch is visible.
                        activity.findViewById<TextView>(R.id.product_builder_tv_banner_title)
                            .startAnimation(
                                AnimationUtils.loadAnimation(
                                    mNonPizzaToppingsSectionView.context,
                                    android.R.anim.fade_in
                                )
                            )
                    }
                    activity.mainLayoutToAdd.addView(mNonPizzaToppingsSectionView)
                }
            }
        }
    }

    /**
     * Rebuilds the selected cooking instructions after one pick. First, any selection in the same
     * group is dropped. A pick that is one of the variant's defaults is stored explicitly only
     * when its group is among the send-default instructions; otherwise the group is left empty, so
     * the default applies without an entry. A pick that is not a default is added. The result is
     * written back as the order product's instruction string.
     */
    private fun onInstructionSelected(
        thisActivity: ProductBuilderActivity,
        instruction: CookingInstruction
    ) {
        val orderProduct = thisActivity.viewModel.orderProduct
        val selectedCookingInstructions =
            thisActivity.menuHelper.getCookingInstructionsListForProduct(orderProduct.cookingInstructions)
        selectedCookingInstructions.removeIf { cookingInstruction ->
            cookingInstruction.group == instruction.group
        }
        // Takes the first element of the pair returned by ProductUtil, which is the list of
        // send-default instructions for this order product.
        val sendDefaultCookingInstructions = ProductUtil.addSendDefaultCookingInstructions(
            orderProduct,
            thisActivity.menuHelper, App.getInstance().menuResponse
        ).first
        val defaultCookingInstructions = thisActivity.viewModel.defaultCookingInstructions!!
        // Example: a group G whose variant default is D. Picking D with G not among the
        // send-default groups leaves no G entry. Picking D with G listed stores D. Picking a
        // non-default E stores E.
        if (defaultCookingInstructions.any { it.code == instruction.code }) {
            val sendDefaultGroups = sendDefaultCookingInstructions!!.map { it.group }
            if (sendDefaultGroups.contains(instruction.group)) {
                selectedCookingInstructions.removeIf { cookingInstruction ->
                    cookingInstruction.group == instruction.group
                }
                if (!selectedCookingInstructions.contains(instruction)) {
                    selectedCookingInstructions.add(instruction)
                }
            } else {
                selectedCookingInstructions.removeIf { cookingInstruction ->
                    cookingInstruction.group == instruction.group
                }
            }
        } else {
            if (!sendDefaultCookingInstructions.contains(instruction)) {
                selectedCookingInstructions.removeIf { cookingInstruction ->
                    cookingInstruction.group == instruction.group
                }
            }
            selectedCookingInstructions.add(instruction)
        }
        // The view model, session and wizard helper are all pointed at this order product before
        // the instruction string is written, and the view model is then told to refresh.
        thisActivity.viewModel.orderProduct = orderProduct
        thisActivity.session.setOrderProduct(orderProduct)
        thisActivity.productWizardHelper.productLine = orderProduct
        ProductUtil.updateCookingInstructionString(selectedCookingInstructions, orderProduct)
        thisActivity.viewModel.updateInstruction(orderProduct)
    }

    /**
     * Runs once from init. The order of the display calls sets the order of the sections in
     * mainLayoutToAdd: crust seasoning, then toppings (with sauce, cheese and sides), then cooking
     * instructions, then StJude variants. The warnings and product analytics follow.
     */
    private fun setUp() {
        val productFlavor = activity.viewModel.productFlavor
        val orderProduct = activity.viewModel.orderProduct
        // Clears the wizard's current instruction list only when the variant's own flavor has the
        // same code as the chosen product flavor.
        if (orderProduct != null && productFlavor != null) {
            val variantFlavor = activity.menuHelper.getFlavor(orderProduct.variantCode)
            if (variantFlavor != null && variantFlavor.code == productFlavor.code) {
                activity.productWizardHelper.setCurrentInstructionList(ArrayList())
            }
        }
        val defaultToppingMapForProduct =
            activity.menuHelper.getDefaultToppingMapForProduct(orderProduct.variantCode)
        // These observers use the activity as lifecycle owner. The topping error observer assumes
        // a non-null status code.
        activity.viewModel.showErrorPizzaTopping.observe(activity) { errorStatusCode ->
            displayToppingsErrorDialog(errorStatusCode!!)
        }
        activity.viewModel.showPanPizzaWarningIfNecessary.observe(activity) {
            showPanPizzaWarningIfNecessary()
        }
        activity.viewModel.showExtraToppingIfNecessary.observe(activity) {
            showExtraToppingView()
        }
        // Built here, after the observers, with the app's menu response.
        servingOptionsDelegate = ServingOptionsDelegate(activity, App.getInstance().menuResponse)
        displayCrustSeasoning(activity, activity.viewModel.orderProduct, productFlavor)
        setUpAndDisplayToppings(defaultToppingMapForProduct)
        displaySpecialInstructionsForPizza(activity, activity.viewModel.orderProduct)
        setUpStJudeProduct(activity)
        // Also run through the observer above, so later topping changes can trigger the same
        // check.
        showPanPizzaWarningIfNecessary()
        if (isCrustSizeChanged) {
            alertCrustSizeChange()
        }
        showProductFlavorModal()
        showBreadBowlWarning()
        // Restores the extra toppings banner when the wizard helper's flag was set by an earlier
        // showExtraToppingView.
        if (activity.productWizardHelper.showExtraToppingMsg()) {
            showExtraToppingView()
        }
        // Analytics use the product and food category resolved from the current variant code, not
        // from viewModel.product.
        val productFromVariantCode =
            activity.menuHelper.getProductFromVariantCode(activity.viewModel.orderProduct.variantCode)
        val foodCategory = activity.menuHelper.getFoodCategory(productFromVariantCode.productType)
        AnalyticsUtil.postProductDetails(
            foodCategory,
            productFromVariantCode.name,
            activity.productWizardHelper.product.code,
            activity.viewModel.orderProduct.variantCode
        )
    }

    /**
     * Picks between the flat topping list path and the split list path using
     * ProductActivityUtil.isSingleToppingListProduct.
     */
    private fun setUpAndDisplayToppings(defaultToppingsMap: Map<String, Topping>) {
        if (ProductActivityUtil.isSingleToppingListProduct(activity.viewModel.product)) {
            handleDisplaySingleToppingList(defaultToppingsMap)
        } else {
            handleDisplayingMultipleToppingList(activity)
        }
    }

    /**
     * For StJude products, adds a titled header and one radio row for each variant priced above
     * 0.0. The row matching the order product's current variant starts checked.
     */
    private fun setUpStJudeProduct(thisActivity: ProductBuilderActivity) {
        if (UpsellUtil.isStJudeProduct(activity.viewModel.product.code)) {
            val sectionHeader = SectionHeader(activity)
            sectionHeader.bind(null, thisActivity.getString(R.string.st_jude_product_details_title))
            activity.mainLayoutToAdd.addView(sectionHeader)
            (sectionHeader.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                0,
                sectionHeader.resources.getDimensionPixelSize(R.dimen.product_builder_item_margin),
                0,
                0
            )
            for (variantCode in activity.viewModel.product.variants) {
                val variant = thisActivity.menuHelper.getVariant(variantCode)
                if (variant.price.toDouble() > 0.0) {
                    val stJudeVariantView = StJudeVariantView(activity)
                    stJudeVariantView.bind(
                        variant,
                        activity.viewModel.orderProduct.variantCode == variantCode,
                        this
                    )
                    activity.mainLayoutToAdd.addView(stJudeVariantView)
                    stJudeVariantViews.add(stJudeVariantView)
                }
            }
        }
    }

    /**
     * Adds the sides section. Single-use-plastic stores drop sides tagged isHiddenPlastic. With no
     * sides left it returns before touching sidesView or dipsTwistsComboDelegate. The title picks
     * the dressing text for salad, the extras text for pasta, and the dipping cups text otherwise.
     */
    private fun setupAndDisplaySidesList(
        thisActivity: ProductBuilderActivity,
        product: Product,
        productLine: OrderProduct
    ) {
        val availableSidesList: List<Side> =
            if (activity.session.storeProfile.isSingleUsePlastic) {
                thisActivity.menuHelper.getAvailableSidesForProduct(product.code)
                    .filter { side -> !side.sideTags.isHiddenPlastic }
            } else {
                thisActivity.menuHelper.getAvailableSidesForProduct(product.code)
            }
        if (availableSidesList.isEmpty()) {
            return
        }
        val sidesView = SidesView(thisActivity)
        val sectionTitle = thisActivity.getString(
            if (ProductUtil.isSalad(product)) R.string.select_dressing
            else if (ProductUtil.isPasta(product)) R.string.select_extras_caps
            else R.string.dipping_cups_caps
        )
        sidesView.bindSectionHeader(thisActivity.viewModel.orNextSectionHeaderCount, sectionTitle)
        // The sub-header may be null, for pasta or for product types that getSectionTitle does not
        // cover.
        sidesView.bindSubHeader(getSectionTitle(thisActivity, productLine.variantCode, product))
        activity.session.storeProfile.isSingleUsePlastic
        // The sugar flag passed to the view needs both the store setting and the remote feature
        // flag, the same test that showSugarWarning applies.
        sidesView.bindSides(
            availableSidesList,
            productLine,
            thisActivity.viewModel.product,
            thisActivity.menuHelper,
            thisActivity.isEditMode,
            activity.session.storeProfile.isSingleUsePlastic,
            activity.session.storeProfile.isSugarWarningEnabled
                && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.SUGAR_WARNING_ENABLE),
            this
        )
        thisActivity.mainLayoutToAdd.addView(sidesView)
        // Stored before it is handed to dipsTwistsComboDelegate, which receives it through the
        // field.
        this.sidesView = sidesView
        showSugarWarning(availableSidesList)
        thisActivity.dipsTwistsComboDelegate.setSideView(this.sidesView)
    }

    /**
     * Shows the bread bowl notice only when menuHelper reports it. Tapping the notice opens the
     * explanatory dialog and records the tap.
     */
    private fun showBreadBowlWarning() {
        if (!activity.menuHelper.showBreadBowlNotAvailableWarning()) {
            return
        }
        val mTvBreadBowlWarning =
            activity.findViewById<com.bralenor.views.custom.TextView>(R.id.product_builder_tv_bread_bowl_unavailable)
        mTvBreadBowlWarning.setVisibility(View.VISIBLE)
        mTvBreadBowlWarning.setOnClickListener { showBreadBowlWarningClick(it) }
    }

    private fun showBreadBowlWarningClick(view: View?) {
        activity.generateSimpleAlertDialog(AlertType.BREAD_BOWL_UNAVAILABLE)
            .show(activity.supportFragmentManager)
        Analytics.trackEvent("Pasta Details", "Looking for breadbowl?", "Button", "Tap", "None")
    }

    private fun showCrustWarning() {
        activity.generateSimpleAlertDialog(AlertType.PARMESAN_STUFFED_CRUST)
            .show(activity.supportFragmentManager)
    }

    /**
     * Does nothing unless the view model allows the extra toppings message. It sets the wizard
     * helper's flag so setUp can show it again later. The banner is title plus message in one
     * Spannable. For example, a 10-character title and a 30-character message give bold over
     * 0..10, and normal style at 0.8 size over 10..40.
     */
    private fun showExtraToppingView() {
        if (!activity.viewModel.showExtraToppingsMessage) {
            return
        }
        activity.productWizardHelper.setShowExtraToppingMsg(true)

        // Week-long carryout coupons get their own title resource; every other coupon gets the
        // standard title.
        @StringRes val titleStringRes: Int =
            if (CouponUtil.isWeekLongCarryoutCoupon(activity.session.couponLine.couponCode)) {
                R.string.extra_toppings_title_wlc
            } else {
                R.string.extra_toppings_title
            }

        val title = activity.getString(titleStringRes)
        val message = activity.getString(R.string.extra_toppings)
        val completeText = title + message
        val formattedExtraToppingsText: Spannable = SpannableString(completeText)

        //for setting the bold text of Extra topping text message
        formattedExtraToppingsText.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, 0)
        //for setting the normal text of extra topping text message
        formattedExtraToppingsText.setSpan(
            StyleSpan(Typeface.NORMAL), title.length,
            completeText.length, 0
        )
        //for setting smaller text size of extra toppings text message
        formattedExtraToppingsText.setSpan(
            RelativeSizeSpan(0.8f), title.length,
            completeText.length, 0
        )
        val mTvToppingsExtra =
            activity.findViewById<TextView>(R.id.product_builder_tv_toppings_extra)
        mTvToppingsExtra.setText(formattedExtraToppingsText, TextView.BufferType.SPANNABLE)
        activity.findViewById<View>(R.id.product_builder_rl_extra_topping_container)
            .setVisibility(View.VISIBLE)
    }

    /**
     * Null-safe equals on a nullable String returns false when there is no flavor. The match
     * ignores case. Dismissing the dialog clears the toppings error code on the current partial
     * product, if there is one.
     */
    private fun showGlutenWarning() {
        val productFlavor = activity.viewModel.productFlavor
        if ((productFlavor?.code).equals("GLUTENF", true)) {
            activity.generateSimpleAlertDialog(AlertType.GLUTEN_FREE_CRUST)
                .setDismissListener({
                    val currentPartialProduct: NinaPartialProduct? =
                        activity.domProductHelper.currentPartialProduct
                    currentPartialProduct?.setToppingsErrorCode(null)
                })
                .show(activity.supportFragmentManager)
        }
    }

    /**
     * Looks up the topping map for the product type and checks the pan quantity limit with a
     * threshold of 5.0. The session flag is set before the dialog is shown, so after one showing
     * in a session, later calls from setUp or the observer skip the dialog.
     */
    private fun showPanPizzaWarningIfNecessary() {
        val consolidatedToppingCategoryItemMap =
            activity.menuHelper.getMenu().getToppingMap().get(
                activity.viewModel.product
                    .getProductType()
            )
        if (consolidatedToppingCategoryItemMap != null) {
            if (activity.menuHelper.isPanQtyLimitReached(
                    activity.viewModel.orderProduct,
                    5.0,
                    consolidatedToppingCategoryItemMap
                )
            ) {
                if (!activity.session.isPanWarning()) {
                    activity.session.setPanWarning(true)
                    activity.generateSimpleAlertDialog(AlertType.TOO_MANY_TOPPINGS_PAN_PIZZA)
                        .show(activity.getSupportFragmentManager())
                }
            }
        }
    }

    /**
     * Matches the flavor code against the three listed codes, ignoring case. At most one dialog is
     * shown, and a null flavor or code shows none.
     */
    private fun showProductFlavorModal() {
        val productFlavor = activity.viewModel.productFlavor
        productFlavor?.code?.let { code ->
            when (code.lowercase()) {
                "STUFFED".lowercase() -> showCrustWarning()
                "GLUTENF".lowercase() -> showGlutenWarning()
                "NPAN".lowercase() -> checkPanPizzaWarning()
            }
        }
    }

    /**
     * Needs both the store setting and the remote flag. The warning view is bound and made visible
     * when any available side carries the sugar warning tag.
     */
    private fun showSugarWarning(availableSidesList: List<Side>) {
        if (activity.session.storeProfile.isSugarWarningEnabled
            && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.SUGAR_WARNING_ENABLE)
        ) {
            for (side in availableSidesList) {
                val sideTags = side.sideTags
                if (sideTags != null && sideTags.isSugarWarningEnabled) {
                    val wvWarning =
                        activity.findViewById<WarningView>(R.id.product_builder_wv_warning)
                    wvWarning.bindSugarView(
                        activity.session.storeProfile.sugarWarningInfo,
                        false
                    )
                    wvWarning.setViewVisible()
                }
            }
        }
    }


    /**
     * Applies a new weight to a topping and validates it, returning true when menuHelper reports
     * the valid code. previousQuantity is read from the available weights at previousIndex. The
     * new weight at selectedPositionIndex is set on the part that currently holds a quantity. On
     * failure the old quantity is restored, the option is removed if that old quantity was 0 or
     * less, an alert is shown and false is returned.
     */
    private fun validateProductLineAddDetailItem(
        toppingOptionItem: ToppingOption,
        selectedPositionIndex: Int,
        previousIndex: Int,
        isAddItem: Boolean,
        menuHelper: MenuHelper
    ): Boolean {
        val mAvailableTopping = menuHelper.getToppingFromAvailableToppingList(
            toppingOptionItem.code, activity.viewModel.orderProduct
                .getVariantCode()
        )

        // The add callbacks pass previousIndex 0, so the previous quantity there is whatever
        // weight the availability list holds at index 0.
        val previousQuantity =
            mAvailableTopping.getOptionWeightAvailability().get(previousIndex) as Float

        setQuantityForPart(
            toppingOptionItem,
            ToppingUtil.getPartWithQuantity(toppingOptionItem),
            mAvailableTopping.getOptionWeightAvailability().get(
                selectedPositionIndex
            ).toFloat()
        )
        val updatedProductLineToppingOptionList =
            activity.viewModel.orderProduct.getToppingOptionList()

        //add detailed item to product line
        if (previousQuantity <= 0.5f && isAddItem) {
            updatedProductLineToppingOptionList.add(toppingOptionItem)
        }

        // Validation covers the whole order product, so this code reflects all of its options
        // after the new weight was applied.
        val errorStatusCode = menuHelper.validateSidesOptionsQuantity(
            activity.viewModel.orderProduct
        )

        if (errorStatusCode != "VALID_TOPPINGS_QUANTITY_CODE") {
            setQuantityForPart(
                toppingOptionItem,
                ToppingUtil.getPartWithQuantity(toppingOptionItem), previousQuantity
            )

            //Remove topping option from product line if current weight is 0.
            if (previousQuantity <= 0f) {
                updatedProductLineToppingOptionList.remove(toppingOptionItem)
            }
            val alertType = getAddProductToOrderAlertType(errorStatusCode)
            activity.generateSimpleAlertDialog(alertType)
                .show(activity.supportFragmentManager)
            return false
        }
        return true
    }

    /**
     * SauceSelectionView calls this when it is ready to be placed, appending it at the current end
     * of mainLayoutToAdd.
     */
    override fun addViewMainLayout() {
        activity.mainLayoutToAdd.addView(sauceSelectionView)
    }

    /**
     * The cheese and sauce error callbacks both lead to the same topping limit dialog.
     */
    override fun canadaDisplayToppingsErrorDialogForCheese(errorStatusCode: String) {
        displayToppingsErrorDialog(errorStatusCode)
    }

    override fun canadaDisplayToppingsErrorDialogForSauce(errorStatusCode: String) {
        displayToppingsErrorDialog(errorStatusCode)
    }

    /**
     * Records the pick, updates the instructions view, then finds the CookingInstruction whose
     * name equals the chosen text inside the instructionType group. Both the group and a matching
     * name must exist, because the lookup uses !! and takes element 0 of the filtered list.
     */
    override fun onBottomSheetItemSelected(
        groupname: String,
        instructionType: String,
        instruction: String
    ) {
        Analytics.trackEvent(
            Analytics.Builder(activity.pageName)
                .eventName(
                    String.format(
                        "special instruction %s selected",
                        instruction
                    )
                )
                .build()
        )
        specialInstructionsView!!.updateInstructionInView(
            activity.viewModel.specialInstructionsMap!!,
            instructionType, instruction
        )
        val cookingInstruction =
            activity.viewModel.specialInstructionsMap!![instructionType]!!.filter { candidate: CookingInstruction -> candidate.name == instruction }[0]
        onInstructionSelected(activity, cookingInstruction)
    }

    /**
     * A WHOLE cheese quantity of exactly 1.5 can raise the extra toppings banner, which is still
     * gated inside showExtraToppingView. The option is then stored and the product refreshed.
     */
    override fun onCheeseStatusChanged(cheeseToppingOption: ToppingOption) {
        if (ToppingUtil.getQuantityForPart(cheeseToppingOption, ToppingSide.WHOLE) == 1.5f) {
            showExtraToppingView()
        }
        activity.viewModel.cheeseToppingOption = cheeseToppingOption
        activity.viewModel.onUpdateToProduct()
    }

    /**
     * Adds a non-pizza topping as a new ToppingOption that carries only the code. Existing entries
     * are first removed when the topping map resolves them to this topping's code; entries that do
     * not resolve give a null menuItem and are kept. Validation then adds the new option at
     * amountIndex. On success the view shows it, and on failure the view is reset.
     */
    override fun onNonPizzaToppingAdded(
        toppingOption: ToppingOption, amountIndex: Int,
        nonPizzaToppingView: NonPizzaToppingView
    ) {
        Analytics.trackEvent(
            Analytics.Builder(activity.pageName)
                .eventName("Topping Added")
                .build()
        )
        val addToToppingOption = ToppingOption()
        addToToppingOption.code = toppingOption.code
        val iterator = activity.viewModel.orderProduct.getToppingOptionList().iterator()
        while (iterator.hasNext()) {
            val menuItem: MenuItem? =
                activity.menuHelper.getMenu().getToppingMap().get(
                    activity.viewModel.product
                        .getProductType()
                )
                    ?.get(iterator.next().getCode())
            if (menuItem?.getCode() == toppingOption.getCode()) {
                iterator.remove()
            }
        }
        if (validateProductLineAddDetailItem(
                addToToppingOption,
                amountIndex, 0, true, activity.menuHelper
            )
        ) {
            activity.viewModel.onUpdateToProduct()
            nonPizzaToppingView.updateToppingOption(addToToppingOption)
        } else {
            nonPizzaToppingView.resetTopping()
        }
    }

    /**
     * Default toppings stay in the list with a WHOLE quantity of 0.0. Non-default toppings are
     * removed from the list wherever the topping map resolves an entry to this code.
     */
    override fun onNonPizzaToppingRemoved(toppingOption: ToppingOption) {
        Analytics.trackEvent(
            Analytics.Builder(activity.pageName)
                .eventName("Topping Removed")
                .build()
        )
        if (activity.menuHelper.isDefaultTopping(
                activity.viewModel.orderProduct, toppingOption
            )
        ) {
            setQuantityForPart(toppingOption, ToppingSide.WHOLE, 0.0f)
        } else {
            val iterator = activity.viewModel.orderProduct.getToppingOptionList().iterator()
            while (iterator.hasNext()) {
                val menuItem: MenuItem? =
                    activity.menuHelper.getMenu().getToppingMap().get(
                        activity.viewModel.product
                            .getProductType()
                    )
                        ?.get(iterator.next().getCode())
                if (menuItem?.getCode() == toppingOption.getCode()) {
                    iterator.remove()
                }
            }
        }
        activity.viewModel.onUpdateToProduct()
    }

    /**
     * Changes an existing topping's weight. The old weight is read from whichever part holds a
     * quantity and mapped to its index in the available weights, which validation uses to roll
     * back. The weight distribution is cleared so the new value is set on WHOLE alone. Validation
     * passes isAddItem false, so nothing is appended.
     */
    override fun onNonPizzaToppingWeightUpdate(
        toppingOption: ToppingOption,
        weightIndex: Int, nonPizzaToppingView: NonPizzaToppingView
    ) {
        val weightBeforeUpdate = getQuantityForPart(
            toppingOption, ToppingUtil.getPartWithQuantity(
                toppingOption
            )
        )
        val mAvailableTopping = activity.menuHelper.getToppingFromAvailableToppingList(
            toppingOption.code, activity.viewModel.orderProduct
                .getVariantCode()
        )
        val previousIndex =
            mAvailableTopping.getOptionWeightAvailability().indexOf(weightBeforeUpdate)
        // The analytics label is the weight name of the chosen index, logged before validation, so
        // rejected changes are tracked too.
        Analytics.trackEvent(
            Analytics.Builder(activity.pageName)
                .eventName(
                    String.format(
                        "Topping weight updated to %s",
                        ToppingUtil.getWeightName(
                            activity.baseContext,
                            mAvailableTopping.getOptionWeightAvailability().get(weightIndex).toFloat()
                        )
                    )
                )
                .build()
        )
        toppingOption.weightDistribution.clear()
        setQuantityForPart(
            toppingOption,
            ToppingSide.WHOLE,
            mAvailableTopping.getOptionWeightAvailability().get(weightIndex).toFloat()
        )
        if (validateProductLineAddDetailItem(
                toppingOption,
                weightIndex, previousIndex, false, activity.menuHelper
            )
        ) {
            activity.viewModel.onUpdateToProduct()
            nonPizzaToppingView.updateToppingOption(toppingOption)
        } else {
            nonPizzaToppingView.resetTopping()
        }
    }

    /**
     * Sets the chosen weight on every list entry whose code matches the sauce, without running
     * validation, then refreshes the product.
     */
    override fun onSauceQuantityUpdate(sauce: ToppingOption, weightIndex: Int) {
        for (toppingOption in activity.viewModel.orderProduct.getToppingOptionList()) {
            if (toppingOption.getCode() == sauce.getCode()) {
                val mAvailableTopping = activity.menuHelper.getToppingFromAvailableToppingList(
                    toppingOption.code, activity.viewModel.orderProduct
                        .getVariantCode()
                )
                Analytics.trackEvent(
                    Analytics.Builder(activity.pageName)
                        .eventName(
                            String.format(
                                "Sauce weight updated to %s",
                                ToppingUtil.getWeightName(
                                    activity,
                                    mAvailableTopping.getOptionWeightAvailability()
                                        .get(weightIndex).toFloat()
                                )
                            )
                        )
                        .build()
                )
                setQuantityForPart(
                    toppingOption, ToppingSide.WHOLE,
                    mAvailableTopping.getOptionWeightAvailability().get(weightIndex)
                        .toFloat()
                )
            }
        }
        activity.viewModel.onUpdateToProduct()
    }

    /**
     * When a new sauce is picked, a WHOLE quantity of 0.0 becomes 1.0. Every entry the topping map
     * tags as a sauce is removed, and the new sauce is added through the wizard helper, leaving
     * one sauce on the line. When only a current sauce is given, its WHOLE quantity is set to 0.0.
     * The product is refreshed in every case.
     */
    override fun onSauceSelected(currentSauce: ToppingOption?, newSauce: ToppingOption?) {
        if (newSauce != null) {
            Analytics.trackEvent(
                Analytics.Builder(activity.pageName)
                    .eventName("Sauce Added")
                    .build()
            )
            if (getQuantityForPart(newSauce, ToppingSide.WHOLE) == 0.0f) {
                setQuantityForPart(newSauce, ToppingSide.WHOLE, 1.0f)
            }
            val iterator = activity.viewModel.orderProduct.getToppingOptionList().iterator()
            while (iterator.hasNext()) {
                val menuItem: Topping? =
                    activity.menuHelper.getMenu().getToppingMap().get(
                        activity.viewModel.product
                            .getProductType()
                    )
                        ?.get(iterator.next().getCode())
                if (null != menuItem) {
                    if (menuItem.getTags()?.isSauce() == true) {
                        iterator.remove()
                    }
                }
            }
            activity.productWizardHelper.addTopping(newSauce)
        } else if (currentSauce != null) {
            setQuantityForPart(currentSauce, ToppingSide.WHOLE, 0.0f)
        }
        activity.viewModel.onUpdateToProduct()
    }

    /**
     * Opens a bottom sheet for the group, using the activity's simple class name as the fragment
     * tag. The pick returns through onBottomSheetItemSelected.
     */
    override fun onSpecialInstructionsTapped(
        groupName: String,
        instructionType: String,
        instructionsList: List<String>
    ) {
        BottomSheetFragment.newInstance(
            groupName, instructionType,
            instructionsList as ArrayList<String>, this
        )
            .show(activity.supportFragmentManager, activity.javaClass.getSimpleName())
    }

    /**
     * Writes the chosen variant code straight onto the order product and unchecks every other
     * StJude row, so only one row appears selected.
     */
    override fun onStJudeRadioButtonSelected(variant: Variant) {
        activity.viewModel.orderProduct.setVariantCode(variant.getCode())
        val uncheckedStJudeVariantViews = stJudeVariantViews.filter { stJudeVariantView ->
            stJudeVariantView.variantCode != variant.getCode()
        }

        for (uncheckedStJudeVariantView in uncheckedStJudeVariantViews) {
            uncheckedStJudeVariantView.isChecked = (false)
        }
    }

    /**
     * Same remove-then-validate flow as onNonPizzaToppingAdded, but for whole sauces. The sauce
     * view is marked as added and the product refreshed only when validation passes.
     */
    override fun onWholeSauceToppingAdded(
        toppingOption: ToppingOption,
        amountIndex: Int, sauceView: SauceView
    ) {
        Analytics.trackEvent(
            Analytics.Builder(activity.pageName)
                .eventName("Sauce Added")
                .build()
        )
        val addToToppingOption = ToppingOption()
        addToToppingOption.code = toppingOption.code
        val iterator = activity.viewModel.orderProduct.getToppingOptionList().iterator()
        while (iterator.hasNext()) {
            val menuItem: MenuItem? =
                activity.menuHelper.getMenu().getToppingMap().get(
                    activity.viewModel.product
                        .getProductType()
                )
                    ?.get(iterator.next().getCode())
            if (menuItem?.getCode() == toppingOption.getCode()) {
                iterator.remove()
            }
        }
        if (validateProductLineAddDetailItem(
                addToToppingOption, amountIndex,
                0, true, activity.menuHelper
            )
        ) {
            sauceView.setToppingAdded(true, addToToppingOption)
            activity.viewModel.onUpdateToProduct()
        }
    }

    /**
     * The default check uses the wizard helper's productLine, while the removal edits
     * viewModel.orderProduct. A default sauce stays in the list at 0.0, and a non-default sauce is
     * removed.
     */
    override fun onWholeSauceToppingRemoved(toppingOption: ToppingOption) {
        Analytics.trackEvent(
            Analytics.Builder(activity.pageName)
                .eventName("Sauce Removed")
                .build()
        )
        if (activity.menuHelper.isDefaultTopping(
                activity.productWizardHelper.productLine, toppingOption
            )
        ) {
            setQuantityForPart(toppingOption, ToppingSide.WHOLE, 0.0f)
        } else {
            val iterator = activity.viewModel.orderProduct.getToppingOptionList().iterator()
            while (iterator.hasNext()) {
                val menuItem: MenuItem? =
                    activity.menuHelper.getMenu().getToppingMap().get(
                        activity.viewModel.product
                            .getProductType()
                    )
                        ?.get(iterator.next().getCode())
                if (menuItem?.getCode() == toppingOption.getCode()) {
                    iterator.remove()
                }
            }
        }
        activity.viewModel.onUpdateToProduct()
    }

    /**
     * Same weight flow as onNonPizzaToppingWeightUpdate, for whole sauces. The controls are
     * toggled from the option's current state whether or not validation passed.
     */
    override fun onWholeSauceToppingWeightUpdate(
        toppingOption: ToppingOption, weightIndex: Int,
        view: SauceView
    ) {
        val weightBeforeUpdate = getQuantityForPart(
            toppingOption, ToppingUtil.getPartWithQuantity(
                toppingOption
            )
        )
        val mAvailableTopping = activity.menuHelper.getToppingFromAvailableToppingList(
            toppingOption.code, activity.viewModel.orderProduct.getVariantCode()
        )
        val previousIndex =
            mAvailableTopping.getOptionWeightAvailability().indexOf(weightBeforeUpdate)
        Analytics.trackEvent(
            Analytics.Builder(activity.pageName)
                .eventName(
                    String.format(
                        "Sauce weight updated to %s",
                        ToppingUtil.getWeightName(
                            activity.baseContext, mAvailableTopping.getOptionWeightAvailability()
                                .get(weightIndex).toFloat()
                        )
                    )
                )
                .build()
        )
        toppingOption.weightDistribution.clear()
        setQuantityForPart(
            toppingOption, ToppingSide.WHOLE, mAvailableTopping.getOptionWeightAvailability()
                .get(weightIndex).toFloat()
        )
        if (validateProductLineAddDetailItem(
                toppingOption, weightIndex,
                previousIndex, false, activity.menuHelper
            )
        ) {
            activity.viewModel.onUpdateToProduct()
        }
        view.toggleWholeToppingControls(toppingOption)
    }

    /**
     * Logs an add or remove event named after the dipping cup product, then passes the product to
     * the view model.
     */
    override fun updateDippingCupQuantity(orderProduct: OrderProduct, quantityIncreased: Boolean) {
        Analytics.trackEvent(
            Analytics.Builder(activity.pageName)
                .eventName(if (quantityIncreased) "Dipping Cup Added" else "Dipping Cup Removed")
                .productName(orderProduct.name)
                .build()
        )
        activity.viewModel.updateDippingCupQuantity(orderProduct)
    }

    /**
     * Sets the side's WHOLE quantity and keeps the product line in step by code. If no entry
     * exists, a new one is appended; for example, quantity 2 gives a new entry at 2.0. Otherwise
     * every entry with that code is updated. The view model is told last.
     */
    override fun updateSideQuantity(
        sideOption: ToppingOption,
        quantity: Int, quantityIncreased: Boolean, sideName: String
    ) {
        val mAnalytics = Analytics.Builder(activity.pageName)
        // The event name is the side name followed by Added or Removed, for example "Ranch Added".
        val eventName =
            "${if (quantityIncreased) String.format("%s Added", sideName) else String.format("%s Removed", sideName)}"
        Analytics.trackEvent(
            mAnalytics.eventName(eventName)
                .eventAction("Tap")
                .build()
        )

        val productLine: OrderProduct = activity.viewModel.orderProduct
        setQuantityForPart(sideOption, ToppingSide.WHOLE, quantity.toFloat())

        // add side option to product line if has not already been added
        if (ToppingUtil.getToppingOptionFromProductLine(sideOption.code, productLine) == null) {
            val toppingOption = ToppingOption()
            toppingOption.code = sideOption.code
            setQuantityForPart(toppingOption, ToppingSide.WHOLE, quantity.toFloat())
            productLine.toppingOptionList.add(toppingOption)
        } else { // else, update the existing toppingOption
            val existingToppingOptions = productLine.toppingOptionList.filter {
                it.code == sideOption.code
            }
            for (toppingOption in existingToppingOptions) {
                setQuantityForPart(toppingOption, ToppingSide.WHOLE, quantity.toFloat())
            }
        }
        activity.viewModel.updateSideQuantity(sideOption, quantity)
    }
}
