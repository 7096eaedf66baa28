/*
 * Builds the checkout screen for a signed-in customer on top of the base checkout fragment, and
 * picks one of two ways to show the customer's details. Hotspot orders get an editable input view
 * plus an SMS opt-in checkbox that validateUserInput checks; other orders get a read-only personal
 * information card whose tap opens an edit activity, and the edited customer goes back into the
 * session. onAfterViews also adds loyalty enrollment and points widgets, coupon loading, a vehicle
 * input child fragment and contactless controls. Loyalty enrollment and saving as an easy order
 * need OAuth scopes; without them a tagged login dialog is shown, and its listener retries the
 * action after a successful sign-in. Results from the checkout view model come back through
 * LiveData observers registered during onAfterViews.
 */
package com.bralenor.fragments.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ca.vallerel.R;

import com.bralenor.activities.UserEditInfoActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.common.kt.model.Result;
import com.bralenor.contactless.ContactlessType;
import com.bralenor.contactless.dto.DialogData;
import com.bralenor.dialogs.LoginDialogFragment;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.LoyaltyManager;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyEnrollCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.order.Notifications;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.LoyaltyHelper;
import com.bralenor.storecheckin.duc.fragments.CustomerCheckoutVehicleInputFragment;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.CharacterCountTextWatcher;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.OAuthScope;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.views.CustomerPersonalInformationView;
import com.bralenor.views.LoyaltyEnrollCheckoutView;
import com.bralenor.views.LoyaltyPointsConfirmationWidget;
import com.bralenor.views.checkout.CarryOutContactlessView;
import com.bralenor.views.checkout.CustomerInformationInputView;
import com.bralenor.views.checkout.LoyaltyVerificationView;
import com.bralenor.views.checkout.SaveAsEasyOrderView;
import com.bralenor.views.checkout.ZeroContactView;

import kotlin.Pair;

/**
 * Acts as the listener for the easy-order card, the zero-contact view and the loyalty verification
 * view, so each of those views calls back into the fragment directly.
 */
public class ProfiledCheckoutFragment extends CheckoutFragment
        implements SaveAsEasyOrderView.OnSaveAsEasyOrderListener, ZeroContactView.ZeroContactListener, LoyaltyVerificationView.LoyaltyVerificationListener {

    private static final String TAG = ProfiledCheckoutFragment.class.getSimpleName();

    /**
     * Each tag is used both when a login dialog is shown and in onAttach to find that dialog again
     * after recreation, so the two uses must stay identical.
     */
    private static final String TAG_LOGIN_DIALOG_SAVE_AS_EASY_ORDER = "login_dialog_select_save_as_easy_order";
    private static final String TAG_LOGIN_DIALOG_ENROLL_CUSTOMER = "login_dialog_enroll_customer";

    /**
     * Enforced by the InputFilter.LengthFilter on the delivery instructions field, so typing or
     * pasting stops at 70 characters.
     */
    private static final int MAX_DELIVERY_INST_LENGTH = 70;

    private FrameLayout mLoyaltyEnrollContainer;
    private FrameLayout mLoyaltyPointsContainer;
    private FrameLayout mCustomerInfoContainer;

    private SaveAsEasyOrderView mSaveAsEasyOrderView;
    private ZeroContactView mZeroContactView;
    private LoyaltyVerificationView mloyaltyVerificationView;
    private CustomerCheckoutVehicleInputFragment mCustomerCheckoutVehicleInputFragment;

    private ProfiledCheckoutListener mListener;
    private CustomerInformationInputView mCustomerInformationInputView;

    private CustomerPersonalInformationView mCustomerPersonalInformationView;

    private CheckBox mSendSmsCheckBox;

    private AppCompatEditText mDeliveryInstructionView;
    private TextView mDeliveryInstructionCountTv;

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, which
     * registerForActivityResult requires. Only RESULT_OK is handled; the customer is read from the
     * same extra key that navigateToEditCustomerInformation sends. The vehicle fragment's phone is
     * updated first, then the card is rebound, and the session customer is replaced last.
     */
    private final ActivityResultLauncher<Intent> launchNavigateToEditCustomerInfo = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Customer updatedCustomerInfo = (Customer) result.getData().getSerializableExtra("intent.extras.CURRENT_USER");
                    if (mCustomerCheckoutVehicleInputFragment != null) {
                        mCustomerCheckoutVehicleInputFragment.setPhoneNumber(updatedCustomerInfo.getPhone());
                    }
                    showUserInfoView(updatedCustomerInfo);
                    CustomerAgent.setCustomer(mSession, updatedCustomerInfo);
                }
            });

    /**
     * Implemented by the host activity. onAttach takes it only when the context implements it, so
     * every call site checks for null.
     */
    public interface ProfiledCheckoutListener {
        void onCustomerSignOut();

        void onLoyaltyCustomerEnrolled();
    }

    public static ProfiledCheckoutFragment newInstance() {
        return new ProfiledCheckoutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profiled_checkout, container, false);
    }

    /**
     * The order below matters: the customer view must exist before setUpContactless and the driver
     * safety result use it, and the vehicle fragment must exist before setUpContactless tells it
     * about contactless.
     */
    @Override
    public void onAfterViews(Bundle bundle) {
        super.onAfterViews(bundle);

        mSaveAsEasyOrderView = getViewById(R.id.profiled_checkout_cv_save_as_easy_order);
        mLoyaltyEnrollContainer = getViewById(R.id.profiled_checkout_fl_loyalty_enroll_container);
        mLoyaltyPointsContainer = getViewById(R.id.profiled_checkout_fl_loyalty_widget_holder);
        mCouponContainer = getViewById(R.id.profiled_checkout_fl_coupon_container);
        mCustomerInfoContainer = getViewById(R.id.profiled_checkout_fl_customer_info_container);
        mDeliveryInstructionView = getViewById(R.id.customer_input_et_delivery_instructions);
        mDeliveryInstructionCountTv = getViewById(R.id.customer_input_tv_delivery_instructions_limit_count);

        // Registers an observer whose handler writes into either the hotspot input view or the
        // personal information card; both are created a few lines below.
        setDriverSafety();

        // This is the order-package OrderUtil, not the imported sdk.common OrderUtil, so it is
        // written with its full name.
        boolean isHotspot = com.bralenor.ecommerce.order.util.OrderUtil.isDeliveryHotspotOrder(mSession);

        if (isHotspot) {
            setUpHotspotView(CustomerAgent.getCustomer(mSession));
            mSaveAsEasyOrderView.setVisibility(View.GONE); //Hide saveAsEasyOrder options in case of hotspot order
        } else {
            showUserInfoView(CustomerAgent.getCustomer(mSession));
            // The delivery instructions field is shown and wired only for delivery orders,
            // prefilled from the order helper.
            if (mSession.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY) {
                String deliveryInstruction = mOrderHelper.getDeliveryInstructions();
                mDeliveryInstructionView.setText(deliveryInstruction);
                mDeliveryInstructionView.setVisibility(View.VISIBLE);
                mDeliveryInstructionView.setSingleLine(true);
                getViewById(R.id.customer_input_ll_delivery_instructions_container).setVisibility(View.VISIBLE);
                mDeliveryInstructionView.setBackgroundResource(android.R.drawable.edit_text);
                mDeliveryInstructionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DELIVERY_INST_LENGTH)});
                // The watcher is given the prefilled text's length so the counter starts correct;
                // for a prefilled "Gate code 12" it starts at 12, and for blank or null text at 0.
                mDeliveryInstructionView.addTextChangedListener(new CharacterCountTextWatcher(getContext(), mDeliveryInstructionCountTv, StringUtil.isBlank(deliveryInstruction) ? 0 : deliveryInstruction.length()));
                // The character counter is visible only while the field has focus.
                mDeliveryInstructionView.setOnFocusChangeListener((view, hasFocus) -> mDeliveryInstructionCountTv.setVisibility(hasFocus ? View.VISIBLE : View.GONE));
            }
            // The easy-order listener is set only for non-hotspot orders, because the hotspot
            // branch hides that card.
            mSaveAsEasyOrderView.setListener(this);
        }

        showLoyaltyEnrollView();
        loadCoupon();

        // Carside orders always show the vehicle input fragment, built with the customer's phone
        // and a false flag. Otherwise, if checkDucSwitchAvailable passes, the same fragment is
        // built with a true flag into a container that starts hidden. replace is used so a
        // repeated call swaps the fragment rather than stacking a second one.
        if (mSession.getOrderData().getServiceMethod() == ServiceMethod.CARSIDE) {
            mCustomerCheckoutVehicleInputFragment = CustomerCheckoutVehicleInputFragment.Companion.newInstance(CustomerAgent.getCustomer(mSession).getPhone(), false);
            getViewById(R.id.profiled_checkout_fl_vehicle_input).setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.profiled_checkout_fl_vehicle_input, mCustomerCheckoutVehicleInputFragment, null);
            fragmentTransaction.commit();
        } else if (checkDucSwitchAvailable()) {
            mCustomerConvertVehicleInputContainer = getViewById(R.id.profiled_checkout_fl_convert_car_side);
            mCustomerCheckoutVehicleInputFragment = CustomerCheckoutVehicleInputFragment.Companion.newInstance(CustomerAgent.getCustomer(mSession).getPhone(), true);
            getViewById(R.id.profiled_checkout_fl_convert_car_side).setVisibility(View.GONE);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.profiled_checkout_fl_convert_car_side, mCustomerCheckoutVehicleInputFragment, null);
            fragmentTransaction.commit();
        }

        // Dtm orders get different main and required messages in the send-text card;
        // setListenerAndDisplayHotspotSMSView writes the same two strings for the hotspot path.
        if (OrderUtil.isDtmOrder(mSession.getOrderData().getDeliveryHotspot())) {
            TextView mainMessageView = (com.bralenor.views.custom.TextView) getViewById(R.id.profiled_checkout_cv_send_text_container).findViewById(R.id.hotspot_send_text_tv_main_text);
            TextView requiredMessageView = (com.bralenor.views.custom.TextView) getViewById(R.id.profiled_checkout_cv_send_text_container).findViewById(R.id.hotspot_send_text_tv_required);
            com.bralenor.views.custom.TextView infoTextView = getViewById(R.id.profiled_checkout_cv_send_text_container).findViewById(R.id.hotspot_send_text_tv_info);
            mainMessageView.setText(getString(R.string.ppd_send_text_main_message));
            requiredMessageView.setText(getString(R.string.ppd_send_text_required_message));
        }

        // Needs isHotspot because only hotspot orders have mCustomerInformationInputView to take
        // the contactless setup.
        setUpContactless(isHotspot);
        setUpViewModel();
        showDeliveryMessageCanada();
    }


    /**
     * The host is taken as ProfiledCheckoutListener when it implements it. A login dialog the
     * fragment manager restored after recreation is found by tag and given this instance's
     * listener, so a sign-in finished there still reaches the new fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ProfiledCheckoutListener) {
            mListener = (ProfiledCheckoutListener) context;
        }

        Fragment fragment = getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG_SAVE_AS_EASY_ORDER);
        if (fragment != null) {
            ((LoginDialogFragment) fragment).setOnActionListener(mLoginDialogSaveEasyOrderListener);
        }

        fragment = getParentFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG_ENROLL_CUSTOMER);
        if (fragment != null) {
            ((LoginDialogFragment) fragment).setOnActionListener(mLoginDialogEnrollCustomerListener);
        }
    }

    @Override
    public void onDetach() {
        // Cleared before detaching so late enrollment or sign-out callbacks skip the host through
        // the null checks.
        mListener = null;
        super.onDetach();
    }

    /**
     * The enroll container is hidden when loyalty is unavailable or the customer is already
     * enrolled. Otherwise any earlier view is removed and a fresh one is bound and stored in
     * mLoyaltyEnrollView. After a successful enrollment this method runs again and takes the
     * hidden branch.
     */
    private void showLoyaltyEnrollView() {
        if (DominosSDK.getManagerFactory().getLoyaltyManager(mSession).isLoyaltyAvailable()) {
            if (DominosSDK.getManagerFactory().getCustomerManager(mSession).isCustomerEnrolledInLoyalty()) {
                mLoyaltyEnrollContainer.setVisibility(View.GONE);
            } else {
                mLoyaltyEnrollContainer.removeAllViews();
                LoyaltyEnrollCheckoutView view =
                        new LoyaltyEnrollCheckoutView(requireActivity());
                view.bind(this);
                mLoyaltyEnrollView = view;
                mLoyaltyEnrollContainer.addView(mLoyaltyEnrollView);
                mLoyaltyEnrollContainer.setVisibility(View.VISIBLE);
            }
        } else {
            mLoyaltyEnrollContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The points widget is added only when the order would earn points; with 0 earned the
     * container is hidden.
     */
    private void showLoyaltyPointsView() {
        LoyaltyHelper helper = new LoyaltyHelper(mSession);
        int numPointsEarned = helper.getNumberOfPotentialPointsEarned();
        if (numPointsEarned > 0) {
            LoyaltyManager loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(mSession);
            LoyaltyPointsConfirmationWidget startEarningPointsView = new LoyaltyPointsConfirmationWidget(getContext());
            startEarningPointsView.bind(loyaltyManager.getActivityDetailsOfPriceOrder(), 0, mSession, null, false);
            mLoyaltyPointsContainer.addView(startEarningPointsView);
            mLoyaltyPointsContainer.setVisibility(View.VISIBLE);
        } else {
            mLoyaltyPointsContainer.setVisibility(View.GONE);
        }
    }

    private void loadCoupon() {
        // The holdout coupon is requested with the customer's email only when a checkout listener
        // is attached, targeted promotions are enabled and the order has no twist product.
        if (mCheckoutFragmentListener != null && mSession.getApplicationConfiguration().isTargetedPromotionEnabled() && !OrderUtil.isOrderWithTwistProduct(mSession.getOrderProducts())) {
            String customerEmail = CustomerAgent.getCustomer(mSession).getEmail();
            mCheckoutFragmentListener.loadHoldoutCoupon(customerEmail);
        }
    }

    /**
     * Called from applyLoyaltyError, with the second element of the error pair passed as
     * showResend.
     */
    private void showLoyaltyError(String error, boolean showResend) {
        mloyaltyVerificationView.bindError(error);
        if (showResend) {
            mloyaltyVerificationView.hideResend();
        }
    }

    /**
     * Copies the zero-contact view's instructions onto the current delivery address. Nothing
     * happens when that view was never created, such as for hotspot, carryout or disabled
     * contactless orders.
     */
    public void setDeliveryInstructions() {
        if (mZeroContactView != null) {
            mSession.getCurrentDeliveryAddress().setDeliveryInstructions(mZeroContactView.getDeliveryInstructions());
        }
    }

    public String getSelectedCCCvvIfAny() {
        return mPaymentFragment.getSelectedCCCvvIfAny();
    }

    /**
     * The card is created and added only once; later calls, such as after an edit returns, rebind
     * the same card in place instead of adding a second one.
     */
    private void showUserInfoView(Customer customer) {
        if (mCustomerPersonalInformationView == null) {
            mCustomerPersonalInformationView = new CustomerPersonalInformationView(getContext());
            mCustomerInfoContainer.addView(mCustomerPersonalInformationView);
        }
        mCustomerPersonalInformationView.bind(customer, CustomerPersonalInformationView.ViewMode.DEFAULT, new CustomerPersonalInformationView.CustomerPersonalInformationClickListener() {
            @Override
            public void onPersonalInformationClicked() {
                navigateToEditCustomerInformation();
            }

            @Override
            public void onPersonalInformationFooterClicked() {
            }
        });
    }

    private void navigateToEditCustomerInformation() {
        // Sends the current session customer under the key the launcher reads back on RESULT_OK.
        Intent intent = new Intent(getActivity(), UserEditInfoActivity.class);
        intent.putExtra("intent.extras.CURRENT_USER", CustomerAgent.getCustomer(mSession));
        launchNavigateToEditCustomerInfo.launch(intent);
    }

    /**
     * The enrollment source tag is set only when it is non-blank, so a retry after login with ""
     * leaves any tag already on the customer unchanged. With the PROFILE_UPDATE scope the customer
     * is cast to AuthorizedCustomer and enrolled through the view model, plus email enrollment
     * when the checkout enroll view is in use. Without the scope the login dialog is shown, and
     * its success calls this method again.
     */
    private void enrollCustomer(String enrollmentSource) {
        Customer customer = CustomerAgent.getCustomer(mSession);
        if (!StringUtil.isBlank(enrollmentSource)) {
            customer.setEnrollmentSourceTag(enrollmentSource);
        }

        if (OAuthUtil.isCustomerAuthorized(OAuthScope.PROFILE_UPDATE, mSession)) {
            mCheckoutViewModel.enrollCustomerInLoyalty(mSession, (AuthorizedCustomer) customer);

            if (mLoyaltyEnrollView instanceof LoyaltyEnrollCheckoutView) {
                mCheckoutViewModel.enrollCustomerInEmail(mSession, ((LoyaltyEnrollCheckoutView) mLoyaltyEnrollView).isOptInSelected());
            }
        } else {
            showUserLoginDialogForEnrollment();
        }
    }

    /**
     * mDeliveryInstructionView is null only before onAfterViews has run; after that the trimmed
     * text is stored on the order helper.
     */
    public void persistDeliveryInstructions() {
        if (mDeliveryInstructionView != null) {
            mOrderHelper.setDeliveryInstructions(getDeliveryInstructions());
        }
    }

    /**
     * Each call adds a new verification view bound to the customer's email and starts observing
     * loyalty errors. An error with empty text removes the view and hides the container.
     */
    public void showLoyaltyVerification() {
        FrameLayout container = getViewById(R.id.profiled_checkout_fl_loyalty_verification_container);
        container.setVisibility(View.VISIBLE);

        mloyaltyVerificationView = new LoyaltyVerificationView(getContext());
        mloyaltyVerificationView.bind(this, CustomerAgent.getCustomer(mSession).getEmail());
        container.addView(mloyaltyVerificationView);

        mCheckoutViewModel.getLoyaltyError().observe(this, error -> applyLoyaltyError(container, error));
    }

    @Override
    public void onLoyaltyCheckBoxClick() {
        // The enroll box is unchecked before enrolling starts, and the request is tagged with the
        // "Checkout_Activate" source.
        super.onLoyaltyCheckBoxClick();
        if (mLoyaltyEnrollView != null && mLoyaltyEnrollView instanceof LoyaltyEnrollCheckoutView) {
            ((LoyaltyEnrollCheckoutView) mLoyaltyEnrollView).setEnrollChecked(false);
        }
        enrollCustomer("Checkout_Activate");
    }

    /**
     * Attaches a callback to the view model's response and runs it. On success the enroll view is
     * refreshed (now hidden), the new-member flags are set, the host is told and an analytics
     * event is posted. Unauthenticated and unauthorized results open the login dialog, whose
     * success re-enters enrollCustomer. Every other failure shows the same activation alert, and
     * only the save failure is also tracked as an error.
     */
    private void handleCustomerEnrollInLoyaltyResponse(Response<CustomerLoyaltyEnrollCallback> response) {
        response.setCallback(new CustomerLoyaltyEnrollCallback() {
            @Override
            public void onLoyaltyEnrollSuccess() {
                showLoyaltyEnrollView();
                new LoyaltyHelper(mSession).setNewLoyaltyMemberFlags();

                if (mListener != null) {
                    mListener.onLoyaltyCustomerEnrolled();
                }

                Analytics.postLoyaltyEnrolledEvent("Checkout");
            }

            @Override
            public void onSaveCustomerFailure() {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG);
                Analytics.trackError("Checkout", "Failed to enroll profiled user in loyalty");
            }

            @Override
            public void onRequestFailure() {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG);
            }

            @Override
            public void onUnauthenticated(Exception e) {
                showUserLoginDialogForEnrollment();
            }

            @Override
            public void onUnauthorized(Exception e) {
                showUserLoginDialogForEnrollment();
            }

            @Override
            public void onLoyaltyEnrollFailure() {
                showAlert(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR, TAG);
            }
        }).execute();
    }

    @Override
    public void onContactlessOrderSelected(boolean isContactlessOrderSelected) {
        // The payment fragment's pay-with-cash text and the checkout listener are both updated for
        // each contactless toggle.
        mPaymentFragment.updatePayWithCashString(isContactlessOrderSelected);
        mCheckoutFragmentListener.onContactlessSelected(isContactlessOrderSelected);
    }

    //region - SaveAsEasyOrderView Listener Methods
    @Override
    public void onCheckBoxClicked(boolean isChecked) {
        // Checking the box without the CREATE_HISTORICAL_ORDER scope reverts it and asks for a
        // login, and a successful login checks it again. Unchecking needs no scope. The analytics
        // event is sent on every tap.
        if (isChecked && !OAuthUtil.isCustomerAuthorized(OAuthScope.CREATE_HISTORICAL_ORDER, mSession)) {
            mSaveAsEasyOrderView.setAsUnCheck();
            showUserLoginDialogForSaveEasyOrder();
        }
        Analytics.trackEvent("Checkout", "Save as Easy Order", "Checkbox", "Tap", "None");
    }

    @Override
    public void onHelpButtonClicked() {
        showAlert(AlertType.EASY_ORDER_HELP, TAG);
    }

    /**
     * Used by the easy-order login dialog. Continuing as guest or cancelling leaves the box
     * unchecked, so the order is not saved.
     */
    private LoginDialogFragment.OnActionListener mLoginDialogSaveEasyOrderListener = new LoginDialogFragment.OnActionListener() {
        @Override
        public void onLoginSuccess() {
            selectSaveAsEasyOrder();
        }

        @Override
        public void onLoginFailed() {
            showAlert(AlertType.SIGN_IN_FAILURE, TAG);
        }

        @Override
        public void onContinueAsGuest() {
        }

        @Override
        public void onCanceled() {
        }

        @Override
        public void onSignOut() {
            if (mListener != null) {
                mListener.onCustomerSignOut();
            }
        }
    };

    /**
     * Used by the enrollment login dialog. A successful login retries enrollment with an empty
     * source, so no new source tag is set.
     */
    private LoginDialogFragment.OnActionListener mLoginDialogEnrollCustomerListener = new LoginDialogFragment.OnActionListener() {
        @Override
        public void onLoginSuccess() {
            enrollCustomer("");
        }

        @Override
        public void onLoginFailed() {
            showAlert(AlertType.SIGN_IN_FAILURE, TAG);
        }

        @Override
        public void onContinueAsGuest() {
        }

        @Override
        public void onCanceled() {
        }

        @Override
        public void onSignOut() {
            if (mListener != null) {
                mListener.onCustomerSignOut();
            }
        }
    };
    //endregion

    @Override
    public void showContactlessInfoDialog(DialogData dialogData) {
    }

    /**
     * Returns the trimmed text; for example "  side door " becomes "side door".
     */
    public String getDeliveryInstructions() {
        return mDeliveryInstructionView.getText().toString().trim();
    }

    public void scrollToCvv() {
        mPaymentFragment.scrollToCvvText(getContext());
    }

    public boolean isSaveAsEasyOrder() {
        // Reflects the box as it stands, including the revert done in onCheckBoxClicked when the
        // customer lacks authorization.
        return mSaveAsEasyOrderView.isChecked();
    }

    public String getEasyOrderName() {
        return mSaveAsEasyOrderView.getNickName();
    }

    /**
     * Works only after showLoyaltyVerification has created the verification view.
     */
    public String getLoyaltyVerificationCode() {
        return mloyaltyVerificationView.getCode();
    }

    @Override
    public void onResendClicked() {
        Analytics.trackEvent("Checkout", "Resend Code");
        // The outcome comes back through the loyalty error LiveData observed in
        // showLoyaltyVerification.
        mCheckoutViewModel.resendLoyaltyCode(mSession);
    }

    @Override
    public void onSimpleAlertNegativeButtonClicked(AlertType alertType, Object callerData) {
        // Both phone confirmation alerts are raised from the SMS checkbox; their negative button
        // moves focus to the phone field so the number can be corrected. Other alerts use the base
        // behaviour.
        if (alertType == AlertType.HOTSPOT_MOBILE_PHONE_NUMBER || alertType == AlertType.DTM_MOBILE_PHONE_NUMBER) {
            mCustomerInformationInputView.selectAndMoveFocusToPhoneNumberField();
        } else {
            super.onSimpleAlertNegativeButtonClicked(alertType, callerData);
        }
    }


    private void setDriverSafety() {
        // Only delivery orders ask the view model, using the customer's email; the result is
        // applied by the observer below.
        if (mSession.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY) {
            mCheckoutViewModel.shouldShowDriverSafety(mSession, CustomerAgent.getCustomer(mSession).getEmail());

            mCheckoutViewModel.getShowDriverSafety().observe(this, isOn -> applyDriverSafety(isOn));
        }
    }

    /**
     * When the flag is on, a Dtm order shows its own message in the input view, another hotspot
     * order shows the input view's default, and any other order shows it on the personal
     * information card. Dtm is checked first, so a Dtm order also counted as a hotspot takes the
     * Dtm message. When the flag is off, only Dtm orders show a message.
     */
    private void applyDriverSafety(Boolean isOn) {
        if (isOn) {
            if (OrderUtil.isDtmOrder(mSession.getOrderData().getDeliveryHotspot())) {
                mCustomerInformationInputView.showDriverSafety(requireContext().getString(R.string.driver_safety_istrue_msg_ppd));
            } else if (com.bralenor.ecommerce.order.util.OrderUtil.isDeliveryHotspotOrder(mSession)) {
                mCustomerInformationInputView.showDriverSafety();
            } else {
                mCustomerPersonalInformationView.showDriverSafety();
            }
        } else if (OrderUtil.isDtmOrder(mSession.getOrderData().getDeliveryHotspot())) {
            mCustomerInformationInputView.showDriverSafety(requireContext().getString(R.string.driver_safety_isfalse_msg_ppd));
        }
    }

    private void setUpHotspotView(Customer existingCustomer) {
        // The hotspot input view is bound with the existing customer, an empty string, three fixed
        // flags and the Dtm flag, then placed in the customer info container.
        mCustomerInformationInputView = new CustomerInformationInputView(getContext());
        mCustomerInformationInputView.bind(existingCustomer,
                true,
                "",
                true,
                true,
                OrderUtil.isDtmOrder(mSession.getOrderData().getDeliveryHotspot()),
                null);
        mCustomerInfoContainer.addView(mCustomerInformationInputView);

        setListenerAndDisplayHotspotSMSView();
    }

    private void setUpViewModel() {
        // Loading and enrollment results both arrive through this observer; see
        // handleEnrollStatus.
        mCheckoutViewModel.getEnrollCustomerInLoyaltyStatus().observe(this, result -> handleEnrollStatus((Result) result));

        showLoyaltyPointsView();
    }

    /**
     * An OnSuccess result hides the loading indicator and runs the wrapped response through the
     * enrollment callbacks; any other Result shows the loading indicator.
     */
    private void handleEnrollStatus(Result result) {
        if (result instanceof Result.OnSuccess) {
            hideLoading();
            handleCustomerEnrollInLoyaltyResponse((Response) ((Result.OnSuccess) result).getValue());
        } else {
            showLoading();
        }
    }

    /**
     * The pair holds the error text first and the resend flag second. Empty text means there is no
     * error, so the verification view is removed and its container hidden.
     */
    private void applyLoyaltyError(FrameLayout container, Pair error) {
        if (StringUtil.isEmpty((String) error.getFirst())) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        } else {
            showLoyaltyError((String) error.getFirst(), (Boolean) error.getSecond());
        }
    }

    private void setListenerAndDisplayHotspotSMSView() {
        getViewById(R.id.profiled_checkout_cv_send_text_container).setVisibility(View.VISIBLE);
        if (OrderUtil.isDtmOrder(mSession.getOrderData().getDeliveryHotspot())) {
            TextView mainMessageView = (com.bralenor.views.custom.TextView) getViewById(R.id.profiled_checkout_cv_send_text_container).findViewById(R.id.hotspot_send_text_tv_main_text);
            TextView requiredMessageView = (com.bralenor.views.custom.TextView) getViewById(R.id.profiled_checkout_cv_send_text_container).findViewById(R.id.hotspot_send_text_tv_required);
            mainMessageView.setText(getString(R.string.ppd_send_text_main_message));
            requiredMessageView.setText(getString(R.string.ppd_send_text_required_message));
        }
        // Checking the box with an empty phone number moves focus to the phone field and leaves
        // the box checked. With a number, a confirmation alert shows it formatted, choosing the
        // Dtm or hotspot alert type, and this fragment receives the alert's buttons. Unchecking
        // does nothing.
        mSendSmsCheckBox = getViewById(R.id.hotspot_send_text_cb);
        mSendSmsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (checked) {
                    String phoneNumber = mCustomerInformationInputView.getPhoneNumber();
                    if (StringUtil.isEmpty(phoneNumber)) {
                        mCustomerInformationInputView.selectAndMoveFocusToPhoneNumberField();
                    } else {
                        String formattedPhoneNumber = FormatUtil.formatPhoneNumberToDisplay(phoneNumber);

                        if (!OrderUtil.isDtmOrder(mSession.getOrderData().getDeliveryHotspot())) {
                            showAlert(AlertType.HOTSPOT_MOBILE_PHONE_NUMBER, formattedPhoneNumber, TAG)
                                    .setOnAlertDialogListener(ProfiledCheckoutFragment.this);
                        } else {
                            showAlert(AlertType.DTM_MOBILE_PHONE_NUMBER, formattedPhoneNumber, TAG)
                                    .setOnAlertDialogListener(ProfiledCheckoutFragment.this);
                        }
                    }
                }
            }
        });
        // Whether the checkbox area is shown is decided from the Dtm flag.
        showHotspotSendSMSCheckBoxView(OrderUtil.isDtmOrder(mSession.getOrderData().getDeliveryHotspot()));
    }

    /**
     * Only hotspot orders create the input view; without it a result holding a generic message is
     * returned and an error is logged.
     */
    public DominosFormValidationResult validateUserInput() {
        if (mCustomerInformationInputView == null) {
            DominosFormValidationResult validationResult = new DominosFormValidationResult();
            validationResult.appendMessage("Something went wrong");
            LogUtil.e(TAG, "validateUserInput() should not be called for profiled user if its not a hotspot order");
            return validationResult;
        } else {
            DominosFormValidationResult validationResult = mCustomerInformationInputView.getValidationResult();

            // An unchecked SMS box always adds the phone-required message. Focus is moved to the
            // checkbox only when no other error exists, so an earlier field error keeps the focus.
            if (!mSendSmsCheckBox.isChecked()) {
                if (!validationResult.hasError()) {
                    View view = getViewById(R.id.hotspot_send_text_cb);
                    view.getParent().requestChildFocus(view, view);
                }
                validationResult.appendMessage(getString(R.string.ppd_phone_no_required_error_message));
            }

            // Only a result with no errors changes state: the session customer is replaced, the
            // delivery instructions are saved and SMS notifications are opted in with the
            // customer's phone.
            if (!validationResult.hasError()) {
                Customer customer = mCustomerInformationInputView.getUserInformation();
                CustomerAgent.setCustomer(mSession, customer);
                mOrderHelper.setDeliveryInstructions(mCustomerInformationInputView.getDeliveryInstructions());
                Notifications orderNotifications = new Notifications();
                orderNotifications.setOptIn(true);
                orderNotifications.setSmsPhoneNumber(customer.getPhone());

                DominosSDK.getManagerFactory().getOrderManager(mSession).setNotifications(orderNotifications);
            }

            return validationResult;
        }
    }

    private void setUpContactless(boolean isHotspotOrder) {
        // A null contactless type skips all setup. Carryout orders tell the vehicle fragment, when
        // one exists, that contactless is selected, and show a carryout view bound to the store's
        // lobby access flag. Other orders skip setup when the type is DISABLE.
        if (mCheckoutViewModel.getContactlessType() != null) {
            if (OrderUtil.isCarryOutOrder(mOrderHelper.getServiceMethod())) {
                if (mCustomerCheckoutVehicleInputFragment != null) {
                    mCustomerCheckoutVehicleInputFragment.onContactlessOrderSelected(true);
                }
                FrameLayout contactlessContainer = getViewById(R.id.profiled_checkout_fl_contactless_container);
                contactlessContainer.setVisibility(View.VISIBLE);
                CarryOutContactlessView carryOutContactlessView = new CarryOutContactlessView(getContext());
                carryOutContactlessView.bind(mSession.getStoreProfile().isLobbyAccess());
                contactlessContainer.addView(carryOutContactlessView);
            } else {
                if (mCheckoutViewModel.getContactlessType() != ContactlessType.DISABLE) {

                    // Hotspot orders hand contactless to the input view using the order helper's
                    // instructions. Other orders build a ZeroContactView from the delivery
                    // address's instructions, which setDeliveryInstructions later reads back.
                    if (isHotspotOrder) {
                        mCustomerInformationInputView.setUpContactlessDelivery(
                                mCheckoutViewModel.getContactlessType(),
                                mCheckoutViewModel.getContactless(),
                                mOrderHelper.getDeliveryInstructions(),
                                this
                        );
                    } else {
                        mZeroContactView = new ZeroContactView(getContext());
                        mZeroContactView.bindView(
                                mCheckoutViewModel.getContactlessType(),
                                mCheckoutViewModel.getContactless(),
                                mSession.getCurrentDeliveryAddress().getDeliveryInstructions(),
                                false,
                                this,
                                false
                        );
                        FrameLayout contactlessContainer = getViewById(R.id.profiled_checkout_fl_contactless_container);
                        contactlessContainer.setVisibility(View.VISIBLE);
                        contactlessContainer.addView(mZeroContactView);
                    }
                }
            }
        }
    }

    private void selectSaveAsEasyOrder() {
        // Called after a successful login from the easy-order dialog to restore the box that
        // onCheckBoxClicked unchecked.
        mSaveAsEasyOrderView.setAsChecked();
    }

    private void showUserLoginDialogForEnrollment() {
        // Shown on the parent fragment manager under the tag that onAttach looks up, so the
        // listener can be reattached after recreation.
        LoginDialogFragment.newInstance(null, null, false, false, mLoginDialogEnrollCustomerListener)
                .show(getParentFragmentManager(), TAG_LOGIN_DIALOG_ENROLL_CUSTOMER);
    }

    private void showUserLoginDialogForSaveEasyOrder() {
        LoginDialogFragment.newInstance(null, getString(R.string.login_popup_message), false, false, mLoginDialogSaveEasyOrderListener)
                .show(getParentFragmentManager(), TAG_LOGIN_DIALOG_SAVE_AS_EASY_ORDER);
    }

    /**
     * Returns true at once when no enroll view was created. Otherwise the enroll box is unchecked
     * and the result is whether any email opt-in is selected; when none is, the email opt-in alert
     * is shown and false is returned.
     */
    public boolean validateEmailOptIn() {
        boolean isEmailOptInSelected = false;

        if (mLoyaltyEnrollView == null) {
            // Could be that it's already loyalty customer.
            return true;
        }
        if (mLoyaltyEnrollView instanceof LoyaltyEnrollCheckoutView) {
            ((LoyaltyEnrollCheckoutView) mLoyaltyEnrollView).setEnrollChecked(false);
            isEmailOptInSelected = ((LoyaltyEnrollCheckoutView) mLoyaltyEnrollView).isAnyEmailOptInSelected();
        }

        if (mLoyaltyEnrollView instanceof LoyaltyEnrollCheckoutView) {
            ((LoyaltyEnrollCheckoutView) mLoyaltyEnrollView).setEnrollChecked(false);
        }

        if (!isEmailOptInSelected) {
            AlertType alertType = AlertType.EMAIL_OPT_IN_CA;
            showAlert(alertType, AlertHelper.createAlertInfo(alertType, "", mLoyaltyEnrollView.getContext()), getTag());
        }

        return isEmailOptInSelected;
    }

    @Override
    public CustomerCheckoutVehicleInputFragment getCustomerVehicleInputView() {
        return mCustomerCheckoutVehicleInputFragment;
    }
}
