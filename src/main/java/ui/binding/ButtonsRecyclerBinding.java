package ui.binding;

import android.widget.Button;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds two buttons and a RecyclerView from a layout rooted in a NestedScrollView.
 */
public final class ButtonsRecyclerBinding {
    public final Button primaryButton;
    public final Button secondaryButton;
    public final RecyclerView recyclerView;

    /**
     * The root is accepted but not stored; the fields keep only the child views.
     */
    public ButtonsRecyclerBinding(NestedScrollView root, Button primaryButton, Button secondaryButton, RecyclerView recyclerView) {
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.recyclerView = recyclerView;
    }
}
