/*
 * Collects the views of R.layout.view_digital_wallet_badge into final fields: a LinearLayout, two
 * image views and a stock text view. inflate builds the tree and passes it to bind. bind finds
 * each id, throws at the first missing one, and casts the given view to ConstraintLayout as the
 * root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import ca.vallerel.R;

/**
 * View binding of R.layout.view_digital_wallet_badge: the root and the views the code reads, by id.
 */
public final class ViewDigitalWalletBadgeBinding {
    public final ConstraintLayout root;
    public final LinearLayout dwBadgeMemberOnly;
    public final ImageView dwBadgeIconIv;
    /**
     * Named in full as android.widget.TextView, so any standard TextView subclass at this id is
     * accepted.
     */
    public final android.widget.TextView dwBadgeTitleTv;
    public final ImageView dwBadgeImageIv;

    /**
     * Public, unlike the other bindings' constructors, so a caller can build an instance directly
     * from views it already holds. No lookup checks happen on that path.
     */
    public ViewDigitalWalletBadgeBinding(ConstraintLayout root, LinearLayout dwBadgeMemberOnly, ImageView dwBadgeIconIv, android.widget.TextView dwBadgeTitleTv, ImageView dwBadgeImageIv) {
        this.root = root;
        this.dwBadgeMemberOnly = dwBadgeMemberOnly;
        this.dwBadgeIconIv = dwBadgeIconIv;
        this.dwBadgeTitleTv = dwBadgeTitleTv;
        this.dwBadgeImageIv = dwBadgeImageIv;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ViewDigitalWalletBadgeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and adds the view only when attachToParent is true. That case calls
     * addView on parent directly, so parent must then be non-null.
     */
    public static ViewDigitalWalletBadgeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_digital_wallet_badge, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** A missing view fails with its resource name. */
    public static ViewDigitalWalletBadgeBinding bind(View view) {
        // Lookups stop at the first absent id, and the exception message carries that id's
        // resource name.
        LinearLayout dwBadgeMemberOnly = view.findViewById(R.id.dw_badge_member_only);
        if (dwBadgeMemberOnly == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dw_badge_member_only));
        }
        ImageView dwBadgeIconIv = view.findViewById(R.id.dw_badge_icon_iv);
        if (dwBadgeIconIv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dw_badge_icon_iv));
        }
        android.widget.TextView dwBadgeTitleTv = view.findViewById(R.id.dw_badge_title_tv);
        if (dwBadgeTitleTv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dw_badge_title_tv));
        }
        ImageView dwBadgeImageIv = view.findViewById(R.id.dw_badge_image_iv);
        if (dwBadgeImageIv == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dw_badge_image_iv));
        }
        // The cast requires view to be the layout's top ConstraintLayout, not a child.
        return new ViewDigitalWalletBadgeBinding((ConstraintLayout) view, dwBadgeMemberOnly, dwBadgeIconIv, dwBadgeTitleTv, dwBadgeImageIv);
    }
}
