/*
 * Holds typed references to the ten child views of
 * R.layout.fragment_customer_tracker_vehicle_input under a LinearLayout root, among them three
 * CustomerVehicleAutoCompleteView fields, a Material TextInputEditText, a Button and a
 * ProgressBar. The inflate overloads build the tree detached, optionally add it to a parent and
 * pass it to bind. bind resolves each child by ID, throws on the first one absent and hands all
 * ten to the private constructor. Callers read the final public fields directly; no getter is
 * declared.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ca.vallerel.R;
import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The tracker's vehicle form for an unplanned drive-up check-in.
 */
public final class CustomerTrackerVehicleInputBinding {
    public final LinearLayout root;
    /**
     * Typed LinearLayout, so the view at R.id.ducContentConstraintLayout must be a LinearLayout or
     * a subclass for bind to succeed; the same type rule holds for
     * ducHazardContainerConstraintLayout.
     */
    public final LinearLayout ducContentConstraintLayout;
    public final CustomerVehicleAutoCompleteView ducVehicleColorAutoCompleteTextView;
    public final CustomerVehicleAutoCompleteView ducVehicleMakeAutoCompleteTextView;
    public final TextInputEditText ducVehicleModelTextInputEditText;
    public final CustomerVehicleAutoCompleteView ducOrderPlacementAutoCompleteTextView;
    public final TextView ducParkingInstructionsTitleTextView;
    public final TextView ducParkingInstructionsTextView;
    public final LinearLayout ducHazardContainerConstraintLayout;
    public final Button ducHereButton;
    public final ProgressBar ducProgressBar;

    /**
     * Parameters follow field order. Three share CustomerVehicleAutoCompleteView, three share
     * LinearLayout counting the root, and two share TextView, so a swapped argument in bind's call
     * compiles and binds the wrong view.
     */
    private CustomerTrackerVehicleInputBinding(LinearLayout root, LinearLayout ducContentConstraintLayout, CustomerVehicleAutoCompleteView ducVehicleColorAutoCompleteTextView, CustomerVehicleAutoCompleteView ducVehicleMakeAutoCompleteTextView, TextInputEditText ducVehicleModelTextInputEditText, CustomerVehicleAutoCompleteView ducOrderPlacementAutoCompleteTextView, TextView ducParkingInstructionsTitleTextView, TextView ducParkingInstructionsTextView, LinearLayout ducHazardContainerConstraintLayout, Button ducHereButton, ProgressBar ducProgressBar) {
        this.root = root;
        this.ducContentConstraintLayout = ducContentConstraintLayout;
        this.ducVehicleColorAutoCompleteTextView = ducVehicleColorAutoCompleteTextView;
        this.ducVehicleMakeAutoCompleteTextView = ducVehicleMakeAutoCompleteTextView;
        this.ducVehicleModelTextInputEditText = ducVehicleModelTextInputEditText;
        this.ducOrderPlacementAutoCompleteTextView = ducOrderPlacementAutoCompleteTextView;
        this.ducParkingInstructionsTitleTextView = ducParkingInstructionsTitleTextView;
        this.ducParkingInstructionsTextView = ducParkingInstructionsTextView;
        this.ducHazardContainerConstraintLayout = ducHazardContainerConstraintLayout;
        this.ducHereButton = ducHereButton;
        this.ducProgressBar = ducProgressBar;
    }

    /**
     * Leaves the root detached. A non-null parent only lends LayoutParams, and a null parent
     * leaves the root without them.
     */
    public static CustomerTrackerVehicleInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static CustomerTrackerVehicleInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps inflate's return value as the layout's own root, which bind
        // must receive for its root cast.
        View view = inflater.inflate(R.layout.fragment_customer_tracker_vehicle_input, parent, false);
        // attachToParent true needs a non-null parent, because addView is called without a check;
        // the root becomes the parent's last child.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.fragment_customer_tracker_vehicle_input; a missing view fails with its resource name. */
    public static CustomerTrackerVehicleInputBinding bind(@NonNull View view) {
        // Each lookup runs in field order and the first miss ends bind. With both
        // ducContentConstraintLayout and ducProgressBar absent, only ducContentConstraintLayout is
        // named in the exception.
        LinearLayout ducContentConstraintLayout = view.findViewById(R.id.ducContentConstraintLayout);
        if (ducContentConstraintLayout == null) {
            // getResourceName turns the ID into its package:type/entry name for the message;
            // nothing is built before the throw.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducContentConstraintLayout));
        }
        CustomerVehicleAutoCompleteView ducVehicleColorAutoCompleteTextView = view.findViewById(R.id.ducVehicleColorAutoCompleteTextView);
        if (ducVehicleColorAutoCompleteTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducVehicleColorAutoCompleteTextView));
        }
        CustomerVehicleAutoCompleteView ducVehicleMakeAutoCompleteTextView = view.findViewById(R.id.ducVehicleMakeAutoCompleteTextView);
        if (ducVehicleMakeAutoCompleteTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducVehicleMakeAutoCompleteTextView));
        }
        TextInputEditText ducVehicleModelTextInputEditText = view.findViewById(R.id.ducVehicleModelTextInputEditText);
        if (ducVehicleModelTextInputEditText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducVehicleModelTextInputEditText));
        }
        CustomerVehicleAutoCompleteView ducOrderPlacementAutoCompleteTextView = view.findViewById(R.id.ducOrderPlacementAutoCompleteTextView);
        if (ducOrderPlacementAutoCompleteTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducOrderPlacementAutoCompleteTextView));
        }
        TextView ducParkingInstructionsTitleTextView = view.findViewById(R.id.ducParkingInstructionsTitleTextView);
        if (ducParkingInstructionsTitleTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducParkingInstructionsTitleTextView));
        }
        TextView ducParkingInstructionsTextView = view.findViewById(R.id.ducParkingInstructionsTextView);
        if (ducParkingInstructionsTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducParkingInstructionsTextView));
        }
        LinearLayout ducHazardContainerConstraintLayout = view.findViewById(R.id.ducHazardContainerConstraintLayout);
        if (ducHazardContainerConstraintLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducHazardContainerConstraintLayout));
        }
        // A view of another class at this ID fails the unchecked generic cast with
        // ClassCastException at this assignment, before the null check runs.
        Button ducHereButton = view.findViewById(R.id.ducHereButton);
        if (ducHereButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducHereButton));
        }
        // findViewById finds views whatever their visibility, so a hidden ProgressBar still passes
        // this check.
        ProgressBar ducProgressBar = view.findViewById(R.id.ducProgressBar);
        if (ducProgressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducProgressBar));
        }
        // Casting the given view needs it to be the layout's LinearLayout root. A container that
        // holds all ten IDs but is itself another class passes every lookup and fails only here.
        return new CustomerTrackerVehicleInputBinding((LinearLayout) view, ducContentConstraintLayout, ducVehicleColorAutoCompleteTextView, ducVehicleMakeAutoCompleteTextView, ducVehicleModelTextInputEditText, ducOrderPlacementAutoCompleteTextView, ducParkingInstructionsTitleTextView, ducParkingInstructionsTextView, ducHazardContainerConstraintLayout, ducHereButton, ducProgressBar);
    }
}
