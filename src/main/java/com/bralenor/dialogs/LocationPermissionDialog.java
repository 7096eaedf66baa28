package com.bralenor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.ecommerce.order.util.StringUtil;

/**
 * Dialog for explaining location permission should be used before showing the system's permission dialog.
 * <p>
 * Use the factory once, methods available there pass a message to be displayed and implement {@link PermissionListener}
 */
public class LocationPermissionDialog extends BaseDialogFragment {

    private static final String ARG_EXTRA_MESSAGE = "ARG_EXTRA_MESSAGE";

    private PermissionListener mListener;
    private boolean mIsDeliveryLocationFlow;

    /**
     * Interface for clients.
     */
    public interface PermissionListener {
        /**
         * Called when allow permission button is clicked.
         */
        void onAllowPermissionClicked();

        /**
         * Called when dialog is dismissed.
         */
        void onPermissionDialogDismissed();
    }

    /**
     * The listener call and the analytics event both happen only when a listener is attached.
     * Dismissal always happens.
     */
    void onCloseClick(View view) {
        if (mListener != null) {
            mListener.onPermissionDialogDismissed();
            if (mIsDeliveryLocationFlow) {
                Analytics.trackEvent("Location Primer", "Close", "Tap");
            } else {
                Analytics.trackEvent("Hotspot Location Pre-prompt", "Cancel", "Button", "Tap", "Hotspot");
            }
        }
        this.dismiss();
    }

    void allowPermission(View view) {
        if (mListener != null) {
            mListener.onAllowPermissionClicked();
            if (mIsDeliveryLocationFlow) {
                Analytics.trackEvent("Location Primer", "Allow", "Tap");
            } else {
                Analytics.trackEvent("Hotspot Location Pre-prompt", "Allow", "Button", "Tap", "Hotspot");
            }
        }
        this.dismiss();
    }

    /**
     * A non-blank message switches the dialog to the delivery-location flow: the text replaces the
     * default details and the "Location Primer" events are used. A null or blank message keeps the
     * hotspot text and events.
     */
    public static void showDialog(FragmentManager fragmentManager, String message) {
        final LocationPermissionDialog dialog = new LocationPermissionDialog();
        final Bundle data = new Bundle();
        data.putString(ARG_EXTRA_MESSAGE, message);
        dialog.setArguments(data);

        dialog.show(fragmentManager, "LocationPermissionDialog");
    }

    @Override
    public void onAfterViews(Bundle savedInstanceHate) {
        if (getArguments() != null) {
            // check if a user of this dialog has passed a new message for displaying.
            final String messageFromAnotherDialog = getArguments().getString(ARG_EXTRA_MESSAGE);
            if (StringUtil.isNotBlank(messageFromAnotherDialog)) {
                // This is the only place the flag is set, so it defaults to false.
                mIsDeliveryLocationFlow = true;
                ((TextView) getViewById(R.id.location_permission_tv_details)).setText(messageFromAnotherDialog);
            }
        }

        if (mIsDeliveryLocationFlow) {
            Analytics.trackPageView("Location Primer");
        } else {
            Analytics.trackPageView(new Analytics.Builder("Hotspot Location Pre-prompt", "/hotspot_location_pre_prompt").build());
        }

        getViewById(R.id.location_permission_ib_close).setOnClickListener(view -> onCloseClick(view));
        getViewById(R.id.location_permission_button_allow).setOnClickListener(view -> allowPermission(view));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host activity implementing PermissionListener is used. Otherwise mListener stays
        // null, and the buttons just dismiss without sending analytics.
        if (context instanceof PermissionListener) {
            mListener = (PermissionListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content view is set.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_RESIZE shrinks the window when the soft keyboard appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Transparent window background
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Prevent the dialog proper cancellation if user taps other areas on screen.
        dialog.setCanceledOnTouchOutside(false);

        // Prevent proper cancellation, forcing user to click either close or allow button
        setCancelable(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceHate) {
        return inflater.inflate(R.layout.dialog_location_permission, container, false);
    }

    @Override
    public void onDetach() {
        // Dropping the activity reference after detach keeps callbacks from reaching a detached
        // host.
        mListener = null;
        super.onDetach();
    }
}
