package ui.binding;

import android.widget.LinearLayout;

/**
 * Holds a LinearLayout child inside a LinearLayout root.
 */
public final class LinearLayoutBinding {
    public final LinearLayout container;

    /**
     * Only the second argument is stored; the root is not kept.
     */
    public LinearLayoutBinding(LinearLayout root, LinearLayout container) {
        this.container = container;
    }
}
