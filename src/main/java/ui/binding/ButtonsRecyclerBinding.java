/*
 * Binds a screen whose NestedScrollView root holds two buttons and a RecyclerView. inflate builds
 * the tree, may attach it, then looks up the three children by id and passes them with the root to
 * the constructor; getRoot returns that root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ca.vallerel.R;

public final class ButtonsRecyclerBinding {
    public final NestedScrollView root;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final RecyclerView recyclerView;

    public ButtonsRecyclerBinding(NestedScrollView root, Button primaryButton, Button secondaryButton, RecyclerView recyclerView) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.recyclerView = recyclerView;
    }

    public NestedScrollView getRoot() {
        return root;
    }

    /** Inflates R.layout.fragment_opt_out_submission (the opt-out submission screen). */
    public static ButtonsRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, while the parent still supplies layout
        // params for the root.
        View view = inflater.inflate(R.layout.fragment_opt_out_submission, parent, false);
        // If attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        // The lookups are not null-checked, so an absent id stores null, and a root that is not a
        // NestedScrollView fails the cast.
        return new ButtonsRecyclerBinding((NestedScrollView) view,
                view.findViewById(R.id.opt_out_submission_btn_submit),
                view.findViewById(R.id.opt_out_submission_btn_cancel),
                view.findViewById(R.id.opt_out_submission_rv_bullets));
    }
}
