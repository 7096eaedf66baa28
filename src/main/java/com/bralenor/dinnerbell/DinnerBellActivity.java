/*
 * Runs the group-order flow for three entry paths, chosen by intent extras: joining a group from a
 * member invite, creating a group from a NOLO invite, or creating one from the tracker. Each
 * fragment reports through its listener, and this activity decides the next screen. Long-running
 * work goes to DinnerBellViewModel, whose four observed streams deliver Pairs holding a
 * LoadingDataStatus and a payload. In three of them the payload's Response gets a callback
 * attached here and is executed. The invite fields and the DinnerBellManager singleton's current
 * customer and group order are the shared state. The flow ends by opening TrackerActivity or
 * DinnerBellManageActivity, or by finishing with a result code.
 */
package com.bralenor.dinnerbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import ca.vallerel.R;

import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.dinnerbell.fragments.DinnerBellCreateGroupFragment;
import com.bralenor.dinnerbell.fragments.DinnerBellGroupJoinedFragment;
import com.bralenor.dinnerbell.fragments.DinnerBellJoinGroupFragment;
import com.bralenor.dinnerbell.fragments.DinnerBellNotificationFragment;
import com.bralenor.dinnerbell.fragments.DinnerBellShareLinkFragment;
import com.bralenor.dinnerbell.fragments.DinnerBellWelcomeFragment;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupOrdersCallback;
import com.bralenor.dinnerbell.manager.callback.CustomerTrackCallback;
import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO;
import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.DinnerBellMemberInvite;
import com.bralenor.dinnerbell.model.DinnerBellNOLOInvite;
import com.bralenor.dinnerbell.model.DinnerBellTrackerInvite;
import com.bralenor.dinnerbell.viewmodel.DinnerBellViewModel;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderInfoCallback;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.model.TrackerInfo;
import com.bralenor.tracker.TrackerUtil;
import com.bralenor.tracker.main.TrackerActivity;
import com.bralenor.utils.AlertType;

import java.util.List;

import kotlin.Pair;

/**
 * Implements all six fragment listeners, so each screen's outcome comes back to one of the
 * override methods further down.
 */
public class DinnerBellActivity extends BaseActivity implements DinnerBellWelcomeFragment.Listener,
                                                                DinnerBellCreateGroupFragment.Listener,
                                                                DinnerBellNotificationFragment.Listener,
                                                                DinnerBellShareLinkFragment.Listener,
                                                                DinnerBellJoinGroupFragment.Listener,
                                                                DinnerBellGroupJoinedFragment.Listener
{
    /**
     * Intent extra keys that the static openers write and onAfterViews reads; which of them is
     * present picks the entry path.
     */
    private static final String EXTRA_CREATE_GROUP = "EXTRA_CREATE_GROUP";
    private static final String EXTRA_JOIN_GROUP = "EXTRA_JOIN_GROUP";
    private static final String EXTRA_CREATE_GROUP_FROM_TRACKER = "EXTRA_CREATE_GROUP_FROM_TRACKER";
    /**
     * Sent only together with EXTRA_CREATE_GROUP_FROM_TRACKER and read only on that path.
     */
    private static final String EXTRA_PLACE_ORDER_INFO_TO_TRACK = "EXTRA_PLACE_ORDER_INFO_TO_TRACK";

    /**
     * Non-null only on the tracker path. handleTrackerSuccess later fills in its order key and
     * store id, so a repeat call to tryAndCreateGroupOrder can skip the lookup.
     */
    private DinnerBellTrackerInvite mCreateGroupFromTracker;
    /**
     * Non-null only on the NOLO path. Its presence changes the welcome fragment's flag, what back
     * does on the welcome screen, and whether the activity finishes after opening the manage
     * screen.
     */
    private DinnerBellNOLOInvite mCreateGroupInviteFromNOLO;
    /**
     * Holds the order id and store id that handleTrackerSuccess matches against the tracker lookup
     * results.
     */
    private TrackerInfo mTrackerInfo;
    /**
     * Non-null means the join path, and it makes onDinnerBellNotificationDone show the joined
     * screen instead of the share-link screen.
     */
    private DinnerBellMemberInvite mMemberInvite;
    private DinnerBellViewModel mViewModel;

    /**
     * Picks the first screen. A join invite wins over both create extras, then the NOLO extra is
     * checked, then the tracker extra. With none of them, no fragment is shown.
     */
    @Override
    public void onAfterViews(final Bundle savedInstanceState)
    {
        setTitle(R.string.dinner_bell_title);

        // Back presses go to handleOnBackPress, which chooses the action from the topmost
        // back-stack entry.
        onBackPresOverride(this::handleOnBackPress);

        getToolbarView().setHomeButtonVisible(false);

        // Observers are attached before any fragment exists, so they are in place before a
        // fragment can start view-model work.
        setUpViewModel();

        mMemberInvite = (DinnerBellMemberInvite) getIntent().getSerializableExtra(EXTRA_JOIN_GROUP);

        if (mMemberInvite != null)
        {
            replaceContentFragmentWithBackStack(DinnerBellJoinGroupFragment.newInstance(mMemberInvite),
                                                DinnerBellJoinGroupFragment.class.getSimpleName());
            return;
        }

        // We need to store locally the invite, since we are going to create the group order
        // once the customer finishes the flow.
        String groupId = null;

        if (getIntent().getExtras().containsKey(EXTRA_CREATE_GROUP))
        {
            mCreateGroupInviteFromNOLO = (DinnerBellNOLOInvite) getIntent().getSerializableExtra(EXTRA_CREATE_GROUP);
        }
        else
        {
            // Neither create extra is present, so the method returns without showing any fragment.
            if (!getIntent().getExtras().containsKey(EXTRA_CREATE_GROUP_FROM_TRACKER))
            {
                return;
            }

            mCreateGroupFromTracker = (DinnerBellTrackerInvite) getIntent().getSerializableExtra(
                EXTRA_CREATE_GROUP_FROM_TRACKER);

            // Only the tracker path passes a group id to the welcome screen; on the NOLO path it
            // stays null.
            groupId = mCreateGroupFromTracker.getPhoneTrackNumber();

            // Tracker information will be used in case we need to get the order key from the service.
            mTrackerInfo = getIntent().getParcelableExtra(EXTRA_PLACE_ORDER_INFO_TO_TRACK);
        }

        // The boolean argument is true only on the NOLO path.
        replaceContentFragmentWithBackStack(DinnerBellWelcomeFragment.newInstance(groupId, mCreateGroupInviteFromNOLO != null),
                                            DinnerBellWelcomeFragment.class.getSimpleName());
    }

    /**
     * Returns the name of the top back-stack entry, or an empty string when the stack is empty.
     * handleOnBackPress compares this against the simple class names that this class passes to
     * replaceContentFragmentWithBackStack.
     */
    private String getActiveFragment()
    {
        final int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        return (backStackCount == 0) ?
                "" :
                getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1).getName();
    }

    /**
     * Maps back to each screen's own exit action. For example, on the welcome screen of the NOLO
     * path, back behaves like finishing the share-link screen, which moves on to the tracker or
     * the manage screen. An empty or unknown name falls through to finish.
     */
    private boolean handleOnBackPress()
    {
        String currentFragment = getActiveFragment();

        switch (currentFragment)
        {
            // Only the create-group screen steps back to the previous entry; every other case
            // leaves or moves forward.
            case "DinnerBellCreateGroupFragment":
                getSupportFragmentManager().popBackStack();
                return false;
            case "DinnerBellNotificationFragment":
                onDinnerBellNotificationDone();
                break;
            case "DinnerBellShareLinkFragment":
                onDinnerBellShareLinkDone();
                break;
            case "DinnerBellGroupJoinedFragment":
                onDinnerBellGroupJoinedDone();
                break;
            case "DinnerBellJoinGroupFragment":
                finish();
                break;
            // The tracker path just closes. Any other path runs the share-link exit, which only
            // acts when a NOLO invite is present.
            case "DinnerBellWelcomeFragment":
                if (mCreateGroupFromTracker != null)
                {
                    finish();
                }
                else
                {
                    onDinnerBellShareLinkDone();
                }
                break;
            default:
                finish();
                break;
        }

        return false;
    }

    /**
     * Registers the four streams. Each handler shows loading while IN_PROGRESS and otherwise
     * handles the payload.
     */
    private void setUpViewModel()
    {
        mViewModel = new ViewModelProvider(this).get(DinnerBellViewModel.class);

        mViewModel.getTrackerOrderInfoStatus().observe(this, this::trackerStatusLoaded);

        mViewModel.getLoadCustomerStatus().observe(this, this::runOwnerGroupCheckStatus);

        mViewModel.getOrderTrackerInfoStatus().observe(this, this::fetchOrderKeyStatus);

        mViewModel.getCreateOrderGroupStatus().observe(this, this::createOrderGroupStatus);
    }

    /**
     * The payload is a nested Pair of a tracker-status Response and a list of ids, handed to the
     * second loadTrackerInformationAndNavigate overload, which also hides the loading.
     */
    private void trackerStatusLoaded(Pair result)
    {
        if (result.getFirst() == LoadingDataStatus.IN_PROGRESS)
        {
            showLoading();
        }
        else
        {
            loadTrackerInformationAndNavigate((Pair) result.getSecond());
        }
    }

    /**
     * Handles the result of runActiveCheckForOwnerGroup. An active order goes straight to the
     * tracker with the group ids. A failed check and no active order both go through
     * onNoActiveOrder. onFailure and onNoDinnerBellCustomer do nothing, so the user stays on the
     * current screen.
     */
    private void runOwnerGroupCheckStatus(Pair result)
    {
        if (result.getFirst() == LoadingDataStatus.IN_PROGRESS)
        {
            showLoading();
        }
        else
        {
            hideLoading();
            Response<CustomerTrackCallback> dinnerBellCustomerGroupResponse =
                (Response<CustomerTrackCallback>) result.getSecond();

            dinnerBellCustomerGroupResponse.setCallback(new CustomerTrackCallback()
            {
                @Override
                public void onFailureCheckingActiveOrder(DinnerBellCustomerGroup customerGroup)
                {
                    onNoActiveOrder();
                }

                @Override
                public void onDinnerBellCustomerWithActiveOrder(DinnerBellGroupOrder groupOrder)
                {
                    // The service method is always DELIVERY here, whatever the group order holds.
                    final TrackerInfo trackerInfo = new TrackerInfo(groupOrder.getOrderKey(),
                                                                    groupOrder.getStoreNumber(),
                                                                    groupOrder.getPulseOrderGuid(),
                                                                    ServiceMethod.DELIVERY);

                    Intent intent =
                        new TrackerActivity.IntentBuilder(DinnerBellActivity.this, trackerInfo).putExtraDinnerBellGroupOrderId(
                            groupOrder.getCustomerGroupId(),
                            groupOrder.getId()).build();

                    startActivity(intent);
                    finish();
                }

                @Override
                public void onDinnerBellCustomerNoActiveOrder(DinnerBellCustomerGroup customerGroup)
                {
                    onNoActiveOrder();
                }

                @Override
                public void onFailure()
                {
                }

                @Override
                public void onNoDinnerBellCustomer()
                {
                }
            }).execute();
        }
    }

    /**
     * The payload is a Pair of the order-lookup Response and the blocking flag; while IN_PROGRESS
     * only the flag is read.
     */
    private void fetchOrderKeyStatus(Pair result)
    {
        if (result.getFirst() == LoadingDataStatus.IN_PROGRESS)
        {
            // The second value of the nested pair tells whether the screen must be blocked
            // while the group order is created.
            boolean isBlockAndFinish = (Boolean) ((Pair) result.getSecond()).getSecond();
            if (isBlockAndFinish)
            {
                showLoading();
            }
        }
        else
        {
            Pair<Response<TrackerOrderInfoCallback>, Boolean> trackerInfoWrapper =
                (Pair<Response<TrackerOrderInfoCallback>, Boolean>) result.getSecond();

            fetchOrderKeyAndCreateGroupOrder(trackerInfoWrapper);
        }
    }

    /**
     * The flag is true when called from onDinnerBellShareLinkDone through
     * tryAndCreateGroupOrder(true). In that case the screen was blocked and every failure finishes
     * the activity. With false, failures are ignored because the user keeps moving through the
     * screens.
     */
    private void fetchOrderKeyAndCreateGroupOrder(Pair<Response<TrackerOrderInfoCallback>, Boolean> trackerInfoWrapperOrder)
    {
        final boolean isFinishAfterCreateGroup = trackerInfoWrapperOrder.getSecond();
        if (isFinishAfterCreateGroup)
        {
            // Loading is hidden before the lookup runs; createOrderGroupStatus shows it again if
            // group creation follows with the flag set.
            hideLoading();
        }

        trackerInfoWrapperOrder.getFirst().setCallback(new TrackerOrderInfoCallback()
        {
            @Override
            public void onTrackerFailure()
            {
                if (isFinishAfterCreateGroup)
                {
                    finish();
                }
            }

            @Override
            public void onTrackerSuccess(List<TrackerOrderInfo> trackerOrderInfoList)
            {
                handleTrackerSuccess(trackerOrderInfoList, isFinishAfterCreateGroup);
            }

            @Override
            public void onTrackerNoOrdersFound()
            {
                if (isFinishAfterCreateGroup)
                {
                    finish();
                }
            }
        }).execute();
    }

    /**
     * Takes the first entry whose order id and store id both match mTrackerInfo. An entry with the
     * same order id but another store is skipped. A missing match or a blank order key stops here,
     * finishing only if the flag is set. On success the group order is created with the same flag.
     */
    private void handleTrackerSuccess(List<TrackerOrderInfo> trackerOrderInfoList,
                                      boolean isFinishAfterCreateGroup)
    {
        TrackerOrderInfo trackerOrderInfo = null;
        for (TrackerOrderInfo trackerOrderInfoItem : trackerOrderInfoList)
        {
            if (trackerOrderInfoItem.getOrderId().contentEquals(mTrackerInfo.getOrderId()) && mTrackerInfo.getStoreId().contentEquals(
                trackerOrderInfoItem.getStoreId()))
            {
                trackerOrderInfo = trackerOrderInfoItem;
                break;
            }
        }

        if (trackerOrderInfo == null)
        {
            if (isFinishAfterCreateGroup)
            {
                finish();
            }
            return;
        }

        String orderKey = TrackerUtil.getOrderKeyFromTrackerAction(trackerOrderInfo.getActions());

        if (StringUtil.isBlank(orderKey))
        {
            if (isFinishAfterCreateGroup)
            {
                finish();
            }
            return;
        }

        // Storing the key and store id means a later tryAndCreateGroupOrder call takes the direct
        // branch instead of looking the key up again.
        mCreateGroupFromTracker.setOrderKey(orderKey);
        mCreateGroupFromTracker.setStoreId(trackerOrderInfo.getStoreId());

        DinnerBellCreateGroupOrderDTO dinnerBellInvite = new DinnerBellCreateGroupOrderDTO();
        dinnerBellInvite.setOrderKey(mCreateGroupFromTracker.getOrderKey());
        dinnerBellInvite.setStoreNumber(mCreateGroupFromTracker.getStoreId());
        dinnerBellInvite.setPulseOrderGuid(mCreateGroupFromTracker.getPulseOrderGuid());
        // The customer group id comes from the current customer held by the DinnerBellManager
        // singleton.
        dinnerBellInvite.setCustomerGroupId(DinnerBellManager.getInstance().getDinnerBellCustomer().getId());

        mViewModel.createOrderGroup(mSession, dinnerBellInvite, isFinishAfterCreateGroup);
    }

    /**
     * Same payload shape as fetchOrderKeyStatus: the Response plus the flag telling whether to
     * block the screen and finish.
     */
    private void createOrderGroupStatus(final Pair result)
    {
        if (result.getFirst() == LoadingDataStatus.IN_PROGRESS)
        {
            Pair<Response<CustomerGroupOrdersCallback>, Boolean> createGroupOrderResponseWrapper =
                (Pair<Response<CustomerGroupOrdersCallback>, Boolean>) result.getSecond();

            boolean isBlocScreenAndFinish = createGroupOrderResponseWrapper.getSecond();
            if (isBlocScreenAndFinish)
            {
                showLoading();
            }
        }
        else
        {
            Pair<Response<CustomerGroupOrdersCallback>, Boolean> createGroupOrderResponseWrapper =
                (Pair<Response<CustomerGroupOrdersCallback>, Boolean>) result.getSecond();

            createGroupOrder(createGroupOrderResponseWrapper);
        }
    }

    /**
     * This Response is not executed; only its status is read. Status 0 sets result code 1,
     * replacing the RESULT_OK set in onDinnerBellGroupCreated, while other statuses leave the
     * earlier result. The activity finishes only when the screen was blocked.
     */
    private void createGroupOrder(Pair<Response<CustomerGroupOrdersCallback>, Boolean> createGroupOrderResponseWrapper)
    {
        Response<CustomerGroupOrdersCallback> createResponse = createGroupOrderResponseWrapper.getFirst();

        if (createResponse.getStatus() == 0)
        {
            setResult(1);
        }

        boolean isFinishAfterCreateGroup = createGroupOrderResponseWrapper.getSecond();
        if (isFinishAfterCreateGroup)
        {
            hideLoading();
            finish();
        }
    }

    /**
     * A blank store id or order key means there is nothing to track, so the manage screen opens.
     * Otherwise the view model loads the tracker status and trackerStatusLoaded receives it.
     */
    private void loadTrackerInformationAndNavigate(String storeId,
                                                   String orderKey,
                                                   String customerGroupId,
                                                   String groupOrderId,
                                                   String pulseOrderGuid)
    {
        // Without a store and an order key there is nothing to track, so the group management screen is shown.
        if (StringUtil.isBlank(storeId) || StringUtil.isBlank(orderKey))
        {
            DinnerBellManageActivity.openActivity(this);
            // Only the NOLO path closes here. On the join path the activity stays open under the
            // manage screen.
            if (mCreateGroupInviteFromNOLO != null)
            {
                finish();
            }

            return;
        }

        mViewModel.loadTrackerInformationAndNavigate(mSession,
                                                     storeId,
                                                     orderKey,
                                                     pulseOrderGuid,
                                                     customerGroupId,
                                                     groupOrderId);
    }

    private void loadTrackerInformationAndNavigate(final Pair<Response<TrackerOrderStatusCallback>, List<String>> result)
    {
        hideLoading();

        Response<TrackerOrderStatusCallback> trackerStatusResponse = result.getFirst();

        trackerStatusResponse.setCallback(new TrackerOrderStatusCallback()
        {
            @Override
            public void onTrackerFailure()
            {
                DinnerBellManageActivity.openActivity(DinnerBellActivity.this);
                finish();
            }

            @Override
            public void onTrackerSuccess(TrackerOrderStatus trackerOrderStatus)
            {
                final TrackerInfo trackerInfo = new TrackerInfo(trackerOrderStatus.getOrderKey(),
                                                                trackerOrderStatus.getStoreId(),
                                                                trackerOrderStatus.getPulseOrderGuid(),
                                                                trackerOrderStatus.getServiceMethod());

                Intent intent = new TrackerActivity.IntentBuilder(DinnerBellActivity.this,
                                                                  trackerInfo).putTrackerOrderStatus(
                    trackerOrderStatus).putExtraDinnerBellGroupOrderId(
                    result.getSecond().get(0),
                    result.getSecond().get(1)
                                                                        ).build();

                startActivity(intent);
                finish();
            }
        }).execute();
    }

    /**
     * On the NOLO path, a blank order key stops here. Otherwise the group order is created without
     * blocking, whatever the flag says. On the tracker path, a known key creates the group order
     * directly. Without a key or tracker info the method stops, and otherwise the key is looked up
     * first and handleTrackerSuccess creates the group order. With neither invite it does nothing.
     */
    private void tryAndCreateGroupOrder(boolean isFinishAfterCreateGroup)
    {
        if (mCreateGroupInviteFromNOLO != null)
        {
            if (StringUtil.isBlank(mCreateGroupInviteFromNOLO.getOrderKey()))
            {
                if (isFinishAfterCreateGroup)
                {
                    finish();
                }
                return;
            }

            DinnerBellCreateGroupOrderDTO dinnerBellInvite = new DinnerBellCreateGroupOrderDTO();
            dinnerBellInvite.setOrderKey(mCreateGroupInviteFromNOLO.getOrderKey());
            dinnerBellInvite.setStoreNumber(mCreateGroupInviteFromNOLO.getStoreId());
            dinnerBellInvite.setPulseOrderGuid(mCreateGroupInviteFromNOLO.getPulseOrderGuid());
            dinnerBellInvite.setCustomerGroupId(DinnerBellManager.getInstance().getDinnerBellCustomer().getId());

            // False here means creation on the NOLO path never shows loading and never finishes
            // the activity.
            mViewModel.createOrderGroup(mSession,
                                        dinnerBellInvite,
                                        false);
        }
        else if (mCreateGroupFromTracker != null)
        {
            if (StringUtil.isNotBlank(mCreateGroupFromTracker.getOrderKey()))
            {
                // No need to get the order key. Continue
                DinnerBellCreateGroupOrderDTO dinnerBellInvite = new DinnerBellCreateGroupOrderDTO();
                dinnerBellInvite.setOrderKey(mCreateGroupFromTracker.getOrderKey());
                dinnerBellInvite.setStoreNumber(mCreateGroupFromTracker.getStoreId());
                dinnerBellInvite.setPulseOrderGuid(mCreateGroupFromTracker.getPulseOrderGuid());
                dinnerBellInvite.setCustomerGroupId(DinnerBellManager.getInstance().getDinnerBellCustomer().getId());

                mViewModel.createOrderGroup(mSession, dinnerBellInvite, isFinishAfterCreateGroup);
                return;
            }

            if (mTrackerInfo == null)
            {
                if (isFinishAfterCreateGroup)
                {
                    finish();
                }
                return;
            }

            mViewModel.fetchOrderKeyAndCreateGroupOrder(mSession, mTrackerInfo, isFinishAfterCreateGroup);
        }
    }

    ///
    ///
    ///
    /// Overrides
    ///
    ///
    ///

    @Override
    public void onDinnerBellWelcomeSignInAction()
    {
        // The outcome arrives in runOwnerGroupCheckStatus through the load-customer stream.
        mViewModel.runActiveCheckForOwnerGroup(mSession, mCreateGroupInviteFromNOLO);
    }

    @Override
    public void onDinnerBellWelcomeDone()
    {
        replaceContentFragmentWithBackStack(new DinnerBellCreateGroupFragment(),
                                            DinnerBellCreateGroupFragment.class.getSimpleName());
    }

    @Override
    public void onDinnerBellCreateGroupButGroupAlreadyExists()
    {
        // Both branches finish; only the NOLO path opens the manage screen first.
        if (mCreateGroupInviteFromNOLO != null)
        {
            DinnerBellManageActivity.openActivity(this);
            finish();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onDinnerBellCannotCreateGroup()
    {
        // Result code 6 tells the caller that the group could not be created.
        setResult(6);
        finish();
    }

    @Override
    public void onDinnerBellGroupCreated()
    {
        // Set before the group order request; a later status 0 in createGroupOrder replaces it
        // with 1.
        setResult(RESULT_OK);

        replaceContentFragmentWithBackStack(DinnerBellNotificationFragment.newInstance(false),
                                            DinnerBellNotificationFragment.class.getSimpleName());

        // Runs in the background with the flag false, so the user moves on to the notification
        // screen without waiting.
        tryAndCreateGroupOrder(false);
    }

    @Override
    public void onDinnerBellJoinGroupDone()
    {
        replaceContentFragmentWithBackStack(DinnerBellNotificationFragment.newInstance(true),
                                            DinnerBellNotificationFragment.class.getSimpleName());
    }

    /**
     * On the tracker path, a missing group order is created with the flag true, which blocks the
     * screen and finishes. An existing group order just closes. On the NOLO path it always
     * navigates, passing the group ids only when a group order exists, and a blank store id or
     * order key lands on the manage screen instead.
     */
    @Override
    public void onDinnerBellShareLinkDone()
    {
        // Check first if the group order is available.
        DinnerBellGroupOrder dinnerBellGroupOrder = DinnerBellManager.getInstance().getDinnerBellGroupOrder();

        if (mCreateGroupFromTracker != null)
        {
            if (dinnerBellGroupOrder == null)
            {
                // Order has already been placed through tracker, search for order key and this will create the group.
                tryAndCreateGroupOrder(true);
            }
            else
            {
                finish();
            }
        }
        else if (mCreateGroupInviteFromNOLO != null)
        {
            if (dinnerBellGroupOrder == null)
            {
                loadTrackerInformationAndNavigate(mCreateGroupInviteFromNOLO.getStoreId(),
                                                  mCreateGroupInviteFromNOLO.getOrderKey(),
                                                  null,
                                                  null,
                                                  mCreateGroupInviteFromNOLO.getPulseOrderGuid());
            }
            else
            {
                loadTrackerInformationAndNavigate(mCreateGroupInviteFromNOLO.getStoreId(),
                                                  mCreateGroupInviteFromNOLO.getOrderKey(),
                                                  dinnerBellGroupOrder.getCustomerGroupId(),
                                                  dinnerBellGroupOrder.getId(),
                                                  mCreateGroupInviteFromNOLO.getPulseOrderGuid());
            }
        }
    }

    /**
     * The join path goes on to the joined screen; both create paths go to the share-link screen.
     */
    @Override
    public void onDinnerBellNotificationDone()
    {
        if (mMemberInvite != null)
        {
            replaceContentFragmentWithBackStack(DinnerBellGroupJoinedFragment.newInstance(),
                                                DinnerBellGroupJoinedFragment.class.getSimpleName());
        }
        else
        {
            replaceContentFragmentWithBackStack(DinnerBellShareLinkFragment.newInstance(),
                                                DinnerBellShareLinkFragment.class.getSimpleName());
        }
    }

    @Override
    public void onDinnerBellOpenDeviceNotification()
    {
        navigateToDeviceSettingsForResult();
    }

    /**
     * A member can only track once the group has an active group order. Otherwise an alert
     * appears, and its neutral button opens the manage screen.
     */
    @Override
    public void onDinnerBellGroupJoinedDone()
    {
        DinnerBellGroupOrder dinnerBellGroupOrder = DinnerBellManager.getInstance().getDinnerBellGroupOrder();

        if (dinnerBellGroupOrder == null)
        {
            showAlert(AlertType.DINNER_BELL_MEMBER_JOIN_ORDER_INACTIVE)
                .setOnAlertDialogListener(this);
        }
        else
        {
            loadTrackerInformationAndNavigate(dinnerBellGroupOrder.getStoreNumber(),
                                              dinnerBellGroupOrder.getOrderKey(),
                                              dinnerBellGroupOrder.getCustomerGroupId(),
                                              dinnerBellGroupOrder.getId(),
                                              dinnerBellGroupOrder.getPulseOrderGuid());
        }
    }

    @Override
    public void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object payload)
    {
        // Only this alert type is handled here; every other type keeps the base activity's
        // behaviour.
        if (alertType == AlertType.DINNER_BELL_MEMBER_JOIN_ORDER_INACTIVE)
        {
            DinnerBellManageActivity.openActivity(this);
            finish();
        }
        else
        {
            super.onSimpleAlertNeutralButtonClicked(alertType, payload);
        }
    }

    ///
    ///
    ///
    /// Public methods
    ///
    ///
    ///

    public static void openActivityToCreateGroup(Context context, DinnerBellNOLOInvite dinnerBellInvite)
    {
        // Only the create extra is set, so onAfterViews takes the NOLO branch.
        Intent intent = new Intent(context, DinnerBellActivity.class);
        intent.putExtra(EXTRA_CREATE_GROUP, dinnerBellInvite);
        context.startActivity(intent);
    }

    public static void openActivityToJoinGroup(Context context, DinnerBellMemberInvite memberInvite)
    {
        // The join extra makes onAfterViews open the join screen and skip both create branches.
        Intent intent = new Intent(context, DinnerBellActivity.class);
        intent.putExtra(EXTRA_JOIN_GROUP, memberInvite);
        context.startActivity(intent);
    }

    /**
     * Returns the intent instead of starting it, so the caller decides how to launch it. The
     * result codes set here (RESULT_OK, 1, 6) only reach a caller that started it for a result.
     */
    public static Intent getIntentToCreateGroupFromTracker(Context context,
                                                           DinnerBellTrackerInvite trackerInvite,
                                                           TrackerInfo trackerInfo)
    {
        Intent intent = new Intent(context, DinnerBellActivity.class);
        intent.putExtra(EXTRA_CREATE_GROUP_FROM_TRACKER, trackerInvite);
        intent.putExtra(EXTRA_PLACE_ORDER_INFO_TO_TRACK, trackerInfo);
        return intent;
    }

    /**
     * Both create paths close the activity here, but only the NOLO path opens the manage screen
     * first.
     */
    private void onNoActiveOrder()
    {
        if (mCreateGroupInviteFromNOLO != null)
        {
            DinnerBellManageActivity.openActivity(this);
        }

        finish();
    }
}
