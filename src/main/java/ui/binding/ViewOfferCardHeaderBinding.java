/*
 * Inflates the offer card header layout or wraps an already inflated one, keeping its root
 * ConstraintLayout, a custom title TextView, a background View, a state TextView and icon, and two
 * ConstraintLayout Groups. Both inflate overloads end in bind, which looks each child up by id and
 * throws before building the binding if any is absent, so every field of a returned binding is
 * non-null, as the @NonNull marks state. The constructor is private, so bind is the only way in.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import ca.vallerel.R;
import com.bralenor.views.custom.TextView;

/**
 * View binding of R.layout.view_offer_card_header.
 */
public final class ViewOfferCardHeaderBinding {
    /**
     * These annotations add no run-time check; the null checks in bind are what make them hold.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView dwOfferCardHeaderTvTitle;
    @NonNull
    public final View dwOfferCardStateBackground;
    @NonNull
    public final android.widget.TextView dwOfferCardHeaderTvState;
    @NonNull
    public final ImageView dwOfferCardHeaderIvStateIcon;
    @NonNull
    public final Group dwStateGroup;
    @NonNull
    public final Group dwOfferHeaderState;

    private ViewOfferCardHeaderBinding(ConstraintLayout root, TextView dwOfferCardHeaderTvTitle, View dwOfferCardStateBackground, android.widget.TextView dwOfferCardHeaderTvState, ImageView dwOfferCardHeaderIvStateIcon, Group dwStateGroup, Group dwOfferHeaderState) {
        this.root = root;
        this.dwOfferCardHeaderTvTitle = dwOfferCardHeaderTvTitle;
        this.dwOfferCardStateBackground = dwOfferCardStateBackground;
        this.dwOfferCardHeaderTvState = dwOfferCardHeaderTvState;
        this.dwOfferCardHeaderIvStateIcon = dwOfferCardHeaderIvStateIcon;
        this.dwStateGroup = dwStateGroup;
        this.dwOfferHeaderState = dwOfferHeaderState;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ViewOfferCardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is inflated without parent layout params and is never
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewOfferCardHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always false here, so a parent only lends its layout params; the view is
        // added by hand below, and a null parent with attachToParent true returns a detached view.
        View view = inflater.inflate(R.layout.view_offer_card_header, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.view_offer_card_header; a missing view fails with its resource name. */
    @NonNull
    public static ViewOfferCardHeaderBinding bind(@NonNull View view) {
        TextView dwOfferCardHeaderTvTitle = view.findViewById(R.id.dw_offer_card_header_tv_title);
        if (dwOfferCardHeaderTvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dw_offer_card_header_tv_title));
        }
        View dwOfferCardStateBackground = view.findViewById(R.id.dw_offer_card_state_background);
        if (dwOfferCardStateBackground == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dw_offer_card_state_background));
        }
        android.widget.TextView dwOfferCardHeaderTvState = view.findViewById(R.id.dw_offer_card_header_tv_state);
        if (dwOfferCardHeaderTvState == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dw_offer_card_header_tv_state));
        }
        ImageView dwOfferCardHeaderIvStateIcon = view.findViewById(R.id.dw_offer_card_header_iv_state_icon);
        if (dwOfferCardHeaderIvStateIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dw_offer_card_header_iv_state_icon));
        }
        // Both Group fields share a type, so exchanging their two ids would bind each field to the
        // other group without any error.
        Group dwStateGroup = view.findViewById(R.id.dw_state_group);
        if (dwStateGroup == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dw_state_group));
        }
        Group dwOfferHeaderState = view.findViewById(R.id.dw_offer_header_state);
        if (dwOfferHeaderState == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.dw_offer_header_state));
        }
        // The root cast is the one unchecked step: a root that is not a ConstraintLayout throws
        // ClassCastException after all six lookups pass.
        return new ViewOfferCardHeaderBinding((ConstraintLayout) view, dwOfferCardHeaderTvTitle, dwOfferCardStateBackground, dwOfferCardHeaderTvState, dwOfferCardHeaderIvStateIcon, dwStateGroup, dwOfferHeaderState);
    }
}
