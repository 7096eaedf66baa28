/*
 * Wraps a dialog layout whose ConstraintLayout root holds a button, an image button and a custom
 * text view. inflate builds the tree, attaches it on request and looks up the three children by
 * id; the constructor only stores them.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import ca.vallerel.R;
import com.bralenor.views.custom.TextView;

public final class ActionBinding {
    public final ConstraintLayout root;
    public final Button button;
    public final ImageButton imageButton;
    public final TextView text;

    public ActionBinding(ConstraintLayout root, Button button, ImageButton imageButton, TextView text) {
        this.root = root;
        this.button = button;
        this.imageButton = imageButton;
        this.text = text;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /** The limited pinpoint-delivery dialog's layout: its find button, close button and cancel text. */
    public static ActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only lends layout params. Attaching happens below
        // and needs a non-null parent.
        View view = inflater.inflate(R.layout.dialog_limited_pinpoint_delivery, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Children are not null-checked, so an absent id stores null.
        return new ActionBinding((ConstraintLayout) view,
                view.findViewById(R.id.limited_ppd_btn_find),
                view.findViewById(R.id.limited_ppd_ib_close),
                view.findViewById(R.id.limited_ppd_tv_cancel));
    }
}
