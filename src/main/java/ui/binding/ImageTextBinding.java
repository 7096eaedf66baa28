package ui.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.custom.TextView;

/**
 * Holds one image, one custom TextView and one platform TextView.
 */
public final class ImageTextBinding {
    public final ImageView imageView;
    public final TextView customText;
    public final android.widget.TextView plainText;

    /**
     * The root argument is not stored; only the three child views are kept.
     */
    public ImageTextBinding(ConstraintLayout root, ImageView imageView, TextView customText, android.widget.TextView plainText) {
        this.imageView = imageView;
        this.customText = customText;
        this.plainText = plainText;
    }
}
