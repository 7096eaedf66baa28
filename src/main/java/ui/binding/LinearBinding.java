/*
 * Stores one LinearLayout container, given by the caller, as a public final field.
 */
package ui.binding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LinearBinding {
    public final LinearLayout container;

    public LinearBinding(ConstraintLayout root, LinearLayout container) {
        this.container = container;
    }
}
