/*
 * Shows the notification opt-in step of the dinner bell flow and picks one of three screen states
 * each time the fragment starts, based on whether device notifications and the app's own
 * notification setting are on. The chosen state is stored as a string tag on the main button, and
 * one click listener acts on that tag: it opens device settings, turns the app setting on and
 * sends an OPT_IN push preference, or simply finishes. The push preference is built and sent off
 * the main thread through LoaderClient. Results reach the host only if the attached context
 * implements Listener.
 */
package com.bralenor.dinnerbell.fragments;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;



import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseFragment;
import com.bralenor.dinnerbell.manager.DinnerBellHelper;
import com.bralenor.dinnerbell.manager.DinnerBellManager;
import com.bralenor.dinnerbell.manager.callback.DinnerBellPushUpdateCallback;
import com.bralenor.dinnerbell.model.PushPreferenceDTO;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.factory.Factory;
import com.bralenor.helper.PushHelper;
import com.bralenor.loader.LoaderClient;

public class DinnerBellNotificationFragment extends BaseFragment {

    public static final String TAG = "DinnerBellNotificationFragment";

    /**
     * Argument key for whether this screen belongs to the join-group flow rather than group
     * creation. It is read in onAfterViews and switches the detail text and the visibility of the
     * number view.
     */
    private static final String EXTRA_ARGS_IS_GROUP_JOIN_FLOW = "EXTRA_ARGS_IS_GROUP_JOIN_FLOW";

    /**
     * Tags that setUpView stores on mButton and that its click listener reads back to choose an
     * action, so the three values must stay distinct.
     */
    private static final String TAG_SETTINGS = "settings";
    private static final String TAG_PREFRS = "prefs";
    private static final String TAG_NONE = "none";

    /**
     * Set only when the attached context implements Listener and cleared in onDetach, so every
     * call through it is null-checked.
     */
    private Listener mListener;

    private TextView mTextView;
    private Button mButton;
    private TextView mNoThanks;
    private boolean mIsJoinGroupFlow;

    /**
     * Shows loading, then builds a push preference in the background from the advertising id, the
     * current customer's id and the app's push token, with status OPT_IN, and sends it through
     * DinnerBellManager. onResult hides loading and does not branch on the response's outcome; the
     * flag only decides whether the host is told the step is done.
     */
    private void enableDinnerBellNotificationStatus(final boolean performDoneOperation) {
        showLoading();
        new LoaderClient<Response<DinnerBellPushUpdateCallback>>().load(this, new LoaderClient.LoaderClientCallback<Response<DinnerBellPushUpdateCallback>>() {
            @Override
            public Response<DinnerBellPushUpdateCallback> onLoadInBackground() {
                PushPreferenceDTO pushPreferenceDTO = new PushPreferenceDTO();
                pushPreferenceDTO.setAdvertisementId(DinnerBellHelper.getInstance().getAdvertisingId());
                pushPreferenceDTO.setCustomerId(CustomerAgent.getCustomer(mSession).getCustomerId());
                pushPreferenceDTO.setPushToken(Factory.INSTANCE.getAppManager().getPushToken());
                pushPreferenceDTO.setStatus(PushPreferenceDTO.Status.OPT_IN);
                return DinnerBellManager.getInstance().updatePushPreference(mSession, pushPreferenceDTO);
            }

            @Override
            public void onResult(Response<DinnerBellPushUpdateCallback> response) {
                hideLoading();
                // onAfterViews passes false to resend the opt-in without leaving the screen; the
                // "Yes please" tap passes true so the flow moves on once the request returns.
                if (!performDoneOperation) return;
                if (mListener != null) {
                    mListener.onDinnerBellNotificationDone();
                }
            }
        });
    }

    public DinnerBellNotificationFragment() {
    }

    /**
     * The flag is kept in the arguments Bundle so the fragment can read it again after the system
     * recreates it.
     */
    public static DinnerBellNotificationFragment newInstance(boolean group) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_ARGS_IS_GROUP_JOIN_FLOW, group);
        DinnerBellNotificationFragment fragment = new DinnerBellNotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The states are checked in priority order: device notifications off gives the settings
     * button, the app setting off gives "yes please", and with both on only "got it" is shown and
     * "no thanks" is hidden. Because onStart calls this, coming back from system settings
     * re-evaluates the state.
     */
    private void setUpView() {
        if (!PushHelper.isDeviceNotificationSettingsEnabled(getContext())) {
            mButton.setText(R.string.go_to_settings);
            mButton.setTag(TAG_SETTINGS);
            mNoThanks.setVisibility(View.VISIBLE);
            if (mIsJoinGroupFlow)
                mTextView.setText(R.string.notification_details_member);
            else
                mTextView.setText(R.string.notification_details_owner);
        } else if (!PushHelper.isNotificationSettingEnabled()) {
            mButton.setText(R.string.yes_please_caps);
            mButton.setTag(TAG_PREFRS);
            mNoThanks.setVisibility(View.VISIBLE);
            if (mIsJoinGroupFlow)
                mTextView.setText(R.string.notification_details_member);
            else
                mTextView.setText(R.string.notification_details_owner);
        } else {
            mButton.setText(R.string.got_it);
            mButton.setTag(TAG_NONE);
            mNoThanks.setVisibility(View.GONE);
            mTextView.setText(R.string.notification_all_enabled);
        }
        // setOnClickListener keeps one listener, so each onStart replaces the previous one rather
        // than adding another.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                if (TAG_SETTINGS.equals(tag)) {
                    Analytics.trackEvent("Dinner Bell Allow Notifications", "Go to Settings", "Tap");
                    if (mListener != null) {
                        mListener.onDinnerBellOpenDeviceNotification();
                    }
                } else if (TAG_PREFRS.equals(tag)) {
                    Analytics.trackEvent("Dinner Bell Allow Notifications", "Yes Please", "Tap");
                    // The app setting is turned on before the server request, so a later onStart
                    // finds it enabled even while the request is still running.
                    PushHelper.setNotificationSettings(getContext(), true);
                    enableDinnerBellNotificationStatus(true);
                } else if (TAG_NONE.equals(tag)) {
                    Analytics.trackEvent("Dinner Bell Allow Notifications", "Got It", "Tap");
                    if (mListener != null) {
                        mListener.onDinnerBellNotificationDone();
                    }
                }
            }
        });
        // Looks up the same view as mNoThanks, underlines its text and makes a tap finish the step
        // without changing any setting.
        TextView noThanks = getViewById(R.id.dinner_bell_notification_tv_no_thanks);
        noThanks.setPaintFlags(noThanks.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent("Dinner Bell Allow Notifications", "No Thanks", "Tap");
                if (mListener != null) {
                    mListener.onDinnerBellNotificationDone();
                }
            }
        });
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        Analytics.trackPageView(new Analytics.Builder(
                "Dinner Bell Allow Notifications",
                "/dinner_bell/create_group/notifications").build());
        mTextView = getViewById(R.id.dinner_bell_notification_tv_detail);
        mButton = getViewById(R.id.dinner_bell_notification_button_yes_please);
        mNoThanks = getViewById(R.id.dinner_bell_notification_tv_no_thanks);
        // getArguments() is non-null only when the fragment was made through newInstance; the bare
        // constructor leaves it null and this line would throw.
        mIsJoinGroupFlow = getArguments().getBoolean(EXTRA_ARGS_IS_GROUP_JOIN_FLOW);
        if (mIsJoinGroupFlow) getViewById(R.id.dinner_bell_notification_tv_number).setVisibility(View.GONE);
        // When the app setting is already on, the opt-in is resent to the server on view creation
        // without finishing the step.
        if (PushHelper.isNotificationSettingEnabled())
            enableDinnerBellNotificationStatus(false);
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
        return inflater.inflate(R.layout.fragment_dinner_bell_notification, container, false);
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        setUpView();
    }

    /**
     * onDinnerBellNotificationDone comes from "got it", "no thanks" and a finished opt-in request;
     * onDinnerBellOpenDeviceNotification comes from the settings button.
     */
    public interface Listener {
        void onDinnerBellNotificationDone();

        void onDinnerBellOpenDeviceNotification();
    }
}
