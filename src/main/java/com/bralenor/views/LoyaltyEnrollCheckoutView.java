package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import ca.vallerel.R;

/**
 * The rewards enrolment offered to a signed-in customer at checkout: the enrol checkbox, its
 * terms and info button, and the email opt-in that goes with it.
 */
public class LoyaltyEnrollCheckoutView extends LinearLayout {

    public interface EventListener {
        void onLoyaltyTermsClick();

        void onLoyaltyInfoClick();

        void onLoyaltyCheckBoxClick();
    }

    private final CheckBox mEnrollCheckBox;
    private final CheckBox mEmailOptInCheckBox;
    private final TextView mTermsText;

    public LoyaltyEnrollCheckoutView(Context context) {
        this(context, null);
    }

    public LoyaltyEnrollCheckoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_loyalty_enroll_checkout, this, true);
        mEnrollCheckBox = findViewById(R.id.loyalty_enroll_checkout_cb_enroll);
        mEmailOptInCheckBox = findViewById(R.id.loyalty_enroll_checkout_cb_email_opt_in);
        mTermsText = findViewById(R.id.loyalty_enroll_checkout_tv_terms);
    }

    public void bind(EventListener eventListener) {
        // The terms string holds HTML markup, parsed so it renders styled.
        mTermsText.setText(HtmlCompat.fromHtml(getResources().getString(R.string.loyalty_rewards_activate_terms),
                HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Only checking sends an event; read isEnrollChecked for the current state.
        mEnrollCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                eventListener.onLoyaltyCheckBoxClick();
            }
        });
        mTermsText.setOnClickListener(view -> eventListener.onLoyaltyTermsClick());
        findViewById(R.id.loyalty_enroll_checkout_ib_info).setOnClickListener(view -> eventListener.onLoyaltyInfoClick());
    }

    public void setEnrollChecked(boolean checked) {
        mEnrollCheckBox.setChecked(checked);
    }

    public boolean isEnrollChecked() {
        return mEnrollCheckBox.isChecked();
    }

    public boolean isOptInSelected() {
        return mEmailOptInCheckBox.isChecked();
    }

    public boolean isAnyEmailOptInSelected() {
        return mEmailOptInCheckBox.isChecked();
    }
}
