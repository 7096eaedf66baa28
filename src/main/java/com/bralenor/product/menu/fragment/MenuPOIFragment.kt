/*
 * Shows previously ordered products grouped by category, lets the user change quantities, and
 * keeps a go-to-cart bar showing the total item count. onAfterViews asks for menu data, builds the
 * list and its adapter, and only then starts the collectors, which cast recyclerView.adapter to
 * MenuPOIAdapter and so need it set first. Quantity changes update the adapter and are forwarded
 * to MenuViewModel. A topping downgrade request stores the row index and product id, then either
 * asks for the menu json or runs the downgrade with the cached json; the historicalOrder flow then
 * refreshes that row and may show an alert.
 */
package com.bralenor.product.menu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bralenor.analytics.Analytics
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.common.kt.BaseFragment
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.activities.viewmodel.HistoricalOrderViewModel
import com.bralenor.ecommerce.order.models.order.HistoricalOrder
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import com.bralenor.product.menu.adapter.MenuPOIAdapter
import com.bralenor.product.menu.adapter.StickHeaderItemDecoration
import com.bralenor.product.menu.view.POIListener
import com.bralenor.product.menu.view.POIProductView
import com.bralenor.product.menu.viewmodel.MenuViewModel
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

class MenuPOIFragment : BaseFragment(), POIListener {
    private var bottomView: View? = null

    private var countTv: TextView? = null

    /**
     * Both view models are scoped to the activity, so their state is shared with anything else
     * that asks the same activity for them.
     */
    internal val viewModel: MenuViewModel by lazy { ViewModelProvider(requireActivity())[MenuViewModel::class] }
    private val historicalOrderViewModel: HistoricalOrderViewModel by lazy { ViewModelProvider(requireActivity())[HistoricalOrderViewModel::class] }

    /**
     * Read from the current view, so it must not be touched before onCreateView has returned.
     */
    internal val recyclerView: RecyclerView get() = requireView().findViewById(R.id.menu_poi_recycler_view)

    /**
     * Index 0 holds the header string and the rest come from getPOIProductsWithCategory; the same
     * list object is handed to the adapter, so an indexOf result here is used directly as an
     * adapter position.
     */
    internal var displayList: MutableList<Any>? = null

    // Currently fetched json data from store pro menu
    private var jsonResponse: JsonObject? = null

    // Index of the currently selected item's product in an order(could be a repeated product)
    internal var itemIndex: Int? = null

    // The current selected product's id
    private var productId: Int? = null

    companion object {
        fun newInstance(): MenuPOIFragment {
            return MenuPOIFragment()
        }
    }

    /**
     * The menu request is sent before observeMenuData registers its observer, which is possible
     * because a LiveData observer receives the latest value when it becomes active.
     */
    override fun onAfterViews() {
        val order = HistoricalOrder()
        order.storeId = session.storeProfile.storeId
        historicalOrderViewModel.getMenuData(order)

        setUpRecyclerView()
        setUpBottomGoToCartButtonMenu()
        collectViewModelFlows()
        observeMenuData()
    }

    /**
     * Collection runs only while the view is at least STARTED and restarts on each start; each
     * emission is a pair whose first part carries the downgraded order and whose second part asks
     * for the downgrade alert.
     */
    private fun collectViewModelFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.historicalOrder.collect {
                    if(it != null) {
                        // The stored index is mapped by the adapter to an OrderProduct, whose
                        // position in displayList locates its view holder; only a holder that is
                        // currently bound is updated, so a row that is off screen gets no update
                        // here.
                        itemIndex?.let { index ->
                            val adapter = recyclerView.adapter as MenuPOIAdapter
                            val orderProduct = adapter.getOrderProduct(index)
                            orderProduct?.let { selectedOrderProduct ->
                                val indexOfSelectedOrderProduct = displayList?.indexOf(selectedOrderProduct)
                                indexOfSelectedOrderProduct?.let { indexOfInterest ->
                                    val holder = recyclerView.findViewHolderForAdapterPosition(indexOfInterest)
                                    if (holder is MenuPOIAdapter.ProductViewHolder) {
                                        val holderContainerView: POIProductView = holder.holderContainerView
                                        holderContainerView.updateOrderProduct(it.first!!.products[0])
                                    }
                                }
                            }
                        }
                    }

                    // This check is separate from the row update, so the alert can appear even
                    // when no row was found to refresh.
                    if(it?.second == true) {
                        val alertType = AlertType.DOWNGRADE_FROM_DOUBLE_OR_TRIPLE_TOPPING
                        val alert = SimpleAlertDialog.newInstance(
                            AlertHelper.createAlertInfo(alertType, requireActivity().baseContext),
                            alertType,
                            "HistoricalListActivity"
                        )
                        alert.show(activity?.supportFragmentManager)
                        alert.setDismissListener { }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_menu_poi, container, false)
    }

    /**
     * The adapter count changes first so the row and the cart total agree before the view model
     * hears of the change.
     */
    override fun onProductQuantityUpdated(orderProduct: OrderProduct) {
        val adapter = recyclerView?.adapter as MenuPOIAdapter
        adapter.incrementProductQuantity(orderProduct.productId.toInt())
        viewModel.onPOIProductQuantityUpdated(orderProduct, session)
    }

    override fun decrementProductQuantity(orderProduct: OrderProduct) {
        val adapter = recyclerView?.adapter as MenuPOIAdapter
        adapter.decrementProductQuantity(orderProduct.productId.toInt())
        viewModel.onPOIProductQuantityUpdated(orderProduct, session)
    }

    /**
     * itemIndex and this.productId are kept so the result, which arrives later through the flow or
     * the menu observer, can be routed back to the right row.
     */
    override fun downgradeToppingsIfContainsDoubleOrTripleToppings(orderProduct: OrderProduct, productId: Int?, index: Int?) {
        itemIndex = index
        this.productId = orderProduct.productId?.toIntOrNull()

        // Save the order in a historical order and check if we have the json data
        val order = HistoricalOrder()
        order.products = ArrayList(listOf(orderProduct))
        order.storeId = session.storeProfile.storeId

        // If we already have the menu json response, we no longer need to do another api call to retrieve it
        if(jsonResponse == null) {
            historicalOrderViewModel.getStoreProfileMenu(order)
        } else {
            // Inside this method productId names the parameter, not the field set above, so this
            // branch keys the lookup on the caller's value.
            productId?.let { pId ->
                val adapter = recyclerView?.adapter as MenuPOIAdapter
                val selectedProduct = adapter.getDisplayItem(pId)
                viewModel.downgradeToExtraIfContainDoubleOrTripleToppings(jsonResponse, selectedProduct, MenuHelper(session))
            }
        }
    }

    /**
     * Every emission replaces the cached json; while no product has been selected the json is only
     * cached, and after a selection each new emission runs the downgrade again for that product.
     */
    private fun observeMenuData() {
        historicalOrderViewModel.loadMenuData.observe(viewLifecycleOwner) {
            jsonResponse = it
            this.productId?.let { pId ->
                val adapter = recyclerView?.adapter as MenuPOIAdapter
                val selectedProduct = adapter.getDisplayItem(pId)
                viewModel.downgradeToExtraIfContainDoubleOrTripleToppings(jsonResponse, selectedProduct, MenuHelper(session))
            }
        }
    }

    private fun setUpRecyclerView() {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        displayByCategories(recyclerView)
    }

    /**
     * The productCountData value itself is ignored; each change triggers a recount from
     * displayList.
     */
    private fun setUpBottomGoToCartButtonMenu() {
        bottomView = requireView().findViewById(R.id.menu_poi_go_to_cart_layout)
        countTv = requireView().findViewById(R.id.menu_poi_tc_qty)
        requireView().findViewById<Button>(R.id.menu_poi_button_go_to_cart).setOnClickListener {
            Analytics.trackEvent("Menu", "Go To Cart Overlay", "Tap")
            viewModel.onGoToCartSelected()
        }
        viewModel.productCountData.observe(viewLifecycleOwner) {
            updateLocalCartCount()
        }
    }

    /**
     * Because the header string is inserted at index 0, each product row sits one position after
     * its place in the list returned by the view model; the sticky header decoration reads from
     * the same adapter.
     */
    private fun displayByCategories(recyclerView: RecyclerView) {
        displayList = viewModel.getPOIProductsWithCategory(session).toMutableList()
        displayList!!.add(0, getString(R.string.previously_ordered_items))
        val adapter = MenuPOIAdapter(displayList!!, MenuHelper(session), this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(StickHeaderItemDecoration(adapter))
    }

    /**
     * Only OrderProduct entries are summed, so the header string and any other item types are
     * skipped; for example quantities 2, 0 and 1 give 3 and the plural string with "3", while a
     * single item of quantity 1 picks the singular string.
     */
    private fun updateLocalCartCount() {
        displayList?.let { list ->
            val totalQty = list.filterIsInstance<OrderProduct>().sumOf { it.quantity }

            // An empty cart hides the bar and leaves the count text as it was; an added item shows it again.
            if (0 >= totalQty) {
                bottomView!!.visibility = View.GONE
                return
            }
            bottomView!!.visibility = View.VISIBLE

            if (totalQty == 1) {
                countTv!!.text = getString(R.string._item_added, totalQty.toString())
            } else {
                countTv!!.text = getString(R.string._items_added, totalQty.toString())
            }
        }
    }
}
