/*
 * Shows the "group created" step where the group owner shares a join link by mail. On view
 * creation it prefetches the share link through DinnerBellManager without sharing. A share tap
 * reads the link from DinnerBellManager's stored customer, and if it is blank it loads again and
 * retries the share once that load succeeds. Each kind of load failure maps to its own alert, and
 * the Done button is enabled after a share mail has been started.
 */
package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;


import text.TextFormatter;

import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.manager.DinnerBellHelper;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.CustomerGroupCallback;
import com.bralenor.dinnerbell.model.DinnerBellCustomer;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.loader.LoaderClient;
import com.bralenor.utils.AlertType;

public class DinnerBellShareLinkFragment extends BaseFragment {

    public static final String TAG = "DinnerBellShareLinkFragment";

    private Listener mListener;

    /**
     * Enabled only by onShareLinkClicked after it hands a link to the mail share.
     */
    private Button mDonButton;

    /**
     * Loads the share link in the background, then attaches a CustomerGroupCallback to the
     * Response and executes it so exactly one handler runs. Bad request and failure share one
     * alert; forbidden, group-not-found and service-down each have their own. All alerts are shown
     * with this fragment's TAG.
     */
    private void loadShareLink(final boolean invokeShareAfterLoad) {
        showLoading();
        new LoaderClient<Response<CustomerGroupCallback>>().load(this, new LoaderClient.LoaderClientCallback<Response<CustomerGroupCallback>>() {
            @Override
            public Response<CustomerGroupCallback> onLoadInBackground() {
                return DinnerBellManager.getInstance().loadCustomerGroupsShareLink(mSession);
            }

            @Override
            public void onResult(Response<CustomerGroupCallback> response) {
                hideLoading();
                response.setCallback(new CustomerGroupCallback() {
                    @Override
                    public void onBadRequest() {
                        showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE, TAG);
                    }

                    @Override
                    public void onFailure() {
                        showAlert(AlertType.DINNER_BELL_BAD_REQUEST_OR_FAILURE, TAG);
                    }

                    @Override
                    public void onForbidden() {
                        showAlert(AlertType.DINNER_BELL_FORBIDDEN, TAG);
                    }

                    @Override
                    public void onGroupNotFound() {
                        showAlert(AlertType.DINNER_BELL_GROUP_NOT_FOUND, TAG);
                    }

                    @Override
                    public void onServiceDown() {
                        showAlert(AlertType.DINNER_BELL_SERVICE_DOWN, TAG);
                    }

                    @Override
                    public void onSuccess(DinnerBellCustomer dinnerBellCustomer) {
                        // With invokeShareAfterLoad true this re-enters onShareLinkClicked, which
                        // reads the customer from DinnerBellManager, not from the
                        // dinnerBellCustomer argument.
                        if (invokeShareAfterLoad) {
                            onShareLinkClicked();
                        }
                    }
                }).execute();
            }

        });
    }

    public static DinnerBellShareLinkFragment newInstance() {
        return new DinnerBellShareLinkFragment();
    }

    public DinnerBellShareLinkFragment() {
    }

    /**
     * getDinnerBellCustomer() must return a customer here, because its link is read without a null
     * check. A link that StringUtil counts as blank triggers a load that shares on success;
     * otherwise the mail share gets the group name and link, and Done is enabled.
     */
    private void onShareLinkClicked() {
        DinnerBellCustomer dinnerBellCustomer = DinnerBellManager.getInstance().getDinnerBellCustomer();
        if (StringUtil.isBlank(dinnerBellCustomer.getUrlToJoinGroup())) {
            loadShareLink(true);
        } else {
            DinnerBellHelper.getInstance().shareLinkThroughMail(getContext(), dinnerBellCustomer.getName(), dinnerBellCustomer.getUrlToJoinGroup());
            mDonButton.setEnabled(true);
        }
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        Analytics.trackPageView(new Analytics.Builder("Dinner Bell Invite Friends", "/dinner_bell/create_group/invite").build());
        TextView textTitle = getViewById(R.id.dinner_bell_share_link_tv_group);
        // The title is built from the stored customer's name, so the dinner bell customer must
        // already be set when this view is created.
        textTitle.setText(TextFormatter.format(getString(R.string.your_group_created, DinnerBellManager.getInstance().getDinnerBellCustomer().getName())));
        getViewById(R.id.dinner_bell_share_link_ll_button_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("Dinner Bell Invite Friends", "Share Invite", "Tap");
                onShareLinkClicked();
            }
        });
        mDonButton = getViewById(R.id.dinner_bell_share_link_button_done);
        mDonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("Dinner Bell Invite Friends", "Done", "Tap");
                if (mListener != null) {
                    mListener.onDinnerBellShareLinkDone();
                }
            }
        });
        // Prefetch with false, so the screen opens without starting a share and a later tap can
        // usually share at once.
        loadShareLink(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dinner_bell_share_link, container, false);
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    public interface Listener {
        /**
         * Called only from the Done button, which the host can reach after a share has been
         * started.
         */
        void onDinnerBellShareLinkDone();
    }
}
