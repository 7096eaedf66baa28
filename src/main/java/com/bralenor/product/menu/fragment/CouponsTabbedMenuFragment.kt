/*
 * Shows menu items on a two-page tab pager. newInstance packs three serializable lists into the
 * fragment arguments, onAfterViews reads them back and hands them to the inner
 * FragmentStateAdapter, and TabLayoutMediator names the tabs from that adapter. Page 0 is a coupon
 * menu list built from the categories plus the dips combo products when there are any, and page 1
 * lists recently ordered items. Each tab selection is reported to Analytics. The binding exists
 * only from onCreateView to onDestroyView, and onAfterViews dereferences it with !!, so it relies
 * on being called while the view exists.
 */
package com.bralenor.product.menu.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import ui.binding.TabPagerBinding
import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.menu.Category
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.utils.ViewUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class CouponsTabbedMenuFragment : BaseFragment() {

    /**
     * View binding, null before onCreateView and after onDestroyView.
     */
    private var _binding: TabPagerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = TabPagerBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // instance itself lives on.
        _binding = null
        super.onDestroyView()
    }

    /**
     * getSerializable(String) is deprecated from API 33, and casts to a generic ArrayList cannot
     * be checked at runtime because of type erasure.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onAfterViews() {
        val binding = _binding!!
        val tabLayout = binding.tabLayout
        val viewPager = binding.viewPager
        val bundle = requireArguments()
        // On API 33 and later the typed overload checks only that the value is an ArrayList, not
        // its element type, so wrong elements would fail later with ClassCastException when they
        // are read.
        val mCategories = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(ARG_CATEGORIES, ArrayList::class.java) as ArrayList<Category>?
        } else {
            bundle.getSerializable(ARG_CATEGORIES) as? ArrayList<Category>
        }
        // Throws NullPointerException if the argument is missing, and smart-casts the value to
        // non-null for the adapter below.
        mCategories!!

        val mDipsComboProductList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(ARG_DIPS_COMBO_PRODUCTS, ArrayList::class.java) as ArrayList<Product>?
        } else {
            bundle.getSerializable(ARG_DIPS_COMBO_PRODUCTS) as? ArrayList<Product>
        }
        mDipsComboProductList!!

        val mMMRecentProducts = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(ARG_MM_RECENTLY_PRODUCTS, ArrayList::class.java) as ArrayList<OrderProduct>?
        } else {
            bundle.getSerializable(ARG_MM_RECENTLY_PRODUCTS) as? ArrayList<OrderProduct>
        }
        mMMRecentProducts!!


        // The child fragment manager makes the page fragments children of this fragment.
        viewPager.adapter = ViewPagerFragmentAdapter(
            childFragmentManager,
            lifecycle,
            mCategories,
            mDipsComboProductList,
            mMMRecentProducts
        )

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 gives "All Items" and any other position gives "Previous Items"; a
                // null tab also gives "Previous Items" because null == 0 is false.
                val tabName = if (tab?.position == 0) {
                    "All Items"
                } else "Previous Items"
                Analytics.trackEvent(
                    Analytics.Builder()
                        .pageName("Available Products")
                        .eventName(tabName)
                        .build()
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        // attach needs the ViewPager2 adapter to be set first, which is why this follows the
        // adapter assignment; it then creates one tab per adapter item.
        TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
            setTabTitle(tab, position)
        }.attach()

        ViewUtil.addDividerToTabs(tabLayout)
    }

    /**
     * Titles follow the same split as the analytics names: position 0 gets the all-items string,
     * and any other position gets the previous-items string.
     */
    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        val title =
            if (position == 0) getString(R.string.all_items_caps) else getString(R.string.previous_items_tab)
        tab.setText(title)
    }

    inner class ViewPagerFragmentAdapter(
        fragment: FragmentManager, lifecycle: Lifecycle,
        private val categories: ArrayList<Category>,
        private val dipsProductList: ArrayList<Product>,
        private val recentMMProducts: ArrayList<OrderProduct>
    ) :
        FragmentStateAdapter(fragment, lifecycle) {
        /**
         * Fixed at two pages, positions 0 and 1, matching the two title branches.
         */
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                // An empty dips list selects the one-argument factory, so page 0 receives no dips
                // products.
                if (dipsProductList.isEmpty()) {
                    CouponsMenuListFragment.newInstance(categories)
                } else {
                    CouponsMenuListFragment.newInstance(categories, dipsProductList)
                }
            } else {
                RecentlyOrderedItemsMMFragment.newInstance(categories, recentMMProducts)
            }
        }
    }

    companion object {
        /**
         * The prefix and suffix are joined at compile time, giving each argument its own key.
         */
        private const val ARG_CATEGORIES: String =
            "com.bralenor.CouponsTabbedMenu" + ".ARG_CATEGORIES"

        private const val ARG_DIPS_COMBO_PRODUCTS: String =
            "com.bralenor.CouponsTabbedMenu" + ".ARG_DIPS_COMBO_PRODUCTS"

        private const val ARG_MM_RECENTLY_PRODUCTS: String =
            "com.bralenor.CouponsTabbedMenu" + ".ARG_MM_RECENTLY_PRODUCTS"

        /**
         * ArrayList is Serializable, but the elements must be serializable too for the arguments
         * to survive saved state.
         */
        fun newInstance(
            categories: ArrayList<Category>,
            dipsProductList: ArrayList<Product>,
            recentMMProducts: ArrayList<OrderProduct>
        ): CouponsTabbedMenuFragment {
            val fragment = CouponsTabbedMenuFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_CATEGORIES, categories)
            bundle.putSerializable(ARG_DIPS_COMBO_PRODUCTS, dipsProductList)
            bundle.putSerializable(ARG_MM_RECENTLY_PRODUCTS, recentMMProducts)
            fragment.arguments = bundle
            return fragment
        }
    }
}
