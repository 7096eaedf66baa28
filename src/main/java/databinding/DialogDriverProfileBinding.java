package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ca.vallerel.R;

/**
 * View binding of the driver profile dialog.
 */
public final class DialogDriverProfileBinding {
    /**
     * The scrolling root; this class has no getRoot accessor, so callers read this field.
     */
    public final ScrollView root;
    public final ImageButton closeButton;
    public final Button backButton;
    public final TextView driverName;
    /**
     * Each label field pairs with the response field declared after it, and both must exist in the
     * layout.
     */
    public final TextView petPreferenceLabel;
    public final TextView petPreferenceResponse;
    public final TextView whyIDriveLabel;
    public final TextView whyIDriveResponse;
    public final TextView languagesLabel;
    public final TextView languagesResponse;
    /**
     * Typed as a plain View, so the layout may use any view class for the divider.
     */
    public final View divider;
    /**
     * This binding only references the badges container; it adds no children to it.
     */
    public final LinearLayout badgesContainer;

    /**
     * Private: instances come only from bind, after every view has been checked, so no field is
     * null.
     */
    private DialogDriverProfileBinding(ScrollView root, ImageButton closeButton, Button backButton, TextView driverName, TextView petPreferenceLabel, TextView petPreferenceResponse, TextView whyIDriveLabel, TextView whyIDriveResponse, TextView languagesLabel, TextView languagesResponse, View divider, LinearLayout badgesContainer) {
        this.root = root;
        this.closeButton = closeButton;
        this.backButton = backButton;
        this.driverName = driverName;
        this.petPreferenceLabel = petPreferenceLabel;
        this.petPreferenceResponse = petPreferenceResponse;
        this.whyIDriveLabel = whyIDriveLabel;
        this.whyIDriveResponse = whyIDriveResponse;
        this.languagesLabel = languagesLabel;
        this.languagesResponse = languagesResponse;
        this.divider = divider;
        this.badgesContainer = badgesContainer;
    }

    /**
     * With no parent, the root's layout params are not resolved against any container.
     */
    public static DialogDriverProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params here; the view is never attached.
     */
    public static DialogDriverProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static DialogDriverProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so that bind receives the dialog's own root rather than the
        // parent.
        View view = inflater.inflate(R.layout.dialog_driver_profile, parent, false);
        // With attachToParent true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.dialog_driver_profile; a missing view fails with its resource name. */
    public static DialogDriverProfileBinding bind(@NonNull View view) {
        // Lookups run top to bottom and the first missing view stops the bind, naming its full
        // resource name in the error.
        ImageButton closeButton = view.findViewById(R.id.driver_profile_ib_close);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.driver_profile_ib_close));
        }
        Button backButton = view.findViewById(R.id.driver_profile_bt_back);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.driver_profile_bt_back));
        }
        // Field names differ from the ids (driverName is driver_profile_tv_name), so search by id
        // when renaming views in the layout.
        TextView driverName = view.findViewById(R.id.driver_profile_tv_name);
        if (driverName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.driver_profile_tv_name));
        }
        TextView petPreferenceLabel = view.findViewById(R.id.driver_profile_tv_pet_label);
        if (petPreferenceLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.driver_profile_tv_pet_label));
        }
        TextView petPreferenceResponse = view.findViewById(R.id.driver_profile_tv_pet);
        if (petPreferenceResponse == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.driver_profile_tv_pet));
        }
        TextView whyIDriveLabel = view.findViewById(R.id.driver_profile_tv_why_label);
        if (whyIDriveLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.driver_profile_tv_why_label));
        }
        TextView whyIDriveResponse = view.findViewById(R.id.driver_profile_tv_why);
        if (whyIDriveResponse == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.driver_profile_tv_why));
        }
        TextView languagesLabel = view.findViewById(R.id.driver_profile_tv_languages_label);
        if (languagesLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.driver_profile_tv_languages_label));
        }
        TextView languagesResponse = view.findViewById(R.id.driver_profile_tv_languages);
        if (languagesResponse == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.driver_profile_tv_languages));
        }
        // The divider is looked up as a plain View, so no type check applies to it, only its
        // presence.
        View divider = view.findViewById(R.id.driver_profile_divider);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.driver_profile_divider));
        }
        LinearLayout badgesContainer = view.findViewById(R.id.driver_profile_ll_badges);
        if (badgesContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.driver_profile_ll_badges));
        }
        // The cast needs the layout root to be a ScrollView, or it throws ClassCastException.
        return new DialogDriverProfileBinding((ScrollView) view, closeButton, backButton, driverName, petPreferenceLabel, petPreferenceResponse, whyIDriveLabel, whyIDriveResponse, languagesLabel, languagesResponse, divider, badgesContainer);
    }
}
