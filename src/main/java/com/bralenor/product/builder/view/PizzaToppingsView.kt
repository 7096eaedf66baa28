/*
 * Hosts the pizza topping tabs. bind stores the two topping lists and attaches a two-page pager:
 * the first page lists the meat toppings and the second lists the rest. It then links the tab
 * strip to the pager and sets the tab titles, font and dividers. bindDYKMessage fills and shows
 * the extra-toppings note, and bindSectionHeader fills the header. The adapter resizes the pager
 * to whichever page becomes primary.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.product.builder.fragment.PizzaToppingListFragment
import com.bralenor.utils.ViewUtil
import com.bralenor.views.DynamicHeightViewPager
import com.bralenor.views.custom.FontUtil
import com.google.android.material.tabs.TabLayout

class PizzaToppingsView : BaseLinearLayout {

    constructor(context: Context) : super(context)

    override fun getLayoutId() = R.layout.view_pizza_toppings

    /**
     * Read only when the adapter creates a page, which is why bind assigns them before attaching
     * the adapter.
     */
    private lateinit var meatToppingList: ArrayList<ToppingOption>
    private lateinit var nonMeatToppingList: ArrayList<ToppingOption>

    override fun onAfterViews() {
    }

    fun bind(
        meatToppingList: ArrayList<ToppingOption>,
        nonMeatToppingList: ArrayList<ToppingOption>,
        orderProduct: OrderProduct,
        supportFragmentManager: FragmentManager
    ) {
        this.meatToppingList = meatToppingList
        this.nonMeatToppingList = nonMeatToppingList

        val viewPager = findViewById<DynamicHeightViewPager>(R.id.pizza_toppings_tabs_view_pager)
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager)

        val tabLayout = findViewById<TabLayout>(R.id.pizza_toppings_tabs_blue_tabs)
        tabLayout.setupWithViewPager(viewPager)
        // setupWithViewPager makes one tab per page, and the adapter supplies no page titles, so
        // the texts are set here after setup. The !! calls rely on getCount returning 2.
        tabLayout.getTabAt(0)!!.setText(getString(R.string.toppings_tabs_meats))
        tabLayout.getTabAt(1)!!.setText(getString(R.string.toppings_tabs_veggies_more))
        FontUtil.applyDominosFont(tabLayout)

        ViewUtil.addDividerToTabs(tabLayout)
    }

    fun bindDYKMessage() {
        val dyk = getString(R.string.extra_toppings_title)
        val extraToppings = "$dyk${getString(R.string.extra_toppings)}"
        val spannableString = SpannableString(extraToppings)
        // Example: for a five-character title, characters 0 to 4 are bold and the rest use normal
        // weight at 80% of the text size.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, dyk.length, 0)
        spannableString.setSpan(StyleSpan(Typeface.NORMAL), dyk.length, extraToppings.length, 0)
        spannableString.setSpan(RelativeSizeSpan(0.8f), dyk.length, extraToppings.length, 0)
        findViewById<TextView>(R.id.pizza_toppings_tv_toppings_extra).setText(
            spannableString,
            TextView.BufferType.SPANNABLE
        )
        // The note's container and divider become visible only when this method is called.
        findViewById<View>(R.id.pizza_toppings_rl_extra_topping_container).visibility = View.VISIBLE
        findViewById<View>(R.id.pizza_toppings_divider).visibility = View.VISIBLE
    }

    /**
     * A null number is passed to SectionHeader.bind as is.
     */
    fun bindSectionHeader(number: Int? = null) {
        val sectionHeader = findViewById<SectionHeader>(R.id.pizza_toppings_cv_header)
        sectionHeader.bind(
            number,
            getString(R.string.pizza_toppings)
        )
    }


    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the shown page reach the resumed state.
     * FragmentStatePagerAdapter may destroy off-screen pages and rebuild them through getItem,
     * which reads the stored lists again.
     */
    inner class ViewPagerAdapter(supportFragmentManager: FragmentManager) : FragmentStatePagerAdapter(
        supportFragmentManager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

        override fun getCount(): Int = 2

        override fun getItem(position: Int): Fragment {
            return when (position) {
                // Page 0 gets meatToppingList with true; every other position gets
                // nonMeatToppingList with false.
                0 -> PizzaToppingListFragment.newInstance(
                    meatToppingList,
                    true
                )
                else -> PizzaToppingListFragment.newInstance(
                    nonMeatToppingList,
                    false
                )
            }
        }

        // This method offers a hook for us to measure viewPager correctly
        // to be as the same height as active view
        private var currentPosition = -1
        /**
         * setPrimaryItem can run many times for the same page, so the position check measures once
         * per page change. currentPosition advances only once the fragment has a view, so a page
         * whose view doesn't exist yet is measured on a later call.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
            if (position != currentPosition) {
                // The pager is measured only when the container is a DynamicHeightViewPager.
                if (container is DynamicHeightViewPager) {
                    val fragment = `object` as Fragment
                    val view = fragment.view
                    if (view != null) {
                        currentPosition = position
                        container.measureCurrentView(view)
                    }
                }
            }
        }
    }


}
