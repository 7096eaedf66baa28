package ui.binding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app picker dialog: its root is the list of navigation apps.
 */
public final class AppPickerBinding {
    public final RecyclerView root;
    public final RecyclerView recyclerView;

    public AppPickerBinding(RecyclerView root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }
}
