/*
 * Binds a layout whose LinearLayout root holds a TabLayout and a ViewPager2. inflate casts the
 * inflated root at once, may attach it, then looks up both children by id and stores all three.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import ca.vallerel.R;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding {
    public final LinearLayout root;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    /**
     * All three views are stored as given.
     */
    public TabPagerBinding(LinearLayout root, TabLayout tabLayout, ViewPager2 viewPager) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /** Inflates R.layout.fragment_coupons_tabbed_menu (tabs over a pager). */
    public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Casting right after inflation means a root of another type fails before anything is
        // attached.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_coupons_tabbed_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The children are not null-checked, so an absent id stores null.
        return new TabPagerBinding(root, root.findViewById(R.id.coupons_tabbed_menu_tab_layout),
                root.findViewById(R.id.coupons_tabbed_menu_view_pager));
    }
}
