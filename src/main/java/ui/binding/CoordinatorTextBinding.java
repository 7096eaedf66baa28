package ui.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bralenor.views.custom.TextView;

/**
 * Keeps a CoordinatorLayout root, a custom TextView, an image and a nested ConstraintLayout.
 */
public final class CoordinatorTextBinding {
    public final CoordinatorLayout root;
    public final TextView text;
    public final ImageView imageView;
    public final ConstraintLayout contentLayout;

    /**
     * The ConstraintLayout here is a child stored as contentLayout, not the root.
     */
    public CoordinatorTextBinding(CoordinatorLayout root, TextView text, ImageView imageView, ConstraintLayout contentLayout) {
        this.root = root;
        this.text = text;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
    }
}
