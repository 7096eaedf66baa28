/*
 * Screen where a user accepts a Dinner Bell invite by entering a member name. The invite arrives
 * as a Serializable in the fragment arguments and supplies both the displayed group name and the
 * group id to join. Tapping Join now trims and upper-cases the name and calls joinGroup, which
 * sends a member record carrying the name, push token and advertising id. On success it chains
 * into loadGroupOrderData, which stores the first returned group order in DinnerBellManager and
 * then notifies the host. A failure at either step shows an alert and stops the chain there.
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
import android.widget.TextView;



import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.manager.DinnerBellHelper;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupCallback;
import com.bralenor.dinnerbell.manager.callback.GroupOrderListCallback;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.DinnerBellMemberDTO;
import com.bralenor.dinnerbell.model.DinnerBellMemberInvite;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.factory.Factory;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;

import java.util.List;
import java.util.Locale;

public class DinnerBellJoinGroupFragment extends BaseFragment {

    public static final String TAG = "DinnerBellJoinGroupFragment";

    /**
     * Bundle key shared by newInstance, which writes the invite, and onAfterViews, which reads it
     * back.
     */
    private static final String EXTRA_ARG = "EXTRA_ARG";

    private DinnerBellMemberInvite mInvite;
    private Button mJonNowButton;
    private EditText mMemberNameET;
    private Listener mListener;

    public interface Listener {
        void onDinnerBellJoinGroupDone();
    }

    /**
     * The invite goes through setArguments rather than a field so it survives the system
     * re-creating the fragment through the no-argument constructor below.
     */
    public static DinnerBellJoinGroupFragment newInstance(DinnerBellMemberInvite invite) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_ARG, invite);

        DinnerBellJoinGroupFragment fragment = new DinnerBellJoinGroupFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // DO NOT DELETE
    public DinnerBellJoinGroupFragment() {        }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        // Track the page-view
        Analytics.trackPageView(new Analytics.Builder("Dinner Bell Join Group", "/dinner_bell/join_group").build());

        // Get the invite from host Activity
        Bundle args = getArguments();
        // Needs the arguments set by newInstance. Because the invite is read here on each view
        // setup, a re-created fragment gets the same invite back.
        mInvite = (DinnerBellMemberInvite)args.getSerializable(EXTRA_ARG);

        // Group name
        TextView groupNameTV = (TextView) getViewById(R.id.dinner_bell_join_group_tv_group_name);
        groupNameTV.setText(mInvite.getGroupName());

        // Member name
        mMemberNameET = (EditText) getViewById(R.id.dinner_bell_join_group_et_name);
        // The watcher keeps Join now enabled only while the name field has text.
        mMemberNameET.addTextChangedListener(new EditTextWatcher());

        // 'Join now' button
        mJonNowButton = (Button) getViewById(R.id.dinner_bell_join_group_button_next);
        mJonNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Track the tap event
                Analytics.trackEvent("Dinner Bell Join Group", "Join Now", "Tap");

                // Invoke async to join group
                joinGroup(mMemberNameET.getText().toString().trim().toUpperCase(Locale.US));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dinner_bell_join_group, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Check the host class whether or not implemented callback
        if (context instanceof Listener) {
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
            // Checks the raw length before the trim applied on tap, so a field holding only spaces
            // enables the button and is sent as an empty name.
            if (mMemberNameET.length() > 0) {
                mJonNowButton.setEnabled(true);
            } else {
                mJonNowButton.setEnabled(false);
            }
        }
    }

    private void joinGroup(final String memberName) {
        // Show loading indicator
        showLoading();

        // Do request in the background
        LoaderClient<Response<CustomerGroupCallback>> loader = new LoaderClient<>();
        loader.load(this, new LoaderClient.LoaderClientCallback<Response<CustomerGroupCallback>>() {

            @Override
            public Response<CustomerGroupCallback> onLoadInBackground() {
                // The member record is built inside onLoadInBackground, so the push token and
                // advertising id are fetched as part of the request rather than at tap time.
                DinnerBellMemberDTO member = new DinnerBellMemberDTO();
                member.setName(memberName);
                member.setPushToken(Factory.INSTANCE.getAppManager().getPushToken());
                member.setAdvertisementId(DinnerBellHelper.getInstance().getAdvertisingId());

                return DinnerBellManager.getInstance()
                        .joinCustomerGroup(
                                mSession,
                                mInvite.getGroupId(),
                                member);
            }

            @Override
            public void onResult(Response<CustomerGroupCallback> response) {
                // Hide loading indicator
                hideLoading();

                // Loading was hidden just above, so every outcome below starts with no indicator
                // showing.
                response.setCallback(new CustomerGroupCallback() {
                    @Override
                    public void onSuccess(DinnerBellCustomer customer) {
                        // The indicator comes back when loadGroupOrderData starts, so it stays up
                        // across both requests except for this switch. The returned customer's id
                        // is what gets passed in as groupId.
                        loadGroupOrderData(customer.getId());
                    }

                    @Override
                    public void onServiceDown() {
                        showAlert(
                                AlertType.DINNER_BELL_SERVICE_DOWN,
                                DinnerBellJoinGroupFragment.TAG);
                    }

                    @Override
                    public void onForbidden() {
                        showAlert(
                                AlertType.DINNER_BELL_FORBIDDEN,
                                DinnerBellJoinGroupFragment.TAG);
                    }

                    @Override
                    public void onFailure() {
                        showAlert(
                                AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                DinnerBellJoinGroupFragment.TAG);
                    }

                    @Override
                    public void onBadRequest() {
                        showAlert(
                                AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                DinnerBellJoinGroupFragment.TAG);
                    }

                    @Override
                    public void onGroupNotFound() {
                        showAlert(
                                AlertType.DINNER_BELL_GROUP_NOT_FOUND,
                                DinnerBellJoinGroupFragment.TAG);
                    }
                }).execute();
            }
        });
    }

    /**
     * Second step of joining: it fetches the group order list for the given id and completes the
     * join only on success.
     */
    private void loadGroupOrderData(final String groupId) {
        // Show loading indicator
        showLoading();

        LoaderClient<Response<GroupOrderListCallback>> loader = new LoaderClient<>();
        loader.load(this, new LoaderClient.LoaderClientCallback<Response<GroupOrderListCallback>>() {
            @Override
            public Response<GroupOrderListCallback> onLoadInBackground() {
                return DinnerBellManager.getInstance().getGroupOrderListByGroupId(mSession, groupId);
            }

            @Override
            public void onResult(Response<GroupOrderListCallback> response) {
                // Hide loading indicator
                hideLoading();

                response.setCallback(new GroupOrderListCallback() {
                    @Override
                    public void onSuccess(List<DinnerBellGroupOrder> groupOrders) {
                        // Save the item for future use
                        if (!groupOrders.isEmpty()) {
                            // Only the first order of the list is kept. An empty list stores
                            // nothing, so the manager's stored order is not touched by this call.
                            DinnerBellManager.getInstance().setDinnerBellGroupOrder(groupOrders.get(0));
                        }

                        // Notify the host that joining is done
                        if (mListener != null) {
                            // The host is notified even when the list was empty, so it cannot
                            // assume a group order was stored.
                            mListener.onDinnerBellJoinGroupDone();
                        }
                    }

                    // Errors from this lookup show an alert and store nothing.
                    @Override
                    public void onServiceDown() {
                        showAlert(
                                AlertType.DINNER_BELL_SERVICE_DOWN,
                                DinnerBellJoinGroupFragment.TAG);
                    }

                    @Override
                    public void onForbidden() {
                        showAlert(
                                AlertType.DINNER_BELL_FORBIDDEN,
                                DinnerBellJoinGroupFragment.TAG);
                    }

                    // As in the join step, failure and bad request share one alert type.
                    @Override
                    public void onFailure() {
                        showAlert(
                                AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                DinnerBellJoinGroupFragment.TAG);
                    }

                    @Override
                    public void onBadRequest() {
                        showAlert(
                                AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                DinnerBellJoinGroupFragment.TAG);
                    }

                    // Both steps map group-not-found to the same alert, so the user cannot tell
                    // which request reported it.
                    @Override
                    public void onGroupNotFound() {
                        showAlert(
                                AlertType.DINNER_BELL_GROUP_NOT_FOUND,
                                DinnerBellJoinGroupFragment.TAG);
                    }
                }).execute();
            }
        });
    }
}
