/*
 * Renders one saved or unsaved credit card as a checkout row and collects its CVV when needed.
 * onAfterViews must run before the other methods, as it caches the child views they use. bindData
 * fills the card image and the HTML detail text. It then shows either an expired-card button that
 * calls onEditCreditCardClicked, or, for a card the store accepts, a radio button whose check
 * calls onCreditCardSelected and may open a CVV field. The CVV hint's tag carries the expected
 * length that CvvTextWatcher checks against.
 */
package com.bralenor.views.checkout;

import com.bralenor.analytics.Analytics;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;


import androidx.core.content.ContextCompat;

import ca.vallerel.R;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.common.BaseRelativeLayout;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardType;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.PaymentHelper;
import com.bralenor.utils.CreditCardHelper;

public class CreditCardRowView extends BaseRelativeLayout {
    /**
     * Expected CVV digit counts: four for American Express, three for all other card types.
     */
    private static final int CVV_AMEX_LENGTH = 4;
    private static final int CVV_LENGTH = 3;
    private EditText mCVVEditText;
    private TextView mCVVText;
    private TextView mCardDetailView;
    private TextView mCardDisabledTV;
    private Button mCardExpiredButton;
    private ImageView mCardImageView;
    private LinearLayout mCvvContainer;
    private View mDivider;
    private TextView mFutureText;
    /**
     * Set by bindData; the click and checked-change handlers call it without a null check, so
     * bindData must run before any user input.
     */
    private Listener mListener;
    /**
     * Null until bindData inflates it for an unexpired card the store accepts; clearSelection
     * checks for that.
     */
    private RadioButton mRadioButton;

    public interface Listener {
        void onCreditCardSelected(CreditCardRowView creditCardRowView);

        void onEditCreditCardClicked();
    }

    public CreditCardRowView(Context context) {
        super(context);
    }

    public CreditCardRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // com.bralenor.common.BaseRelativeLayout
    public int getLayoutId() {
        return R.layout.view_credit_card_row;
    }

    @Override // com.bralenor.common.BaseRelativeLayout
    public void onAfterViews() {
        this.mCardImageView = (ImageView) getViewById(R.id.credit_card_row_iv_card_image);
        this.mCardDetailView = (TextView) getViewById(R.id.credit_card_row_tv_card_detail);
        this.mCardExpiredButton = (Button) getViewById(R.id.credit_card_row_button_card_expired);
        this.mDivider = getViewById(R.id.credit_card_row_view_bottom_divider);
        this.mCardDisabledTV = (TextView) getViewById(R.id.credit_card_row_tv_card_disabled);
        this.mCvvContainer = (LinearLayout) getViewById(R.id.credit_card_row_ll_cvv_container);
        this.mCVVText = (TextView) findViewById(R.id.credit_card_row_tv_cvv_text);
        this.mCVVEditText = (EditText) findViewById(R.id.credit_card_row_et_cvv);
        this.mFutureText = (TextView) findViewById(R.id.credit_card_row_tv_future_text);
    }

    /**
     * Returns the typed CVV only while the CVV container is visible, and an empty string
     * otherwise. Since clearSelection hides the container, a cleared row yields no CVV.
     */
    public String getSelectedCCCvvIfAny() {
        if (this.mCvvContainer.getVisibility() == View.VISIBLE) {
            return this.mCVVEditText.getText().toString();
        }
        return "";
    }

    /**
     * Builds the name first: a blank name becomes the unsaved-card label, and a default card gets
     * the primary tag appended. For example, a default card "Visa" ending in 1234 fills
     * credit_card_detail with "Visa" plus the tag and "1234". The expired note and then the
     * not-accepted note are appended after that. bindData parses the result as HTML.
     */
    private String buildCreditCardDetails(CreditCardPayment creditCardPayment, PaymentHelper paymentHelper) {
        String name = creditCardPayment.getName();
        if (StringUtil.isBlank(creditCardPayment.getName())) {
            name = getString(R.string.unsaved_card);
        } else if (creditCardPayment.isDefault()) {
            name = creditCardPayment.getName() + " " + getString(R.string.card_primary_card_tag);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.credit_card_detail, name, creditCardPayment.getLastFour()));
        if (paymentHelper.isCreditCardExpired(creditCardPayment)) {
            sb.append(getString(R.string.credit_card_expired));
        }
        if (!paymentHelper.doesStoreAcceptThisCardType(creditCardPayment.getCardType())) {
            sb.append(getString(R.string.store_doesnt_accept_card));
        }
        return sb.toString();
    }

    /**
     * Logs a CVV-request analytics event, shows the CVV field with its length hint and raises the
     * soft keyboard, then focuses the field.
     */
    private void handleCvvRequirement(CreditCardPayment creditCardPayment) {
        Analytics.trackEvent("Checkout", "CVV Requested");
        this.mCvvContainer.setVisibility(View.VISIBLE);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        if (creditCardPayment.getCardType() == CreditCardType.AMERICAN_EXPRESS) {
            // The tag holds the expected CVV length: CVV_AMEX_LENGTH for Amex and CVV_LENGTH
            // otherwise. CvvTextWatcher reads it, and it is set here before any watcher is added.
            this.mCVVText.setTag(CVV_AMEX_LENGTH);
            this.mCVVText.setText(R.string.cvv_amex_text);
        } else {
            this.mCVVText.setTag(CVV_LENGTH);
            this.mCVVText.setText(R.string.cvv_text);
        }
        this.mCVVEditText.requestFocus();
        this.mCVVEditText.addTextChangedListener(new CvvTextWatcher());
    }

    // Click handler of the expired-card button.
    public static void onEditCardClicked(CreditCardRowView creditCardRowView, View view) {
        creditCardRowView.mListener.onEditCreditCardClicked();
    }

    // Checked-change handler of the card radio button.
    public static void onCardCheckedChanged(CreditCardRowView creditCardRowView, CreditCardPayment creditCardPayment, CompoundButton compoundButton, boolean isChecked) {
        // Only a check is acted on, not an uncheck. A card with a null or empty id is selected
        // without asking for a CVV.
        if (isChecked) {
            creditCardRowView.mListener.onCreditCardSelected(creditCardRowView);
            if (creditCardPayment.getCardId() == null || creditCardPayment.getCardId().isEmpty()) {
                return;
            }
            creditCardRowView.handleCvvRequirement(creditCardPayment);
        }
    }

    /**
     * showDivider shows the bottom divider. If containsCashAppCoupon is true, the radio button
     * always starts unchecked. showCvvHint and isSameDayOrder are not read.
     */
    public void bindData(MobileAppSession mobileAppSession, PaymentHelper paymentHelper, CreditCardPayment creditCardPayment, boolean showDivider, boolean showCvvHint, boolean containsCashAppCoupon, boolean isSameDayOrder, Listener listener) {
        this.mListener = listener;
        this.mCardImageView.setImageResource(CreditCardHelper.determineCardImage(creditCardPayment.getCardType()));
        this.mCardDetailView.setText(Html.fromHtml(buildCreditCardDetails(creditCardPayment, paymentHelper), Html.FROM_HTML_MODE_LEGACY));
        this.mCardImageView.setContentDescription(creditCardPayment.getCardType().getDisplayName());
        this.mDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        // Expired cards get no radio button. If card saving is not allowed, their edit button is
        // disabled and greyed out, and the disabled note is shown.
        if (paymentHelper.isCreditCardExpired(creditCardPayment)) {
            this.mCardExpiredButton.setVisibility(View.VISIBLE);
            this.mCardExpiredButton.setOnClickListener(view -> onEditCardClicked(this, view));
            if (!OrderUtil.isAllowCardSaving(mobileAppSession)) {
                this.mCardExpiredButton.setEnabled(false);
                this.mCardExpiredButton.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_down));
                this.mCardExpiredButton.setBackground(null);
                this.mCardDisabledTV.setVisibility(View.VISIBLE);
            }
        } else if (paymentHelper.doesStoreAcceptThisCardType(creditCardPayment.getCardType())) {
            RelativeLayout buttonContainer = (RelativeLayout) findViewById(R.id.credit_card_row_rl_button_container);
            // Emptying the container first means a repeated bindData replaces the earlier radio
            // button instead of adding a second one.
            buttonContainer.removeAllViews();
            this.mRadioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_credicard_radiobutton, null);
            this.mRadioButton.setOnCheckedChangeListener((button, checked) -> onCardCheckedChanged(this, creditCardPayment, button, checked));
            this.mRadioButton.setContentDescription(String.format("%s %s", creditCardPayment.getCardType(), this.mCardDetailView.getText()));
            buttonContainer.addView(this.mRadioButton);
            // This runs after the listener is attached, so if it checks the button,
            // onCardCheckedChanged fires at once. That notifies the listener and may open the CVV
            // field. A Cash App coupon forces the button to start unchecked.
            this.mRadioButton.setChecked(!containsCashAppCoupon && paymentHelper.isSavedCardSelected(creditCardPayment));
        }
    }

    /**
     * Unchecking reaches onCardCheckedChanged with false, which does nothing, so the CVV container
     * is hidden here directly.
     */
    public void clearSelection(boolean showDivider) {
        RadioButton radioButton = this.mRadioButton;
        if (radioButton != null) {
            radioButton.setChecked(false);
        }
        this.mCvvContainer.setVisibility(View.GONE);
        this.mDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    /**
     * The given context is used only to reach the input method service before the CVV field is
     * focused.
     */
    public void scrollToCvvText(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        this.mCVVEditText.requestFocus();
    }

    public class CvvTextWatcher implements TextWatcher {
        private CvvTextWatcher() {
        }

        @Override // android.text.TextWatcher
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override // android.text.TextWatcher
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The expected CVV length is stored as the tag of the CVV hint text.
            if (s.length() == ((Integer) CreditCardRowView.this.mCVVText.getTag()).intValue()) {
                // For example, with an Amex tag of 4, typing the fourth digit hides the hint, and
                // deleting one digit shows it again.
                CreditCardRowView.this.mCVVText.setVisibility(View.GONE);
            } else {
                CreditCardRowView.this.mCVVText.setVisibility(View.VISIBLE);
            }
        }

        @Override // android.text.TextWatcher
        public void afterTextChanged(Editable editable) {
        }
    }
}
