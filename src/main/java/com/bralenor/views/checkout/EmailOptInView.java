/*
 * Wraps a single email opt-in checkbox in its own layout and reports whether it is ticked.
 */
package com.bralenor.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import ca.vallerel.R;

import com.bralenor.common.BaseLinearLayout;

public class EmailOptInView extends BaseLinearLayout {

    private CheckBox mEmailOptInCheckBox;

    /**
     * Works only after onAfterViews has looked up the checkbox; before that the field is null.
     */
    public boolean isChecked() {
        return mEmailOptInCheckBox.isChecked();
    }

    public EmailOptInView(Context context) {
        super(context);
    }

    public EmailOptInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_checkout_email_opt_in;
    }

    @Override
    public void onAfterViews() {
        mEmailOptInCheckBox = getViewById(R.id.checkout_email_opt_in_cb);
    }

}
