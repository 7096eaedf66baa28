/*
 * Gives typed access to the emergency-pizza dialog's views for both its pre-claim and post-claim
 * states. There is a close button and an action button for each state, one shared legal text, and
 * a ConstraintLayout Group per state. inflate creates the layout and hands it to bind. bind checks
 * each id in field order and throws at the first missing one, then builds the object around the
 * ConstraintLayout root. The class has no getRoot, so callers read the public root field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import ca.vallerel.R;

/**
 * The emergency-pizza dialog before and after the claim.
 */
public final class EmergencyPizzaDialogBinding {
    /**
     * Exposed only as this public field; there is no getter.
     */
    public final ConstraintLayout root;
    public final ImageButton closePreClaim;
    public final ImageButton closePostClaim;
    public final Button claimButton;
    public final Button postClaimButton;
    public final TextView legalText;
    /**
     * A Group sets the visibility of the views it references, so toggling these two groups can
     * switch the dialog between its pre-claim and post-claim views.
     */
    public final Group groupEmergencyPizzaPreClaim;
    public final Group groupEmergencyPizzaPostClaim;

    private EmergencyPizzaDialogBinding(ConstraintLayout root, ImageButton closePreClaim, ImageButton closePostClaim, Button claimButton, Button postClaimButton, TextView legalText, Group groupEmergencyPizzaPreClaim, Group groupEmergencyPizzaPostClaim) {
        this.root = root;
        this.closePreClaim = closePreClaim;
        this.closePostClaim = closePostClaim;
        this.claimButton = claimButton;
        this.postClaimButton = postClaimButton;
        this.legalText = legalText;
        this.groupEmergencyPizzaPreClaim = groupEmergencyPizzaPreClaim;
        this.groupEmergencyPizzaPostClaim = groupEmergencyPizzaPostClaim;
    }

    /**
     * Always keeps the view detached; parent, if given, only supplies layout params.
     */
    public static EmergencyPizzaDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static EmergencyPizzaDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_emergency_pizza, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.dialog_emergency_pizza; a missing view fails with its resource name. */
    public static EmergencyPizzaDialogBinding bind(@NonNull View view) {
        // Both close buttons are required, even though a caller may show only one state at a time.
        // The layout must hold every id checked below, in this order of reporting.
        ImageButton closePreClaim = view.findViewById(R.id.emergency_pizza_dialog_ib_close_pre_claim);
        if (closePreClaim == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.emergency_pizza_dialog_ib_close_pre_claim));
        }
        ImageButton closePostClaim = view.findViewById(R.id.emergency_pizza_dialog_ib_close_post_claim);
        if (closePostClaim == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.emergency_pizza_dialog_ib_close_post_claim));
        }
        Button claimButton = view.findViewById(R.id.emergency_pizza_dialog_bt_claim);
        if (claimButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.emergency_pizza_dialog_bt_claim));
        }
        Button postClaimButton = view.findViewById(R.id.emergency_pizza_dialog_bt_post_claim);
        if (postClaimButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.emergency_pizza_dialog_bt_post_claim));
        }
        TextView legalText = view.findViewById(R.id.emergency_pizza_dialog_tv_legal);
        if (legalText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.emergency_pizza_dialog_tv_legal));
        }
        Group groupEmergencyPizzaPreClaim = view.findViewById(R.id.emergency_pizza_dialog_group_pre_claim);
        if (groupEmergencyPizzaPreClaim == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.emergency_pizza_dialog_group_pre_claim));
        }
        Group groupEmergencyPizzaPostClaim = view.findViewById(R.id.emergency_pizza_dialog_group_post_claim);
        if (groupEmergencyPizzaPostClaim == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.emergency_pizza_dialog_group_post_claim));
        }
        // The cast throws ClassCastException unless the inflated root is a ConstraintLayout.
        return new EmergencyPizzaDialogBinding((ConstraintLayout) view, closePreClaim, closePostClaim, claimButton, postClaimButton, legalText, groupEmergencyPizzaPreClaim, groupEmergencyPizzaPostClaim);
    }
}
