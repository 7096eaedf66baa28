/*
 * Gives typed access to the wallet's two-tab bar. Each tab has a label, an underline view and a
 * count badge. bind resolves the views by id through required and wraps each badge view in its own
 * DigitalWalletCountBadgeBinding. As a result, both badges must also be TextViews before the
 * binding is built.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ca.vallerel.R;

/**
 * The wallet's tab bar (R.layout.view_digital_wallet_section): My Rewards and My Deals, each with
 * its underline and its count badge.
 */
public final class DigitalWalletSectionBinding {
    public final ConstraintLayout root;
    public final TextView dwSectionMyRewards;
    public final View dwSectionMyRewardsBottomLine;
    /**
     * A nested binding whose root and count are the same TextView.
     */
    public final DigitalWalletCountBadgeBinding dwSectionMyRewardsCountBadge;
    public final TextView dwSectionMyDeals;
    public final View dwSectionMyDealsBottomLine;
    public final DigitalWalletCountBadgeBinding dwSectionMyDealsCountBadge;

    public DigitalWalletSectionBinding(ConstraintLayout root, TextView dwSectionMyRewards, View dwSectionMyRewardsBottomLine,
                                       DigitalWalletCountBadgeBinding dwSectionMyRewardsCountBadge, TextView dwSectionMyDeals,
                                       View dwSectionMyDealsBottomLine, DigitalWalletCountBadgeBinding dwSectionMyDealsCountBadge) {
        this.root = root;
        this.dwSectionMyRewards = dwSectionMyRewards;
        this.dwSectionMyRewardsBottomLine = dwSectionMyRewardsBottomLine;
        this.dwSectionMyRewardsCountBadge = dwSectionMyRewardsCountBadge;
        this.dwSectionMyDeals = dwSectionMyDeals;
        this.dwSectionMyDealsBottomLine = dwSectionMyDealsBottomLine;
        this.dwSectionMyDealsCountBadge = dwSectionMyDealsCountBadge;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static DigitalWalletSectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DigitalWalletSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_digital_wallet_section, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Arguments are evaluated left to right: rewards label, underline, badge, then the deals set.
     * The first failing lookup or badge check aborts the call. For the badges, required infers T
     * as View, and DigitalWalletCountBadgeBinding.bind then rejects any non-TextView. The root
     * cast needs a ConstraintLayout.
     */
    public static DigitalWalletSectionBinding bind(View view) {
        return new DigitalWalletSectionBinding((ConstraintLayout) view,
                required(view, R.id.dw_section_my_rewards),
                required(view, R.id.dw_section_my_rewards_bottom_line),
                DigitalWalletCountBadgeBinding.bind(required(view, R.id.dw_section_my_rewards_count_badge)),
                required(view, R.id.dw_section_my_deals),
                required(view, R.id.dw_section_my_deals_bottom_line),
                DigitalWalletCountBadgeBinding.bind(required(view, R.id.dw_section_my_deals_count_badge)));
    }

    /**
     * Searches view and its descendants. T comes from the receiving parameter, so a view of the
     * wrong type throws ClassCastException at that call, not here. A missing id throws with its
     * resource name.
     */
    private static <T extends View> T required(View view, int id) {
        T found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }
}
