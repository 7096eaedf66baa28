package ui.binding;

import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.custom.TextView;

/**
 * Keeps the ConstraintLayout root along with a button, an image and a custom TextView.
 */
public final class CardBinding {
    public final ConstraintLayout root;
    public final Button button;
    public final ImageView imageView;
    public final TextView text;

    /**
     * All four arguments are stored as given.
     */
    public CardBinding(ConstraintLayout root, Button button, ImageView imageView, TextView text) {
        this.root = root;
        this.button = button;
        this.imageView = imageView;
        this.text = text;
    }
}
