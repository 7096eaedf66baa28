/*
 * Holds typed references to the seventeen child views of
 * R.layout.fragment_customer_checkout_vehicle_input, which sit under a LinearLayout root and mix
 * framework widgets, Material text inputs and app-specific views. Both inflate overloads build the
 * tree without attaching it first, then hand it to bind. bind looks up each child by ID, throws on
 * the first one missing and passes all seventeen to the private constructor. The result is an
 * immutable holder whose public fields callers read directly, as no getter is declared.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import ca.vallerel.R;
import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView;
import com.bralenor.views.custom.PhoneNumberEditText;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The checkout's drive-up vehicle form with the auto check-in and SMS opt-ins.
 */
public final class CustomerCheckoutVehicleInputBinding {
    /**
     * The root of the inflated layout, kept as the cast view passed to bind.
     */
    public final LinearLayout root;
    /**
     * Every field is non-null in an instance built by bind, although none carries an annotation.
     */
    public final RadioGroup ducRadioGroup;
    public final RadioButton ducSwitchYes;
    public final RadioButton ducSwitchNo;
    public final Button ducMoreInformationButton;
    public final LinearLayout ducRequirementContainer;
    /**
     * Three fields share the CustomerVehicleAutoCompleteView type and their IDs differ only in the
     * middle word, so a mistyped ID in bind binds a neighbouring field's view without any error.
     */
    public final CustomerVehicleAutoCompleteView ducVehicleColorAutoCompleteTextView;
    public final CustomerVehicleAutoCompleteView ducVehicleMakeAutoCompleteTextView;
    public final TextInputEditText ducVehicleModelTextInputEditText;
    public final CustomerVehicleAutoCompleteView ducOrderPlacementAutoCompleteTextView;
    public final TextView ducSaveVehicleInfoTextView;
    public final Button ducVehicleInformationButton;
    public final CheckBox ducAutoCheckInCheckbox;
    public final TextView ducCellPhoneInfoTextView;
    public final TextInputLayout ducCellPhoneTextInputLayout;
    /**
     * Typed as the app's PhoneNumberEditText, not the Material TextInputEditText used for the
     * model field, so the view at this ID must be of that class.
     */
    public final PhoneNumberEditText ducCellPhoneTextInputEditText;
    public final CheckBox ducCellPhoneAgreementCheckbox;
    public final TextView ducCellPhoneAgreementMoreInfoTextView;

    /**
     * Argument order must match the field order used in bind's call. Several parameters share a
     * type (three CustomerVehicleAutoCompleteViews, three TextViews, two RadioButtons, two Buttons
     * and two CheckBoxes), so a swap compiles and silently binds the wrong view.
     */
    private CustomerCheckoutVehicleInputBinding(LinearLayout root, RadioGroup ducRadioGroup, RadioButton ducSwitchYes, RadioButton ducSwitchNo, Button ducMoreInformationButton, LinearLayout ducRequirementContainer, CustomerVehicleAutoCompleteView ducVehicleColorAutoCompleteTextView, CustomerVehicleAutoCompleteView ducVehicleMakeAutoCompleteTextView, TextInputEditText ducVehicleModelTextInputEditText, CustomerVehicleAutoCompleteView ducOrderPlacementAutoCompleteTextView, TextView ducSaveVehicleInfoTextView, Button ducVehicleInformationButton, CheckBox ducAutoCheckInCheckbox, TextView ducCellPhoneInfoTextView, TextInputLayout ducCellPhoneTextInputLayout, PhoneNumberEditText ducCellPhoneTextInputEditText, CheckBox ducCellPhoneAgreementCheckbox, TextView ducCellPhoneAgreementMoreInfoTextView) {
        this.root = root;
        this.ducRadioGroup = ducRadioGroup;
        this.ducSwitchYes = ducSwitchYes;
        this.ducSwitchNo = ducSwitchNo;
        this.ducMoreInformationButton = ducMoreInformationButton;
        this.ducRequirementContainer = ducRequirementContainer;
        this.ducVehicleColorAutoCompleteTextView = ducVehicleColorAutoCompleteTextView;
        this.ducVehicleMakeAutoCompleteTextView = ducVehicleMakeAutoCompleteTextView;
        this.ducVehicleModelTextInputEditText = ducVehicleModelTextInputEditText;
        this.ducOrderPlacementAutoCompleteTextView = ducOrderPlacementAutoCompleteTextView;
        this.ducSaveVehicleInfoTextView = ducSaveVehicleInfoTextView;
        this.ducVehicleInformationButton = ducVehicleInformationButton;
        this.ducAutoCheckInCheckbox = ducAutoCheckInCheckbox;
        this.ducCellPhoneInfoTextView = ducCellPhoneInfoTextView;
        this.ducCellPhoneTextInputLayout = ducCellPhoneTextInputLayout;
        this.ducCellPhoneTextInputEditText = ducCellPhoneTextInputEditText;
        this.ducCellPhoneAgreementCheckbox = ducCellPhoneAgreementCheckbox;
        this.ducCellPhoneAgreementMoreInfoTextView = ducCellPhoneAgreementMoreInfoTextView;
    }

    /**
     * Never attaches. A non-null parent only supplies LayoutParams for the root, which stays
     * detached until the caller adds it.
     */
    public static CustomerCheckoutVehicleInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static CustomerCheckoutVehicleInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so that inflate returns the layout's root, not the
        // parent, which is what bind needs to cast.
        View view = inflater.inflate(R.layout.fragment_customer_checkout_vehicle_input, parent, false);
        // Requires a non-null parent when attachToParent is true, since addView is called on it
        // without a check; the root is appended as the last child.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds the views of R.layout.fragment_customer_checkout_vehicle_input; a missing view fails with its resource name. */
    public static CustomerCheckoutVehicleInputBinding bind(@NonNull View view) {
        // Lookups follow field order and stop at the first miss. A tree lacking both ducSwitchYes
        // and ducCellPhoneAgreementCheckbox reports only ducSwitchYes, so fixing one ID can expose
        // the next.
        RadioGroup ducRadioGroup = view.findViewById(R.id.ducRadioGroup);
        if (ducRadioGroup == null) {
            // The NullPointerException carries the ID's full resource name and is thrown before
            // any later view is looked up and before any binding object exists.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducRadioGroup));
        }
        RadioButton ducSwitchYes = view.findViewById(R.id.ducSwitchYes);
        if (ducSwitchYes == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducSwitchYes));
        }
        RadioButton ducSwitchNo = view.findViewById(R.id.ducSwitchNo);
        if (ducSwitchNo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducSwitchNo));
        }
        Button ducMoreInformationButton = view.findViewById(R.id.ducMoreInformationButton);
        if (ducMoreInformationButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducMoreInformationButton));
        }
        // This container is a LinearLayout, the same type as the root, so it is told apart only by
        // its ID.
        LinearLayout ducRequirementContainer = view.findViewById(R.id.ducRequirementContainer);
        if (ducRequirementContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducRequirementContainer));
        }
        // findViewById casts to the declared type unchecked, so a view of another class at this ID
        // fails here with ClassCastException rather than the missing-view NullPointerException.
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
        TextView ducSaveVehicleInfoTextView = view.findViewById(R.id.ducSaveVehicleInfoTextView);
        if (ducSaveVehicleInfoTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducSaveVehicleInfoTextView));
        }
        Button ducVehicleInformationButton = view.findViewById(R.id.ducVehicleInformationButton);
        if (ducVehicleInformationButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducVehicleInformationButton));
        }
        // The two CheckBoxes are bound in separate steps by separate IDs, ducAutoCheckInCheckbox
        // first, and the constructor call keeps that same order.
        CheckBox ducAutoCheckInCheckbox = view.findViewById(R.id.ducAutoCheckInCheckbox);
        if (ducAutoCheckInCheckbox == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducAutoCheckInCheckbox));
        }
        TextView ducCellPhoneInfoTextView = view.findViewById(R.id.ducCellPhoneInfoTextView);
        if (ducCellPhoneInfoTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducCellPhoneInfoTextView));
        }
        // The layout and the phone edit text are looked up separately by their own IDs, so bind
        // does not depend on how they are nested, only that both sit under the root.
        TextInputLayout ducCellPhoneTextInputLayout = view.findViewById(R.id.ducCellPhoneTextInputLayout);
        if (ducCellPhoneTextInputLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducCellPhoneTextInputLayout));
        }
        PhoneNumberEditText ducCellPhoneTextInputEditText = view.findViewById(R.id.ducCellPhoneTextInputEditText);
        if (ducCellPhoneTextInputEditText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducCellPhoneTextInputEditText));
        }
        CheckBox ducCellPhoneAgreementCheckbox = view.findViewById(R.id.ducCellPhoneAgreementCheckbox);
        if (ducCellPhoneAgreementCheckbox == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducCellPhoneAgreementCheckbox));
        }
        TextView ducCellPhoneAgreementMoreInfoTextView = view.findViewById(R.id.ducCellPhoneAgreementMoreInfoTextView);
        if (ducCellPhoneAgreementMoreInfoTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.ducCellPhoneAgreementMoreInfoTextView));
        }
        // The root cast needs the view given to bind to be the layout's LinearLayout root. A
        // parent view that happens to contain all seventeen IDs would pass every lookup and fail
        // only here.
        return new CustomerCheckoutVehicleInputBinding((LinearLayout) view, ducRadioGroup, ducSwitchYes, ducSwitchNo, ducMoreInformationButton, ducRequirementContainer, ducVehicleColorAutoCompleteTextView, ducVehicleMakeAutoCompleteTextView, ducVehicleModelTextInputEditText, ducOrderPlacementAutoCompleteTextView, ducSaveVehicleInfoTextView, ducVehicleInformationButton, ducAutoCheckInCheckbox, ducCellPhoneInfoTextView, ducCellPhoneTextInputLayout, ducCellPhoneTextInputEditText, ducCellPhoneAgreementCheckbox, ducCellPhoneAgreementMoreInfoTextView);
    }
}
