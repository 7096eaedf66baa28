/*
 * Wraps the views of R.layout.fragment_deliver_to_me_locator in one object so callers reach them
 * as typed fields instead of repeated lookups. inflate builds the view tree and hands it to bind.
 * bind resolves each child by id through required and passes them, in a fixed order, to the
 * private constructor. A binding therefore exists only when all nine child views were found, and
 * its fields never change afterwards.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ca.vallerel.R;

/**
 * Binding for R.layout.fragment_deliver_to_me_locator (DeliverToMeLocatorFragment).
 */
public final class DeliverToMeLocatorBinding {
    /**
     * Private so callers reach the root only through getRoot. The other fields are public and
     * final.
     */
    private final LinearLayout rootView;
    public final ImageButton backButton;
    public final ImageButton expandCollapseButton;
    public final LinearLayout infoContainer;
    public final ImageView headerImage;
    public final TextView subText;
    public final TextView errorText;
    public final Button setLocationButton;
    public final FrameLayout mapContainer;
    public final Spinner mapTypeSpinner;

    private DeliverToMeLocatorBinding(LinearLayout rootView, ImageButton backButton,
            ImageButton expandCollapseButton, LinearLayout infoContainer, ImageView headerImage,
            TextView subText, TextView errorText, Button setLocationButton, FrameLayout mapContainer,
            Spinner mapTypeSpinner) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.expandCollapseButton = expandCollapseButton;
        this.infoContainer = infoContainer;
        this.headerImage = headerImage;
        this.subText = subText;
        this.errorText = errorText;
        this.setLocationButton = setLocationButton;
        this.mapContainer = mapContainer;
        this.mapTypeSpinner = mapTypeSpinner;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated with attachToRoot false, even when a parent is given; the
     * parent still lets the root's layout params be resolved against it. When attachToParent is
     * true the root is added with addView, so parent must then be non-null or the call throws
     * NullPointerException.
     */
    public static DeliverToMeLocatorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_deliver_to_me_locator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * root must be the layout's top-level LinearLayout, or the cast throws ClassCastException. The
     * arguments are evaluated left to right, so the first id missing from the tree is the one
     * reported.
     */
    public static DeliverToMeLocatorBinding bind(View root) {
        return new DeliverToMeLocatorBinding((LinearLayout) root,
                required(root, R.id.deliver_to_me_locator_ib_back),
                required(root, R.id.deliver_to_me_locator_ib_expand_collapse),
                required(root, R.id.deliver_to_me_locator_ll_info_container),
                required(root, R.id.deliver_to_me_locator_iv_header),
                required(root, R.id.deliver_to_me_locator_tv_sub_text),
                required(root, R.id.deliver_to_me_locator_tv_error),
                required(root, R.id.deliver_to_me_locator_button_set_location),
                required(root, R.id.deliver_to_me_locator_fl_map_container),
                required(root, R.id.deliver_to_me_locator_spinner_map_type));
    }

    /**
     * The type T is inferred from the constructor parameter each call fills. findViewById searches
     * root and its descendants. When a view with that id is missing, the exception message carries
     * the id's resource name, not just its number. A view of the wrong type fails with
     * ClassCastException at the call site instead.
     */
    private static <T extends View> T required(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
