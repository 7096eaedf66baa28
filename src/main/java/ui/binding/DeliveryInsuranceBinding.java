/*
 * Holds the delivery-insurance section's root layout and its claim button, message and terms text.
 * The caller resolves these views and passes them to the constructor, which stores them unchanged.
 */
package ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The delivery-insurance section: its claim button, message and terms.
 */
public final class DeliveryInsuranceBinding {
    public final LinearLayout root;
    public final Button button;
    public final TextView message;
    public final TextView terms;

    public DeliveryInsuranceBinding(LinearLayout root, Button button, TextView message, TextView terms) {
        this.root = root;
        this.button = button;
        this.message = message;
        this.terms = terms;
    }
}
