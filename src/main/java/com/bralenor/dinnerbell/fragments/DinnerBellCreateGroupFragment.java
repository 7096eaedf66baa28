/*
 * Screen where a signed-in customer creates a Dinner Bell group by entering a group name and an
 * owner name, with the owner name prefilled from the customer's first name. Two text watchers keep
 * the Next button enabled only while both fields hold text. Tapping Next trims and upper-cases
 * both values and passes them to createGroup. createGroup runs the DinnerBellManager request
 * through a LoaderClient, then binds a callback to the response that either notifies the host
 * Listener or shows an alert. The host only hears back if it implements Listener, which onAttach
 * checks.
 */
package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;



import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CreateCustomerGroupCallback;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;

import java.util.Locale;

public class DinnerBellCreateGroupFragment extends BaseFragment {

    public static final String TAG = "DinnerBellCreateGroupFragment";

    private Button mNextButton;
    private EditText mGroupNameET;
    private EditText mOwnerName;
    /**
     * Host activity when it implements Listener, otherwise null; it is cleared in onDetach, which
     * is why every call on it is null-guarded.
     */
    private Listener mListener;

    /**
     * Callbacks to the host: one after a successful create, and one after the user taps the
     * neutral button of the group-already-exists alert.
     */
    public interface Listener {
        void onDinnerBellGroupCreated();
        void onDinnerBellCreateGroupButGroupAlreadyExists();
    }

    // DO NOT DELETE
    // Default constructor is required for when system restore fragment
    public DinnerBellCreateGroupFragment() {}

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        // Track the page-view
        Analytics.trackPageView(new Analytics.Builder("Dinner Bell Create Group", "/dinner_bell/create_group").build());

        // Group name
        mGroupNameET = (EditText) getViewById(R.id.dinner_bell_create_group_et_group_name);
        // The same watcher class is attached to both fields, so an edit in either one re-checks
        // the Next button against both.
        mGroupNameET.addTextChangedListener(new EditTextWatcher());

        // Owner name
        mOwnerName = (EditText) getViewById(R.id.dinner_bell_create_group_et_your_name);
        // Programmatically display the user's first name
        String ownerName = CustomerAgent.getCustomer(mSession).getFirstName();
        // Upper-cased with Locale.US, like the submitted values, so case mapping does not depend
        // on the device locale. This setText runs before the watcher is added, so prefilling does
        // not trigger it, and the button keeps its layout state until the first edit.
        mOwnerName.setText(ownerName.toUpperCase(Locale.US));
        mOwnerName.addTextChangedListener(new EditTextWatcher());

        // Next button
        mNextButton = (Button) getViewById(R.id.dinner_bell_create_group_button_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Track the tap event
                Analytics.trackEvent("Dinner Bell Create Group", "Next", "Tap");

                // Do the API request to create group
                createGroup(
                        mGroupNameET.getText().toString().trim().toUpperCase(Locale.US),
                        mOwnerName.getText().toString().trim().toUpperCase(Locale.US));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dinner_bell_create_group, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Check the host class whether or not implemented callback
        if (context instanceof Listener) {
            // A host that does not implement Listener is accepted silently; the fragment still
            // works but never reports success or the already-exists case.
            mListener = (Listener)context;
        }
    }

    @Override
    public void onDetach() {
        // Set listener to be null
        mListener = null;
        super.onDetach();
    }

    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Lengths are of the raw text, before the trim done on tap, so a field holding only
            // spaces counts as filled and is sent as an empty string.
            if (mGroupNameET.length() > 0 && mOwnerName.length() > 0) {
                mNextButton.setEnabled(true);
            } else {
                mNextButton.setEnabled(false);
            }
        }
    }

    /**
     * The parameters are final so the background call and the already-exists alert can capture
     * them.
     */
    private void createGroup(final String groupName, final String ownerName) {
        // Show loading indicator to indicate API request is in progress
        showLoading();

        LoaderClient<Response<CreateCustomerGroupCallback>> createCustomerGroupLoader = new LoaderClient<>();
        createCustomerGroupLoader.load(this, new LoaderClient.LoaderClientCallback<Response<CreateCustomerGroupCallback>>() {
            @Override
            public Response<CreateCustomerGroupCallback> onLoadInBackground() {
                return DinnerBellManager.getInstance().createCustomerGroups(mSession, groupName, ownerName);
            }

            @Override
            public void onResult(Response<CreateCustomerGroupCallback> response) {
                // Hide loading indicator
                hideLoading();

                // Bind callback to the response
                response.setCallback(new CreateCustomerGroupCallback() {

                    @Override
                    public void onSuccess(DinnerBellCustomer customer) {
                        // Invoke listener once the response is all finished
                        if (mListener != null) {
                            mListener.onDinnerBellGroupCreated();
                        }
                    }

                    @Override
                    public void onServiceDown() {
                        showAlert(
                                AlertType.DINNER_BELL_SERVICE_DOWN,
                                DinnerBellCreateGroupFragment.TAG);
                    }

                    @Override
                    public void onForbidden() {
                        showAlert(
                                AlertType.DINNER_BELL_FORBIDDEN,
                                DinnerBellCreateGroupFragment.TAG);
                    }

                    // Failure and bad request share one alert type, so the user sees the same
                    // message for both.
                    @Override
                    public void onFailure() {
                        showAlert(
                                AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                DinnerBellCreateGroupFragment.TAG);
                    }

                    @Override
                    public void onBadRequest() {
                        showAlert(
                                AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                DinnerBellCreateGroupFragment.TAG);
                    }

                    @Override
                    public void onProfanityUsed() {
                        showAlert(
                                AlertType.DINNER_BELL_PROFANITY,
                                DinnerBellCreateGroupFragment.TAG);
                    }

                    @Override
                    public void onGroupNameAlreadyExists() {
                        // Having additional listener.
                        // This lets onSimpleAlertNeutralButtonClicked to hit
                        showAlert(
                                AlertType.DINNER_BELL_GROUP_ALREADY_EXIST,
                                groupName,
                                DinnerBellCreateGroupFragment.TAG)
                                .setOnAlertDialogListener(DinnerBellCreateGroupFragment.this);
                    }
                }).execute();
            }
        });
    }

    @Override
    public void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object extraData) {
        // Only the already-exists alert is handled here, and its neutral tap hands control to the
        // host; any other alert type falls through to BaseFragment's handling.
        if (AlertType.DINNER_BELL_GROUP_ALREADY_EXIST.equals(alertType)) {
            if (mListener != null) {
                mListener.onDinnerBellCreateGroupButGroupAlreadyExists();
            }
        } else {
            super.onSimpleAlertNeutralButtonClicked(alertType, extraData);
        }
    }
}
