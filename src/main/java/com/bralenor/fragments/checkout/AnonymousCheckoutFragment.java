/*
 * Drives checkout for a customer who has not signed in: it binds the contact form, offers profile
 * or loyalty sign-up, and adds hotspot send-text, driver-safety, vehicle and contactless sections.
 * onAfterViews assigns the view fields, so methods that read the form must run after it. An
 * entered email starts a driver-safety check whose LiveData result reaches
 * processDriverSafetyResult, and may load a holdout coupon. Registration opens the create-profile
 * activity, and an OK result tells the view model the user signed in. validateUserInput collects
 * form errors and saves customer, delivery and loyalty data to the session only when none remain.
 */
package com.bralenor.fragments.checkout;

import com.bralenor.analytics.Analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import ca.vallerel.R;

import com.bralenor.activities.CreateProfileActivity;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.config.ConfigKey;
import com.bralenor.contactless.ContactlessType;
import com.bralenor.contactless.DynamicDialog;
import com.bralenor.contactless.dto.DialogData;
import com.bralenor.dialogs.LoyaltyInfoDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.order.Notifications;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.loyalty.view.LoyaltyProductsInfoDialog;
import com.bralenor.storecheckin.duc.fragments.CustomerCheckoutVehicleInputFragment;
import com.bralenor.views.CreateProfileView;
import com.bralenor.views.checkout.LoyaltyAccountCreationView;
import com.bralenor.views.checkout.CarryOutContactlessView;
import com.bralenor.views.checkout.CustomerInformationInputView;
import com.bralenor.views.checkout.EmailOptInView;
import com.bralenor.views.checkout.ZeroContactView;

/**
 * Acts as the listener for the profile view, the customer input view, the contactless delivery
 * setup and the loyalty creation view, so each of those calls back into this fragment.
 */
public class AnonymousCheckoutFragment extends CheckoutFragment implements CreateProfileView.CreateProfileViewListener, CustomerInformationInputView.CustomerInformationInputListener, ZeroContactView.ZeroContactListener, LoyaltyAccountCreationView.LoyaltyAccountClick {
    private static final String TAG = "AnonymousCheckoutFragment";
    private FrameLayout mCreateProfileContainer;
    /**
     * Created only for carside orders or when the DUC switch is available, so it is null for other
     * orders and every use checks for that.
     */
    private CustomerCheckoutVehicleInputFragment mCustomerCheckoutVehicleInputFragment;
    private CustomerInformationInputView mCustomerInformationInputView;
    private EmailOptInView mEmailOptInView;
    /**
     * Computed once in onAfterViews. When true, validateUserInput requires the send-text checkbox
     * and writes SMS notifications after a successful save.
     */
    private boolean mIsHotspotOrder;
    /**
     * Set only when loyalty is available. Otherwise it stays null and persistCustomerInformation
     * skips the loyalty save.
     */
    private LoyaltyAccountCreationView mLoyaltyAccountCreationViewV2 = null;
    /**
     * Registered in a field initializer, at construction, because the Activity Result API requires
     * registration before the fragment is created. Both registration paths launch through this
     * launcher.
     */
    private final ActivityResultLauncher<Intent> launchAnonymousUserLogin = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::processLoginResult);

    /**
     * Reads the send-text checkbox each time it is called. Only validateUserInput uses it, and
     * only for hotspot orders.
     */
    private boolean isHotspotSendSMSCheckBoxChecked() {
        return ((CheckBox) getViewById(R.id.hotspot_send_text_cb)).isChecked();
    }

    /**
     * Static form of the login result callback; it forwards to processLoginResult.
     */
    public static void lambda$loadViewModel$2(AnonymousCheckoutFragment anonymousCheckoutFragment, ActivityResult activityResult) {
        anonymousCheckoutFragment.processLoginResult(activityResult);
    }

    /**
     * Static form of the driver-safety observer; it forwards to processDriverSafetyResult.
     */
    public static void lambda$onAfterViews$3(AnonymousCheckoutFragment anonymousCheckoutFragment, Boolean bool) {
        anonymousCheckoutFragment.processDriverSafetyResult(bool);
    }

    private void processLoginResult(ActivityResult activityResult) {
        // A cancelled or failed sign-in leaves the checkout unchanged.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            this.mCheckoutViewModel.onAnonymousUserSignIn();
        }
    }

    /**
     * The message depends on the flag and on whether the delivery hotspot is DTM. True with DTM
     * shows the PPD "is true" text, true without DTM shows the view's default driver-safety text,
     * false with DTM shows the "is false" text, and false without DTM leaves the view as it is.
     */
    private void processDriverSafetyResult(Boolean showDriverSafety) {
        if (showDriverSafety.booleanValue()) {
            if (OrderUtil.isDtmOrder(this.mSession.getOrderData().getDeliveryHotspot())) {
                this.mCustomerInformationInputView.showDriverSafety(requireContext().getString(R.string.driver_safety_istrue_msg_ppd));
            } else {
                this.mCustomerInformationInputView.showDriverSafety();
            }
        } else if (OrderUtil.isDtmOrder(this.mSession.getOrderData().getDeliveryHotspot())) {
            this.mCustomerInformationInputView.showDriverSafety(requireContext().getString(R.string.driver_safety_isfalse_msg_ppd));
        }
    }

    /**
     * fromSignNow picks the source string ("App_Pymt_SignUpNow" or "Checkout") and fills two
     * further flags. The details already typed are passed along, and the outcome comes back
     * through launchAnonymousUserLogin to processLoginResult.
     */
    private void navigateToRegistration(boolean fromSignNow) {
        Intent createProfileActivityIntent = CreateProfileActivity.getCreateProfileActivityIntent(getActivity(), false, fromSignNow, fromSignNow ? "App_Pymt_SignUpNow" : "Checkout", this.mCustomerInformationInputView.getUserInformation(), fromSignNow);
        this.launchAnonymousUserLogin.launch(createProfileActivityIntent);
    }

    public static AnonymousCheckoutFragment newInstance() {
        return new AnonymousCheckoutFragment();
    }

    private void setDriverSafety(String email) {
        // Only delivery orders check driver safety. The result arrives through
        // getShowDriverSafety, observed once with the view lifecycle as owner.
        if (this.mSession.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY) {
            this.mCheckoutViewModel.shouldShowDriverSafety(this.mSession, email);
            // Removing earlier observers first keeps repeated email entries from stacking
            // observers, so each new result is handled once instead of once per entry.
            this.mCheckoutViewModel.getShowDriverSafety().removeObservers(getViewLifecycleOwner());
            this.mCheckoutViewModel.getShowDriverSafety().observe(getViewLifecycleOwner(), this::processDriverSafetyResult);
        }
    }

    /**
     * Does nothing when the view model has no contactless type. Carry-out orders show a
     * CarryOutContactlessView even when the type is DISABLE. Other orders hand contactless
     * delivery to the input view only when the type is not DISABLE.
     */
    private void setUpContactless() {
        ContactlessType contactlessType = this.mCheckoutViewModel.getContactlessType();
        if (contactlessType != null) {
            if (OrderUtil.isCarryOutOrder(this.mOrderHelper.getServiceMethod())) {
                CustomerCheckoutVehicleInputFragment customerCheckoutVehicleInputFragment = this.mCustomerCheckoutVehicleInputFragment;
                // Null unless onAfterViews created the vehicle fragment, so marking it contactless
                // is skipped for other orders.
                if (customerCheckoutVehicleInputFragment != null) {
                    customerCheckoutVehicleInputFragment.onContactlessOrderSelected(true);
                }
                FrameLayout frameLayout = (FrameLayout) getViewById(R.id.anonymous_checkout_fl_contactless_container);
                frameLayout.setVisibility(View.VISIBLE);
                CarryOutContactlessView carryOutContactlessView = new CarryOutContactlessView(getContext());
                // The carry-out view is bound with whether the store profile has lobby access.
                carryOutContactlessView.bind(this.mSession.getStoreProfile().isLobbyAccess());
                frameLayout.addView(carryOutContactlessView);
                return;
            } else if (this.mCheckoutViewModel.getContactlessType() != ContactlessType.DISABLE) {
                this.mCustomerInformationInputView.setUpContactlessDelivery(this.mCheckoutViewModel.getContactlessType(), this.mCheckoutViewModel.getContactless(), this.mOrderHelper.getDeliveryInstructions(), this);
            }
        }
    }

    private void showCreateProfileView() {
        // Clearing first keeps a single sign-up view in the container.
        this.mCreateProfileContainer.removeAllViews();
        // With loyalty available, the loyalty creation view is restored from the session's
        // sign-later data. Without it, a plain CreateProfileView reports to this fragment.
        if (DominosSDK.getManagerFactory().getLoyaltyManager(this.mSession).isLoyaltyAvailable()) {
            this.mLoyaltyAccountCreationViewV2 = new LoyaltyAccountCreationView(requireActivity());
            this.mLoyaltyAccountCreationViewV2.bind(this, this.mSession.getSignLaterLoyaltyAccountCreation(), false);
            this.mCreateProfileContainer.addView(this.mLoyaltyAccountCreationViewV2);
            return;
        }
        CreateProfileView createProfileView = new CreateProfileView(getActivity());
        createProfileView.setListener(this);
        this.mCreateProfileContainer.addView(createProfileView);
    }

    @Override
    public CustomerCheckoutVehicleInputFragment getCustomerVehicleInputView() {
        return this.mCustomerCheckoutVehicleInputFragment;
    }

    public boolean isEmailOptInChecked() {
        return this.mEmailOptInView.isChecked();
    }

    @Override
    public void onAfterViews(Bundle bundle) {
        // The parent setup runs before any view lookups here.
        super.onAfterViews(bundle);
        this.mCreateProfileContainer = (FrameLayout) getViewById(R.id.anonymous_checkout_fl_create_profile_container);
        this.mCouponContainer = (FrameLayout) getViewById(R.id.anonymous_checkout_fl_coupon_container);
        this.mEmailOptInView = (EmailOptInView) getViewById(R.id.anonymous_checkout_view_email_opt_in);
        this.mCustomerInformationInputView = (CustomerInformationInputView) getViewById(R.id.anonymous_checkout_cv_customer_input);
        // Stored once so validation later uses the same hotspot decision the layout was built
        // with.
        this.mIsHotspotOrder = com.bralenor.ecommerce.order.util.OrderUtil.isDeliveryHotspotOrder(this.mSession);
        // The delivery flag passed to the form is true only for the DELIVERY service method.
        this.mCustomerInformationInputView.bind(CustomerAgent.getCustomer(this.mSession), this.mOrderHelper.getServiceMethod() == ServiceMethod.DELIVERY, this.mOrderHelper.getDeliveryInstructions(), this.mIsHotspotOrder, false, OrderUtil.isDtmOrder(this.mSession.getOrderData().getDeliveryHotspot()), this);
        if (this.mIsHotspotOrder) {
            getViewById(R.id.anonymous_checkout_cv_send_text_container).setVisibility(View.VISIBLE);
            // DTM hotspots start with the "is false" driver-safety text and replace the send-text
            // copy with the PPD messages before the checkbox view is shown with true. Other
            // hotspots show it with false.
            if (OrderUtil.isDtmOrder(this.mSession.getOrderData().getDeliveryHotspot())) {
                this.mCustomerInformationInputView.showDriverSafety(requireContext().getString(R.string.driver_safety_isfalse_msg_ppd));
                TextView mainMessageView = (com.bralenor.views.custom.TextView) getViewById(R.id.anonymous_checkout_cv_send_text_container).findViewById(R.id.hotspot_send_text_tv_main_text);
                TextView requiredMessageView = (com.bralenor.views.custom.TextView) getViewById(R.id.anonymous_checkout_cv_send_text_container).findViewById(R.id.hotspot_send_text_tv_required);
                com.bralenor.views.custom.TextView infoTextView = (com.bralenor.views.custom.TextView) getViewById(R.id.anonymous_checkout_cv_send_text_container).findViewById(R.id.hotspot_send_text_tv_info);
                mainMessageView.setText(getString(R.string.ppd_send_text_main_message));
                requiredMessageView.setText(getString(R.string.ppd_send_text_required_message));
                showHotspotSendSMSCheckBoxView(true);
            } else {
                showHotspotSendSMSCheckBoxView(false);
            }
        }
        showCreateProfileView();
        Customer userInformation = this.mCustomerInformationInputView.getUserInformation();
        String email = userInformation.getEmail();
        // An email already present is handled as if it had just been typed, unless the order
        // contains a twist product.
        if (!OrderUtil.isOrderWithTwistProduct(this.mSession.getOrderProducts()) && StringUtil.isNotBlank(email)) {
            onNewEmailEntered(email);
        }
        // The keyboard starts closed on this screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Carside orders show the vehicle input in its own visible container, using the phone from
        // the form. Otherwise, when the DUC switch is available, the fragment goes into the
        // convert container, hidden with GONE, using the session customer's phone.
        if (this.mSession.getOrderData().getServiceMethod() == ServiceMethod.CARSIDE) {
            this.mCustomerCheckoutVehicleInputFragment = CustomerCheckoutVehicleInputFragment.Companion.newInstance(userInformation.getPhone(), false);
            getViewById(R.id.anonymous_checkout_fl_vehicle_input).setVisibility(View.VISIBLE);
            FragmentManager childFragmentManager = getChildFragmentManager();
            childFragmentManager.getClass();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(R.id.anonymous_checkout_fl_vehicle_input, this.mCustomerCheckoutVehicleInputFragment, null);
            transaction.commit();
        } else if (checkDucSwitchAvailable()) {
            this.mCustomerConvertVehicleInputContainer = (FrameLayout) getViewById(R.id.anonymous_checkout_fl_convert_car_side);
            this.mCustomerCheckoutVehicleInputFragment = CustomerCheckoutVehicleInputFragment.Companion.newInstance(CustomerAgent.getCustomer(this.mSession).getPhone(), true);
            getViewById(R.id.anonymous_checkout_fl_convert_car_side).setVisibility(View.GONE);
            FragmentManager childFragmentManager = getChildFragmentManager();
            childFragmentManager.getClass();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(R.id.anonymous_checkout_fl_convert_car_side, this.mCustomerCheckoutVehicleInputFragment, null);
            transaction.commit();
        }
        // Runs after the vehicle fragment field is assigned, because carry-out setup calls
        // onContactlessOrderSelected on it when present.
        setUpContactless();
        showDeliveryMessageCanada();
    }

    @Override
    public void onContactlessOrderSelected(boolean isContactless) {
        // The pay-with-cash text is updated before the choice is passed on to the host listener.
        this.mPaymentFragment.updatePayWithCashString(isContactless);
        this.mCheckoutFragmentListener.onContactlessSelected(isContactless);
    }

    @Override
    public void onCreateProfileCheckBoxSelected(CheckBox checkBox) {
        // The box is unchecked before registration opens. A successful sign-in is reported
        // separately through processLoginResult.
        checkBox.setChecked(false);
        navigateToRegistration(false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_anonymous_checkout, viewGroup, false);
    }

    @Override
    public void onInfoIconClicked() {
        Analytics.trackEvent("Checkout", "Rewards Enroll ?", "Tap");
        // The remote feature flag chooses the loyalty products dialog. Without the flag, the INFO
        // variant of LoyaltyInfoDialog is shown.
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.LOYALTY_PRODUCTS_FEATURE)) {
            LoyaltyProductsInfoDialog.Companion.show(getParentFragmentManager());
        } else {
            LoyaltyInfoDialog.newInstance(LoyaltyInfoDialog.InfoType.INFO).show(getParentFragmentManager(), LoyaltyInfoDialog.TAG);
        }
    }

    @Override
    public void onNewEmailEntered(String emailAddress) {
        setDriverSafety(emailAddress);
        // Driver safety is always checked. The holdout coupon loads only when there is a host
        // listener, targeted promotions are enabled, the order has no twist product and an amounts
        // breakdown exists.
        if (this.mCheckoutFragmentListener != null && this.mSession.getApplicationConfiguration().isTargetedPromotionEnabled() && !OrderUtil.isOrderWithTwistProduct(this.mSession.getOrderProducts()) && this.mSession.getOrderData().getAmountsBreakdown() != null) {
            this.mCheckoutFragmentListener.loadHoldoutCoupon(emailAddress);
        }
    }

    @Override
    public void onPhoneNumberTyped(String newPhoneNumber) {
        // Keeps the vehicle fragment's phone in step with the form when that fragment exists.
        CustomerCheckoutVehicleInputFragment customerCheckoutVehicleInputFragment = this.mCustomerCheckoutVehicleInputFragment;
        if (customerCheckoutVehicleInputFragment != null) {
            customerCheckoutVehicleInputFragment.setPhoneNumber(newPhoneNumber);
        }
    }

    @Override
    public void onSignNowClicked() {
        navigateToRegistration(true);
    }

    /**
     * Each part is skipped when its view was never created. With the form bound, the customer and
     * delivery instructions go to the session. With the loyalty view present, its saved data goes
     * to the session's sign-later field.
     */
    public void persistCustomerInformation() {
        if (this.mCustomerInformationInputView != null) {
            CustomerAgent.setCustomer(this.mSession, this.mCustomerInformationInputView.getUserInformation());
            this.mOrderHelper.setDeliveryInstructions(this.mCustomerInformationInputView.getDeliveryInstructions());
        }
        LoyaltyAccountCreationView loyaltyAccountCreationView = this.mLoyaltyAccountCreationViewV2;
        if (loyaltyAccountCreationView != null) {
            this.mSession.setSignLaterLoyaltyAccountCreation(loyaltyAccountCreationView.getSavedData());
        }
    }

    @Override
    public void showContactlessInfoDialog(DialogData dialogData) {
        DynamicDialog.Companion.newInstance(dialogData).show(getParentFragmentManager(), TAG);
    }

    public void updateUserInformation(String firstName, String lastName, String email, String phone, boolean isPayPal) {
        // Requires onAfterViews to have run, since the form view field is assigned there.
        this.mCustomerInformationInputView.updateUserInformation(firstName, lastName, email, phone, isPayPal);
    }

    /**
     * Starts from the form's own result. Example: a hotspot order with valid fields and the
     * send-text box unchecked moves focus to the box and appends the required-phone message. With
     * an earlier field error, the message is appended but focus is left alone.
     */
    public DominosFormValidationResult validateUserInput() {
        DominosFormValidationResult validationResult = this.mCustomerInformationInputView.getValidationResult();
        if (this.mIsHotspotOrder && !isHotspotSendSMSCheckBoxChecked()) {
            if (!validationResult.hasError()) {
                View sendTextCheckBox = getViewById(R.id.hotspot_send_text_cb);
                sendTextCheckBox.getParent().requestChildFocus(sendTextCheckBox, sendTextCheckBox);
            }
            validationResult.appendMessage(getString(R.string.ppd_phone_no_required_error_message));
        }
        // Only an error-free result saves data, so a failed validation changes nothing in the
        // session.
        if (!validationResult.hasError()) {
            persistCustomerInformation();
            // The SMS opt-in reads the phone from the session customer, so it must follow
            // persistCustomerInformation, which just stored it.
            if (this.mIsHotspotOrder) {
                Notifications notifications = new Notifications();
                notifications.setOptIn(true);
                notifications.setSmsPhoneNumber(CustomerAgent.getCustomer(this.mSession).getPhone());
                DominosSDK.getManagerFactory().getOrderManager(this.mSession).setNotifications(notifications);
            }
        }
        return validationResult;
    }
}
