/*
 * Lets a customer edit personal details in a PersonalInformationFragment opened in edit mode and
 * seeded with the Customer from the launch intent. The toolbar Save button triggers the fragment's
 * save. When the fragment finishes with a Customer, that object goes back to the caller with
 * RESULT_OK. A back press is held back while the form has unsaved text.
 */
package com.bralenor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ca.vallerel.R;

import com.bralenor.common.BaseActivity;
import com.bralenor.common.BaseFragment;
import com.bralenor.common.EditableFragment;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.fragments.PersonalInformationFragment;

public class UserEditInfoActivity extends BaseActivity
        implements EditableFragment.OnCloseEditableFragmentListener {
    public static final String INTENT_EXTRAS_CURRENT_USER = "intent.extras.CURRENT_USER";
    /**
     * Tag taken from the fragment's class name, used both to add the fragment and to find it again
     * for save and back handling.
     */
    private static final String TAG = PersonalInformationFragment.class.getSimpleName();
    public static final String ARGS_BUNDLE_EDIT_USER = "args.bundle.EDIT_USER";

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        onBackPresOverride(this::handleOnBackPress);
        PersonalInformationFragment personalInformationFragment = new PersonalInformationFragment();
        getToolbarView().setToolbar(getString(R.string.user_information), R.drawable.ic_profile_white, false);
        getToolbarView().setExtraButton(getString(R.string.save));
        getToolbarView().setExtraButtonClickListener(this::saveUserInfo);
        // The fragment is added only when an intent exists; a missing user extra is passed on as
        // null with edit mode still set.
        if (getIntent() != null) {
            Customer currentUser = (Customer) getIntent().getSerializableExtra(INTENT_EXTRAS_CURRENT_USER);
            Bundle bundle = new Bundle();
            bundle.putSerializable(INTENT_EXTRAS_CURRENT_USER, currentUser);
            bundle.putBoolean(ARGS_BUNDLE_EDIT_USER, true);
            personalInformationFragment.setArguments(bundle);
            addContentFragment(personalInformationFragment, TAG);
        }
    }

    @Override
    public void onEditableFragmentDone(Object result) {
        Intent intent = new Intent();
        // Only a Customer result sets RESULT_OK and finishes. Any other result leaves the screen
        // open with no result set.
        if (result instanceof Customer) {
            intent.putExtra(INTENT_EXTRAS_CURRENT_USER, (Customer) result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Returns false after showing the discard alert for an edited form, and true when there are no
     * unsaved changes or the tagged fragment is not the form.
     */
    boolean handleOnBackPress() {
        BaseFragment currentFrag = getContentFragment(TAG);
        if (currentFrag instanceof PersonalInformationFragment) {
            PersonalInformationFragment frag = (PersonalInformationFragment) currentFrag;
            if (frag.isTextModified()) {
                frag.showDiscardChangesAlert();
                return false;
            }
        }
        return true;
    }

    void saveUserInfo() {
        // Does nothing unless the tagged fragment is the personal-information form.
        BaseFragment currentFrag = getContentFragment(TAG);
        if (currentFrag instanceof PersonalInformationFragment) {
            PersonalInformationFragment frag = (PersonalInformationFragment) currentFrag;
            frag.saveUserToOrder();
        }
    }
}
