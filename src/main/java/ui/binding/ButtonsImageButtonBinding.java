/*
 * Holds two buttons and an image button as public final fields, assigned once in the constructor
 * from views the caller has already looked up.
 */
package ui.binding;

import android.widget.Button;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ButtonsImageButtonBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final ImageButton imageButton;

    public ButtonsImageButtonBinding(ConstraintLayout root, Button firstButton, Button secondButton, ImageButton imageButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.imageButton = imageButton;
    }
}
