/*
 * Shows one group taken from DinnerBellManager and lists its owner and members. It lets the owner
 * delete the group or share a join link, and lets members be removed after a confirmation alert.
 * onAfterViews sets mIsOwner by comparing the owner's customer id with the session customer, and
 * that flag decides which controls appear and what the adapter is given. Each delete tap opens an
 * alert through showAlert; onSimpleAlertPositiveButtonClicked then routes by alert type to
 * deleteGroup or deleteMember. Each of those runs a LoaderClient request and maps the outcome to
 * an alert. A success is reported to the host Listener or, when an owner removes a member, redrawn
 * in the list.
 */
package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.adapters.DinnerBellGroupAdapter;
import com.bralenor.dinnerbell.manager.DinnerBellHelper;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupCallback;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to manage a group
 */
public class DinnerBellManageGroupFragment extends BaseFragment implements
        DinnerBellGroupAdapter.Listener {

    /**
     * Passed as the tag to every showAlert call in this fragment.
     */
    public static final String TAG = DinnerBellManageGroupFragment.class.getSimpleName();

    /**
     * Host callbacks: onGroupDelete runs after a group delete succeeds, and
     * onGroupUpdateMemberLeftGroup receives the group id after a member removal succeeds for a
     * non-owner.
     */
    public interface Listener {
        void onGroupDelete();

        void onGroupUpdateMemberLeftGroup(String groupId);
    }

    private Listener mListener;
    /**
     * Group shown on screen, read from DinnerBellManager in onAfterViews; the title, the alerts
     * and the join link are all read from this object.
     */
    private DinnerBellCustomer mCustomerGroup;
    /**
     * True when the session customer owns the group. It decides the visible controls, which alert
     * a member delete opens, and what happens after that delete succeeds.
     */
    private boolean mIsOwner;
    private RecyclerView mStatusRecyclerView;
    private DinnerBellGroupAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dinner_bell_manage_group, container, false);
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        Analytics.trackPageView(new Analytics.Builder("Dinner Bell Manage Group", "/settings/dinner_bell")
                .build());

        // getName and getOwner are called on this value without null checks, so the manager must
        // hold a group with an owner by the time the view is built.
        this.mCustomerGroup = DinnerBellManager.getInstance().getDinnerBellCustomer();

        // title
        TextView titleTextView = getViewById(R.id.dinner_bell_manage_group_tv_name);
        titleTextView.setText(mCustomerGroup.getName());

        // add member option
        Button addMemberButton = getViewById(R.id.dinner_bell_manage_group_button_add_member);
        // delete group button (only shown for owner)
        ImageView deleteImage = getViewById(R.id.dinner_bell_manage_group_iv_delete);

        // Ownership is decided once per view creation; nothing later recomputes it.
        mIsOwner = StringUtil.equals(mCustomerGroup.getOwner().getCustomerId(),
                CustomerAgent.getCustomer(mSession).getCustomerId());

        // Only an owner gets click handlers for delete and add-member. For everyone else,
        // add-member collapses with GONE while the delete icon goes INVISIBLE and keeps its layout
        // space.
        if (mIsOwner) {
            // SRC_IN tints the owner's delete icon blue over its own colors.
            deleteImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.dinner_bell_blue),
                    PorterDuff.Mode.SRC_IN);
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.trackPageView(new Analytics.Builder("Dinner Bell Manage Group", "Delete Group", "Tap")
                            .build());

                    // Nothing is deleted here; deleteGroup runs only when the alert's positive
                    // button comes back as DINNER_BELL_DELETE_GROUP.
                    showAlert(AlertType.DINNER_BELL_DELETE_GROUP,
                            mCustomerGroup.getName(),
                            TAG)
                            .setOnAlertDialogListener(DinnerBellManageGroupFragment.this);
                }
            });

            addMemberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.trackPageView(new Analytics.Builder("Dinner Bell Manage Group", "Add Member", "Tap")
                            .build());

                    // Shares the join link already held, or fetches one first when it is blank.
                    onShareLinkClicked();
                }
            });
        } else {
            addMemberButton.setVisibility(View.GONE);
            deleteImage.setVisibility(View.INVISIBLE);
        }

        // Must be assigned before the adapter is built, because getMembersListToShow sets
        // accessibility on this view.
        mStatusRecyclerView = getViewById(R.id.dinner_bell_manage_group_rv);
        mStatusRecyclerView.setHasFixedSize(true);
        mStatusRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the owner-first member list, the requesting member's advertising id,
        // the session customer id and the ownership flag, and calls back into onDeleteMember.
        mAdapter = new DinnerBellGroupAdapter(getContext(),
                getMembersListToShow(mCustomerGroup),
                mCustomerGroup.getRequestingMemberAdvId(), // advertising id of the requesting member
                CustomerAgent.getCustomer(mSession).getCustomerId(),
                mIsOwner,
                this
        );
        mStatusRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement Listener, mListener stays null and success results that
        // report to the host have no effect.
        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared before detaching; the null checks in the result callbacks rely on this to skip a
        // detached host.
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onSimpleAlertPositiveButtonClicked(AlertType alertType, Object data) {
        switch (alertType) {
            case DINNER_BELL_DELETE_GROUP:
                deleteGroup();
                break;
            case DINNER_BELL_DELETE_GROUP_MEMBER_BY_MEMBER:
            case DINNER_BELL_DELETE_GROUP_MEMBER_BY_OWNER:
                // Both member alert types send the same request; only deleteMember's success
                // branch differs, through mIsOwner.
                deleteMember((DinnerBellCustomer.Member)data);
                break;
            default:
                super.onSimpleAlertPositiveButtonClicked(alertType, data);
                break;
        }
    }

    @Override
    public void onDeleteMember(final DinnerBellCustomer.Member member) {
        if (mIsOwner) {
            Analytics.trackEvent(
                    new Analytics.Builder("Dinner Bell Manage Group", "Delete Member", "Tap")
                            .group("Owner")
                            .build()
            );
            showAlert(AlertType.DINNER_BELL_DELETE_GROUP_MEMBER_BY_OWNER,
                    member.getName(),
                    TAG)
                    .setOnAlertDialogListener(this)
                    .setData(member);
        } else {
            Analytics.trackEvent(
                    new Analytics.Builder("Dinner Bell Manage Group", "Delete Member", "Tap")
                            .group("Member")
                            .build()
            );
            showAlert(AlertType.DINNER_BELL_DELETE_GROUP_MEMBER_BY_MEMBER,
                    mCustomerGroup.getName(),
                    TAG)
                    .setOnAlertDialogListener(this)
                    .setData(member);
        }
    }

    /**
     * Sends a request to delete a group
     */
    private void deleteGroup() {
        // The loading indicator stays until onResult hides it, before any outcome runs.
        showLoading();
        new LoaderClient<Response<CustomerGroupCallback>>().load(
                this,
                new LoaderClient.LoaderClientCallback<Response<CustomerGroupCallback>>() {
                    @Override
                    public Response<CustomerGroupCallback> onLoadInBackground() {
                        String adId = DinnerBellHelper.getInstance().getAdvertisingId();
                        // The request is identified only by the session and this device's
                        // advertising id, not by mCustomerGroup's id.
                        return DinnerBellManager.getInstance().deleteCustomerGroup(mSession, adId);
                    }

                    @Override
                    public void onResult(Response<CustomerGroupCallback> result) {
                        hideLoading();
                        result.setCallback(new CustomerGroupCallback() {
                            @Override
                            public void onSuccess(DinnerBellCustomer customerGroup) {
                                // The host decides what comes next after a successful delete; no
                                // view in this fragment is updated.
                                if (mListener != null) {
                                    mListener.onGroupDelete();
                                }
                            }

                            @Override
                            public void onFailure() {
                                // Failure and bad request share one alert type, while forbidden,
                                // service down and group not found each have their own.
                                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                        TAG);
                            }

                            @Override
                            public void onForbidden() {
                                showAlert(AlertType.DINNER_BELL_FORBIDDEN,
                                        TAG);
                            }

                            @Override
                            public void onBadRequest() {
                                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                        TAG);
                            }

                            @Override
                            public void onServiceDown() {
                                showAlert(AlertType.DINNER_BELL_SERVICE_DOWN,
                                        TAG);
                            }

                            @Override
                            public void onGroupNotFound() {
                                showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND,
                                        TAG);
                            }

                        }).execute();
                    }
                }
        );
    }

    /**
     * Fetches the join link when onShareLinkClicked finds it blank. On success it calls
     * onShareLinkClicked again, which reads the link from mCustomerGroup rather than from the
     * returned customerGroup.
     */
    private void loadShareLink() {
        showLoading();
        new LoaderClient<Response<CustomerGroupCallback>>().load(
                this,
                new LoaderClient.LoaderClientCallback<Response<CustomerGroupCallback>>() {
                    @Override
                    public Response<CustomerGroupCallback> onLoadInBackground() {
                        // Unlike the delete requests, this one sends no advertising id.
                        return DinnerBellManager.getInstance().loadCustomerGroupsShareLink(mSession);
                    }

                    @Override
                    public void onResult(Response<CustomerGroupCallback> result) {
                        hideLoading();
                        result.setCallback(new CustomerGroupCallback() {
                            @Override
                            public void onSuccess(DinnerBellCustomer customerGroup) {
                                onShareLinkClicked();
                            }

                            @Override
                            public void onFailure() {
                                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                        TAG);
                            }

                            @Override
                            public void onForbidden() {
                                showAlert(AlertType.DINNER_BELL_FORBIDDEN,
                                        TAG);
                            }

                            @Override
                            public void onBadRequest() {
                                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                        TAG);
                            }

                            @Override
                            public void onServiceDown() {
                                showAlert(AlertType.DINNER_BELL_SERVICE_DOWN,
                                        TAG);
                            }

                            @Override
                            public void onGroupNotFound() {
                                showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND,
                                        TAG);
                            }
                        }).execute();
                    }
                }
        );
    }

    /**
     * Sends a request to delete a single member
     *
     * @param member the member to delete from the group
     */
    private void deleteMember(final DinnerBellCustomer.Member member) {
        showLoading();
        new LoaderClient<Response<CustomerGroupCallback>>().load(
                this,
                new LoaderClient.LoaderClientCallback<Response<CustomerGroupCallback>>() {
                    @Override
                    public Response<CustomerGroupCallback> onLoadInBackground() {
                        String adId = DinnerBellHelper.getInstance().getAdvertisingId();
                        // The member is identified by getMemberId, sent along with the session and
                        // this device's advertising id.
                        return DinnerBellManager.getInstance().deleteMemberFromCustomerGroup(
                                mSession, member.getMemberId(), adId
                        );
                    }

                    @Override
                    public void onResult(Response<CustomerGroupCallback> result) {
                        hideLoading();
                        result.setCallback(new CustomerGroupCallback() {
                            @Override
                            public void onSuccess(DinnerBellCustomer customerGroup) {
                                // An owner stays on this screen and the list is rebuilt from the
                                // returned group, owner first; mCustomerGroup itself is not
                                // replaced.
                                if (mIsOwner) {
                                    mAdapter.updateList(getMembersListToShow(customerGroup));
                                } else {
                                    // just tell the caller that member has left the group
                                    // no need to refresh list
                                    if (mListener != null) {
                                        mListener.onGroupUpdateMemberLeftGroup(customerGroup.getId());
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {
                                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                        TAG);
                            }

                            @Override
                            public void onForbidden() {
                                showAlert(AlertType.DINNER_BELL_FORBIDDEN,
                                        TAG);
                            }

                            @Override
                            public void onBadRequest() {
                                showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE,
                                        TAG);
                            }

                            @Override
                            public void onServiceDown() {
                                showAlert(AlertType.DINNER_BELL_SERVICE_DOWN,
                                        TAG);
                            }

                            @Override
                            public void onGroupNotFound() {
                                showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND,
                                        TAG);
                            }

                        }).execute();
                    }
                }
        );
    }

    /**
     * Adds owner to the members list and returns the new list
     *
     * @param customerGroup the customer group
     * @return the final list to show in the group screen
     */
    private List<DinnerBellCustomer.Member> getMembersListToShow(DinnerBellCustomer customerGroup) {
        // adding owner to the members list to show in the group screen
        ArrayList<DinnerBellCustomer.Member> memberList = new ArrayList<>();
        // The owner goes first, then the members only when that list is non-null and non-empty.
        // For example, owner O with members [A, B] gives [O, A, B], and null members give [O].
        memberList.add(customerGroup.getOwner());
        if (customerGroup.getMembers() != null && !customerGroup.getMembers().isEmpty()) {
            memberList.addAll(customerGroup.getMembers());
        }

        if (memberList.size() > 0) {
            mStatusRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            mStatusRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        return memberList;
    }

    private void onShareLinkClicked() {
        // A blank join URL triggers loadShareLink; otherwise DinnerBellHelper shares the URL by
        // mail along with the group name.
        if (StringUtil.isBlank(mCustomerGroup.getUrlToJoinGroup())) {
            loadShareLink();
        } else {
            DinnerBellHelper.getInstance().shareLinkThroughMail(
                    getContext(),
                    mCustomerGroup.getName(),
                    mCustomerGroup.getUrlToJoinGroup()
            );
        }
    }
}
