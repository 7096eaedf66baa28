/*
 * Starts on the customer's group list fragment and is the listener of both the list and the group
 * fragments. Opening a group fetches it in the background with the session, group id and device
 * id. The result either pushes the group fragment onto the back stack or shows an alert for the
 * kind of failure. Deleting or leaving a group marks RESULT_OK and returns to a new list fragment;
 * creating a group or ordering closes this screen.
 */
package com.bralenor.dinnerbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ca.vallerel.R;

import com.bralenor.common.BaseActivity;
import com.bralenor.dinnerbell.fragments.DinnerBellManageCustomerFragment;
import com.bralenor.dinnerbell.fragments.DinnerBellManageGroupFragment;
import com.bralenor.dinnerbell.manager.DinnerBellHelper;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupCallback;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.dinnerbell.model.DinnerBellNOLOInvite;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;

/**
 * Manages the customer's dinner bell groups: the list of groups, then one group's members
 * (share, add, remove, delete). A change sets RESULT_OK so the tracker reloads its tile.
 */
public class DinnerBellManageActivity extends BaseActivity implements DinnerBellManageCustomerFragment.Listener,
                                                                      DinnerBellManageGroupFragment.Listener
{
    private static final String EXTRA_GROUP_ORDER_ID = "EXTRA_GROUP_ORDER_ID";

    public static Intent getActivityIntent(Context context, String groupOrderId)
    {
        Intent intent = new Intent(context, DinnerBellManageActivity.class);
        intent.putExtra(EXTRA_GROUP_ORDER_ID, groupOrderId);
        return intent;
    }

    /**
     * Started this way, no caller receives the RESULT_OK set after a change.
     */
    public static void openActivity(Context context)
    {
        context.startActivity(new Intent(context, DinnerBellManageActivity.class));
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState)
    {
        setTitle(R.string.dinner_bell_title);
        // On recreation the fragment manager restores the current fragment, so adding the list
        // again would stack a second copy over it.
        if (savedInstanceState == null)
        {
            replaceContentFragmentNoBackstack(new DinnerBellManageCustomerFragment(),
                                              DinnerBellManageCustomerFragment.TAG);
        }
    }

    @Override
    public void onCreateNewGroup()
    {
        // A group without an order: the create flow ends on this screen again.
        DinnerBellActivity.openActivityToCreateGroup(this, new DinnerBellNOLOInvite());
        finish();
    }

    @Override
    public void onOpenGroupDetails(final DinnerBellCustomerGroup group)
    {
        showLoading();
        // The group is fetched off the main thread, and the loading indicator stays up until
        // onResult.
        new LoaderClient<Response<CustomerGroupCallback>>().load(this, new LoaderClient.LoaderClientCallback<Response<CustomerGroupCallback>>()
        {
            @Override
            public Response<CustomerGroupCallback> onLoadInBackground()
            {
                // The member is known by DinnerBellHelper's device id: the advertising id, or else
                // the Android id.
                return DinnerBellManager.getInstance().getCustomerGroup(mSession, group.getGroupId(),
                                                                        DinnerBellHelper.getInstance().getAdvertisingId());
            }

            @Override
            public void onResult(Response<CustomerGroupCallback> response)
            {
                // Loading is hidden before the response reaches the callback, so the group screen
                // or the alert appears without it.
                hideLoading();
                response.setCallback(new CustomerGroupCallback()
                {
                    @Override
                    public void onSuccess(DinnerBellCustomer customer)
                    {
                        // The back stack entry lets back return to the list, and backToGroupList
                        // pops it.
                        replaceContentFragmentWithBackStack(new DinnerBellManageGroupFragment(),
                                                            DinnerBellManageGroupFragment.TAG);
                    }

                    @Override
                    public void onFailure()
                    {
                        // A failure and a bad request share one alert; service down, forbidden and
                        // group not found each have their own.
                        showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
                    }

                    @Override
                    public void onServiceDown()
                    {
                        showAlert(AlertType.DINNER_BELL_SERVICE_DOWN);
                    }

                    @Override
                    public void onForbidden()
                    {
                        showAlert(AlertType.DINNER_BELL_FORBIDDEN);
                    }

                    @Override
                    public void onBadRequest()
                    {
                        showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE);
                    }

                    @Override
                    public void onGroupNotFound()
                    {
                        showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND);
                    }
                }).execute();
            }
        });
    }

    @Override
    public void onOrderNow()
    {
        // No result is set here, so the caller gets the default cancelled result unless an earlier
        // group change set RESULT_OK.
        finish();
    }

    @Override
    public void onGroupDelete()
    {
        // RESULT_OK stays set for the rest of this screen's life.
        setResult(RESULT_OK);
        backToGroupList();
    }

    @Override
    public void onGroupUpdateMemberLeftGroup(String groupId)
    {
        setResult(RESULT_OK);
        backToGroupList();
    }

    private void backToGroupList()
    {
        // The pop removes the group fragment, then the replace puts in a new list fragment, so the
        // list is built anew instead of reusing the one from before the change.
        getSupportFragmentManager().popBackStack();
        replaceContentFragmentNoBackstack(new DinnerBellManageCustomerFragment(), DinnerBellManageCustomerFragment.TAG);
    }
}
