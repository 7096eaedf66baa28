/*
 * Shows the groups this device belongs to and passes the user's actions on to the hosting
 * activity. onAfterViews binds the views, wires the create, order-now and retry buttons, attaches
 * the adapter, and then starts loadCustomerGroupList. That load fetches the groups through
 * LoaderClient and passes the response to one callback per outcome. When the load succeeds, the
 * list is filled; if the user owns any group, creating a new group is disabled and a note names
 * that group. Every failure outcome shows a retry view that runs the same load again, and clicks
 * reach the host only through Listener, which is set only when the attaching context implements
 * it.
 */
package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;


import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.adapters.DinnerBellCustomerAdapter;
import com.bralenor.dinnerbell.manager.DinnerBellHelper;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupListCallback;
import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.loader.LoaderClient;

import java.util.List;

/**
 * Fragment that lists the customer's dinner bell groups.
 */
public class DinnerBellManageCustomerFragment extends BaseFragment implements DinnerBellCustomerAdapter.Listener {

    public static final String TAG = DinnerBellManageCustomerFragment.class.getSimpleName();



    private DinnerBellCustomerAdapter mAdapter;
    private RecyclerView mStatusRecyclerView;
    /**
     * Disabled once a group the user owns is found; nothing in this class enables it again.
     */
    private Button mCreateGroupButton;
    /**
     * Hidden until the loaded list contains a group the user owns.
     */
    private TextView mGroupCountNote;
    /**
     * Error container shown for every failure outcome of the load, and hidden again when retry is
     * tapped.
     */
    private View mRetryView;

    /**
     * Host callback that is null when the attaching context does not implement Listener, and after
     * onDetach; every use checks it for null.
     */
    private Listener mListener;

    public interface Listener {
        /**
         * Action to handle after user clicks on create group button.
         */
        void onCreateNewGroup();
        /**
         * Action to handle after user clicks on a customer group details.
         * @param group The selected customer group.
         */
        void onOpenGroupDetails(DinnerBellCustomerGroup group);
        /**
         * Action to handle after user clicks on Order Now button.
         */
        void onOrderNow();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_dinner_bell_manage_customer, viewGroup, false);
    }

    /**
     * The load callbacks read mRetryView, mStatusRecyclerView, mAdapter and mCreateGroupButton, so
     * all of these are assigned before loadCustomerGroupList is called at the end.
     */
    @Override
    public void onAfterViews(Bundle savedInstanceState) {

        Analytics.trackPageView(new Analytics.Builder("Dinner Bell Group List", "/settings/dinner_bell/manage_group")
                .build());

        mCreateGroupButton = getViewById(R.id.dinner_bell_manage_customer_button_create_group);
        mCreateGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("Dinner Bell Group List", "Create A New Group", "Tap");
                if (mListener != null) {
                    mListener.onCreateNewGroup();
                }
            }
        });

        // Order Now button
        getViewById(R.id.dinner_bell_manage_customer_button_order_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("Dinner Bell Group List", "Order Now", "Tap");
                if (mListener != null) {
                    mListener.onOrderNow();
                }
            }
        });

        mRetryView = getViewById(R.id.dinner_bell_manage_customer_ll_error_container);
        getViewById(R.id.dinner_bell_manage_customer_button_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the error first means it reappears only if the new request also fails.
                mRetryView.setVisibility(View.GONE);
                loadCustomerGroupList();
            }
        });

        mGroupCountNote = getViewById(R.id.dinner_bell_manage_customer_tv_group_note);
        // Starts hidden; handleShowingCustomerGroupList shows it only when an owned group exists.
        mGroupCountNote.setVisibility(View.GONE);

        mStatusRecyclerView = getViewById(R.id.dinner_bell_manage_customer_rv);
        mStatusRecyclerView.setHasFixedSize(true);
        mStatusRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment is the adapter's Listener, so taps on a row's manage action arrive in
        // onManageSelected.
        mAdapter = new DinnerBellCustomerAdapter(getContext(), this);
        mStatusRecyclerView.setAdapter(mAdapter);

        loadCustomerGroupList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is optional: if it doesn't implement Listener, mListener stays null and the
        // buttons only log analytics.
        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared before detaching so that later clicks or results do not reach a detached host.
        mListener = null;
        super.onDetach();
    }

    /**
     * Loads the list of customer groups, identified by the device's advertising id.
     */
    private void loadCustomerGroupList() {
        // The loading indicator stays until onResult hides it, before any outcome runs.
        showLoading();
        new LoaderClient<Response<CustomerGroupListCallback>>().load(
                this,
                new LoaderClient.LoaderClientCallback<Response<CustomerGroupListCallback>>() {
                    @Override
                    public Response<CustomerGroupListCallback> onLoadInBackground() {
                        // The fetch happens in onLoadInBackground; all view changes wait for
                        // onResult.
                        String adId = DinnerBellHelper.getInstance().getAdvertisingId();
                        return DinnerBellManager.getInstance().getCustomerGroupList(mSession, adId);
                    }

                    @Override
                    public void onResult(Response<CustomerGroupListCallback> result) {
                        hideLoading();
                        // setCallback registers the handlers and execute hands the response to the
                        // matching method below.
                        result.setCallback(new CustomerGroupListCallback() {
                            @Override
                            public void onGroupNotFound() {
                                // Having no group is not an error: the container becomes visible
                                // without the adapter being updated, and the list is kept out of
                                // accessibility.
                                getViewById(R.id.dinner_bell_manage_customer_ll_group_container)
                                        .setVisibility(View.VISIBLE);
                                mStatusRecyclerView
                                        .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                            }

                            @Override
                            public void onSuccess(List<DinnerBellCustomerGroup> groupList) {
                                getViewById(R.id.dinner_bell_manage_customer_ll_group_container)
                                        .setVisibility(View.VISIBLE);
                                handleShowingCustomerGroupList(groupList);
                            }

                            @Override
                            public void onFailure() {
                                // Failure, forbidden, bad request and service down all lead to
                                // this same retry view.
                                mRetryView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onForbidden() {
                                mRetryView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onBadRequest() {
                                mRetryView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onServiceDown() {
                                mRetryView.setVisibility(View.VISIBLE);
                            }
                        }).execute();
                    }
                }
        );
    }

    @Override
    public void onManageSelected(DinnerBellCustomerGroup group) {
        // Called by the adapter when a group row's manage action is tapped; it logs the tap and
        // forwards the group to the host.
        Analytics.trackEvent("Dinner Bell Group List", "Manage", "Tap");
        if (mListener != null) {
            mListener.onOpenGroupDetails(group);
        }
    }

    /**
     * Fills the adapter, then picks the first group the user owns. For example, with groups [A as
     * member, B as owner, C as owner], B is chosen, the create button is disabled, and the note is
     * formatted with B's name.
     */
    private void handleShowingCustomerGroupList(List<DinnerBellCustomerGroup> customerGroupList) {
        mAdapter.updateList(customerGroupList);
        // A non-empty list is marked not important for accessibility and an empty one important.
        if (customerGroupList.size() > 0) {
            mStatusRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            mStatusRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        DinnerBellCustomerGroup group = null;
        for (DinnerBellCustomerGroup tempCustomerGroup : customerGroupList) {
            if (tempCustomerGroup.isOwner()) {
                group = tempCustomerGroup;
                break;
            }
        }

        // With no owned group the method returns early, leaving the button and note in their
        // current state.
        if (group == null) return;
        // if user is owner of any of the group, don't allow to create a new group
        mCreateGroupButton.setEnabled(false);
        mGroupCountNote.setVisibility(View.VISIBLE);
        mGroupCountNote.setText(getString(R.string.create_a_new_group_note,
                group.getGroupName()
        ));
    }
}
