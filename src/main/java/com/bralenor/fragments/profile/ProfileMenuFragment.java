/*
 * Wires the profile menu rows to click handlers and opens the chosen screen on the host's back
 * stack through mUpdateFragmentListener. Each row's index in MENU_ROWS goes into a
 * ProfileMenuClickListener. The static handlers below follow the same order, the first opening
 * personal information and the eighth signing out. Delete-account shows a dialog on the parent
 * fragment manager, and sign-out goes to the host through SignOutListener. The two loyalty rows
 * are hidden when the session's loyalty manager reports the programme unavailable.
 */
package com.bralenor.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.vallerel.R;

import com.bralenor.common.BaseFragment;
import com.bralenor.dialogs.DeleteAccountDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.fragments.PersonalInformationFragment;

/**
 * The profile's menu: personal information, password, saved addresses, saved cards, the loyalty
 * page and its FAQ, deleting the account and sign-out. Each row is wired through
 * ProfileMenuClickListener, in that order.
 */
public class ProfileMenuFragment extends BaseFragment {

    /**
     * Order matters here: a row's index is what its ProfileMenuClickListener receives.
     */
    private static final int[] MENU_ROWS = {
            R.id.profile_menu_personal_info, R.id.profile_menu_change_password,
            R.id.profile_menu_saved_addresses, R.id.profile_menu_saved_payments,
            R.id.profile_menu_rewards, R.id.profile_menu_rewards_faq,
            R.id.profile_menu_delete_account, R.id.profile_menu_sign_out};

    private static final String TAG_DELETE_ACCOUNT = "DeleteAccountDialog";

    /**
     * Set only if the host implements SignOutListener, and cleared on detach, so a sign-out tap
     * after that does nothing.
     */
    private SignOutListener mSignOutListener;

    public interface SignOutListener {
        void onSignOutClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SignOutListener) {
            mSignOutListener = (SignOutListener) context;
        }
    }

    @Override
    public void onDetach() {
        mSignOutListener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_menu, container, false);
    }

    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        for (int index = 0; index < MENU_ROWS.length; index++) {
            // Every row gets a listener, the loyalty rows included, before their visibility is
            // decided.
            getViewById(MENU_ROWS[index]).setOnClickListener(new ProfileMenuClickListener(this, index));
        }
        // The loyalty rows only make sense where the programme runs.
        boolean loyaltyAvailable = DominosSDK.getManagerFactory().getLoyaltyManager(mSession).isLoyaltyAvailable();
        getViewById(R.id.profile_menu_rewards).setVisibility(loyaltyAvailable ? View.VISIBLE : View.GONE);
        getViewById(R.id.profile_menu_rewards_faq).setVisibility(loyaltyAvailable ? View.VISIBLE : View.GONE);
    }

    /**
     * Pushes the fragment onto the back stack under its tag. Without an update listener the tap
     * does nothing.
     */
    private void open(BaseFragment fragment, String tag) {
        if (mUpdateFragmentListener != null) {
            mUpdateFragmentListener.onUpdateFragmentToBackStack(fragment, tag);
        }
    }

    /**
     * Being static, each handler takes the menu fragment as a parameter and creates a new screen
     * instance on every call.
     */
    public static void onFirstMenuItemClick(ProfileMenuFragment fragment, View view) {
        fragment.open(new PersonalInformationFragment(), PersonalInformationFragment.TAG);
    }

    public static void onSecondMenuItemClick(ProfileMenuFragment fragment, View view) {
        fragment.open(new ChangePasswordFragment(), ChangePasswordFragment.TAG);
    }

    public static void onThirdMenuItemClick(ProfileMenuFragment fragment, View view) {
        fragment.open(new SavedAddressFragment(), SavedAddressFragment.TAG);
    }

    public static void onFourthMenuItemClick(ProfileMenuFragment fragment, View view) {
        fragment.open(new SavedPaymentFragment(), SavedPaymentFragment.TAG);
    }

    public static void onFifthMenuItemClick(ProfileMenuFragment fragment, View view) {
        fragment.open(new LoyaltyDetailsFragment(), LoyaltyDetailsFragment.TAG);
    }

    public static void onSixthMenuItemClick(ProfileMenuFragment fragment, View view) {
        fragment.open(new LoyaltyFAQFragment(), LoyaltyFAQFragment.TAG);
    }

    public static void onSeventhMenuItemClick(ProfileMenuFragment fragment, View view) {
        // Looking up the tag first keeps a second dialog from stacking on one already shown.
        if (fragment.getParentFragmentManager().findFragmentByTag(TAG_DELETE_ACCOUNT) == null) {
            new DeleteAccountDialog().show(fragment.getParentFragmentManager(), TAG_DELETE_ACCOUNT);
        }
    }

    public static void onEighthMenuItemClick(ProfileMenuFragment fragment, View view) {
        // A host that does not implement SignOutListener never receives the sign-out.
        if (fragment.mSignOutListener != null) {
            fragment.mSignOutListener.onSignOutClick();
        }
    }
}
