/*
 * Inflates the specialty pizza topping upsell dialog layout and keeps its root and five child
 * views, each looked up by id once in the private constructor. inflate is the only way to get an
 * instance: it inflates without attaching, adds the view to the parent itself when asked, then
 * builds the binding. No lookup is checked, so an id absent from the layout leaves its field null
 * instead of failing here.
 */
package ca.vallerel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.vallerel.R;

/**
 * The views of R.layout.dialog_specialty_pizza_topping_upsell.
 */
public final class DialogSpecialtyPizzaToppingUpsellBinding {
    public final LinearLayout root;
    public final ImageButton specialtyUpsellIbDialogClose;
    public final TextView specialtyUpsellTvDialogTitle;
    public final TextView specialtyUpsellTvBody;
    public final Button specialtyUpsellButtonConfirm;
    public final Button specialtyUpsellButtonDecline;

    private DialogSpecialtyPizzaToppingUpsellBinding(View view) {
        // The cast throws ClassCastException unless the layout's root view is a LinearLayout.
        root = (LinearLayout) view;
        specialtyUpsellIbDialogClose = view.findViewById(R.id.specialty_upsell_ib_dialog_close);
        specialtyUpsellTvDialogTitle = view.findViewById(R.id.specialty_upsell_tv_dialog_title);
        specialtyUpsellTvBody = view.findViewById(R.id.specialty_upsell_tv_body);
        specialtyUpsellButtonConfirm = view.findViewById(R.id.specialty_upsell_button_confirm);
        specialtyUpsellButtonDecline = view.findViewById(R.id.specialty_upsell_button_decline);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static DialogSpecialtyPizzaToppingUpsellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still lets a non-null parent give the root its layout
        // params; attaching is done by hand below.
        View view = inflater.inflate(R.layout.dialog_specialty_pizza_topping_upsell, parent, false);
        // When attachToParent is true but parent is null, the view is returned unattached instead
        // of failing.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return new DialogSpecialtyPizzaToppingUpsellBinding(view);
    }
}
