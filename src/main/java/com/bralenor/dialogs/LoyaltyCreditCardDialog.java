/*
 * Shows a full-width dialog with a description from its arguments and an embedded loyalty widget,
 * offering close and order-now actions. The hosting activity receives the outcome if it implements
 * Listener; the listener is attached in onAttach and cleared in onDetach. Both buttons set
 * mIsThereUserAction before dismissing, so onDismiss tracks the back-button event only when the
 * dialog closed some other way, such as a cancel.
 */
package com.bralenor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseDialogFragment;
import com.bralenor.fragments.LoyaltyWidgetFragment;
import com.bralenor.views.custom.TextView;

public class LoyaltyCreditCardDialog extends BaseDialogFragment {

    private static final String ARG_DESCRIPTION = "args.loyalty.credit.card.dialog.description";

    private boolean mIsThereUserAction;
    private Listener mListener;

    void closeDialog(View view) {
        Analytics.trackPageView(new Analytics.Builder("Points Earned for Saving Card", "Close", "Tap").build());
        mIsThereUserAction = true;
        if (mListener != null) {
            mListener.onLoyaltyCCDialogDismissed();
        }
        dismiss();
    }

    void orderNow(View view) {
        Analytics.trackPageView(new Analytics.Builder("Points Earned for Saving Card", "Order Now", "Tap").build());
        mIsThereUserAction = true;
        if (mListener != null) {
            mListener.onLoyaltyCCOrderNowClicked();
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps no longer cancel, but a back press still does, and it reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static LoyaltyCreditCardDialog newInstance(String description) {
        final Bundle data = new Bundle();
        data.putString(ARG_DESCRIPTION, description);

        final LoyaltyCreditCardDialog dialog = new LoyaltyCreditCardDialog();
        dialog.setArguments(data);

        return dialog;
    }

    @Override
    public void onAfterViews(Bundle savedInstanceHate) {
        // The page view is tracked first. The description then falls back to an empty string when
        // its argument is absent.
        Analytics.trackPageView(new Analytics.Builder("Points Earned for Saving Card").build());
        ((TextView) getViewById(R.id.dialog_credit_card_loyalty_tv_description))
                .setText(getArguments().getString(ARG_DESCRIPTION, ""));
        getViewById(R.id.dialog_credit_card_loyalty_btn_close).setOnClickListener(view -> closeDialog(view));
        getViewById(R.id.dialog_credit_card_loyalty_btn_order_now).setOnClickListener(view -> orderNow(view));

        // The child fragment manager restores its fragments after recreation. A widget already
        // found under this tag means it was added before, and adding another would stack a second
        // one in the same container.
        if (getChildFragmentManager().findFragmentByTag(LoyaltyWidgetFragment.TAG) != null) {
            return;
        }

        final LoyaltyWidgetFragment widgetFragment = LoyaltyWidgetFragment.newInstance(
                true, LoyaltyWidgetFragment.BindSource.CART);
        final FragmentManager manager = getChildFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.dialog_credit_card_fl_widget_container,
                widgetFragment,
                LoyaltyWidgetFragment.TAG);
        transaction.commit();
        widgetFragment.updateView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A theme of 0 keeps the default theme for this style. The style is set in onCreate,
        // before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel sends the same dismissal callback as the close button but leaves
        // mIsThereUserAction false, so the onDismiss that follows also tracks the back-button
        // event.
        if (mListener != null) {
            mListener.onLoyaltyCCDialogDismissed();
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loyalty_credit_card, container, false);
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!mIsThereUserAction) {
            Analytics.trackEvent("Points Earned for Saving Card", "Back Button", "Tap");
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        // getDialog may be null. When a dialog exists, its window spans the full width and wraps
        // its content height.
        if (dialog != null) { // take the full width
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface Listener {

        void onLoyaltyCCDialogDismissed();

        void onLoyaltyCCOrderNowClicked();
    }
}
