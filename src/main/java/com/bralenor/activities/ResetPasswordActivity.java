/*
 * Shows the forgot-password screen by setting its title and placing the reset fragment as content
 * without a back stack entry; getActivityIntent builds the explicit intent that opens it.
 */
package com.bralenor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ca.vallerel.R;

import com.bralenor.common.BaseActivity;
import com.bralenor.fragments.customer.ResetPasswordFragment;

public class ResetPasswordActivity extends BaseActivity {

    public static Intent getActivityIntent(Context context) {
        return new Intent(context, ResetPasswordActivity.class);
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        setTitle(R.string.forgot_password);
        replaceContentFragmentNoBackstack(ResetPasswordFragment.newInstance(),
                "ResetPasswordFragment");
    }
}
