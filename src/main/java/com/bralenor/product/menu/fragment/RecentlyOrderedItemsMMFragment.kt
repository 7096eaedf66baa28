/*
 * Builds a scrolling list of recently ordered products, grouped by menu category, and hands
 * product taps back to the hosting context. newInstance stores two serialized lists in the
 * arguments, the categories and the recent products, so instances must come from it, because
 * requireArguments throws otherwise. onCreateView inflates the layout, checks that its two
 * required children exist and keeps them in binding. onAfterViews then adds one
 * OrderProductGridView per category that has matching products, and it dereferences binding with
 * !!, so it must run between onCreateView and onDestroyView. Taps from the grid come back through
 * OrderProductsAdapter.Listener and go to the host's Listener, if the host implements it.
 */
package com.bralenor.product.menu.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.helper.MenuHelper
import com.bralenor.product.menu.adapter.OrderProductsAdapter
import com.bralenor.product.menu.view.OrderProductGridView

import ui.binding.LinearBinding

class RecentlyOrderedItemsMMFragment : BaseFragment(), OrderProductsAdapter.Listener {
  private val menuHelper by lazy { MenuHelper(session) }

  @Suppress("UNCHECKED_CAST")
  private val orderProductList: ArrayList<OrderProduct>? by lazy {
    val bundle = requireArguments()
    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      bundle.getSerializable(ARG_MM_RECENTLY_PRODUCTS, ArrayList::class.java)
    } else {
      bundle.getSerializable(ARG_MM_RECENTLY_PRODUCTS) as? ArrayList<*>
    }) as ArrayList<OrderProduct>?
  }
  /**
   * Non-null only while the view exists: set in onCreateView and cleared in onDestroyView.
   */
  private var binding: LinearBinding? = null
  private var listener: Listener? = null
  /**
   * Filled by the runnable posted in onAfterViews, so it holds 0 and null until that runnable runs
   * after layout.
   */
  private var llProductListTopMargin: Int = 0
  private var llProductListLayoutParams: ViewGroup.MarginLayoutParams? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    val inflate = inflater.inflate(R.layout.fragment_coupon_recently_ordered_items, container, false)
    // Holds whichever ID was checked last, so the exception below names the view that was actually
    // missing.
    var missingId = R.id.coupon_recently_ordered_items_ll_product_list
    val couponRecentlyOrderedItemsLlProductList = ViewBindings.findChildViewById<LinearLayout>(inflate, missingId)

    if (null != couponRecentlyOrderedItemsLlProductList) {
      missingId = R.id.coupon_recently_ordered_items_nsv_scroll_container
      if (null != ViewBindings.findChildViewById<NestedScrollView>(inflate, missingId)) {
        binding = LinearBinding(inflate as ConstraintLayout, couponRecentlyOrderedItemsLlProductList)
        return inflate
      }
    }
    // Reached when either child lookup fails, for example when the scroll container is absent
    // although the product list was found.
    throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId)))
  }

  override fun onAfterViews() {
    binding!!.apply {
      // Remember the product list's margins
      container.post {
        // Posted so the params are read once the view is attached. The cast throws if the parent
        // does not give MarginLayoutParams.
        val layoutParams = container.layoutParams as ViewGroup.MarginLayoutParams
        llProductListLayoutParams = layoutParams
        llProductListTopMargin = layoutParams.topMargin
      }
      val bundle = requireArguments()
      @Suppress("UNCHECKED_CAST")
      val categories = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        bundle.getSerializable(ARG_CATEGORIES, ArrayList::class.java)
      } else {
        bundle.getSerializable(ARG_CATEGORIES) as? ArrayList<*>
      }) as ArrayList<Category>?
      categories?.forEach {
        setupProductsLists(it, container)
      }
    }
  }

  private fun setupProductsLists(category: Category, couponRecentlyOrderedItemsLlProductList: LinearLayout) {
    // These two codes, compared case-sensitively, never get a grid.
    if (category.code != "Feast" && category.code != "Hoagie") {
      val list: MutableList<OrderProduct> = ArrayList()
      if (null != orderProductList) {
        for (orderProduct in orderProductList!!) {
          // Codes are compared case-insensitively against the category code or its parent code.
          // Example: a product with categoryCode "breaddipcombos" joins the category whose code is
          // exactly "Bread".
          if (orderProduct.categoryCode.equals(category.code, true) ||
            orderProduct.categoryCode.equals(category.parentCode, true) ||
            (category.code == "Bread" && orderProduct.categoryCode.equals("BreadDipCombos", true))
          ) {
            // Appends at the end, so products keep their order from orderProductList.
            list.add(list.size, orderProduct)
          }
        }
      }
      // No empty grid is added for a category without matches.
      if (list.isNotEmpty()) {
        val orderProductGridView = OrderProductGridView(requireContext())
        // BuildYourOwn shows at most the first four matches; for example, 6 matches become 4.
        orderProductGridView.bind(
          category,
          if (category.code == "BuildYourOwn") list.take(4) else list,
          menuHelper, this
        )
        couponRecentlyOrderedItemsLlProductList.addView(orderProductGridView)
      }
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Null when the host does not implement Listener; taps are then dropped without error.
    listener = context as? Listener
  }

  override fun onProductTapped(orderProduct: OrderProduct) {
    // This is a case-insensitive substring test, so any description containing "no" anywhere, such
    // as "Note", also logs the event.
    if (orderProduct.productDescription.contains(NO, true)) {
      val builder = Analytics.Builder()
        .pageName("Available Products")
      Analytics.trackEvent(
        builder.eventName(String.format("%s - Modified", orderProduct.name)).build()
      )
    }

    listener?.onOrderProductTapped(orderProduct)
  }

  override fun onImagePopUp(product: Product) {
    listener?.onImagePopUp(product)
  }

  override fun onDestroyView() {
    // Cleared before super so that no view reference outlives the view.
    binding = null
    super.onDestroyView()
  }

  override fun onDetach() {
    super.onDetach()
    listener = null
  }

  interface Listener {
    fun onImagePopUp(product: Product)

    fun onOrderProductTapped(orderProduct: OrderProduct)
  }

  companion object {
    private const val ARG_CATEGORIES = "com.bralenor.RecentlyOrderedItemsMMFragment.ARG_CATEGORIES"
    private const val ARG_MM_RECENTLY_PRODUCTS = "com.bralenor.RecentlyOrderedItemsMMFragment.ARG_MM_RECENTLY_PRODUCTS"
    private const val NO = "No"

    /**
     * Both lists are serialized into the arguments; the fragment reads them back in onAfterViews
     * and through orderProductList.
     */
    fun newInstance(
      categories: ArrayList<Category>,
      recentMMProducts: ArrayList<OrderProduct>,
    ): RecentlyOrderedItemsMMFragment {
      val recentlyOrderedItemsFragment = RecentlyOrderedItemsMMFragment()
      val bundle = Bundle()
      bundle.putSerializable(ARG_CATEGORIES, categories)
      bundle.putSerializable(ARG_MM_RECENTLY_PRODUCTS, recentMMProducts)
      recentlyOrderedItemsFragment.arguments = bundle
      return recentlyOrderedItemsFragment
    }
  }
}
