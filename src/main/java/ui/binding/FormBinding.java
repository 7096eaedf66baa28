/*
 * Holds the views of one CoordinatorLayout-based form as public final fields: three platform
 * TextViews, an AppCompatEditText, a button, an image button, two custom text views and two
 * ConstraintLayout Groups. The constructor stores each argument in the matching field and does no
 * lookup itself.
 */
package ui.binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class FormBinding {
    public final TextView titleText;
    public final AppCompatEditText inputField;
    public final Button button;
    public final ImageButton imageButton;
    public final TextView labelText;
    public final TextView valueText;
    /**
     * The custom text views are written fully qualified because the platform TextView is the
     * imported one in this class.
     */
    public final com.bralenor.views.custom.TextView customTextOne;
    public final com.bralenor.views.custom.TextView customTextTwo;
    public final Group firstGroup;
    public final Group secondGroup;

    public FormBinding(CoordinatorLayout root, TextView titleText, AppCompatEditText inputField, Button button, ImageButton imageButton, TextView labelText, TextView valueText, com.bralenor.views.custom.TextView customTextOne, com.bralenor.views.custom.TextView customTextTwo, Group firstGroup, Group secondGroup) {
        this.titleText = titleText;
        this.inputField = inputField;
        this.button = button;
        this.imageButton = imageButton;
        this.labelText = labelText;
        this.valueText = valueText;
        this.customTextOne = customTextOne;
        this.customTextTwo = customTextTwo;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
    }
}
