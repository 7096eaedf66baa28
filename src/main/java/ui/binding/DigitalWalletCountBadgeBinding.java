/*
 * Wraps a single TextView that shows a tab's count. The root and count fields point to the same
 * object, so text set on count is what the root shows.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import ca.vallerel.R;

/**
 * A count badge of the wallet's tab bar (R.layout.view_digital_wallet_badge_counter): the root is
 * the count itself.
 */
public final class DigitalWalletCountBadgeBinding {
    public final TextView root;
    public final TextView count;

    public DigitalWalletCountBadgeBinding(TextView root, TextView count) {
        this.root = root;
        this.count = count;
    }

    public TextView getRoot() {
        return root;
    }

    public static DigitalWalletCountBadgeBinding bind(View view) {
        // No id lookup happens here. Any non-TextView fails, and the message names dw_counter_tv
        // as the missing id.
        if (!(view instanceof TextView)) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dw_counter_tv));
        }
        return new DigitalWalletCountBadgeBinding((TextView) view, (TextView) view);
    }
}
