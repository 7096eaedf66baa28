/*
 * Shows the DinnerBell panel on an order-tracking screen and switches between a loading view, a
 * create-group invite, a ring-the-bell panel and an active group-order status view, with a retry
 * view on failure. Each network call goes through the activity-scoped DinnerBellViewModel, and the
 * reply is handled in a LiveData observer registered in onAfterViews, so each request method has a
 * matching Response method. Once a group order is active, a Handler re-requests its status every
 * ten seconds. Polling pauses in onStop, resumes in onStart and stops when loadInitialStatus nulls
 * the handler. Tracker order status from TrackerViewModel supplies the order key, store and start
 * time. Together with the first DinnerBell load, it decides whether the order can no longer be
 * handled by DinnerBell.
 */
package com.bralenor.fragments.tracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.lifecycle.ViewModelProvider;

import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.DateFormatUtil;
import com.bralenor.common.kt.BaseFragment;
import com.bralenor.dinnerbell.DinnerBellActiveStatusView;
import com.bralenor.dinnerbell.DinnerBellActivity;
import com.bralenor.dinnerbell.DinnerBellManageActivity;
import com.bralenor.dinnerbell.dialogs.DinnerBellCheckInDialog;
import com.bralenor.dinnerbell.manager.DinnerBellHelper;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupMemberCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupOrdersCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerTrackCallback;
import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.DinnerBellTrackerInvite;
import com.bralenor.dinnerbell.model.MemberAttendance;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.tracker.OrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.model.TrackerInfo;
import com.bralenor.tracker.main.DinnerBellViewModel;
import com.bralenor.tracker.viewmodel.TrackerViewModel;
import com.bralenor.utils.AlertType;

import java.util.List;

import ca.vallerel.R;
import kotlin.Pair;

public class TrackerDinnerBellFragment extends BaseFragment implements DinnerBellActiveStatusView.Listener {
    /**
     * Bundle keys for the arguments written in newInstance and read back in onAfterViews; the
     * tracker info and phone track number are read only when no group order id is given.
     */
    private static final String ARGS_ORDER_KEY = "ARGS_ORDER_KEY";
    private static final String ARGS_STORE_ID = "ARGS_STORE_ID";
    private static final String ARGS_PULSE_ORDER_GUID = "ARGS_PULSE_ORDER_GUID";
    private static final String ARGS_PLACE_ORDER_TIME = "ARGS_PLACE_ORDER_TIME";
    private static final String ARGS_ESTIMATED_DELIVERY_TIME = "ARGS_ESTIMATED_DELIVERY_TIME";
    private static final String ARGS_PLACE_ORDER_INFO_TO_TRACK = "ARGS_PLACE_ORDER_INFO_TO_TRACK";
    private static final String ARGS_ORDER_PHONE_TRACK = "ARGS_ORDER_PHONE_TRACK";
    private static final String ARG_EXTRA_GROUP_ID = "ARG_EXTRA_GROUP_ID";
    private static final String ARG_EXTRA_GROUP_ORDER_ID = "ARG_EXTRA_GROUP_ORDER_ID";

    /**
     * Tag put on the retry button to mean a repeat of the initial status load; otherwise the
     * button's tag holds the group order id to reload, as handleRetryClick checks.
     */
    private static final String TAG_RETRY_INITIAL_LOAD = "TAG_RETRY_INITIAL_LOAD";

    /**
     * Time in milliseconds between active status requests
     **/
    private static final int ACTIVE_STATE_RUNNABLE_TIME = 10000;

    // Initial loading views
    private View mLoadingView;
    /**
     * Each setUp method hides the other two of these panels and the active view before showing its
     * own; the loading view is handled separately by the load methods.
     */
    private View mCreateGroupView;
    private View mRingBellView;
    /**
     * Shown after a failed load; the retry button's tag records which load to repeat.
     */
    private LinearLayout mRetryView;
    private Button mRetryButton;

    // Active DinnerBell view
    private DinnerBellActiveStatusView mActiveGroupOrderView;

    /**
     * Latest status from TrackerViewModel; it stays null until the first one arrives, and until
     * then handleOrderTackerActiveCheck does nothing.
     */
    private TrackerOrderStatus mTrackerOrderStatus;

    private String mOrderKey;
    private String mStoreId;
    private String mPulseOrderGuid;

    /**
     * Start time shown on the active status view: first taken from the arguments, then replaced by
     * the tracker start time formatted as h:mm aa, so 17:05 becomes 5:05 PM.
     */
    private String mPlaceOrderTime;
    private String mEstimatedWaitTime;
    /**
     * Set to true only when the create-group activity returns result code 1; it switches the ring
     * analytics group from Returning Customer to New Customer.
     */
    private Boolean mIsOwnerFirstTime = false;
    /**
     * Group reported when the customer has a group but no active order; createGroupAndRingBell
     * falls back to its id when no DinnerBell customer is cached.
     */
    private DinnerBellCustomerGroup mCustomerGroupToRing;
    /**
     * Authorization seen when the view was set up, compared in onStart to detect a change; null
     * turns that comparison off, and within this class only onAfterViews sets it to a value again.
     */
    private Boolean mIsCustomerAuthorized;
    /**
     * False until a first load answers, or set true at once for a guest; it gates
     * handleOrderTackerActiveCheck.
     */
    private boolean mIsInitialLoadCompleted;
    private TrackerInfo mTrackerInfo;
    private String mPhoneTrackNumber;

    private DinnerBellViewModel mDinnerBellViewModel;
    /**
     * Drives the status polling loop: non-null means polling is on, and loadInitialStatus sets it
     * to null to stop the loop and make any reply still in flight be dropped.
     */
    private Handler mActiveStateHandler;

    /**
     * Each run sends one status request; the next run is queued only when that reply arrives, in
     * runContinuousActiveStatusResponse, so runs are spaced by the reply time plus ten seconds.
     */
    private Runnable mActiveStateRunnable =
            () -> {
                // A run that was already queued when polling was turned off does nothing.
                if (mActiveStateHandler == null) {
                    return;
                }

                runContinuousActiveStatus();
            };

    /**
     * Result of the create-group flow. OK reloads from scratch. Code 1 shows the active status for
     * the group order DinnerBellManager now holds. Code 6 reports a stolen order to the view
     * model. Any other code changes nothing. Clearing mIsCustomerAuthorized keeps onStart from
     * comparing and reloading a second time.
     */
    private final ActivityResultLauncher<Intent> launchDinnerBell =
            registerForActivityResult(new StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // Force load initial status for authorized customer
                            mIsCustomerAuthorized = null;
                            loadInitialStatus();
                        } else if (result.getResultCode() == 1) {
                            mIsCustomerAuthorized = null;
                            mIsOwnerFirstTime = true;
                            // The setup runs in a later main-thread message rather than inside the
                            // result callback; it needs DinnerBellManager to hold a group order,
                            // because the polling it starts reads that order's id.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                setUpDinnerBellActiveStatus(DinnerBellManager.getInstance().getDinnerBellGroupOrder());
                            });
                        } else if (result.getResultCode() == 6) {
                            mIsCustomerAuthorized = null;
                            mDinnerBellViewModel.onTrackerDinnerBellStealingOrder();
                        }
                    });

    /**
     * Returning OK from the manage screen reloads the status from the start; any other result
     * leaves the panel as it is.
     */
    private final ActivityResultLauncher<Intent> launchDinnerBellManage =
            registerForActivityResult(new StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            mIsCustomerAuthorized = null;
                            // Force load initial status for authorized customer
                            loadInitialStatus();
                        }
                    });

    /**
     * Creates a new instance of this fragment.
     *
     * @return TrackerDinnerBellFragment.
     */
    public static TrackerDinnerBellFragment newInstance(String orderKey, String storeId, String pulseOrderGuid,
                                                        String groupId, String groupOrderId,
                                                        String placeOrderTime, String estimatedDeliveryTime,
                                                        TrackerInfo placeOrderInfoToTrack, String phoneTrackNumber) {
        // Every value is stored as a string except the tracker info, which goes in as a
        // Parcelable; null values are stored as null.
        Bundle args = new Bundle();
        args.putString(ARGS_ORDER_KEY, orderKey);
        args.putString(ARGS_STORE_ID, storeId);
        args.putString(ARGS_PULSE_ORDER_GUID, pulseOrderGuid);
        args.putString(ARG_EXTRA_GROUP_ID, groupId);
        args.putString(ARG_EXTRA_GROUP_ORDER_ID, groupOrderId);
        args.putString(ARGS_PLACE_ORDER_TIME, placeOrderTime);
        args.putString(ARGS_ESTIMATED_DELIVERY_TIME, estimatedDeliveryTime);
        args.putParcelable(ARGS_PLACE_ORDER_INFO_TO_TRACK, placeOrderInfoToTrack);
        args.putString(ARGS_ORDER_PHONE_TRACK, phoneTrackNumber);

        TrackerDinnerBellFragment fragment = new TrackerDinnerBellFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tracker_dinner_bell, container, false);
    }

    /**
     * Wires observers, views and arguments, then picks the first load: a given group order id, an
     * authorized customer's status, or the guest create-group panel.
     */
    @Override
    public void onAfterViews() {

        //Initiate the viewmodel
        ViewModelProvider viewModelProvider = new ViewModelProvider(this.getActivity());
        // Scoped to the activity, so the view model and its LiveData are shared with the activity
        // and outlive this view; observers use the view lifecycle so they are dropped with the
        // view.
        mDinnerBellViewModel = viewModelProvider.get(DinnerBellViewModel.class);

        mDinnerBellViewModel.getLoadInitialStatusData().observe(getViewLifecycleOwner(),
                data -> loadInitialStatusResponse(data));
        mDinnerBellViewModel.getRunContinuousActiveStatusData().observe(getViewLifecycleOwner(),
                data -> runContinuousActiveStatusResponse(data));
        mDinnerBellViewModel.getLoadStatusWithGroupOrderIdData().observe(getViewLifecycleOwner(),
                data -> loadStatusWithGroupOrderIdResponse(data));
        mDinnerBellViewModel.getCreateGroupAndRingBellData().observe(getViewLifecycleOwner(),
                data -> createGroupAndRingBellResponse(data));
        mDinnerBellViewModel.getRingDinnerBellData().observe(getViewLifecycleOwner(),
                data -> ringDinnerBellResponse(data));
        mDinnerBellViewModel.getHandleMemberCheckInData().observe(getViewLifecycleOwner(),
                data -> handleMemberCheckInResponse(data));


        // Remember whether the current customer is authorized
        mIsCustomerAuthorized = CustomerAgent.getCustomer(getSession()) instanceof AuthorizedCustomer;

        // Initial loading view
        mLoadingView = getView().findViewById(R.id.tracker_dinner_bell__ll_initial_loading);

        // Create Group view
        mCreateGroupView = getView().findViewById(R.id.tracker_dinner_bell_rl_create_group);


        // Ring DinnerBell view
        mRingBellView = getView().findViewById(R.id.tracker_dinner_bell_view_ring);

        // Active DinnerBell view
        mActiveGroupOrderView = getView().findViewById(R.id.tracker_dinner_bell_cv_active);

        // Retry view
        mRetryView = getView().findViewById(R.id.tracker_dinner_bell_ll_error);
        mRetryButton = getView().findViewById(R.id.tracker_dinner_bell_button_retry);
        // The listener receives the button itself, whose tag handleRetryClick reads to choose the
        // load to repeat.
        mRetryButton.setOnClickListener(v -> handleRetryClick(v));

        // Check-in dialog results come back through the child fragment manager under the dialog's
        // TAG key, handled by processCheckInResult.
        getChildFragmentManager().setFragmentResultListener(DinnerBellCheckInDialog.TAG, getViewLifecycleOwner(),
                (requestKey, bundle) -> processCheckInResult(requestKey, bundle));

        if (getArguments() != null) {
            mOrderKey = getArguments().getString(ARGS_ORDER_KEY);
            mStoreId = getArguments().getString(ARGS_STORE_ID);
            mPulseOrderGuid = getArguments().getString(ARGS_PULSE_ORDER_GUID);
            mPlaceOrderTime = getArguments().getString(ARGS_PLACE_ORDER_TIME);
            mEstimatedWaitTime = getArguments().getString(ARGS_ESTIMATED_DELIVERY_TIME);
            String groupOrderId = getArguments().getString(ARG_EXTRA_GROUP_ORDER_ID);
            // A group order id takes priority: its status is loaded directly and the method
            // returns. On this path the authorization branch and the tracker-status observation
            // below are not set up, and the tracker info and phone number stay unset.
            if (StringUtil.isNotBlank(groupOrderId)) {
                // load group by group_order_id
                loadStatusWithGroupOrderId(groupOrderId);
                return;
            } else {
                mTrackerInfo = getArguments().getParcelable(ARGS_PLACE_ORDER_INFO_TO_TRACK);
                mPhoneTrackNumber = getArguments().getString(ARGS_ORDER_PHONE_TRACK);
            }
        }

        // check customer authorization
        if (CustomerAgent.getCustomer(getSession()) instanceof AuthorizedCustomer) {
            loadInitialStatus();
        } else {
            // here is not initial loading, it just guest customer with no Active order can create group
            mIsInitialLoadCompleted = true;
            handleOrderTackerActiveCheck();
            setUpCreateDinnerBellGroupView();
        }

        // The current tracker status, if any, is applied before observing changes, so a value
        // published before this view existed is not missed.
        TrackerViewModel trackerViewModel = new ViewModelProvider(this.getActivity()).get(TrackerViewModel.class);
        TrackerOrderStatus trackerOrderStatus = trackerViewModel.getTrackerStatusData().getValue();
        if (trackerOrderStatus != null) {
            updateTrackerOrderStatus(trackerOrderStatus);
        }
        trackerViewModel.getTrackerStatusChangedData().observe(getViewLifecycleOwner(), data -> updateTrackerOrderStatus(data));
    }

    @Override
    public void onManageSelected(final String groupOrderUUID) {
        // The ring panel's Manage link passes a null UUID here.
        Intent intent = DinnerBellManageActivity.getActivityIntent(getContext(), groupOrderUUID);
        launchDinnerBellManage.launch(intent);
    }

    @Override
    public void onMemberCheckIn() {
        // The chosen attendance returns through the fragment result listener set in onAfterViews.
        DinnerBellCheckInDialog checkInDialog = new DinnerBellCheckInDialog();
        checkInDialog.show(getChildFragmentManager(), "DinnerBellCheckInDialog");
    }

    @Override
    public void onOwnerRingBell() {
        createGroupAndRingBell();
    }


    /**
     * Resets to the loading panel and stops polling by removing the queued run and nulling the
     * handler, so a status reply still in flight is ignored. The retry view is not hidden here;
     * the retry path hides it before calling.
     */
    private void loadInitialStatus() {
        mLoadingView.setVisibility(View.VISIBLE);
        mActiveGroupOrderView.setVisibility(View.GONE);
        mRingBellView.setVisibility(View.GONE);
        mCreateGroupView.setVisibility(View.GONE);
        if (mActiveStateHandler != null) {
            mActiveStateHandler.removeCallbacks(mActiveStateRunnable);
            mActiveStateHandler = null;
        }

        String advertisingId = DinnerBellHelper.getInstance().getAdvertisingId();
        mDinnerBellViewModel.loadInitialStatus(getSession(), mOrderKey, advertisingId);
    }

    /**
     * Marks the first load done, binds one handler per outcome and executes the response. It then
     * reruns the tracker-status check, because this may be the second of the two inputs that check
     * waits for.
     */
    private void loadInitialStatusResponse(Response<CustomerTrackCallback> response) {
        mIsInitialLoadCompleted = true;
        mLoadingView.setVisibility(View.GONE);

        // Bind callback actions
        response.setCallback(new CustomerTrackCallback() {
            @Override
            public void onFailure() {
                mRetryView.setVisibility(View.VISIBLE);
                // Tagging the button makes a retry repeat this initial load rather than a
                // group-order load.
                mRetryButton.setTag(TAG_RETRY_INITIAL_LOAD);
            }

            @Override
            public void onNoDinnerBellCustomer() {
                // With no DinnerBell customer, the create panel appears only if the order's phone
                // matches; otherwise the phone check has already reported a stolen order and no
                // panel is shown.
                if (isValidOrderPhoneNumberToCreateGroup()) {
                    setUpCreateDinnerBellGroupView();
                } // else stealing order
            }

            @Override
            public void onDinnerBellCustomerWithActiveOrder(DinnerBellGroupOrder groupOrder) {
                // The group order id is saved to preferences before the view is chosen. A NEW
                // order has not had its bell rung, so the ring panel is shown; any other status
                // shows live status and starts polling.
                PreferenceProvider.getPreferencesHelper().setDinnerBellGroupOrderId(groupOrder.getId());
                if (groupOrder.getStatus() == com.bralenor.dinnerbell.model.OrderStatus.NEW) {
                    setUpDinnerBellRingViews(groupOrder.getCustomerGroupName());
                } else {
                    setUpDinnerBellActiveStatus(groupOrder);
                }
            }

            @Override
            public void onFailureCheckingActiveOrder(DinnerBellCustomerGroup customerGroup) {
                mRetryView.setVisibility(View.VISIBLE);
                mRetryButton.setTag(TAG_RETRY_INITIAL_LOAD);
            }

            @Override
            public void onDinnerBellCustomerNoActiveOrder(DinnerBellCustomerGroup customerGroup) {
                // Kept so that a later ring creates the group order in this customer group.
                mCustomerGroupToRing = customerGroup;
                setUpDinnerBellRingViews(customerGroup.getGroupName());
            }
        }).execute();

        handleOrderTackerActiveCheck();
    }

    /**
     * Acts only once the first load has finished and a tracker status exists. It is called from
     * each of those paths, so whichever arrives last triggers it. A held group order skips the
     * check; otherwise a cancelled, complete or out-the-door order is reported to the view model
     * as one DinnerBell cannot handle.
     */
    private void handleOrderTackerActiveCheck() {
        if (!mIsInitialLoadCompleted || mTrackerOrderStatus == null) {
            return;
        }

        // Nothing to check while the customer has an active DinnerBell group order
        DinnerBellGroupOrder existingGroupOrder = DinnerBellManager.getInstance().getDinnerBellGroupOrder();
        if (existingGroupOrder != null) {
            return;
        }

        OrderStatus orderStatus = mTrackerOrderStatus.getOrderStatus();
        if (orderStatus == OrderStatus.CANCELLED
                || orderStatus == OrderStatus.COMPLETE
                || orderStatus == OrderStatus.OUT_THE_DOOR) {
            mDinnerBellViewModel.onTrackerStatusCannotBeHandledByDinnerBell();
        }
    }

    /**
     * Views are looked up and listeners set again on each call. The Manage link gets the underline
     * flag added to its existing paint flags and opens the manage screen with no group order id.
     */
    private void setUpDinnerBellRingViews(String groupName) {
        mCreateGroupView.setVisibility(View.GONE);
        mActiveGroupOrderView.setVisibility(View.GONE);
        mRingBellView.setVisibility(View.VISIBLE);

        TextView manage = getView().findViewById(R.id.dinner_bell_ring_tv_manage);
        manage.setPaintFlags(manage.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Analytics.trackPageView(new Analytics.Builder("Order Confirmation",
                        "Manage",
                        "Tap")
                        .build());
                onManageSelected(null);
            }
        });

        getView().findViewById(R.id.dinner_bell_ring_ib_ring_bell)
                .setOnClickListener(v -> trackAndRingBell(v));

        // The label view is excluded from accessibility traversal.
        getView().findViewById(R.id.dinner_bell_ring_tv_label).
                setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        TextView groupNameTextView = getView().findViewById(R.id.dinner_bell_ring_tv_group_name);
        groupNameTextView.setText(groupName);
    }

    /**
     * Hides only the ring and active panels; the loading and retry views are left as the caller
     * set them.
     */
    private void setUpCreateDinnerBellGroupView() {
        mActiveGroupOrderView.setVisibility(View.GONE);
        mRingBellView.setVisibility(View.GONE);
        mCreateGroupView.setVisibility(View.VISIBLE);

        getView().findViewById(R.id.tracker_dinner_bell_ll_create_group_check_it_out)
                .setOnClickListener(view -> startCreateGroupFlow(view));
    }

    /**
     * Shows live status. A viewer who is not the owner is reported to the view model, and the view
     * is bound with the current times and this fragment as listener. Polling then starts with an
     * immediate run. An existing handler has its queued run removed first, so a repeat call
     * restarts the loop instead of stacking a second one. A new Handler binds to the calling
     * thread's looper.
     */
    private void setUpDinnerBellActiveStatus(DinnerBellGroupOrder dinnerBellGroupOrder) {
        mCreateGroupView.setVisibility(View.GONE);
        mRingBellView.setVisibility(View.GONE);
        mActiveGroupOrderView.setVisibility(View.VISIBLE);

        boolean isOwner = isGroupOrderRequestedByOwner(dinnerBellGroupOrder);
        if (!isOwner) {
            mDinnerBellViewModel.onDinnerBellActiveStatusForMember();
        }

        mActiveGroupOrderView.bindViewInitialSetUp(dinnerBellGroupOrder, isOwner, mPlaceOrderTime, mEstimatedWaitTime, this);

        if (mActiveStateHandler == null) {
            mActiveStateHandler = new Handler();
        } else {
            mActiveStateHandler.removeCallbacks(mActiveStateRunnable);
        }

        runContinuousActiveStatus();
    }

    /**
     * The active-order check runs before the order key and store are copied out, and the start
     * time is reformatted on every update. The active view gets the new time at once only while
     * visible; otherwise bindViewInitialSetUp picks up mPlaceOrderTime later.
     */
    private void updateTrackerOrderStatus(TrackerOrderStatus trackerOrderStatus) {
        mTrackerOrderStatus = trackerOrderStatus;
        handleOrderTackerActiveCheck();
        mOrderKey = mTrackerOrderStatus.getOrderKey();
        mStoreId = mTrackerOrderStatus.getStoreId();

        mPlaceOrderTime = DateFormatUtil.formatDate(mTrackerOrderStatus.getStartTime(), "h:mm aa");

        if (mActiveGroupOrderView != null && mActiveGroupOrderView.getVisibility() == View.VISIBLE) {
            mActiveGroupOrderView.bindPlaceOrderTime(mPlaceOrderTime);
        }
    }

    /**
     * A blank track number means the order has no phone check, so it passes. Otherwise the
     * customer's phone must appear inside the tracked number: a tracked 15551234567 with customer
     * phone 5551234567 passes. A null or non-matching phone reports a stolen order and fails.
     */
    private boolean isValidOrderPhoneNumberToCreateGroup() {
        if (StringUtil.isBlank(mPhoneTrackNumber)) {
            return true; // no phone verification on order
        } else {
            Customer customer = CustomerAgent.getCustomer(getSession());
            if (customer.getPhone() != null && mPhoneTrackNumber.contains((customer.getPhone()))) {
                return true;
            } else {
                mDinnerBellViewModel.onTrackerDinnerBellStealingOrder();
                return false;
            }
        }
    }

    /**
     * Returns false for a blank customer id or when no attendance is flagged as owner, including
     * an empty list. At the first owner attendance, it compares the group order's customer id with
     * the session customer's id; the attendance's own identity takes no part.
     */
    private boolean isGroupOrderRequestedByOwner(DinnerBellGroupOrder dinnerBellGroupOrder) {
        if (StringUtil.isBlank(dinnerBellGroupOrder.getCustomerId())) {
            return false;
        } else {
            List<DinnerBellGroupOrder.OrderAttendance> attendances = dinnerBellGroupOrder.getOrderAttendance();
            for (DinnerBellGroupOrder.OrderAttendance oa : attendances) {
                if (oa.isOwner()) {
                    return dinnerBellGroupOrder.getCustomerId().equals(CustomerAgent.getCustomer(getSession()).getCustomerId());
                }
            }
            return false;
        }
    }

    /**
     * Needs both an order key and a store id, or the bad-request alert is shown. If
     * DinnerBellManager already holds a group order, the bell was rung before and only the ring
     * request is sent. Otherwise a create request goes out, and its success sends the ring
     * request.
     */
    private void createGroupAndRingBell() {
        if (StringUtil.isBlank(mOrderKey) || StringUtil.isBlank(mStoreId)) {
            showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            return;
        }

        // Check GroupOrder is not null, then DinnerBell has been previously RUNG
        DinnerBellGroupOrder existingGroupOrder = DinnerBellManager.getInstance().getDinnerBellGroupOrder();
        if (existingGroupOrder != null) {
            ringDinnerBell();
            return;
        }

        showLoading();

        DinnerBellCreateGroupOrderDTO order = new DinnerBellCreateGroupOrderDTO();
        order.setOrderKey(mOrderKey);
        order.setStoreNumber(mStoreId);
        order.setPulseOrderGuid(mPulseOrderGuid);

        // The cached DinnerBell customer's id is sent as the customer group id. Without one, the
        // group remembered from the initial load is used; with neither, the group id is left
        // unset.
        DinnerBellCustomer existingCustomer = DinnerBellManager.getInstance().getDinnerBellCustomer();
        if (existingCustomer != null) {
            // use the group of the existing DinnerBell customer
            order.setCustomerGroupId(existingCustomer.getId());
        } else {
            // otherwise use the customer group picked to ring, if any
            if (mCustomerGroupToRing != null) {
                order.setCustomerGroupId(mCustomerGroupToRing.getGroupId());
            }
        }
        mDinnerBellViewModel.createGroupAndRingBell(getSession(), order);
    }

    /**
     * Success here only creates the group order; ringDinnerBell follows, and the panel changes
     * only after the ring reply. Each failure type maps to its own alert, with failure and bad
     * request sharing one.
     */
    private void createGroupAndRingBellResponse(Response<CustomerGroupOrdersCallback> response) {
        hideLoading();

        response.setCallback(new CustomerGroupOrdersCallback() {
            @Override
            public void onFailure() {
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            }

            @Override
            public void onServiceDown() {
                showAlert(AlertType.DINNER_BELL_SERVICE_DOWN);
            }

            @Override
            public void onForbidden() {
                showAlert(AlertType.DINNER_BELL_FORBIDDEN);
            }

            @Override
            public void onBadRequest() {
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            }

            @Override
            public void onGroupNotFound() {
                showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND);
            }

            @Override
            public void onSuccess(DinnerBellGroupOrder groupOrder) {
                ringDinnerBell();
            }
        }).execute();
    }

    /**
     * The loading overlay stays until ringDinnerBellResponse hides it.
     */
    private void ringDinnerBell() {
        showLoading();

        mDinnerBellViewModel.ringDinnerBell(getSession());
    }

    /**
     * A successful ring switches to the live status panel and starts polling with the returned
     * group order.
     */
    private void ringDinnerBellResponse(Response<CustomerGroupOrdersCallback> response) {
        hideLoading();

        response.setCallback(new CustomerGroupOrdersCallback() {
            @Override
            public void onFailure() {
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            }

            @Override
            public void onServiceDown() {
                showAlert(AlertType.DINNER_BELL_SERVICE_DOWN);
            }

            @Override
            public void onForbidden() {
                showAlert(AlertType.DINNER_BELL_FORBIDDEN);
            }

            @Override
            public void onBadRequest() {
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            }

            @Override
            public void onGroupNotFound() {
                showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND);
            }

            @Override
            public void onSuccess(DinnerBellGroupOrder groupOrder) {
                setUpDinnerBellActiveStatus(groupOrder);
            }
        }).execute();
    }


    /**
     * Reads the id straight from the group order held by DinnerBellManager, so that order must be
     * present whenever a polling run starts.
     */
    private void runContinuousActiveStatus() {
        String groupOrderUUID = DinnerBellManager.getInstance().getDinnerBellGroupOrder().getId();
        String advertisingId = DinnerBellHelper.getInstance().getAdvertisingId();
        mDinnerBellViewModel.runContinuousActiveStatus(getSession(), groupOrderUUID, advertisingId);
    }

    /**
     * A null handler means polling was stopped, so the reply is dropped and no run is queued.
     * Otherwise the next run is queued ten seconds out before the status is checked, so a failed
     * request still keeps polling. Only status 0 rebinds the view with the group order
     * DinnerBellManager now holds.
     */
    private void runContinuousActiveStatusResponse(Response<CustomerGroupOrdersCallback> response) {
        if (mActiveStateHandler == null) {
            return;
        }

        mActiveStateHandler.postDelayed(mActiveStateRunnable, ACTIVE_STATE_RUNNABLE_TIME);
        if (response.getStatus() != 0) {
            return;
        }

        mActiveGroupOrderView.bindActiveStatusUpdate(DinnerBellManager.getInstance().getDinnerBellGroupOrder());
    }

    @Override
    public void onStart() {
        super.onStart();
        // If authorization differs from the value remembered at setup, the status is reloaded and
        // polling is not resumed here, because the reload stops it. Otherwise a live loop resumes
        // with an immediate run.
        if (mIsCustomerAuthorized != null) {
            boolean customerAuthorized = CustomerAgent.getCustomer(getSession()) instanceof AuthorizedCustomer;
            if (mIsCustomerAuthorized != customerAuthorized) {
                // authorization has changed, reload initial status
                mIsCustomerAuthorized = null;
                loadInitialStatus();
                return;
            }
        }

        if (mActiveStateHandler != null) {
            mActiveStateHandler.post(mActiveStateRunnable);
        }
    }

    @Override
    public void onStop() {
        // Removing the queued run pauses polling without nulling the handler, so onStart can
        // resume it.
        if (mActiveStateHandler != null) {
            mActiveStateHandler.removeCallbacks(mActiveStateRunnable);
        }
        super.onStop();
    }

    private void handleMemberCheckIn(MemberAttendance lastMemberAttend) {
        // Sends the attendance picked in the check-in dialog; the loading overlay stays until the
        // reply is handled.
        showLoading();

        String advertisingId = DinnerBellHelper.getInstance().getAdvertisingId();
        mDinnerBellViewModel.handleMemberCheckIn(getSession(), lastMemberAttend, advertisingId);
    }

    /**
     * Member not found gets an alert carrying the group id; success shows the live status panel
     * and starts polling, like the other failure cases map to fixed alerts.
     */
    private void handleMemberCheckInResponse(Response<CustomerGroupMemberCallback> response) {
        hideLoading();

        response.setCallback(new CustomerGroupMemberCallback() {
            @Override
            public void onFailure() {
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            }

            @Override
            public void onServiceDown() {
                showAlert(AlertType.DINNER_BELL_SERVICE_DOWN);
            }

            @Override
            public void onForbidden() {
                showAlert(AlertType.DINNER_BELL_FORBIDDEN);
            }

            @Override
            public void onBadRequest() {
                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
            }

            @Override
            public void onGroupNotFound() {
                showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND);
            }

            @Override
            public void onMemberNotFound(String groupId) {
                generateSimpleAlertDialog(AlertType.DINNER_BELL_MEMBER_NOT_FOUND, groupId)
                        .show(getParentFragmentManager());
            }

            @Override
            public void onSuccess(DinnerBellGroupOrder groupOrder) {
                setUpDinnerBellActiveStatus(groupOrder);
            }
        }).execute();
    }

    /**
     * Unlike loadInitialStatus, this neither hides the other panels nor stops polling.
     */
    private void loadStatusWithGroupOrderId(String groupOrderId) {
        mLoadingView.setVisibility(View.VISIBLE);

        String advertisingId = DinnerBellHelper.getInstance().getAdvertisingId();
        mDinnerBellViewModel.loadStatusWithGroupOrderId(getSession(), groupOrderId, advertisingId);
    }

    /**
     * The pair carries the requested id first, so a failed load can be retried with it. Status 0
     * means DinnerBellManager now holds the group order, whose id is saved and shown. Status -404
     * shows group-not-found with no retry. Any other status shows the retry view tagged with the
     * id.
     */
    private void loadStatusWithGroupOrderIdResponse(Pair<String, Response<CustomerGroupOrdersCallback>> data) {
        Response<CustomerGroupOrdersCallback> response = data.getSecond();
        String groupOrderId = data.getFirst();
        mIsInitialLoadCompleted = true;
        mLoadingView.setVisibility(View.GONE);
        if (response.getStatus() == 0) {
            DinnerBellGroupOrder groupOrder = DinnerBellManager.getInstance().getDinnerBellGroupOrder();
            PreferenceProvider.getPreferencesHelper().setDinnerBellGroupOrderId(groupOrder.getId());
            setUpDinnerBellActiveStatus(groupOrder);
        } else if (response.getStatus() == -404) {
            showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND);
        } else {
            mRetryView.setVisibility(View.VISIBLE);
            mRetryButton.setTag(groupOrderId);
        }

        handleOrderTackerActiveCheck();
    }

    /**
     * Simple alerts go to the parent fragment manager with no extra argument.
     */
    private void showAlert(AlertType alertType) {
        generateSimpleAlertDialog(alertType,
                null).show(getParentFragmentManager());
    }

    /**
     * Logs the tap, then launches the create-group flow with the order key, store, order guid,
     * phone track number and tracker info; the result is handled by launchDinnerBell.
     */
    private void startCreateGroupFlow(View view) {
        Analytics.trackPageView(new Analytics.Builder("Order Confirmation",
                "Check It Out",
                "Tap")
                .build());

        DinnerBellTrackerInvite dinnerBellTrackerInvite = new DinnerBellTrackerInvite();
        dinnerBellTrackerInvite.setOrderKey(mOrderKey);
        dinnerBellTrackerInvite.setStoreId(mStoreId);
        dinnerBellTrackerInvite.setPulseOrderGuid(mPulseOrderGuid);
        dinnerBellTrackerInvite.setPhoneTrackNumber(mPhoneTrackNumber);

        Intent intent = DinnerBellActivity.getIntentToCreateGroupFromTracker(getContext(), dinnerBellTrackerInvite, this.mTrackerInfo);
        launchDinnerBell.launch(intent);
    }

    private void trackAndRingBell(View view) {
        // The analytics group is New Customer only after the create flow returned code 1,
        // otherwise Returning Customer.
        Analytics.trackEvent(new Analytics.Builder("Order Confirmation",
                "Ring Dinner Bell",
                "Tap")
                .group(mIsOwnerFirstTime ? "New Customer" : "Returning Customer")
                .build());

        onOwnerRingBell();
    }

    /**
     * The button's tag tells which load failed: the initial-load constant repeats
     * loadInitialStatus, and any other tag is cast to the group order id and reloaded.
     */
    private void handleRetryClick(View view) {
        mRetryView.setVisibility(View.GONE);
        if (TAG_RETRY_INITIAL_LOAD.equals(view.getTag())) {
            loadInitialStatus();
        } else {
            loadStatusWithGroupOrderId((String) view.getTag());
        }
    }

    private void processCheckInResult(String requestKey, Bundle bundle) {
        // requestKey is not read. The attendance is taken from the bundle under the same TAG key
        // the listener is registered with and passed to the check-in request.
        handleMemberCheckIn((MemberAttendance) bundle.getSerializable(DinnerBellCheckInDialog.TAG));
    }
}
