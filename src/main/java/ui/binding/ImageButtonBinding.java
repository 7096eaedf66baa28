/*
 * Holds a single image button as a public final field, set once by the constructor.
 */
package ui.binding;

import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageButtonBinding {
    public final ImageButton imageButton;

    public ImageButtonBinding(ConstraintLayout root, ImageButton imageButton) {
        this.imageButton = imageButton;
    }
}
