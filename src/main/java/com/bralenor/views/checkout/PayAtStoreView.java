/*
 * Renders one checkout row that offers payment at the store. The row has a label, a radio button,
 * and optional contactless and hint texts. onAfterViews wires the radio so that every state change
 * runs through onPayAtStoreCheckedChanged. That method first reports the raw state to the check
 * listener, then toggles the hint for qualifying delivery orders, and last notifies the select
 * listener, but only when the radio becomes checked.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import ca.vallerel.R;

import com.bralenor.MobileAppSession;
import com.bralenor.common.BaseRelativeLayout;
import com.bralenor.config.ConfigABTestKey;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.helper.OrderHelper;

public class PayAtStoreView extends BaseRelativeLayout {

    public interface OnPayAtStoreViewListener {
        void onPayAtStoreSelected(PayAtStoreView view);
    }

    public interface PayAtStoreCheckListener {
        void onPayAtStoreStatusChanged(boolean checked);
    }

    private TextView mPayAtStoreTextView;
    private RadioButton mPayAtStoreRadioButton;
    /**
     * Notified only when the radio becomes checked, while mCheckListener hears every change,
     * checked or unchecked.
     */
    private OnPayAtStoreViewListener mListener;
    private PayAtStoreCheckListener mCheckListener;

    //region Listener and UI logic
    @Override
    public int getLayoutId() {
        return R.layout.view_pay_at_store_row;
    }

    @Override
    public void onAfterViews() {
        mPayAtStoreTextView = (TextView) getViewById(R.id.pay_at_store_row_tv_label);
        mPayAtStoreRadioButton = (RadioButton) getViewById(R.id.pay_at_store_row_rb);
        // Routed through the static dispatcher, so any state change takes the same path, whether
        // it comes from a tap or from setChecked in code.
        mPayAtStoreRadioButton.setOnCheckedChangeListener((button, checked) -> dispatchCheckedChanged(this, button, checked));
    }

    // Entry point used by the radio button's check listener
    public static void dispatchCheckedChanged(PayAtStoreView view, CompoundButton buttonView, boolean isChecked) {
        view.onPayAtStoreCheckedChanged(buttonView, isChecked);
    }

    private void onPayAtStoreCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mCheckListener != null) {
            mCheckListener.onPayAtStoreStatusChanged(isChecked);
        }
        // The hint is shown or hidden only when all three conditions hold: the service method is
        // delivery, the session is not in the control arm of the YOU_TIP_WE_TIP test, and the
        // order is not a future order. Otherwise its visibility is left unchanged, so unchecking
        // the row on any other order never hides it.
        MobileAppSession session = Factory.INSTANCE.getAppManager().getSession();
        if ((session.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY)
                && !Factory.remoteConfiguration.isControlExperience(getSession(), ConfigABTestKey.YOU_TIP_WE_TIP)
                && !new OrderHelper(session).isFutureOrder()) {
            getViewById(R.id.pay_at_store_row_tv_ytwt_hint).setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        // Runs last, so the hint is already updated by the time the select listener is called.
        onRadioButtonChecked(isChecked);
    }

    private void onRadioButtonChecked(boolean isChecked) {
        if (isChecked && mListener != null) {
            mListener.onPayAtStoreSelected(this);
        }
    }
    //endregion

    //region constructors
    public static PayAtStoreView newInstance(Context context, String description, boolean isChecked) {
        // Reads the view fields right after construction, so it depends on onAfterViews having run
        // inside the constructor. The setChecked call here goes through the check path while both
        // listeners are still null, so of that path only the hint logic and its session lookup can
        // run.
        PayAtStoreView view = new PayAtStoreView(context);
        view.mPayAtStoreTextView.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
        view.mPayAtStoreRadioButton.setChecked(isChecked);
        return view;
    }

    public PayAtStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayAtStoreView(Context context) {
        super(context);
    }

    //endregion

    //region public methods

    /**
     * Sets the check state of the radio button.
     *
     * @param isChecked is checked
     */
    public void changeCheckState(boolean isChecked) {
        // Goes through the radio's check listener, so the listeners fire just as for a tap
        // whenever the state actually changes.
        mPayAtStoreRadioButton.setChecked(isChecked);
    }

    public void setOnSelectListener(OnPayAtStoreViewListener listener) {
        mListener = listener;
    }

    public void setOnSelectedStateListener(PayAtStoreCheckListener listener) {
        mCheckListener = listener;
    }

    public void showContactless(String contactlessMessage, boolean enabled) {
        TextView tvContactless = (TextView) getViewById(R.id.pay_at_store_row_tv_contactless);

        // With an empty message the contactless text is hidden and the enabled argument is
        // ignored, so the radio keeps whatever enabled state it had.
        if (StringUtil.isEmpty(contactlessMessage)) {
            tvContactless.setVisibility(View.GONE);
        } else {
            mPayAtStoreRadioButton.setEnabled(enabled);

            tvContactless.setText(contactlessMessage);
            tvContactless.setVisibility(View.VISIBLE);
        }
    }

    public void disable() {
        mPayAtStoreRadioButton.setEnabled(false);
    }
    //endregion

    //region helpers

    public void setDescription(String description) {
        // The same Spanned becomes the radio's content description, so accessibility services read
        // the formatted text rather than the raw HTML.
        Spanned spanned = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY);
        mPayAtStoreTextView.setText(spanned);
        mPayAtStoreRadioButton.setContentDescription(spanned);
    }
    //endregion
}
