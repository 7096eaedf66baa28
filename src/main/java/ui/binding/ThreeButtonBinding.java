/*
 * Stores a ConstraintLayout root and three buttons as public final fields, each assigned once by
 * the constructor from views the caller has already found.
 */
package ui.binding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ThreeButtonBinding {
    public final ConstraintLayout root;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;

    public ThreeButtonBinding(ConstraintLayout root, Button firstButton, Button secondButton, Button thirdButton) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }
}
