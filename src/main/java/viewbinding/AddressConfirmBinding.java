/*
 * Holds the views of the address confirmation screen as passed in: root LinearLayout, continue and
 * edit buttons, street and city TextViews and a delivery instruction field. The constructor checks
 * nothing, and the root is reachable both as the public rootView field and through getRoot.
 */
package viewbinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.views.LabelTextFieldView;

/**
 * Binding for R.layout.fragment_address_confirm; AddressConfirmFragment looks the views up and
 * builds it.
 */
public final class AddressConfirmBinding {
    public final LinearLayout rootView;
    public final Button continueButton;
    public final Button editButton;
    public final TextView cityState;
    public final TextView street;
    public final LabelTextFieldView deliveryInstruction;

    public AddressConfirmBinding(LinearLayout rootView, Button continueButton, Button editButton,
            TextView cityState, TextView street, LabelTextFieldView deliveryInstruction) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.editButton = editButton;
        this.cityState = cityState;
        this.street = street;
        this.deliveryInstruction = deliveryInstruction;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
