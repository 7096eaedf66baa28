/*
 * Inflates the loyalty join layout or wraps an already inflated one, keeping its root LinearLayout
 * and five children: a close button, an image, a button and two TextViews. Both inflate overloads
 * end in bind, which checks each child in field order and throws on the first absent one, so the
 * message names only that id and the later ones go unchecked.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import ca.vallerel.R;

/**
 * View binding of R.layout.fragment_loyalty_info_join: the root and the views the code reads, by id.
 */
public final class LoyaltyInfoJoinBinding {
    public final LinearLayout root;
    public final ImageButton closeButton;
    public final ImageView productsImageView;
    public final Button nowButton;
    public final android.widget.TextView signInToActivateView;
    public final android.widget.TextView activateTermsView;

    public LoyaltyInfoJoinBinding(LinearLayout root, ImageButton closeButton, ImageView productsImageView, Button nowButton, android.widget.TextView signInToActivateView, android.widget.TextView activateTermsView) {
        this.root = root;
        this.closeButton = closeButton;
        this.productsImageView = productsImageView;
        this.nowButton = nowButton;
        this.signInToActivateView = signInToActivateView;
        this.activateTermsView = activateTermsView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static LoyaltyInfoJoinBinding inflate(LayoutInflater inflater) {
        // The one-argument form inflates with no parent, so the root gets no layout params from a
        // parent and is never attached.
        return inflate(inflater, null, false);
    }

    public static LoyaltyInfoJoinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false for attaching; the parent only supplies layout params and
        // the view is added by hand below, so attachToParent true with a null parent fails at
        // addView rather than here.
        View view = inflater.inflate(R.layout.fragment_loyalty_info_join, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** A missing view fails with its resource name. */
    public static LoyaltyInfoJoinBinding bind(View view) {
        ImageButton closeButton = view.findViewById(R.id.close_button);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.close_button));
        }
        ImageView productsImageView = view.findViewById(R.id.products_image_view);
        if (productsImageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.products_image_view));
        }
        Button nowButton = view.findViewById(R.id.now_button);
        if (nowButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.now_button));
        }
        android.widget.TextView signInToActivateView = view.findViewById(R.id.sign_in_to_activate_view);
        if (signInToActivateView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.sign_in_to_activate_view));
        }
        android.widget.TextView activateTermsView = view.findViewById(R.id.activate_terms_view);
        if (activateTermsView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.activate_terms_view));
        }
        // bind leaves the root cast unchecked: a layout whose root is not a LinearLayout throws
        // ClassCastException after all five lookups succeed.
        return new LoyaltyInfoJoinBinding((LinearLayout) view, closeButton, productsImageView, nowButton, signInToActivateView, activateTermsView);
    }
}
