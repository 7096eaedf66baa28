/*
 * Hosts the account profile area as a stack of fragments in one content container. The first
 * screen comes from a pending deep-link action, a rewards extra in the launch intent, or the
 * profile menu. Each back stack change calls updateToolbar, which reads the top entry's name and
 * sets the toolbar title, icon and an optional Save button. That button's click goes to the
 * visible fragment, looked up by the same name. Fragments report back through the listener
 * interfaces implemented here, which push, pop or finish. Sign-out and password change both log
 * the customer out on a background task before leaving.
 */
package com.bralenor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.AddressUtil;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.BaseFragment;
import com.bralenor.common.EditableFragment;
import com.bralenor.deeplink.DeepLinkActionHandler;
import com.bralenor.ecommerce.order.manager.callback.LogoutCustomerCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.fragments.LoyaltyWidgetFragment;
import com.bralenor.fragments.PersonalInformationFragment;
import com.bralenor.fragments.address.AddressBaseFragment;
import com.bralenor.fragments.address.AddressTypeFragment;
import com.bralenor.fragments.profile.ChangePasswordFragment;
import com.bralenor.fragments.profile.EditSavedPaymentFragment;
import com.bralenor.fragments.profile.LoyaltyDetailsFragment;
import com.bralenor.fragments.profile.LoyaltyFAQFragment;
import com.bralenor.fragments.profile.ProfileMenuFragment;
import com.bralenor.helper.LoyaltyHelper;
import com.bralenor.loadingscreen.HomeActivity;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AddressFormValidation;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.views.ToolBarView;

import java.util.List;
import java.util.Objects;

public class ProfileActivity extends BaseActivity implements ProfileMenuFragment.SignOutListener,
        BaseFragment.OnUpdateFragmentListener,
        LoyaltyFAQFragment.OnLoyaltyFAQFragmentListener, AddressTypeFragment.OnAddressClickListener,
        EditableFragment.OnCloseEditableFragmentListener, AddressBaseFragment.FormValidationListener,
        AddressBaseFragment.OnSavedAddressListener, ChangePasswordFragment.ChangePasswordListener {

    public static final String TAG = ProfileActivity.class.getSimpleName();
    /**
     * Intent extra key whose value selects the opening screen; onAfterViews compares it
     * case-insensitively with EXTRA_FRAGMENT_NAME_LOYALTY and opens the profile menu for any other
     * value or when the extra is absent.
     */
    private static final String EXTRA_FRAGMENT_NAME = "extra/pizza.profile/fragment.name";
    private static final String EXTRA_FRAGMENT_NAME_LOYALTY = "extra/pizza.profile/fragment.name/rewards";
    @Override
    public boolean handleHomeButtonClicked() {
        // Returns true on every call and takes no other action here.
        return true;
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        // Back presses go through handleOnBackPress, which pops one screen at a time and finishes
        // the activity only at the root.
        onBackPresOverride(this::handleOnBackPress);
        // A pending deep-link action with this id takes precedence over the normal first screen;
        // the toolbar is refreshed directly because the back stack listener is only registered
        // further down.
        if (mDeepLinkManager.containsAction(7)) {
            DeepLinkActionHandler.getInstance().executePendingAction(7, ProfileActivity.this);
            updateToolbar();
        } else if (getSupportFragmentManager().findFragmentByTag("ProfileMenuFragment") == null) {
            Bundle extras = getIntent().getExtras();
            // The empty default keeps the comparison on a non-null string; for example, an intent
            // from IntentBuilder.navigateToRewards() opens on LoyaltyDetailsFragment, and any
            // other intent opens on ProfileMenuFragment.
            if (extras != null && StringUtil.equalsIgnoreCase(extras.getString(EXTRA_FRAGMENT_NAME, ""), EXTRA_FRAGMENT_NAME_LOYALTY)) {
                replaceContentFragmentWithBackStack(new LoyaltyDetailsFragment(),
                        "LoyaltyDetailsFragment");
            } else {
                replaceContentFragmentWithBackStack(new ProfileMenuFragment(),
                        "ProfileMenuFragment");
            }
        } else {
            updateToolbar();
        }
        // Registered after the first screen is chosen; from then on every push or pop re-runs
        // updateToolbar.
        setBackStackListener();
        // Results posted under these two keys reach the handlers below, tied to this activity's
        // lifecycle so they are delivered only while it is at least started.
        getSupportFragmentManager().setFragmentResultListener("LoyaltyWidgetFragment", this, this::handleLoyaltyWidgetResult);
        getSupportFragmentManager()
                .setFragmentResultListener("LoyaltyProductsInfoDialog", this, this::handleLoyaltyDetailsResult);
    }

    /**
     * Returns the name of the top back stack entry, or an empty string when the stack is empty;
     * callers also use it as a fragment tag, so lookups find the fragment only when entry name and
     * tag match.
     */
    private String getActiveFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        return backStackCount == 0 ? "" :
                fragmentManager.getBackStackEntryAt(backStackCount - 1).getName();
    }

    private void setBackStackListener() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this::updateToolbar);
    }

    /**
     * Maps the top entry's name to the toolbar title, icon, home flag and Save button; for
     * example, with ProfileMenuFragment then PersonalInformationFragment on the stack, the name is
     * PersonalInformationFragment, so Save is shown and wired to savePersonalInfo.
     */
    private void updateToolbar() {
        String stackName = getActiveFragment();

        switch (stackName) {
            case "LoyaltyDetailsFragment":// fall through
            case "LoyaltyRewardsDetailFragment":
                getToolbarView().setToolbar(getString(R.string.dominos_rewards),
                        R.drawable.ic_loyalty_slice_white, false);
                getToolbarView().setHomeButtonVisible(false);
                break;

            case "AddressTypeFragment":
                getToolbarView().setToolbar(
                        getString(R.string.add_address), R.drawable.ic_saved_home_white, false);
                break;

            case "SavedAddressFragment":
                getToolbarView().setToolbar(
                        getString(R.string.saved_address), R.drawable.ic_saved_home_white, false);
                // Passing null removes a Save button that an earlier screen, such as the address
                // form, may have set.
                getToolbarView().setExtraButton(null);
                break;

            case "AddressBaseFragment":
                // The title comes from the address form itself, falling back to the saved-address
                // label when that fragment is not found.
                getToolbarView().setToolbar(getAddressName(), R.drawable.ic_saved_home_white, false);
                getToolbarView().setExtraButton(getString(R.string.save));
                getToolbarView().setExtraButtonClickListener(this::validateAddressForm);
                break;

            case "EditSavedPaymentFragment":
                handleEditSavedPaymentToolbar();
                break;

            case "ProfileMenuFragment":
                getToolbarView()
                        .setToolbar(getString(R.string.pizza_profile), R.drawable.ic_title_home, true);
                getToolbarView().setExtraButton(null);
                break;

            case "SavedPaymentFragment":
                getToolbarView()
                        .setToolbar(getString(R.string.saved_payment_info),
                                R.drawable.ic_credit_card_white, false);
                getToolbarView().setIconContentDescription(getString(R.string.saved_payment_info));
                getToolbarView().setExtraButton(null);
                break;

            case "PersonalInformationFragment":
                getToolbarView()
                        .setToolbar(getString(R.string.personal_info),
                                R.drawable.ic_profile_white, false);
                getToolbarView().setIconContentDescription(getString(R.string.profile_icon_description));
                getToolbarView().setExtraButton(getString(R.string.save));
                getToolbarView().setExtraButtonClickListener(this::savePersonalInfo);
                break;

            case "ChangePassword":
                // The fragment is looked up once here and captured by the click lambda, so Save
                // acts on the instance present when the toolbar was last updated.
                ChangePasswordFragment fragment = (ChangePasswordFragment) getSupportFragmentManager()
                        .findFragmentByTag(getActiveFragment());
                getToolbarView()
                        .setToolbar(getString(R.string.change_password),
                                R.drawable.ic_logo_white_reg, true);
                getToolbarView().setExtraButton(getString(R.string.save));
                getToolbarView().setExtraButtonClickListener(() -> changePasswordFromToolbar(fragment));
                break;
            // An empty stack or an unlisted name leaves the current toolbar as it is.
            case "":// stay the same toolbar
            default:
                break;
        }
    }

    private void handleEditSavedPaymentToolbar() {
        // Stays empty when the edit fragment is not found, giving an empty toolbar title.
        String cardNickName = "";
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag("EditSavedPaymentFragment");
        if (fragment != null) {
            cardNickName = ((EditSavedPaymentFragment) fragment).getCardNickName();
        }

        getToolbarView().setToolbar(cardNickName, R.drawable.ic_credit_card_white, false);
        getToolbarView().setExtraButton(getString(R.string.save));
        getToolbarView().setExtraButtonClickListener(new ToolBarView.ExtraButtonClickListener() {
            @Override
            public void onButtonClicked() {
                Analytics.postSaveButtonClicked("Saved Payment Details");
                // Looks the fragment up again at click time instead of capturing it, and does
                // nothing if it is gone.
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentByTag("EditSavedPaymentFragment");
                if (fragment != null) {
                    ((EditSavedPaymentFragment) fragment).updatePaymentSelected();
                }
            }
        });
    }

    private String getAddressName() {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag("AddressBaseFragment");

        // A null lookup also fails the instanceof check and yields the saved-address label.
        return (fragment instanceof AddressBaseFragment)
                ? ((AddressBaseFragment) fragment).getAddressName()
                : getString(R.string.saved_address);
    }

    @Override
    public void onSignOutClick() {
        // The loading indicator stays up until the logout task completes; then the activity closes
        // whatever the response.
        showLoading();
        new AsyncTask<Void, Void, Response<LogoutCustomerCallback>>() {
            @Override
            public Response<LogoutCustomerCallback> doInBackground(Void... voids) {
                // Runs off the main thread: records the logout event, then logs out the session's
                // customer and returns the response, which onPostExecute does not inspect.
                Analytics.trackFirebaseEvent(
                        new Analytics.Builder("Firebase").eventName("logout")
                                .build());
                return CustomerUtil.logOutCustomer(mSession);
            }

            @Override
            public void onPostExecute(Response<LogoutCustomerCallback> LogoutCustomerCallbackResponse) {
                hideLoading();
                finish();
            }
        }.execute();
    }

    @Override
    public void onLoyaltyFAQFragmentDone() {
        navigateToLanding();
    }

    @Override
    public void onAddressTypeClick(int type, String name) {
        // Pushes the address form under the tag AddressBaseFragment, which updateToolbar turns
        // into a titled form whose Save button calls validateAddressForm.
        onUpdateFragmentToBackStack(
                AddressBaseFragment.getAddressTypeFragment(type, true, name),
                "AddressBaseFragment");
    }

    @Override
    public void onAddressSaved() {
        // After a save, pops back to the entry named SavedAddressFragment so the saved-address
        // list is on top again.
        popBackStack("SavedAddressFragment");
    }

    @Override
    public void onUpdateFragmentToBackStack(BaseFragment fragment, String tag) {
        replaceContentFragmentWithBackStack(fragment, tag);
    }

    @Override
    public void onEditableFragmentDone(Object result) {
        popBackStackImmediate();
    }

    @Override
    public void onFormValidationSuccess(CustomerAddress customerAddress, boolean changeDefaultAddress, boolean showSaveDialog) {
        // Hands the validated address to the form on top of the stack to save it; if the top
        // fragment is no longer an address form, nothing is saved.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getActiveFragment());
        if (fragment instanceof AddressBaseFragment) {
            ((AddressBaseFragment) fragment).saveAddress(customerAddress);
        }
    }

    @Override
    public void onFormValidationFailure(List<AddressFormValidation> validationFails) {
        // Builds one message from all failed checks and shows it in a single alert.
        String validationFailureMessage = AddressUtil
                .getValidationFailureMessage(this, validationFails);
        AlertInfo alertInfo = new AlertInfo(getString(R.string.common_heads_up_title),
                validationFailureMessage, getString(R.string.common_got_it_thanks));
        showAlert(AlertType.ADDRESS_MISSING_INFO, alertInfo);
    }

    @Override
    public void onPasswordChanged(boolean isUserRemembered) {
        // Unlike sign-out, no loading indicator is shown; after logout the login screen opens with
        // the ChangePassword extra carrying isUserRemembered, and this activity closes whatever
        // the logout response.
        new AsyncTask<Void, Void, Response<LogoutCustomerCallback>>() {
            @Override
            public Response<LogoutCustomerCallback> doInBackground(Void... voids) {
                Analytics.trackFirebaseEvent(
                        new Analytics.Builder("Firebase").eventName("logout")
                                .build());
                return CustomerUtil.logOutCustomer(mSession);
            }

            @Override
            public void onPostExecute(Response<LogoutCustomerCallback> response) {
                Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                intent.putExtra("ChangePassword", isUserRemembered);
                startActivity(intent);
                finish();
            }
        }.execute();
    }

    private void handleLoyaltyWidgetResult(@SuppressWarnings("unused") String requestKey,
            Bundle bundle) {
        // Objects.equals tolerates a missing value; only the redeem-button result marks the
        // loyalty coupon as added and opens a new order, and any other result is ignored.
        if (Objects.equals(bundle.getString(LoyaltyWidgetFragment.TAG), "REDEEM_BUTTON")) {
            new LoyaltyHelper(mSession).setLoyaltyCouponAdded();
            HomeActivity.openActivityNewOrder(this, true);
        }
    }

    private void handleLoyaltyDetailsResult(@SuppressWarnings("unused") String requestKey,
            @SuppressWarnings("unused") Bundle bundle) {
        // The bundle's contents are ignored; the dialog's result only refreshes the rewards
        // details screen when it exists.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("LoyaltyDetailsFragment");
        if (fragment instanceof LoyaltyDetailsFragment) {
            ((LoyaltyDetailsFragment) fragment).updateLoyaltyViews();
        }
    }

    /**
     * Validates the active address form when the toolbar save button is tapped
     */
    private void validateAddressForm() {
        // The analytics event is posted before the fragment check, so a tap is counted even when
        // no address form is on top.
        Analytics.postSaveButtonClicked("Address Details");
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getActiveFragment());
        if (fragment instanceof AddressBaseFragment) {
            ((AddressBaseFragment) fragment).validate(this);
        }
    }

    /**
     * Changes the password when the toolbar save button is tapped
     */
    private static void changePasswordFromToolbar(ChangePasswordFragment fragment) {
        Analytics.postSaveButtonClicked("Change Password");
        fragment.changePassword();
    }

    /**
     * Saves the personal information when the toolbar save button is tapped
     */
    private void savePersonalInfo() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getActiveFragment());
        if (fragment instanceof PersonalInformationFragment) {
            // Unlike the address save, the analytics event is posted only when the
            // personal-information form is on top.
            Analytics.postSaveButtonClicked("Personal Information");
            ((PersonalInformationFragment) fragment).saveUser();
        }
    }

    private boolean handleOnBackPress() {
        // More than one entry means a screen sits above the root; for example, menu plus personal
        // info gives 2, so the top is popped, while the menu alone gives 1 and the activity
        // finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(getActiveFragment());
            if (fragment instanceof EditableFragment) {
                EditableFragment editableFragment = (EditableFragment) fragment;
                // An editable screen with unsaved text asks before discarding instead of being
                // popped.
                if (editableFragment.isTextModified()) {
                    editableFragment.showDiscardChangesAlert();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            finish();
        }
        // Returns false on every path; all handling is done above.
        return false;
    }

    /**
     * Builds the intent that opens this activity; build returns the same Intent instance the
     * builder changes, and new IntentBuilder(context).navigateToRewards().build() opens on the
     * rewards details screen.
     */
    public static class IntentBuilder {

        private Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, ProfileActivity.class);
        }

        public Intent build() {
            return mIntent;
        }

        public IntentBuilder navigateToRewards() {
            mIntent.putExtra(EXTRA_FRAGMENT_NAME, EXTRA_FRAGMENT_NAME_LOYALTY);
            return this;
        }
    }
}
