/*
 * Stores two buttons as public final fields, assigned once by the constructor from views the
 * caller has already looked up.
 */
package ui.binding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TwoButtonBinding {
    public final Button primaryButton;
    public final Button secondaryButton;

    public TwoButtonBinding(ConstraintLayout root, Button primaryButton, Button secondaryButton) {
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }
}
