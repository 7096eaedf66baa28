/*
 * Holds the root FrameLayout and five child views of one inflated layout, all looked up by the
 * caller; the constructor only stores them and checks nothing, so a null argument stays null in
 * its field.
 */
package ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for R.layout.fragment_store_info; StoreInfoFragment looks the views up and builds it.
 */
public final class FragmentStoreInfoBinding {
    private final FrameLayout rootView;
    public final TextView addressTextView;
    public final ConstraintLayout constraintLayout;
    public final TextView errorTextView;
    public final FrameLayout mapClickContainer;
    public final TextView numberTextView;

    /**
     * Arguments are stored in the order given, and three TextViews and two FrameLayouts share a
     * type, so swapped arguments compile and bind the wrong view.
     */
    public FragmentStoreInfoBinding(FrameLayout rootView, TextView addressTextView,
            ConstraintLayout constraintLayout, TextView errorTextView, FrameLayout mapClickContainer,
            TextView numberTextView) {
        this.rootView = rootView;
        this.addressTextView = addressTextView;
        this.constraintLayout = constraintLayout;
        this.errorTextView = errorTextView;
        this.mapClickContainer = mapClickContainer;
        this.numberTextView = numberTextView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
