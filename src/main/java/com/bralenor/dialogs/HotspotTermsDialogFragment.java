/*
 * Presents hotspot terms in a title-less dialog whose window is transparent and sized to its
 * content, and reports the user's choice to the parent fragment manager as a fragment result. Each
 * button publishes a Bundle under request key TAG. The bundle's TAG entry holds one of the three
 * KEY_ON_ constants, so a parent listening on TAG reads that entry to tell close, accept and
 * change-service-method apart. The IS_DTM argument only selects which page view is tracked once
 * the views are ready.
 */
package com.bralenor.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseDialogFragment;

public class HotspotTermsDialogFragment extends BaseDialogFragment {

    private static String IS_DTM = "IS_DTM";

    public static final String KEY_ON_CHANGE_SERVICE_METHOD_FOR_HOTSPOT = "KEY_ON_CHANGE_SERVICE_METHOD_FOR_HOTSPOT";
    public static final String KEY_ON_HOTSPOT_TERMS_ACCEPTED = "KEY_ON_HOTSPOT_TERMS_ACCEPTED";
    public static final String KEY_ON_CLOSE_HOTSPOT_TERMS_DIALOG = "KEY_ON_CLOSE_HOTSPOT_TERMS_DIALOG";

    public static final String TAG = "HotspotInfoScreenFragment";

    void onCloseClick(View view) {
        dismiss();

        Bundle result = new Bundle();
        result.putString(TAG, KEY_ON_CLOSE_HOTSPOT_TERMS_DIALOG);
        getParentFragmentManager().setFragmentResult(TAG, result);
    }

    void onGotItClick(View view) {
        dismiss();

        Bundle result = new Bundle();
        result.putString(TAG, KEY_ON_HOTSPOT_TERMS_ACCEPTED);
        getParentFragmentManager().setFragmentResult(TAG, result);

        Analytics.trackEvent("Hotspot Terms", "Got It", "Button", "Tap", "Hotspot");
    }

    /**
     * Unlike close and got-it, this handler leaves the dialog open and only sends the result and
     * the analytics event.
     */
    void onChangeServiceMethodClick(View view) {
        Bundle result = new Bundle();
        result.putString(TAG, KEY_ON_CHANGE_SERVICE_METHOD_FOR_HOTSPOT);
        getParentFragmentManager().setFragmentResult(TAG, result);

        Analytics.trackEvent("Hotspot Terms", "Change to Delivery or Carryout", "Button", "Tap", "Hotspot");
    }

    public HotspotTermsDialogFragment() {
    }

    public static HotspotTermsDialogFragment newInstance(boolean isDTM) {
        Bundle args = new Bundle();
        HotspotTermsDialogFragment fragment = new HotspotTermsDialogFragment();
        args.putBoolean(IS_DTM, isDTM);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAfterViews(Bundle savedInstanceHate) {
        final Dialog dialog = this.getDialog();
        final Window window = dialog.getWindow();
        if (window != null) {
            // Wrap-content sizing and a transparent background let the layout's own shape form the
            // visible dialog instead of the default framed window.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // A null arguments Bundle is handled like isDTM false, so the hotspot terms page view is
        // tracked.
        if (getArguments() != null && getArguments().getBoolean(IS_DTM)) {
            Analytics.trackPageView("Pinpoint Delivery Checklist");
        } else {
            Analytics.trackPageView(new Analytics.Builder("Hotspot Terms", "/hotspot_terms").build());
        }

        getViewById(R.id.hotspot_terms_ib_close).setOnClickListener(view -> onCloseClick(view));
        getViewById(R.id.hotspot_terms_button_got_it).setOnClickListener(view -> onGotItClick(view));
        getViewById(R.id.hotspot_terms_button_change_srv_method).setOnClickListener(view -> onChangeServiceMethodClick(view));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        // The title feature is dropped here, before the inflated view becomes the dialog's
        // content, because window features must be requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(R.layout.dialog_hotspot_terms, container, false);
    }
}
