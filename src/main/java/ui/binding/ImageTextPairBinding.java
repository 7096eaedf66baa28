/*
 * Stores an image view and a custom text view, given by the caller, as public final fields.
 */
package ui.binding;

import android.widget.ImageView;

import com.bralenor.views.custom.TextView;

public final class ImageTextPairBinding {
    public final ImageView imageView;
    public final TextView text;

    public ImageTextPairBinding(ImageView imageView, TextView text) {
        this.imageView = imageView;
        this.text = text;
    }
}
