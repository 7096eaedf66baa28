/*
 * Gives typed access to the track-by-phone screen's views. The three inflate overloads all end in
 * the three-argument one, which inflates activity_phone_tracker detached, adds it to the parent if
 * asked, then calls bind. bind resolves six required views by id, fails fast on the first absent
 * one, and wraps them with the root cast to LinearLayout. The constructor is private, so instances
 * come only from inflate or bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import ca.vallerel.R;

/**
 * View binding of the track-by-phone screen: phone number and extension fields, terms, the track button and the order list.
 */
public final class ActivityPhoneTrackerBinding {
    /**
     * Typed LinearLayout because bind casts the passed view to it; this class has no getRoot, so
     * callers read the field.
     */
    public final LinearLayout root;
    public final Toolbar appToolbar;
    public final EditText phoneNumber;
    public final EditText extension;
    public final TextView terms;
    public final Button button;
    public final RecyclerView orderItems;

    /**
     * Private: every instance comes from bind, so no field is ever null.
     */
    private ActivityPhoneTrackerBinding(LinearLayout root, Toolbar appToolbar, EditText phoneNumber, EditText extension, TextView terms, Button button, RecyclerView orderItems) {
        this.root = root;
        this.appToolbar = appToolbar;
        this.phoneNumber = phoneNumber;
        this.extension = extension;
        this.terms = terms;
        this.button = button;
        this.orderItems = orderItems;
    }

    /**
     * With no parent, the root's layout params are not resolved against any container.
     */
    public static ActivityPhoneTrackerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params here; the view is never attached.
     */
    public static ActivityPhoneTrackerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ActivityPhoneTrackerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach false so that bind receives the layout's own root rather
        // than the parent.
        View view = inflater.inflate(R.layout.activity_phone_tracker, parent, false);
        // With attachToParent true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.activity_phone_tracker; a missing view fails with its resource name. */
    public static ActivityPhoneTrackerBinding bind(@NonNull View view) {
        // The order of lookups decides which view is named in the error when several are absent.
        Toolbar appToolbar = view.findViewById(R.id.app_toolbar);
        if (appToolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.app_toolbar));
        }
        // Field names differ from the ids (phoneNumber is phone_tracker_et_phone), so search by id
        // when renaming views in the layout.
        EditText phoneNumber = view.findViewById(R.id.phone_tracker_et_phone);
        if (phoneNumber == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.phone_tracker_et_phone));
        }
        EditText extension = view.findViewById(R.id.phone_tracker_et_extension);
        if (extension == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.phone_tracker_et_extension));
        }
        TextView terms = view.findViewById(R.id.phone_tracker_tv_terms);
        if (terms == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.phone_tracker_tv_terms));
        }
        Button button = view.findViewById(R.id.phone_tracker_bt_track);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.phone_tracker_bt_track));
        }
        RecyclerView orderItems = view.findViewById(R.id.phone_tracker_rv_orders);
        if (orderItems == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.phone_tracker_rv_orders));
        }
        // The cast needs the layout root to be a LinearLayout, or it throws ClassCastException.
        return new ActivityPhoneTrackerBinding((LinearLayout) view, appToolbar, phoneNumber, extension, terms, button, orderItems);
    }
}
