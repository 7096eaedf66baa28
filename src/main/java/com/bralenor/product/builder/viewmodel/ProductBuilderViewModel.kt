/*
 * Keeps the state of one product being built (order line, product, flavor and size) and reports
 * changes to the screen through LiveData that only this class posts to.
 * initializeViewModelWithData must run first, because orderProduct and product are lateinit; it
 * also loads the menu or applies the cached one. degradeToBread, updateMacAndCheese and
 * upgradeToTwistsCombo swap the line through ProductWizardHelper, carry the current quantity over,
 * reinitialize and post a product update. Side and dipping lists are kept newest first and posted
 * whole.
 */
package com.bralenor.product.builder.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.App
import com.bralenor.activities.viewmodel.HistoricalOrderViewModel
import com.bralenor.ecommerce.order.models.menu.CookingInstruction
import com.bralenor.ecommerce.order.models.menu.Flavor
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.menu.Size
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.utils.ProductUtil
import com.bralenor.utils.ToppingUtil

import java.util.ArrayList

class ProductBuilderViewModel : HistoricalOrderViewModel() {


    lateinit var product: Product
    var productSize: Size? = null
    var productFlavor: Flavor? = null
    var initialQuantity = 0
    /**
     * Reading this or product before initializeViewModelWithData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orderProduct: OrderProduct
    var isToppingError = false
    /**
     * The same instance is kept for the whole lifetime and posted as is, so observers hold this
     * very list, with the newest change first.
     */
    private val sideOrderProductList: ArrayList<ToppingOption> = ArrayList()
    /**
     * Reassigned rather than cleared: degradeToBread puts a fresh empty list here and
     * upgradeToTwistsCombo puts twistDippingCups here.
     */
    var dippingOrderProductList: ArrayList<OrderProduct> = ArrayList()
    /**
     * After upgradeToTwistsCombo this is the same object as dippingOrderProductList, so later
     * dipping-cup updates change it too.
     */
    private val twistDippingCups: ArrayList<OrderProduct> = ArrayList()
    private val _onUpdateProductLiveData = MutableLiveData<Boolean>()
    private val _onUpdateInstructions = MutableLiveData<OrderProduct>()
    private val _showErrorForPizzaTopping = MutableLiveData<String>()
    private val _showPanPizzaWarningIfNecessary = MutableLiveData<Boolean>()
    private val _showExtraToppingIfNecessary = MutableLiveData<Boolean>()
    private val _onDippingCupLiveData = MutableLiveData<ArrayList<OrderProduct>>()
    private val _onSideLiveData = MutableLiveData<ArrayList<ToppingOption>>()
    private var pizzaItemCount: Int? = null

    var showExtraToppingsMessage = false

    var cheeseToppingOption: ToppingOption? = null

    var defaultCookingInstructions: List<CookingInstruction>? = null

    var specialInstructionsMap: Map<String, List<CookingInstruction>>? = null

    val onDippingCupLiveData: LiveData<ArrayList<OrderProduct>>
        get() = _onDippingCupLiveData
    val onSideLiveData: LiveData<ArrayList<ToppingOption>>
        get() = _onSideLiveData
    val onUpdateInstructions: LiveData<OrderProduct>
        get() = _onUpdateInstructions
    val onUpdateProductData: LiveData<Boolean>
        get() = _onUpdateProductLiveData

    val showErrorPizzaTopping: LiveData<String>
        get() = _showErrorForPizzaTopping
    val showExtraToppingIfNecessary: LiveData<Boolean>
        get() = _showExtraToppingIfNecessary
    val showPanPizzaWarningIfNecessary: LiveData<Boolean>
        get() = _showPanPizzaWarningIfNecessary

    /**
     * The helper swaps the line first, and the quantity is copied from this.orderProduct before
     * initializeViewModelWithData replaces that field, so a count of 3 stays 3.
     */
    fun degradeToBread(productWizardHelper: ProductWizardHelper, oldOrderProduct: OrderProduct,
                       oldProduct: Product, oldProductFlavor: Flavor?, storeId: String) {
        productWizardHelper.replaceProductLine(oldOrderProduct)
        oldOrderProduct.quantity = this.orderProduct.quantity
        // this.productSize is passed back in, so the size survives the swap while the product and
        // flavor become the old ones.
        this.initializeViewModelWithData(oldOrderProduct, oldProduct, oldProductFlavor, this.productSize, storeId)
        // A new empty list rather than clear(), so the instance already posted to observers is
        // left as it was; sides are re-posted unchanged.
        dippingOrderProductList = ArrayList()
        _onDippingCupLiveData.postValue(dippingOrderProductList)
        _onSideLiveData.postValue(sideOrderProductList)
        onUpdateToProduct()
    }

    fun getMenuData(storeId: String) {
        getStoreMenuData(storeId)
    }

    // Advances the section header counter; stays null for products that are not pizzas
    val orNextSectionHeaderCount: Int?
        get() {
            // Example: after a pizza is initialized the counter is 0, so successive reads return
            // 1, 2, 3. While it is null it stays null.
            return pizzaItemCount?.plus(1).also {
                pizzaItemCount = it
            }
        }

    fun initializeViewModelWithData(orderProduct: OrderProduct, product: Product,
                                    productFlavor: Flavor?, productSize: Size?, storeId: String?) {
        this.orderProduct = orderProduct
        initialQuantity = orderProduct.quantity
        this.product = product
        this.productFlavor = productFlavor
        this.productSize = productSize
        if (ProductUtil.isPizza(product)) {
            // Each pizza initialization restarts the section header count at 0.
            pizzaItemCount = 0
        }
        when {
            // With no cached menu, the store id is made current and its menu fetched, and a null
            // id skips both; otherwise the cached menu is applied at once.
            App.getInstance().menuResponse == null -> {
                storeId?.let {
                    App.getInstance().setCurrentStoreId(it)
                    getMenuData(it)
                }
            }
            else -> updateMenuResponse(App.getInstance().menuResponse)
        }
    }

    fun onUpdateToProduct() {
        // postValue delivers on the main thread later; several posts made before it runs reach
        // observers as one value.
        _onUpdateProductLiveData.postValue(true)
    }

    fun showPanPizzaWarningIfNecessary() {
        _showPanPizzaWarningIfNecessary.postValue(true)
    }

    fun showPizzaExtraToppingViewIfNecessary() {
        _showExtraToppingIfNecessary.postValue(true)
    }

    fun updateDippingCupQuantity(orderProduct: OrderProduct) {
        // Removing and then inserting at 0 moves the cup to the front: with [A, B], B at quantity
        // 2 gives [B, A], and B at 0 gives [A].
        dippingOrderProductList.remove(orderProduct)
        if (orderProduct.quantity > 0) {
            dippingOrderProductList.add(0, orderProduct)
        }
        _onDippingCupLiveData.postValue(dippingOrderProductList)
    }

    fun updateInstruction(productLine: OrderProduct) {
        _onUpdateInstructions.postValue(productLine)
    }

    fun updateMacAndCheese(orderProduct: OrderProduct, productFlavor: Flavor?,
                           productWizardHelper: ProductWizardHelper, storeId: String) {
        productWizardHelper.replaceProductLine(orderProduct)
        orderProduct.quantity = this.orderProduct.quantity
        val product = productWizardHelper.product
        this.initializeViewModelWithData(orderProduct, product, productFlavor, this.productSize, storeId)
        onUpdateToProduct()
    }

    fun updateQuantity(quantity: Int) {
        orderProduct.quantity = quantity
        onUpdateToProduct()

    }

    fun updateSideQuantity(sideOption: ToppingOption, quantity: Int) {
        // The quantity only decides whether the option stays in the list, moved to the front; it
        // is not stored on the option.
        sideOrderProductList.remove(sideOption)
        if (quantity > 0) {
            sideOrderProductList.add(0, sideOption)
        }
        _onSideLiveData.postValue(sideOrderProductList)
    }

    fun upgradeToTwistsCombo(orderProduct: OrderProduct, product: Product, productFlavor: Flavor?,
                             productWizardHelper: ProductWizardHelper, storeId: String) {
        // Same swap order as degradeToBread: replace the line, copy the quantity, then
        // reinitialize.
        productWizardHelper.replaceProductLine(orderProduct)
        orderProduct.quantity = this.orderProduct.quantity
        this.initializeViewModelWithData(orderProduct, product, productFlavor, this.productSize, storeId)

        dippingOrderProductList = twistDippingCups
        _onSideLiveData.postValue(sideOrderProductList)
        // Unlike sides, dipping cups are posted only when the list has items, so an empty list
        // leaves observers with the last posted value.
        if (!dippingOrderProductList.isEmpty()) {
            _onDippingCupLiveData.postValue(dippingOrderProductList)
        }
        onUpdateToProduct()
    }

    /**
     * Applies the new amount, validates it, and on failure restores the old amount, posts the
     * error and returns false. For example, with an original weight of 0, a new weight of 1 and
     * isToppingToAdd true, the topping is appended at 1; if validation fails it goes back to 0 and
     * is removed.
     */
    fun validatePizzaToppingAndAdd(toppingToAdd: ToppingOption, amountIndex: Int,
                                   originalAmountIndex: Int, isToppingToAdd: Boolean,
                                   menuHelper: MenuHelper): Boolean {
        val orderProduct = this.orderProduct
        val topping = menuHelper.getToppingFromAvailableToppingList(toppingToAdd.code, orderProduct.variantCode)
        val originalAmount = topping.optionWeightAvailability[originalAmountIndex] as Float
        val toppingInfo = ToppingUtil.getPartWithQuantity(toppingToAdd)
        ToppingUtil.setQuantityForPart(toppingToAdd, toppingInfo, (topping.optionWeightAvailability[amountIndex] as Number).toFloat())
        val orderToppingOptionList = orderProduct.toppingOptionList
        // Add topping to the list if the original amount of the topping is 0 or 0.5
        if (originalAmount <= 0.5f && isToppingToAdd) {
            orderToppingOptionList.add(toppingToAdd)
        }
        val error = menuHelper.validateSidesOptionsQuantity(orderProduct)
        // Any result other than this code is treated as error text and posted to
        // showErrorPizzaTopping.
        if (error != "VALID_TOPPINGS_QUANTITY_CODE") {
            ToppingUtil.setQuantityForPart(toppingToAdd, ToppingUtil.getPartWithQuantity(toppingToAdd), originalAmount)
            // Remove the topping from the list if its original amount is 0
            if (originalAmount <= 0) {
                orderToppingOptionList.remove(toppingToAdd)
            }
            _showErrorForPizzaTopping.postValue(error)
            isToppingError = true
            return false
        }
        isToppingError = false
        return true

    }

}
