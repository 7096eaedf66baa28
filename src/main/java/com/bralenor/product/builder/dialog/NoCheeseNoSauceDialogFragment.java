/*
 * Shows a confirmation dialog when a pizza has no cheese, no sauce, or both, and handles its three
 * controls. newInstance stores the two flags as arguments; onAfterViews reads them, derives an
 * analytics group and a message, logs a page view, and wires the two buttons and the check box
 * with that group. Edit dismisses the dialog, Add to Order notifies a host that implements
 * NoCheeseNoSauceListener, and the check box writes a per-variant preference. The listener is set
 * in onAttach and cleared in onDetach, so Add to Order can only reach a host while the dialog is
 * attached to it.
 */
package com.bralenor.product.builder.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.utils.ToppingUtil;


/**
 * Display the No Cheese or No Sauce message to customers.
 */
public class NoCheeseNoSauceDialogFragment extends BaseDialogFragment {
    public static final String TAG = "NoCheeseNoSauceDialogFragment";

    private static final String KEY_EXTRA_NO_CHEESE = "key_extra_no_cheese";
    private static final String KEY_EXTRA_NO_SAUCE = "key_extra_no_sauce";

    private NoCheeseNoSauceListener mListener;

    /**
     * Static entry point that runs the edit-pizza handler on the given fragment, passing the group
     * through to analytics.
     */
    public static void handleEditPizzaClick(NoCheeseNoSauceDialogFragment fragment, String group, View view) {
        fragment.onEditPizzaClick(group, view);
    }

    private void onEditPizzaClick(String group, View view) {
        Analytics.trackEvent(new Analytics.Builder("Cheese Sauce Confirmation", "Edit Pizza", "Tap")
                .group(group)
                .build());
        dismiss();
    }

    private void onAddToOrderClick(String group, View view) {
        Analytics.trackEvent(new Analytics.Builder("Cheese Sauce Confirmation", "Add To Order", "Tap")
                .group(group)
                .build());
        // The field is read once; with no listener attached the tap logs the event and does
        // nothing else, and this handler does not dismiss the dialog.
        NoCheeseNoSauceListener listener = mListener;
        if (listener != null) {
            listener.onNoCheeseSauceAddProductClicked();
        }
    }

    // Stores the "don't show again" choice for the dialog variant named by the analytics group.
    private static void onDontShowAgainClick(String group, View view) {
        switch (group) {
            case "No Sauce":
                // The stored flag is the inverse of the check box, so checking it stores false for
                // that variant's show flag.
                PreferenceProvider.getPreferencesHelper().setShowNoSauceDialog(!((CheckBox) view).isChecked());
                return;
            case "No Cheese and No Sauce":
                PreferenceProvider.getPreferencesHelper().setShowNoCheeseSauceDialog(!((CheckBox) view).isChecked());
                return;
            case "No Cheese":
                PreferenceProvider.getPreferencesHelper().setShowNoCheeseDialog(!((CheckBox) view).isChecked());
                return;
            // A group string not listed above leaves every preference unchanged.
            default:
                return;
        }
    }

    /**
     * The view comes before the group here, the reverse of the private handler's order.
     */
    public static void handleDontShowAgainClick(View view, String group) {
        onDontShowAgainClick(group, view);
    }

    public static void handleAddToOrderClick(NoCheeseNoSauceDialogFragment fragment, String group, View view) {
        fragment.onAddToOrderClick(group, view);
    }

    /**
     * Create instance of this newInstance with no cheese and no sauce parameters passed in
     * as args
     *
     * @param hasNoCheese indicates if we want to display the no cheese message
     * @param hasNoSauce  indicates if we want to display the no sauce messages
     * @return instance of this newInstance
     */
    public static NoCheeseNoSauceDialogFragment newInstance(Boolean hasNoCheese, Boolean hasNoSauce) {
        NoCheeseNoSauceDialogFragment fragment = new NoCheeseNoSauceDialogFragment();
        Bundle args = new Bundle();
        // putBoolean takes a primitive, so a null Boolean argument throws NullPointerException on
        // unboxing.
        args.putBoolean(KEY_EXTRA_NO_CHEESE, hasNoCheese);
        args.putBoolean(KEY_EXTRA_NO_SAUCE, hasNoSauce);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Both flags stay false when no arguments were set, for example if the fragment was
        // created without newInstance.
        boolean hasNoCheese = false;
        boolean hasNoSauce = false;

        Bundle bundle = getArguments();
        if (bundle != null) {
            hasNoCheese = bundle.getBoolean(KEY_EXTRA_NO_CHEESE);
            hasNoSauce = bundle.getBoolean(KEY_EXTRA_NO_SAUCE);
        }

        // The group is computed once and reused for the page view and all three click handlers, so
        // every event from one dialog carries the same group.
        String groupObj = AnalyticsUtil.getNoCheeseNoSauceGrouo(hasNoCheese, hasNoSauce);
        // The helper's wording is inserted as the format argument of the alert string resource.
        String message = getContext().getString(R.string.no_cheese_sauce_alert_msg, ToppingUtil.getNoCheeseNoSauceMessage(hasNoCheese, hasNoSauce, getContext()));

        Analytics.trackPageView(new Analytics.Builder("Cheese Sauce Confirmation", "menu/pizza/details/cheese_sauce")
                .group(groupObj)
                .build());

        if (StringUtil.isNotBlank(message)) {
            TextView messageTextView = (TextView) getViewById(R.id.dialog_no_cheese_sauce_tv_message);
            // The message is parsed as HTML, so markup in the resource or helper text renders as
            // formatting.
            messageTextView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        }

        getViewById(R.id.dialog_no_cheese_sauce_button_edit).setOnClickListener(v -> onEditPizzaClick(groupObj, v));
        getViewById(R.id.dialog_no_cheese_sauce_button_add).setOnClickListener(v -> onAddToOrderClick(groupObj, v));
        // A click listener on the check box writes the preference on each tap, reading the checked
        // state after the toggle.
        getViewById(R.id.dialog_no_cheese_sauce_cb_dont_show_again).setOnClickListener(v -> onDontShowAgainClick(groupObj, v));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host context that does not implement the listener leaves mListener null, so Add to
        // Order then only logs the event.
        if (context instanceof NoCheeseNoSauceListener) {
            mListener = (NoCheeseNoSauceListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_no_cheese_sauce, container, false);
    }

    @Override
    public void onDetach() {
        // Dropping the reference on detach keeps the dialog from calling a host it no longer
        // belongs to.
        mListener = null;
        super.onDetach();
    }

    /**
     * Listener for button clicks in this dialog
     */
    public interface NoCheeseNoSauceListener {
        void onNoCheeseSauceAddProductClicked();
    }
}
