package com.bralenor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ca.vallerel.R;

import com.bralenor.common.BaseActivity;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.fragments.customer.CreateProfileFragment;

/**
 * Hosts the registration form. Answers RESULT_OK once the customer is created (and signed in).
 */
public class CreateProfileActivity extends BaseActivity implements CreateProfileFragment.FragmentListener {

    private static final String TAG_CREATE_PROFILE = "CreateProfileFragment";
    private static final String EXTRA_HOME_DISABLED = "EXTRA_SET_HOME_DISABLED";
    private static final String EXTRA_ENROLLMENT_TAG = "EXTRA_ENROLLMENT_TAG";
    private static final String EXTRA_CUSTOMER = "EXTRA_CUSTOMER";
    private static final String EXTRA_LOYALTY_ENROLLMENT_FLOW = "EXTRA_LOYALTY_ENROLLMENT_FLOW";

    /**
     * @param customer details typed so far (checkout), which prefill the form; may be null
     * @param enrollInLoyalty kept for the callers; the form enrols whenever loyalty is available
     * @param loyaltyEnrollmentFlow true when the sign-up was started to join the loyalty programme
     */
    public static Intent getCreateProfileActivityIntent(Context context, boolean homeDisabled, boolean enrollInLoyalty,
            String enrollmentTag, Customer customer, boolean loyaltyEnrollmentFlow) {
        Intent intent = new Intent(context, CreateProfileActivity.class);
        intent.putExtra(EXTRA_HOME_DISABLED, homeDisabled);
        intent.putExtra(EXTRA_ENROLLMENT_TAG, enrollmentTag);
        intent.putExtra(EXTRA_CUSTOMER, customer);
        intent.putExtra(EXTRA_LOYALTY_ENROLLMENT_FLOW, loyaltyEnrollmentFlow);
        return intent;
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        setTitle(R.string.create_profile_title);
        if (getIntent().getBooleanExtra(EXTRA_HOME_DISABLED, false)) {
            getToolbarView().setHomeButtonVisible(false);
        }
        if (getSupportFragmentManager().findFragmentByTag(TAG_CREATE_PROFILE) == null) {
            addContentFragment(CreateProfileFragment.Companion.newInstance(
                    (Customer) getIntent().getSerializableExtra(EXTRA_CUSTOMER),
                    getIntent().getStringExtra(EXTRA_ENROLLMENT_TAG),
                    getIntent().getBooleanExtra(EXTRA_LOYALTY_ENROLLMENT_FLOW, false)), TAG_CREATE_PROFILE);
        }
    }

    @Override
    public void onCreateProfileSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
