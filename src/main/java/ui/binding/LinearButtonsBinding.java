/*
 * Stores a LinearLayout container, two buttons and an image view as public final fields, each set
 * once by the constructor from views the caller has already found.
 */
package ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class LinearButtonsBinding {
    public final LinearLayout container;
    public final Button firstButton;
    public final Button secondButton;
    public final ImageView imageView;

    public LinearButtonsBinding(LinearLayout container, Button firstButton, Button secondButton, ImageView imageView) {
        this.container = container;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.imageView = imageView;
    }
}
