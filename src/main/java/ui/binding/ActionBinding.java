package ui.binding;

import android.widget.Button;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.views.custom.TextView;

/**
 * Holds a button, an image button and a custom TextView.
 */
public final class ActionBinding {
    public final Button button;
    public final ImageButton imageButton;
    public final TextView text;

    /**
     * The ConstraintLayout root is accepted but not stored.
     */
    public ActionBinding(ConstraintLayout root, Button button, ImageButton imageButton, TextView text) {
        this.button = button;
        this.imageButton = imageButton;
        this.text = text;
    }
}
