/*
 * Binds R.layout.fragment_duc_dialog: its LinearLayout root with the message, title, no and yes
 * views. bind first checks that all four ids exist, then looks each up again to build the
 * instance, so every view is found twice. inflate inflates without attaching, optionally adds the
 * view to the parent, and goes through bind as well.
 */
package ca.vallerel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.vallerel.R;

/**
 * View binding of R.layout.fragment_duc_dialog (storecheckin DucDialogFragment): the message,
 * the title, the "no" button and the "yes" button.
 */
public final class FragmentDucDialogBinding {
    public final LinearLayout root;
    public final TextView ducDialogTvMessage;
    public final TextView ducDialogTvTitle;
    public final Button ducDialogBtNo;
    public final Button ducDialogBtYes;

    private FragmentDucDialogBinding(LinearLayout root, TextView ducDialogTvMessage, TextView ducDialogTvTitle, Button ducDialogBtNo, Button ducDialogBtYes) {
        this.root = root;
        this.ducDialogTvMessage = ducDialogTvMessage;
        this.ducDialogTvTitle = ducDialogTvTitle;
        this.ducDialogBtNo = ducDialogBtNo;
        this.ducDialogBtYes = ducDialogBtYes;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentDucDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_duc_dialog, parent, false);
        // A null parent with attachToParent true throws NullPointerException here.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentDucDialogBinding bind(View view) {
        int[] ids = {R.id.duc_dialog_tv_message, R.id.duc_dialog_tv_title, R.id.duc_dialog_bt_no, R.id.duc_dialog_bt_yes};
        // Ids are checked in array order, so with several missing the message view is reported
        // before the title, then no, then yes.
        for (int id : ids) {
            if (view.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
            }
        }
        // Each findViewById result takes the type of the constructor parameter it fills; the loop
        // above has ruled out nulls.
        return new FragmentDucDialogBinding((LinearLayout) view, view.findViewById(R.id.duc_dialog_tv_message), view.findViewById(R.id.duc_dialog_tv_title),
                view.findViewById(R.id.duc_dialog_bt_no), view.findViewById(R.id.duc_dialog_bt_yes));
    }
}
