/*
 * Binds a layout whose RelativeLayout root holds three platform text views. inflate builds the
 * tree, attaches it to the parent on request and hands it to bind. bind looks up each text view by
 * id and throws a NullPointerException naming the first missing one.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.vallerel.R;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RelativeTextsBinding {
    public final RelativeLayout root;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    public RelativeTextsBinding(RelativeLayout root, TextView firstText, TextView secondText, TextView thirdText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    public static RelativeTextsBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root gets no container layout params and is never attached.
        return inflate(inflater, null, false);
    }

    public static RelativeTextsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_tracker_order_list, parent, false);
        // There is no null check on parent here, so attachToParent true requires a parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.view_tracker_order_list; a missing view fails with its resource name. */
    public static RelativeTextsBinding bind(View view) {
        // The order (description, date, address) fixes which missing id is reported first.
        TextView firstText = view.findViewById(R.id.tracker_order_list_tv_description);
        if (firstText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tracker_order_list_tv_description));
        }
        TextView secondText = view.findViewById(R.id.tracker_order_list_tv_date);
        if (secondText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tracker_order_list_tv_date));
        }
        TextView thirdText = view.findViewById(R.id.tracker_order_list_tv_address);
        if (thirdText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tracker_order_list_tv_address));
        }
        // The root must be a RelativeLayout, or the cast throws.
        return new RelativeTextsBinding((RelativeLayout) view, firstText, secondText, thirdText);
    }
}
