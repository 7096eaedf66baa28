package ui.binding;

import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bralenor.views.custom.TextView;

/**
 * Keeps the CoordinatorLayout root, two images and one custom TextView.
 */
public final class CoordinatorImagesBinding {
    public final CoordinatorLayout root;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final TextView text;

    /**
     * All arguments are stored, including the root.
     */
    public CoordinatorImagesBinding(CoordinatorLayout root, ImageView firstImage, ImageView secondImage, TextView text) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.text = text;
    }
}
