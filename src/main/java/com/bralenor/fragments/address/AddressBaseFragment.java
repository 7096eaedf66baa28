/*
 * Provides the shared base for address-entry fragments, where a static factory picks a concrete
 * subclass by address type and hands it an argument bundle that onAttach reads into address, mode
 * and index fields. onAfterViews lets the subclass build and fill its own fields through the
 * abstract hooks. It then appends controls to the root view: a nickname field, primary-address
 * checkbox and delete button in profile mode, or a save-address view otherwise. Validation
 * combines the subclass's validate and getFormObject results with the nickname and checkbox state.
 * saveAddress and removeAddress run customer-manager calls on a LoaderClient and report back
 * through alerts, toasts and the host activity's OnSavedAddressListener.
 */
package com.bralenor.fragments.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import ca.vallerel.R;

import androidx.core.content.ContextCompat;

import com.bralenor.activities.LoginActivity;
import com.bralenor.activities.ProfileActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.ValidatableForm;
import com.bralenor.android.sdk.core.models.UserAddress;
import com.bralenor.common.EditableFragment;
import com.bralenor.dialogs.DeleteDialogFragment;
import com.bralenor.dialogs.LoginDialogFragment;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.ManagerFactory;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.callback.CustomerDeleteAddressCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerSaveAddressCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateDeliveryStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.loader.LoaderClient;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AddressFormValidation;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.CharacterCountTextWatcher;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.views.DividerView;
import com.bralenor.views.LabelCheckBoxView;
import com.bralenor.views.LabelTextFieldView;
import com.bralenor.views.SaveAddressView;

import androidx.activity.result.ActivityResultLauncher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Subclasses supply the field layout, filling and enabling through the abstract methods; the base
 * reads its arguments in onAttach, so a fragment made without the static factories runs with the
 * no-argument defaults.
 */
public abstract class AddressBaseFragment extends EditableFragment implements
        ValidatableForm<AddressFormValidation, CustomerAddress>, SaveAddressView.OnSaveAddressCheckBoxClickListener {

    public static final String TAG = "AddressBaseFragment";
    /**
     * Both onAttach and promptUserToLogin look the login dialog up by this tag, so a dialog
     * already registered is re-bound to this fragment's listener instead of a second one being
     * shown.
     */
    private static final String TAG_LOGIN_DIALOG = "login_dialog_fragment_payment_fragment";

    /**
     * Keys written by getAddressFragment and getAddressTypeFragment and read back only in
     * onAttach.
     */
    private static final String FRAGMENT_ARG_ADDRESS_TYPE = "addressFragment.argument.addressType";
    private static final String FRAGMENT_ARG_ADDRESS = "addressFragment.argument.address";
    private static final String FRAGMENT_ARG_PROFILE_MODE = "addressFragment.argument.profileMode";
    private static final String FRAGMENT_ARG_EDIT_MODE = "addressFragment.argument.editMode";
    private static final String FRAGMENT_ARG_ADDRESS_INDEX = "addressFragment.argument.addressIndex";
    /**
     * Marks an address with no position in the customer's saved list; saveAddress adds rather than
     * updates when the index equals -1.
     */
    private static final int INVALID_INDEX = -1;


    /**
     * Codes shared by getAddressType, which maps type strings to them, and getAddressBaseFragment,
     * which maps them to subclasses; anything unmatched ends up as TYPE_OTHER.
     */
    private static final int TYPE_HOUSE = 0;
    private static final int TYPE_APARTMENT = 1;
    private static final int TYPE_CAMPUS_BASE = 2;
    private static final int TYPE_HOTEL = 3;
    private static final int TYPE_BUSINESS = 4;
    private static final int TYPE_DORMITORY = 5;
    private static final int TYPE_OTHER = 6;

    private static final int ZIP_HYPHEN_STRING_LENGTH = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AddressType {}

    /**
     * The saved address being edited, or null when the fragment was made from a type only; null
     * skips filling, the edit toggle in onAfterViews, the primary checkbox and the delete button.
     */
    protected CustomerAddress mAddress;
    /**
     * Holds the existing address's name, else the type string from the arguments, else the
     * localized "other" string when there are no arguments.
     */
    private String mAddressName;
    protected Context mContext;

    private SaveAddressView mSaveAddressView;

    protected LabelTextFieldView mNicknameField;
    private LabelCheckBoxView mLabelCheckBoxView;

    private boolean mProfileMode = false;
    /**
     * Starts true, but onAttach overwrites it with getBoolean, which gives false if the key is
     * absent; both factories store true.
     */
    private boolean mEditMode = true;
    /**
     * Set true in onAttach only when the arguments carry an address; saveAddress reads it for the
     * analytics flag and the ADDRESS_UPDATED alert.
     */
    private boolean mNewAddress = false;
    /**
     * Position passed to removeAddress and updateAddress; stays -1 for fragments built by
     * getAddressTypeFragment.
     */
    private int mAddressIndex = INVALID_INDEX;

    // Resets the save-address checkbox when the login screen was cancelled
    private final ActivityResultLauncher<Intent> activityForResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Any other result code leaves the view alone; onCheckBoxClick has already reset
                // it once before launching the login screen.
                if (((ActivityResult) result).getResultCode() == Activity.RESULT_CANCELED){
                    resetView();
                }
            });

    /**
     * Set only when the host activity implements the interface; when null, save and delete
     * successes notify nobody, and a delete also shows no toast.
     */
    private OnSavedAddressListener mSavedAddressListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final FragmentActivity activity = getActivity();
        if (activity instanceof OnSavedAddressListener) {
            mSavedAddressListener = (OnSavedAddressListener) activity;
        }

        // A login dialog still registered under TAG_LOGIN_DIALOG gets this fragment's listener, so
        // its cancel and sign-out callbacks reach logCustomerOut here.
        Fragment loginDialogFragment = getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG);
        if(loginDialogFragment != null) {
            ((LoginDialogFragment) loginDialogFragment).setOnActionListener(mLoginDialogListener);
        }

        final Bundle bundle = getArguments();
        if (bundle != null) {
            mAddress = (CustomerAddress) bundle.getSerializable(FRAGMENT_ARG_ADDRESS);
            mProfileMode = bundle.getBoolean(FRAGMENT_ARG_PROFILE_MODE);
            mEditMode = bundle.getBoolean(FRAGMENT_ARG_EDIT_MODE);
            mAddressIndex = bundle.getInt(FRAGMENT_ARG_ADDRESS_INDEX, INVALID_INDEX);

            // An address in the arguments means an existing saved address is being edited;
            // otherwise the type string stored by getAddressTypeFragment becomes the displayed
            // name.
            if(mAddress != null) {
                mNewAddress = true;
                mAddressName = mAddress.getName();
            }else {
                mAddressName = bundle.getString(FRAGMENT_ARG_ADDRESS_TYPE);
            }
        }else {
            // With no arguments the mode fields keep their defaults: profile mode off, edit mode
            // on, index -1.
            mAddressName = getString(R.string.other);
        }
    }


    @Override
    public void onAfterViews(Bundle savedInstanceState) {
        // The page view is reported only when the host activity's simple class name equals
        // ProfileActivity.TAG.
        if(StringUtil.equals(getActivity().getClass().getSimpleName(), ProfileActivity.TAG)) {
            Analytics.trackPageView(
                    new Analytics.Builder("Address Details", "/pizza_profile/saved_addresses/address_details").build()
            );
        }

        // mContext is set before init, and init must build the fields before fillAddressFrom
        // writes into them and setEditMode toggles them.
        mContext = getActivity();
        init(savedInstanceState);
        if(mAddress != null) {
            fillAddressFrom(mAddress);
            // mNicknameField is still null at this point; addNicknameField applies mEditMode to
            // the nickname field when it creates it.
            setEditMode(mEditMode);
        }
        if(mProfileMode) {
            addNicknameField();
        }else {
            addSaveToAddressView();
        }

    }

    /**
     * Keeps the flag, the nickname field (if it exists) and the subclass fields, via setEditable,
     * in step.
     */
    public final void setEditMode(boolean editMode) {
        mEditMode = editMode;

        if (mNicknameField != null) {
            mNicknameField.setEnabled(editMode);
        }
        setEditable(editMode);
    }

    public abstract void init(Bundle savedInstanceState);
    /**
     * Id of the subclass view that the extra controls are placed below through RelativeLayout
     * BELOW rules.
     */
    public abstract int getFieldsLayoutId();
    public abstract void setEditable(boolean editable);
    public abstract void fillAddressFrom(UserAddress userAddress);
    public abstract void fillAddressFrom(CustomerAddress address);
    public abstract void clearAddressForm();

    /**
     * Stacks, below the subclass fields, a divider and the nickname field; for an existing address
     * it also adds a primary-address checkbox and a delete button pinned bottom-centre. Each view
     * gets an id because the next view's BELOW rule refers to it.
     */
    private void addNicknameField() {
        DividerView divider = getDividerView(R.id.address_base_custom_nick_name_divider, getFieldsLayoutId());
        getMainLayout().addView(divider);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.address_base_custom_nick_name_divider);
        mNicknameField = new LabelTextFieldView(getActivity());
        mNicknameField.setLayoutParams(layoutParams);
        mNicknameField.setLabel(getActivity().getString(R.string.address_save_nickname_label));
        mNicknameField.setHint(getString(R.string.optional));
        mNicknameField.setEnabled(mEditMode);
        mNicknameField.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
        mNicknameField.setId(R.id.address_base_custom_nick_name_field);
        if(mAddress != null) {
            mNicknameField.setValue(mAddress.getName());
        }
        getMainLayout().addView(mNicknameField);

        if(mAddress!= null) {
            // An address that is already the default gets no checkbox, so mLabelCheckBoxView stays
            // null and saveAddress sends primaryAddress as false.
            if(!mAddress.isDefault()) {
                DividerView primaryAddressDivider = getDividerView(
                        R.id.address_base_custom_primary_address_divider,
                        mNicknameField.getId()
                );
                getMainLayout().addView(primaryAddressDivider);
                RelativeLayout.LayoutParams primaryAddressLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                primaryAddressLayout.addRule(RelativeLayout.BELOW, primaryAddressDivider.getId());
                mLabelCheckBoxView = new LabelCheckBoxView(getContext());
                mLabelCheckBoxView.setText(getContext().getString(R.string.address_primary_address));
                mLabelCheckBoxView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
                mLabelCheckBoxView.setLayoutParams(primaryAddressLayout);
                mLabelCheckBoxView.setId(R.id.address_base_custom_primary_address_field);
                getMainLayout().addView(mLabelCheckBoxView);
            }

            // Click id 0 routes this button to showDeleteAddressDialog through
            // AddressViewClickListener.
            AppCompatButton deleteAddressBtn = new AppCompatButton(getContext(), null);
            RelativeLayout.LayoutParams deleteAddressLayout= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            deleteAddressLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            deleteAddressLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            deleteAddressLayout.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.button_bottom_margin);
            deleteAddressBtn.setLayoutParams(deleteAddressLayout);
            deleteAddressBtn.setText(getContext().getString(R.string.profile_delete_address));
            int dimension = (int) getResources().getDimension(R.dimen.address_delete_button_padding);
            deleteAddressBtn.setPadding(dimension, 0, dimension, 0);
            deleteAddressBtn.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
            deleteAddressBtn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_item_white_blue));
            deleteAddressBtn.setTextColor(getResources().getColorStateList(R.color.white_blue_text, null));
            deleteAddressBtn.setOnClickListener(new AddressViewClickListener(this,0));
            getMainLayout().addView(deleteAddressBtn);

        }

    }

    /**
     * Outside profile mode, the save-address view sits directly below the subclass fields, and its
     * checkbox clicks come back to onCheckBoxClick.
     */
    private void addSaveToAddressView() {
        mSaveAddressView = new SaveAddressView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, getFieldsLayoutId());
        mSaveAddressView.setLayoutParams(layoutParams);
        getMainLayout().addView(mSaveAddressView);
        mSaveAddressView.setOnAddressCheckBoxClickListener(this);
    }

    /**
     * Builds a full-width divider, 1 pixel high, placed below belowViewId and carrying the given
     * id so later views can anchor to it.
     */
    private DividerView getDividerView(int id, int belowViewId) {
        DividerView divider = new DividerView(getContext());
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(RelativeLayout.BELOW, belowViewId);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.divider_gray));
        divider.setId(id);

        return divider;
    }

    /**
     * Casts the fragment's root view, so every added control goes straight into it; this only
     * works once the view exists, as it does in onAfterViews.
     */
    private ViewGroup getMainLayout() {
        return (ViewGroup) getView();
    }



    /**
     * Forwards each focus change to the fragment together with a fixed analytics action; it holds
     * the fragment explicitly because the class is static.
     */
    public static class PhoneFocusChangeListener implements View.OnFocusChangeListener {
        private AddressBaseFragment mFragment;
        private String mFocusMessage;

        public PhoneFocusChangeListener(AddressBaseFragment fragment, String focusMessage) {
            this.mFragment = fragment;
            this.mFocusMessage = focusMessage;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            this.mFragment.onFocusChanged(this.mFocusMessage, v, hasFocus);
        }
    }

    /**
     * Subclasses attach the returned listener to their fields; each time a field gains focus, the
     * message is posted as a form event, and outside profile mode it is tracked.
     */
    public View.OnFocusChangeListener focusChangeListener(String focusMessage) {
        return new PhoneFocusChangeListener(this, focusMessage);
    }

    private static class AddressViewClickListener implements View.OnClickListener {
        private AddressBaseFragment mFragment;
        private int mId;

        public AddressViewClickListener(AddressBaseFragment fragment, int id) {
            this.mFragment = fragment;
            this.mId = id;
        }

        @Override
        public void onClick(View v) {
            // Only id 0, the delete button, is handled; any other id does nothing.
            switch (mId) {
                case 0:
                    this.mFragment.showDeleteAddressDialog(v);
                    break;
            }
        }
    }

    /**
     * The dialog reports confirmation back to onSimpleAlertPositiveButtonClicked as
     * DELETE_ADDRESS, because this fragment is set as its listener.
     */
    private void showDeleteAddressDialog(View view) {
        if(StringUtil.equals(getActivity().getClass().getSimpleName(), ProfileActivity.TAG)) {
            Analytics.trackEvent("Address Details", "Delete", "Button", "Tap", "None");
        }
        SimpleAlertDialog dialog = DeleteDialogFragment.newInstance(
                new AlertInfo(
                        getString(R.string.delete_address_popup_title),
                        getString(R.string.delete_address_popup_message),
                        getString(R.string.cancel_caps)
                ),
                AlertType.DELETE_ADDRESS,
                TAG
        );
        dialog.setOnAlertDialogListener(this);
        dialog.show(getParentFragmentManager());
        Analytics.postDeleteConfirmationEvent("Address Details");
    }

    private void onFocusChanged(String focusMessage, View v, boolean hasFocus) {
        if (hasFocus) {
            postFormEvent(focusMessage);
        }
    }

    /**
     * Builds an edit fragment for a saved address in profile mode. For example, type "Hotel" gives
     * TYPE_HOTEL (3), which gives AddressHotelFragment, with the index kept for later update or
     * removal.
     */
    public static AddressBaseFragment getAddressFragment(CustomerAddress address, int addressIndex) {
        AddressBaseFragment addressBaseFragment;
        String addressType = address.getAddressType();
        int addressIntType = getAddressType(addressType);
        Bundle arguments = new Bundle();
        arguments.putSerializable(FRAGMENT_ARG_ADDRESS, address);
        arguments.putBoolean(FRAGMENT_ARG_PROFILE_MODE, true);
        arguments.putBoolean(FRAGMENT_ARG_EDIT_MODE, true);
        arguments.putInt(FRAGMENT_ARG_ADDRESS_INDEX, addressIndex);
        addressBaseFragment = getAddressBaseFragment(addressIntType, arguments);

        return addressBaseFragment;
    }

    /**
     * Matching is exact and case-sensitive, so "hotel" or "Other" both give TYPE_OTHER; a null
     * string throws NullPointerException from the string switch.
     */
    private static int getAddressType(String addressType){
        return switch (addressType){
            case "Campus" -> TYPE_CAMPUS_BASE;
            case "Business" -> TYPE_BUSINESS;
            case "Hotel" -> TYPE_HOTEL;
            case "Dormitory" -> TYPE_DORMITORY;
            case "Apartment" -> TYPE_APARTMENT;
            case "House" -> TYPE_HOUSE;
            default -> TYPE_OTHER;
        };
    }

    /**
     * Used for a new address: the int picks the subclass and the string becomes mAddressName. No
     * address or index is stored, so a save adds rather than updates.
     */
    public static AddressBaseFragment getAddressTypeFragment(int type, boolean profileMode,String addressType) {
        AddressBaseFragment addressBaseFragment;
        Bundle arguments = new Bundle();
        arguments.putString(FRAGMENT_ARG_ADDRESS_TYPE, addressType);
        arguments.putBoolean(FRAGMENT_ARG_PROFILE_MODE, profileMode);
        arguments.putBoolean(FRAGMENT_ARG_EDIT_MODE, true);
        addressBaseFragment = getAddressBaseFragment(type, arguments);

        return addressBaseFragment;
    }

    /**
     * Every factory path ends here, so each fragment gets its arguments set before it is attached.
     */
    private static AddressBaseFragment getAddressBaseFragment(int type, Bundle arguments){
        AddressBaseFragment addressBaseFragment = switch (type){
            case TYPE_CAMPUS_BASE -> new AddressCampusBaseFragment();
            case TYPE_BUSINESS -> new AddressBusinessFragment();
            case TYPE_HOTEL -> new AddressHotelFragment();
            case TYPE_DORMITORY -> new AddressDormitoryFragment();
            case TYPE_APARTMENT -> new AddressApartmentFragment();
            case TYPE_HOUSE -> new AddressHouseFragment();
            default -> new AddressOtherFragment();
        };
        addressBaseFragment.setArguments(arguments);
        return addressBaseFragment;
    }

    public String getAddressName() {
        return mAddressName;
    }

    public interface OnSavedAddressListener {
        void onAddressSaved();
    }

    /**
     * Cancelling and signing out both end in logCustomerOut; a login failure or success only shows
     * a toast.
     */
    private LoginDialogFragment.OnActionListener mLoginDialogListener = new LoginDialogFragment.OnActionListener() {

        @Override
        public void onCanceled() {
            logCustomerOut();
        }

        @Override
        public void onSignOut() {
            logCustomerOut();
        }

        @Override
        public void onLoginFailed() {
            showShortToast(getString(R.string.login_error));
        }

        @Override
        public void onLoginSuccess() {
            showLongToast(getString(R.string.login_success));
        }

        @Override
        public void onContinueAsGuest() {

        }

        private void logCustomerOut() {
            // Assumes the session customer is an AuthorizedCustomer and drops its OAuth token; the
            // host is finished only when it is a ProfileActivity.
            AuthorizedCustomer customer = (AuthorizedCustomer) CustomerAgent.getCustomer(mSession);
            customer.setOauthToken(null);
            if(getActivity() instanceof ProfileActivity) {
                getActivity().finish();
            }
        }
    };

    @Override
    public void onCheckBoxClick() {
        if(mSaveAddressView.isSaveAddressChecked()) {
            Analytics.trackEvent("Delivery Address Form", "Save this address to my Pizza Profile");
        }
        // A customer without a profile cannot keep the box checked: it is reset at once and the
        // login screen opens, so the user must check it again after logging in.
        if(mSaveAddressView.isSaveAddressChecked() && !CustomerUtil.isProfiledCustomer(mSession)) {
            resetView();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            activityForResultLauncher.launch(intent);
        }
    }

    public void resetView() {
        mSaveAddressView.resetView();
    }

    @Override
    public void onSimpleAlertPositiveButtonClicked(AlertType alertType, Object params) {
        // DISCARD_CHANGES hands the current form object to the close listener, and DELETE_ADDRESS
        // removes the entry at mAddressIndex; other alert types are ignored.
        if (alertType == AlertType.DISCARD_CHANGES) {
            mCloseEditableFragmentListener.onEditableFragmentDone(getFormObject());
        } else if (alertType == AlertType.DELETE_ADDRESS) {
            Analytics.postDeleteConfirmationButtonClicked("Address Details");
            removeAddress(mAddressIndex);
        }
    }

    /**
     * Runs the removal in the loader's background step and dispatches the Response callback in
     * onResult. Success shows a toast and notifies the host only when a listener exists;
     * unauthorized prompts a login; unauthenticated and failure only hide the loading indicator.
     */
    private void removeAddress(final int index) {
        LoaderClient<Response<CustomerDeleteAddressCallback>> addressLoaderClient = new LoaderClient<Response<CustomerDeleteAddressCallback>>();
        showLoading();
        addressLoaderClient.load(this, new LoaderClient.LoaderClientCallback<Response<CustomerDeleteAddressCallback>>() {
            @Override
            public Response<CustomerDeleteAddressCallback> onLoadInBackground() {
                return DominosSDK.getManagerFactory().getCustomerManager(mSession).removeAddress(index);
            }

            @Override
            public void onResult(Response<CustomerDeleteAddressCallback> response) {
                hideLoading();
                response.setCallback(new CustomerDeleteAddressCallback() {
                    @Override
                    public void onAddressDeletedSuccess() {
                        if(mSavedAddressListener!=null){
                            showLongToast(getResources().getString(R.string.location_removed));
                            mSavedAddressListener.onAddressSaved();
                        }
                    }

                    @Override
                    public void onUnauthenticated(Exception e) {

                    }

                    @Override
                    public void onAddressDeletedFailure() {

                    }

                    @Override
                    public void onUnauthorized(Exception e) {
                        promptUserToLogin();
                    }
                }).execute();
            }
        });
    }

    private void promptUserToLogin() {
        // Looks the dialog up by tag first, so repeated unauthorized responses never stack a
        // second login dialog.
        if(getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG) == null) {
            LoginDialogFragment.newInstance(null, null, false, false, mLoginDialogListener)
                    .show(getParentFragmentManager(), TAG_LOGIN_DIALOG);
        }
    }

    public interface FormValidationListener {
        /**
         * The two flags are always false in profile mode; otherwise they come from the
         * save-address view.
         */
        void onFormValidationSuccess(CustomerAddress customerAddress, boolean isSaveAddressChecked, boolean isPrimaryAddressesChecked);
        void onFormValidationFailure(List<AddressFormValidation> validationErrors);
    }

    public void postFormEvent(String action){
        // Form events are tracked only on the delivery flow, never in profile mode.
        if(!mProfileMode) {
            Analytics.trackEvent("Delivery Address Form", action);
        }
    }

    public void validate(FormValidationListener listener) {
        // An empty error list counts as success. Each branch reads only the view its mode creates:
        // the nickname field in profile mode, the save-address view otherwise.
        List<AddressFormValidation> validationErrors = validate();
        if (validationErrors.isEmpty()) {
            CustomerAddress formObject = getFormObject();
            if(mProfileMode) {
                formObject.setName(mNicknameField.getValue());
                listener.onFormValidationSuccess(formObject, false, false);
            }else {
                formObject.setName(mSaveAddressView.getNickname());
                listener.onFormValidationSuccess(formObject, mSaveAddressView.isSaveAddressChecked(), mSaveAddressView.isPrimaryAddressChecked());
            }
        } else {
            listener.onFormValidationFailure(validationErrors);
        }
    }

    @Override
    public boolean isTextModified() {
        // A fragment with no saved address never counts as modified, so no discard alert is
        // offered.
        if (mAddress == null) {
            return false;
        }

        // The stored street number is cleared before comparing with the form
        mAddress.setStreetNumber("");
        CustomerAddress formObject = getFormObject();
        // The nickname takes part in the comparison only in profile mode, where its field exists.
        if(mNicknameField != null) {
            formObject.setName(mNicknameField.getValue());
        }

        return !mAddress.equals(formObject);
    }

    @Override
    public void showDiscardChangesAlert() {
        // The positive button of this alert returns to onSimpleAlertPositiveButtonClicked as
        // DISCARD_CHANGES.
        showAlert(AlertType.DISCARD_CHANGES, TAG).setOnAlertDialogListener(this);
    }

    /**
     * Makes two calls in one background load: it locates a delivery store, then adds or updates
     * through the customer manager. A null result from the background step is skipped in onResult.
     */
    public void saveAddress(CustomerAddress address){
        showLoading();
        LoaderClient<Response<CustomerSaveAddressCallback>> client = new LoaderClient<Response<CustomerSaveAddressCallback>>();
        client.load(this, new LoaderClient.LoaderClientCallback<Response<CustomerSaveAddressCallback>>() {
            @Override
            public Response<CustomerSaveAddressCallback> onLoadInBackground() {
                ManagerFactory managerFactory = DominosSDK.getManagerFactory();
                // A one-element array lets the anonymous callback hand the located address back;
                // it is read right after execute.
                CustomerAddress addressToSave[] = {null};

                // The address is only saved when a delivery store is found for it
                managerFactory.getStoreLocatorManager(mSession).locateDeliveryStoreForAddress(address)
                        .setCallback(new LocateDeliveryStoreCallback() {

                            @Override
                            public void onAddressInvalid() {
                                showAlert(AlertType.ADDRESS_MISSING_STREET_NUMBER, TAG);
                            }

                            @Override
                            public void onStoresNotFound(CustomerAddress invalidAddress) {
                                showAlert(AlertType.DELIVERY_NOT_AVAILABLE_IN_AREA, TAG);
                            }

                            @Override
                            public void onStoresFound(LocatorStore store, CustomerAddress customerAddress) {
                                // The address returned by the locator is the one saved, not the
                                // argument.
                                addressToSave[0] = customerAddress;
                            }

                            @Override
                            public void onStoreRequestFailure() {
                                showAlert(AlertType.STORE_CONNECTION_ERROR, TAG);
                            }

                        }).execute();

                // For an invalid address, no stores or a request failure, the slot stays null, so
                // nothing is saved and onResult returns early.
                if(addressToSave[0] == null) {
                    return null;
                }

                // True only when the checkbox exists (profile mode with a non-default address) and
                // is checked.
                final boolean primaryAddress = getLabelCheckBoxView(AddressBaseFragment.this)!=null && getLabelCheckBoxView(AddressBaseFragment.this).isChecked();
                CustomerManager customerManager = managerFactory.getCustomerManager(mSession);
                // Index -1 means there is no saved slot yet, so the address is added; any other
                // index replaces that entry.
                if(getAddressIndex(AddressBaseFragment.this)==-1){
                    return customerManager.addAddress(addressToSave[0],primaryAddress);
                }
                else{
                    return customerManager.updateAddress(addressToSave[0],primaryAddress,getAddressIndex(AddressBaseFragment.this));
                }
            }

            @Override
            public void onResult(Response<CustomerSaveAddressCallback> response) {
                hideLoading();

                if(response==null){
                    return;
                }
                response.setCallback(new CustomerSaveAddressCallback() {
                    @Override
                    public void onAddressSaved() {
                        // The analytics flag is the inverse of mNewAddress, and the
                        // ADDRESS_UPDATED alert shows only when mNewAddress is set, that is, when
                        // the fragment was opened with an existing address.
                        Analytics.postSaveAddressButtonClicked("Address Details", !isNewAddress(AddressBaseFragment.this));
                        if(isNewAddress(AddressBaseFragment.this)) {
                            showAlert(AlertType.ADDRESS_UPDATED, TAG);
                        }

                        if(mSavedAddressListener!=null){
                            mSavedAddressListener.onAddressSaved();
                        }
                    }

                    @Override
                    public void onUnauthenticated(Exception e) {
                        promptUserToLogin();
                    }

                    @Override
                    public void onUnauthorized(Exception e) {
                        promptUserToLogin();
                    }

                    @Override
                    public void onAddressDuplicateFailure() {
                        // The alert text is built from the name of the address that was passed in.
                        final AlertInfo alertInfo = AlertHelper.createAlertInfo(AlertType.ADDRESS_SAVE_TO_PROFILE_DUPLICATE, address.getName(), getContext());
                        showAlert(AlertType.ADDRESS_SAVE_TO_PROFILE_DUPLICATE, alertInfo, TAG);
                        Analytics.trackError("Address Details", "Duplicated Address");
                    }

                    @Override
                    public void onAddressSaveFailure() {
                        showAlert(AlertType.ADDRESS_SAVE_TO_PROFILE_ERROR, TAG);
                    }

                }).execute();
            }
        });
    }

    /**
     * Static accessors let code holding only a fragment reference read its private state.
     */
    public static int getAddressIndex(AddressBaseFragment addressBaseFragment) {
        return addressBaseFragment.mAddressIndex;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public boolean isProfileMode() {
        return mProfileMode;
    }

    public static LabelCheckBoxView getLabelCheckBoxView(AddressBaseFragment addressBaseFragment) {
        return addressBaseFragment.mLabelCheckBoxView;
    }

    public static boolean isNewAddress(AddressBaseFragment addressBaseFragment) {
        return addressBaseFragment.mNewAddress;
    }

    public static AddressBaseFragment.OnSavedAddressListener getSavedAddressListener(AddressBaseFragment addressBaseFragment) {
        return addressBaseFragment.mSavedAddressListener;
    }

    /**
     * True only for house (0), business (4) and other (6); for example, apartment (1) gives false.
     */
    public boolean isShowAddressConfirmationForAddressType(int addressType) {
        return (
                addressType != TYPE_HOUSE &&
                addressType != TYPE_BUSINESS &&
                addressType != TYPE_OTHER
                ) ? false: true;
    }

    /**
     * Returns a string for the same three types that isShowAddressConfirmationForAddressType
     * accepts and null for the rest, so a true from that check always pairs with a non-null value
     * here.
     */
    public String getValidAddressTypeForAddressConfirmation(int addressType) {
        return switch (addressType) {
            case TYPE_HOUSE -> "House";
            case TYPE_BUSINESS -> "Business";
            case TYPE_OTHER -> "Other";
            default -> null;
        };
    }
    public boolean isSupportAddressPreFill(int addressType){
        // False only for campus (2) and -1; any other value, including codes outside 0..6, gives
        // true.
        return addressType == TYPE_CAMPUS_BASE || addressType == INVALID_INDEX ? false : true;
    }

    public void setZipFilter(LabelTextFieldView zipField) {

    }

    public void setDeliveryInstructionsFilter(final LabelTextFieldView instructionsField, final TextView instructionsLength) {
        // The counter starts from the existing instructions' length. For example, 12 saved
        // characters make the watcher begin at 12 rather than 0.
        int preLength = 0;
        if(mAddress != null && StringUtil.isNotBlank(mAddress.getDeliveryInstructions())) {
            preLength = mAddress.getDeliveryInstructions().length();
        }
        instructionsField.getValueField().addTextChangedListener(new CharacterCountTextWatcher(getContext(), instructionsLength, true, preLength));
        // Input is capped at 70 characters; the counter is visible only while the field has focus.
        instructionsField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70)});
        instructionsField.getValueField().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                instructionsLength.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
    }
}
