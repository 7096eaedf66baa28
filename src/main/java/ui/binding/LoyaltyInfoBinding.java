/*
 * Inflates the loyalty info layout or wraps an already inflated one, keeping its root
 * LinearLayout, the close button and the terms TextView. Both inflate overloads end in bind, which
 * looks each child up by id and throws before building the binding if either is absent, so a
 * binding from inflate or bind never holds a null child.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import ca.vallerel.R;

/**
 * View binding of R.layout.fragment_loyalty_info_v2: the root and the views the code reads, by id.
 */
public final class LoyaltyInfoBinding {
    public final LinearLayout root;
    public final ImageButton closeButton;
    public final android.widget.TextView activateTermsView;

    public LoyaltyInfoBinding(LinearLayout root, ImageButton closeButton, android.widget.TextView activateTermsView) {
        this.root = root;
        this.closeButton = closeButton;
        this.activateTermsView = activateTermsView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static LoyaltyInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoyaltyInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false for attaching, so a parent only lends its layout params
        // and the view is added by hand below; attachToParent true with a null parent throws at
        // addView.
        View view = inflater.inflate(R.layout.fragment_loyalty_info_v2, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** A missing view fails with its resource name. */
    public static LoyaltyInfoBinding bind(View view) {
        ImageButton closeButton = view.findViewById(R.id.close_button);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.close_button));
        }
        android.widget.TextView activateTermsView = view.findViewById(R.id.activate_terms_view);
        if (activateTermsView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.activate_terms_view));
        }
        // The root cast is the one unchecked step: a root that is not a LinearLayout throws
        // ClassCastException after both lookups pass.
        return new LoyaltyInfoBinding((LinearLayout) view, closeButton, activateTermsView);
    }
}
