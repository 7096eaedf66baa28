/*
 * Shows a two-page tabbed menu: page 0 is MenuFragment and page 1 is MenuPOIFragment, both nested
 * through the child fragment manager. onAfterViews gets the activity-scoped MenuViewModel,
 * attaches the pager adapter, links the TabLayout, sets the tab titles and then registers this
 * fragment as the tab listener. Each tab selection sends an analytics event. For the second tab
 * the event carries viewModel.POIProductCounts, so viewModel must be assigned in onAfterViews
 * before any selection arrives.
 */
package com.bralenor.product.menu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.product.menu.viewmodel.MenuViewModel
import com.bralenor.utils.ViewUtil
import com.bralenor.utils.setAlphaAnimation
import com.google.android.material.tabs.TabLayout
import java.util.Locale

class MenuTabbedFragment : BaseFragment(), TabLayout.OnTabSelectedListener {

    private lateinit var viewModel: MenuViewModel

    companion object {
        fun newInstance() = MenuTabbedFragment()

        /**
         * Tab and page indexes shared by the adapter, the title setup and the analytics branch;
         * both the pager and the tabs rely on them matching.
         */
        private const val MENU_FRAGMENT_POSITION = 0
        private const val PREVIOUS_ITEM_FRAGMENT_POSITION = 1
    }

    /**
     * The adapter creates pages for positions 0 and 1 only, because getCount returns 2.
     */
    class TabPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 0) {

        override fun getCount() = 2

        /**
         * Only position 1 is matched explicitly, so position 0 and any other index fall through to
         * MenuFragment.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            PREVIOUS_ITEM_FRAGMENT_POSITION -> MenuPOIFragment.newInstance()
            else -> MenuFragment.newInstance()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_menu_tabbed, container, false)
    }

    override fun onAfterViews() {
        // Shared with the activity so the child menu fragments see the same data
        val viewModelContext = requireActivity()
        viewModel = ViewModelProvider(viewModelContext).get(MenuViewModel::class.java)

        val viewPager = requireView().findViewById<ViewPager>(R.id.menu_tabbed_view_pager)

        // childFragmentManager keeps the page fragments nested under this fragment rather than the
        // activity.
        viewPager.adapter = TabPageAdapter(childFragmentManager)

        val tabLayout : TabLayout = requireView().findViewById(R.id.menu_tabbed_tab_layout)
        // setupWithViewPager builds one tab per adapter page, so exactly two tabs exist and the
        // non-null assertions below hold; titles are set here because the adapter supplies no page
        // titles.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.getTabAt(MENU_FRAGMENT_POSITION)!!.text = getString(R.string.all_items_caps)
        tabLayout.getTabAt(PREVIOUS_ITEM_FRAGMENT_POSITION)!!.text = getString(R.string.previously_ordered)

        // The listener is added after setupWithViewPager has selected the first tab, so that
        // initial selection sends no analytics event.
        tabLayout.addOnTabSelectedListener(this)

        ViewUtil.addDividerToTabs(tabLayout)
        viewPager.setAlphaAnimation(400L)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            // Tapping tab 0 sends the "Menu Tab" event; tapping tab 1 sends "Previous Items"
            // grouped as, for example, "Displayed Items: 5" when POIProductCounts is 5.
            if (it.position == MENU_FRAGMENT_POSITION) {
                Analytics.trackEvent(Analytics.Builder("Menu", "Menu Tab", "Tap").build())
            } else {
                Analytics.trackEvent(
                    Analytics.Builder("Menu", "Previous Items", "Tap")
                        .group(
                            String.format(
                                Locale.US,
                                "Displayed Items: %s",
                                viewModel.POIProductCounts.toString()
                            )
                        ).build()
                )
            }
        }
    }

    /**
     * Reselecting or leaving a tab records nothing.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        
    }
}
