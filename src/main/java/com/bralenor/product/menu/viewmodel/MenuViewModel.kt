/*
 * Finds which of a signed-in customer's previously ordered products the current store menu can
 * still serve, groups them under category headings for display, and keeps the cart in step when
 * their quantities change. isCustomerEligibleForPreviouslyOrderedItems fills availableProductMap,
 * and getPOIProductsWithCategory reads only that map, so the check has to run first. Quantity
 * updates replace the matching product in both the session's order list and listPoiProduct, then
 * publish a new count string through productCountData. Topping downgrades run on bgViewModelScope
 * and are published through historicalOrder.
 */
package com.bralenor.product.menu.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.activities.viewmodel.HistoricalOrderViewModel
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.models.menu.Menu
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.ecommerce.order.models.order.HistoricalOrder
import com.bralenor.ecommerce.order.models.order.HistoricalProducts
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import com.bralenor.product.menu.util.isToppingsSidesMissingInStoreMenu
import com.bralenor.utils.CanadaCartUtils
import com.bralenor.utils.downgradeToppingIfContainDoubleOrTriple
import com.google.gson.JsonObject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MenuViewModel : HistoricalOrderViewModel() {

    /**
     * Keyed by historical product key and filled only by loadEligiblePOIIfAny. It is never cleared
     * here, so repeated eligibility checks overwrite entries with the same key and keep all the
     * others.
     */
    private val availableProductMap: MutableMap<String, OrderProduct> = mutableMapOf()

    private val _productCountLiveData = MutableLiveData<String>()
    val productCountData: LiveData<String>
        get() = _productCountLiveData

    private val _goTOCartLiveData = MutableLiveData<Boolean>()

    val goTOCartData: LiveData<Boolean>
        get() = _goTOCartLiveData
    private val listPoiProduct = mutableListOf<OrderProduct>()
    /**
     * Counts the eligible previously ordered products, not the items added to the cart.
     */
    val POIProductCounts: Int
        get() = availableProductMap.size

    /**
     * Stays null until the first downgrade finishes. The Pair holds the resulting order and the
     * flag returned by downgradeToppingIfContainDoubleOrTriple.
     */
    internal val _historicalOrder = MutableStateFlow<Pair<HistoricalOrder?, Boolean>?>(null)

    /**
     * Wraps the product in a historical order, downgrades double or triple toppings using the
     * given topping response and publishes the result.
     */
    fun downgradeToExtraIfContainDoubleOrTripleToppings(
        jsonResponse: JsonObject?,
        product: OrderProduct,
        menuHelper: MenuHelper
    ) {
        bgViewModelScope.launch {
            // Wrapping the single product in a fresh order lets the order-level downgrade
            // extension be reused for one product.
            val historicalOrder = HistoricalOrder()
            historicalOrder.products = arrayListOf(product)
            val pair = historicalOrder.downgradeToppingIfContainDoubleOrTriple(jsonResponse)
            _historicalOrder.value = Pair(pair.first, pair.second)
        }
    }

    val historicalOrder: StateFlow<Pair<HistoricalOrder?, Boolean>?>
        get() = _historicalOrder

    /**
     * The result follows the order of the customer's productFrequencies. Frequencies without an
     * eligible entry in availableProductMap are skipped. The session's customer is expected to be
     * an AuthorizedCustomer.
     */
    private fun getPOIProductsBasedOnFrequency(session: Session): List<OrderProduct> {
        val poiProducts = mutableListOf<OrderProduct>()

        val customer: Customer? = CustomerAgent.getCustomer(session)
        val poiFrequencies = (customer as AuthorizedCustomer).historicalProducts.productFrequencies
        poiFrequencies.forEach { poiFrequency ->
            availableProductMap.get(poiFrequency.productKey)?.let {
                // This sets the quantity on the instance stored in the map itself, so the list
                // starts with nothing selected.
                it.quantity = 0
                poiProducts.add(it)
            }
        }

        return poiProducts
    }

    companion object {
        private const val BYO_PIZZA = "BuildYourOwn"
        private const val SPECIALTY = "Specialty"
    }

    /**
     * Returns a flat list where each String heading is followed by its OrderProducts. For example,
     * the config order [BuildYourOwn, Specialty, Sides] becomes [Pizza, Pizza, Sides], and then
     * [Pizza, Sides] after distinct. With one pizza product and no sides, the result is [pizza
     * heading, pizzaProduct].
     */
    fun getPOIProductsWithCategory(session: MobileAppSession): List<Any> {
        val listPOIProduct = mutableListOf<Any>()

        val poiProducts: List<OrderProduct> = getPOIProductsBasedOnFrequency(session)
        val categories = DominosSDK.getManagerFactory().getMenuManager(session).getFoodCategory()
            .categories
        val categoryMap = categories.associateBy({ it.code }, { it.name })
        val categoryTempMap = mutableListOf<String>()
        session.applicationConfiguration.menuCategoryOrder.forEach {
            // Both pizza subcategories are merged into one Pizza heading, so pizza products are
            // listed once.
            if (it.equals(BYO_PIZZA, true) || it.equals(SPECIALTY, true)) {
                categoryTempMap.add("Pizza")
            } else {
                categoryTempMap.add(it)
            }
        }

        val categoryNoDupes: List<String> = categoryTempMap.distinct()
        categoryNoDupes.forEach category@{ category ->
            if (category.isBlank()) {
                return@category
            }
            val poiProductsByCategory = mutableListOf<OrderProduct>()
            poiProducts.forEach { poi ->
                if (category.equals(poi.categoryCode, true)) {
                    poiProductsByCategory.add(poi)
                }
            }
            if (poiProductsByCategory.isNotEmpty()) {
                // Uses the menu's display name when the code is known, and falls back to the raw
                // category string otherwise. This lookup is case-sensitive.
                if (categoryMap.containsKey(category)) {
                    listPOIProduct.add(categoryMap[category]!!)
                } else {
                    listPOIProduct.add(category)
                }
                listPOIProduct.addAll(poiProductsByCategory)
            }

        }
        return listPOIProduct
    }


    /**
     * Adds the historical products whose variant and toppings or sides are available in the store menu
     */
    private fun loadEligiblePOIIfAny(menu: Menu, historicalProducts: HistoricalProducts) {

        val historicalProductMap = historicalProducts.products
        // Missing or empty products or frequencies leave availableProductMap unchanged.
        if (historicalProductMap.isNullOrEmpty()) {
            return
        }
        val productFrequencies = historicalProducts.productFrequencies ?: return
        if (productFrequencies.isEmpty()) {
            return
        }
        val entries = historicalProductMap.entries
        for ((productKey, productValue) in entries) {
            val productItem: Variant? = menu.variantMap[productValue.variantCode]
            // Products whose variant is not on this store's menu are skipped.
            if (productItem == null) {
                continue
            }
            // Products with toppings need every topping and side on the store menu. Products
            // without toppings only need their variant.
            if (!productValue.toppingOptionList.isNullOrEmpty()) {
                if (!isToppingsSidesMissingInStoreMenu(menu, productValue)) {
                    availableProductMap[productKey] = productValue
                }
            } else {
                availableProductMap[productKey] = productValue
            }
        }

    }

    fun isCustomerEligibleForPreviouslyOrderedItems(session: Session): Boolean {
        //Returns whether any previously ordered products are available in the store menu

        val customer: Customer? = CustomerAgent.getCustomer(session)
        when (customer) {
            is AuthorizedCustomer -> {
                if (customer.historicalProducts != null) {
                    loadEligiblePOIIfAny(session.menu, customer.historicalProducts)
                }
            }
        }
        // Reflects the map as built up across all calls, not just the result of this call.
        return availableProductMap.isNotEmpty()
    }

    fun showProductCount(orderProducts: List<OrderProduct>) {
        // The count string is computed from the whole order list.
        _productCountLiveData.setValue(OrderUtil.getAddedProductQuantity(orderProducts))
    }

    fun onPOIProductQuantityUpdated(orderProduct: OrderProduct, session: Session) {
        // Requires a MobileAppSession; the cast throws ClassCastException for any other Session.
        session as MobileAppSession
        CanadaCartUtils.removeNotAllowedCookingInstructions(session, orderProduct = orderProduct)

        val orderProducts = session.orderProducts
        val isSameProductId: (OrderProduct) -> Boolean = { p -> p.productId == orderProduct.productId }
        // Removing every entry with the same productId makes an update replace the product instead
        // of duplicating it. A new quantity of 0 removes it entirely.
        orderProducts.removeIf(isSameProductId)

        val matchesProductId: (OrderProduct) -> Boolean = { p -> p.productId == orderProduct.productId }
        listPoiProduct.removeIf(matchesProductId)
        if (orderProduct.quantity > 0) {
            // Putting the product at index 0 places the most recently updated product first in the
            // order list.
            orderProducts.add(0, orderProduct)
            listPoiProduct.add(orderProduct)
        }

        showProductCount(orderProducts)
    }

    fun onGoToCartSelected() {
        // Posts true on every selection, so observers receive each request.
        _goTOCartLiveData.setValue(true)
    }
}
