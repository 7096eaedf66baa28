/*
 * Shows a customer's name, email and phone in an inflated vertical layout and routes taps to a
 * listener. The constructor looks up all five children once; bind fills the texts and sets both
 * click handlers, and showDriverSafety reveals one more line.
 */
package com.bralenor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.util.StringUtil;

import ca.vallerel.R;

/**
 * The signed-in customer's name, email and phone at checkout. Tapping it asks to edit them.
 */
public class CustomerPersonalInformationView extends LinearLayout {

    public enum ViewMode {
        DEFAULT
    }

    public interface CustomerPersonalInformationClickListener {
        void onPersonalInformationClicked();

        void onPersonalInformationFooterClicked();
    }

    private final TextView mName;
    private final TextView mEmail;
    private final TextView mPhone;
    private final View mDriverSafety;
    private final View mFooter;

    public CustomerPersonalInformationView(Context context) {
        this(context, null);
    }

    public CustomerPersonalInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_customer_personal_information, this, true);
        mName = findViewById(R.id.customer_personal_information_tv_name);
        mEmail = findViewById(R.id.customer_personal_information_tv_email);
        mPhone = findViewById(R.id.customer_personal_information_tv_phone);
        mDriverSafety = findViewById(R.id.customer_personal_information_tv_driver_safety);
        mFooter = findViewById(R.id.customer_personal_information_tv_footer);
    }

    /**
     * A null customer is accepted: email and phone are then set from null, which a TextView shows
     * as empty text, and the name is built from empty parts.
     */
    public void bind(Customer customer, ViewMode mode, CustomerPersonalInformationClickListener listener) {
        String first = customer == null ? null : customer.getFirstName();
        String last = customer == null ? null : customer.getLastName();
        // A null name part counts as empty before the space joins them; for first "Ana" and last
        // null, the string handed to StringUtil.trim is "Ana ".
        mName.setText(StringUtil.trim((first == null ? "" : first) + " " + (last == null ? "" : last)));
        mEmail.setText(customer == null ? null : customer.getEmail());
        mPhone.setText(customer == null ? null : customer.getPhone());
        setOnClickListener(view -> listener.onPersonalInformationClicked());
        // The footer is a clickable child, so a tap on it is consumed there and reaches
        // onPersonalInformationFooterClicked instead of the whole view's handler.
        mFooter.setOnClickListener(view -> listener.onPersonalInformationFooterClicked());
    }

    public void showDriverSafety() {
        mDriverSafety.setVisibility(VISIBLE);
    }
}
