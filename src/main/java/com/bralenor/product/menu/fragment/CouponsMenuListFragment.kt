/*
 * Builds a scrolling column of product grids from the categories, and optional combo products,
 * passed in the fragment arguments. onAfterViews records the list's original top margin after
 * layout. For mix-and-match coupons it also adds a sticky banner, records the banner's screen
 * position once and then hides it. Each grid reports back to this fragment. Taps and image pop-ups
 * go on to the host's Listener, while collapse updates shift the list margin and scroll position
 * and show or hide the banner. Only a "Feast" grid also toggles the banner while scrolling.
 */
package com.bralenor.product.menu.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import ca.vallerel.R
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.helper.MenuHelper
import com.bralenor.product.menu.adapter.ProductLargerImageAdapter
import com.bralenor.product.menu.view.ProductsGridView
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.views.menu.SpecialtyUpsellBannerView

class CouponsMenuListFragment : BaseFragment(), ProductsGridView.Listener, ProductLargerImageAdapter.Listener {
    private lateinit var llProductList: LinearLayout
    private lateinit var nsvScrollContainer: NestedScrollView
    private lateinit var bannerView: SpecialtyUpsellBannerView
    /**
     * Baseline margin recorded once; a collapse adds the grid height to this baseline, not to the
     * current margin, so repeated collapses do not stack.
     */
    private var llProductListTopMargin: Int = 0
    /**
     * Null until the runnable posted in onAfterViews has run; onSpecialtyPizzaUpdate dereferences
     * it with !!.
     */
    private var llProductListLayoutParams: ViewGroup.MarginLayoutParams? = null
    /**
     * Non-null only while attached to a host that implements Listener; otherwise callbacks are
     * dropped.
     */
    private var listener: Listener? = null
    /**
     * Created on first access, which is the first grid bind.
     */
    val menuHelper: MenuHelper by lazy { MenuHelper(session) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_specialty_upsell_v2_exp_b, container, false)
    }

    override fun onAfterViews() {
        llProductList = requireView().findViewById(R.id.specialty_upsell_v2_exp_b_ll_product_list)
        // Reading is deferred to a later UI-thread pass; the cast requires the parent to supply
        // margin layout params.
        llProductList.post {
            val params = llProductList.layoutParams as ViewGroup.MarginLayoutParams
            llProductListLayoutParams = params
            llProductListTopMargin = params.topMargin
        }
        nsvScrollContainer = requireView().findViewById(R.id.specialty_upsell_v2_exp_b_nsv_scroll_container)
        nsvScrollContainer.setViewVisible()
        // The banner view is only created and added to the parent frame when the current coupon is
        // mix-and-match.
        val isMixAndMatchCoupon = CouponUtil.isMixAndMatchCoupon(session.couponLine.couponCode)
        if(isMixAndMatchCoupon) {
            bannerView = SpecialtyUpsellBannerView(requireContext()).apply {
                bindSticky(session)
            }.also {
                requireView().findViewById<FrameLayout>(R.id.specialty_upsell_v2_exp_b_fl_parent).addView(it)
            }
        }
        // Receives the banner's x and y on screen; only index 1 (y) is used later, as the
        // threshold in the Feast scroll listener, and it stays 0 when no banner exists.
        val bannerViewLoc = IntArray(2)
        if (CouponUtil.isMixAndMatchCoupon(session.couponLine.couponCode)) {
            // The position is taken after the banner has been laid out, then the banner is hidden
            // until a scroll or collapse callback shows it.
            bannerView.post {
                bannerView.getLocationOnScreen(bannerViewLoc)
                bannerView.setViewGone()
            }
        }
        val bundle = requireArguments()
        // API 33 and later use the typed getSerializable overload, and older versions use the
        // untyped one. Both results are cast unchecked, giving null when the argument is absent.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val categories = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(ARG_CATEGORIES, ArrayList::class.java)
        } else {
            bundle.getSerializable(ARG_CATEGORIES) as? ArrayList<*>
        }) as ArrayList<Category>?
        categories?.forEach { category ->
            if (category.couponTargetProducts != null && category.couponTargetProducts.isNotEmpty()) {
                // A category with its own target products gets one grid; otherwise each
                // subcategory gets one. For example, a category with none and three subcategories
                // adds three grids in order.
                addSpecialtyGridView(category, bannerViewLoc)
            } else {
                category.categories?.forEach { subCategory ->
                    addSpecialtyGridView(subCategory!!, bannerViewLoc)
                }
            }
        }
    }

    /**
     * Creates one grid for the category, binds it with this fragment as both listeners, merges or
     * attaches combo products depending on the upsell state, and appends it to the list.
     */
    private fun addSpecialtyGridView(category: Category, positions: IntArray) {
        val specialtyPizzaUpsellGrid = ProductsGridView(requireContext())
        specialtyPizzaUpsellGrid.run {
            val bundle = requireArguments()
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val dipsComboProduct = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(ARG_DIPS_COMBO_PRODUCTS, ArrayList::class.java)
            } else {
                bundle.getSerializable(ARG_DIPS_COMBO_PRODUCTS) as? ArrayList<*>
            }) as ArrayList<Product>?
            if(session.isTwistsUpsellAccepted && dipsComboProduct != null && CouponUtil.isMixAndMatchCoupon(session.couponLine.couponCode)) {
                if("Bread" == category.code) {
                    category.couponTargetProducts.addAll(dipsComboProduct.filter { p -> category.couponTargetProducts.none { it === p } })
                }
                if("Dessert" == category.code && CouponUtil.isMixAndMatchCoupon(session.couponLine.couponCode) ) {
                    for(dessertProduct in dipsComboProduct) {
                        if(dessertProduct.code == APPLE_COMBO_PRODUCT_CODE && category.couponTargetProducts.none { it === dessertProduct }) {
                            category.couponTargetProducts.add(dessertProduct)
                        }
                    }
                }
            }

            // Only a Feast grid is bound with the mix-and-match flag and given the scroll
            // listener. setOnScrollChangeListener replaces any earlier listener, so the last Feast
            // grid added is the one that drives the banner.
            if("Feast" == category.code) {
                bind(category, CouponUtil.isMixAndMatchCoupon(session.couponLine.couponCode), this@CouponsMenuListFragment, this@CouponsMenuListFragment, menuHelper)
                nsvScrollContainer.setOnScrollChangeListener(
                    NestedScrollView.OnScrollChangeListener() { nestedScrollView: NestedScrollView,
                                                            scrollX: Int,
                                                            scrollY: Int,
                                                            oldScrollX: Int,
                                                            oldScrollY: Int ->
                        if (!this.isCollapsed() && CouponUtil.isMixAndMatchCoupon(session.couponLine.couponCode)) {
                            // Example: with the banner recorded at y=300, a grid banner position
                            // of 280 shows the hidden banner, and scrolling back to 320 hides it
                            // again. The visibility checks stop the banner being set to the state
                            // it is already in.
                            if (this.getBannerPosition() <= positions[1] && bannerView.visibility == View.GONE) {
                                bannerView.setViewVisible()
                            } else if (this.getBannerPosition() > positions[1] && bannerView.visibility == View.VISIBLE) {
                                bannerView.setViewGone()
                            }
                        }
                    }
                )
            } else {
                bind(category, false, this@CouponsMenuListFragment, this@CouponsMenuListFragment, menuHelper, )
            }
            // When the upsell was not accepted, combo products are not merged. Instead they are
            // handed to the grid separately: all of them for Bread, and each one with the matching
            // code for Dessert.
            if(!session.isTwistsUpsellAccepted && ("Bread" == category.code || "Dessert" == category.code) && CouponUtil.isMixAndMatchCoupon(session.couponLine.couponCode) && dipsComboProduct != null) {
                if("Bread" == category.code ) {
                    this.setDipsBreadProducts(dipsComboProduct)
                } else {
                    for(dessert in dipsComboProduct) {
                        if(dessert.code == APPLE_COMBO_PRODUCT_CODE) {
                            this.setDipsDessertProducts(dessert)
                        }
                    }
                }
            }
        }
        llProductList.addView(specialtyPizzaUpsellGrid)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? leaves listener null when the host context does not implement Listener.
        listener = context as? Listener
    }

    override fun onImagePopUp(product: Product) {
        listener?.onImagePopUp(product)
    }

    override fun onProductTapped(product: Product) {
        listener?.onProductTapped(product)
    }

    /**
     * Example of a collapse: with a baseline of 16 and a height of 200, the margin becomes 216 and
     * the container scrolls down 200. Expanding restores 16 and scrolls back up 200, so the
     * visible content stays put.
     */
    override fun onSpecialtyPizzaUpdate(collapsed: Boolean, height: Int) {
        if (collapsed) {
            // set top margin to product list
            llProductListLayoutParams!!.setMargins(
                llProductListLayoutParams!!.leftMargin,
                llProductListTopMargin.plus(height),
                llProductListLayoutParams!!.rightMargin,
                llProductListLayoutParams!!.bottomMargin)
            nsvScrollContainer.scrollBy(0, height)
            bannerView.setViewVisible()
        } else {
            // set top margin to product list
            llProductListLayoutParams!!.setMargins(
                llProductListLayoutParams!!.leftMargin,
                llProductListTopMargin,
                llProductListLayoutParams!!.rightMargin,
                llProductListLayoutParams!!.bottomMargin)
            nsvScrollContainer.scrollBy(0, -height)
            bannerView.setViewGone()
        }
        // Reassigning layoutParams makes the view lay out again with the updated margins.
        llProductList.layoutParams = llProductListLayoutParams
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface Listener {
        fun onImagePopUp(product: Product)
        fun onProductTapped(product: Product)
    }

    companion object {
        private const val ARG_CATEGORIES = "com.bralenor.specialtyupsell.ARG_CATEGORIES"
        private const val ARG_DIPS_COMBO_PRODUCTS = "com.bralenor.specialtyupsell.ARG_DIPS_COMBO_PRODUCTS"
        private const val APPLE_COMBO_PRODUCT_CODE = "P_APPCINPAIR"

        /**
         * This variant stores no combo products, so every branch that needs them is skipped.
         */
        fun newInstance(categories: ArrayList<Category>) =
            CouponsMenuListFragment().apply {
                arguments = bundleOf(ARG_CATEGORIES to categories)
            }

        /**
         * This variant stores both lists, enabling the Bread and Dessert combo handling for
         * mix-and-match coupons.
         */
        fun newInstance(categories: ArrayList<Category>, products: ArrayList<Product>) = CouponsMenuListFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_CATEGORIES, categories)
                putSerializable(ARG_DIPS_COMBO_PRODUCTS, products)
            }
        }
    }
}
