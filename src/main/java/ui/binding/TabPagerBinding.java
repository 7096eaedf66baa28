package ui.binding;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds a TabLayout and a ViewPager2.
 */
public final class TabPagerBinding {
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    /**
     * The LinearLayout root is accepted but not stored.
     */
    public TabPagerBinding(LinearLayout root, TabLayout tabLayout, ViewPager2 viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
