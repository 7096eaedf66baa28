/*
 * Lets one listener class serve many screens. Each instance pairs a kind with a target, and
 * onClick passes that target, cast to the type its kind expects, together with the clicked view to
 * a static handler. The listener keeps no other state and does no work of its own, so all behavior
 * lives in those handlers. Kinds 0 to 28 each have their own handler; every other value, negative
 * ones included, reaches NotificationSettingsView.handleDeviceSettingsTapped.
 */
package ui.clicks;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;

import com.bralenor.adapters.SavedPaymentAdapter;
import com.bralenor.coupon.fragment.NationalCouponsFragment;
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletEmergencyPizzaCardViewHolder;
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletOfferCardViewHolder;
import com.bralenor.digitalwallet.components.BonusChallengePressStartButton;
import com.bralenor.digitalwallet.components.BonusChallengePressStartButtonContext;
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO;
import com.bralenor.fragments.customer.CreateProfileFragment;
import com.bralenor.fragments.tracker.TrackerFeedbackFragment;
import com.bralenor.ordersettings.fragments.StoreInfoFragment;
import com.bralenor.product.builder.ProductBuilderUIInitDelegate;
import com.bralenor.product.builder.view.PizzaCheeseView;
import com.bralenor.product.flavor.FlavorListActivity;
import com.bralenor.product.menu.adapter.MenuAdapter;
import com.bralenor.product.menu.fragment.MenuPOIFragment;
import com.bralenor.storecheckin.duc.fragments.CustomerCheckoutVehicleInputFragment;
import com.bralenor.storecheckin.duc.fragments.CustomerTrackerVehicleInputFragment;
import com.bralenor.storecheckin.duc.fragments.TrackerDucFragment;
import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView;
import com.bralenor.tracker.fragment.CarryoutTipsDialog;
import com.bralenor.tracker.fragment.DeliveryTrackerFragment;
import com.bralenor.tracker.fragment.DriverSafetyDialog;
import com.bralenor.tracker.fragment.YouTipWeTipDialogFragment;
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity;
import com.bralenor.tracker.piepass.presentation.PiePassCheckInFragment;
import com.bralenor.tracker.piepass.presentation.PiePassCheckInViewModel;
import com.bralenor.tracker.views.TrackerDtmInfoView;
import com.bralenor.tracker.views.TrackerHotspotInfoView;
import com.bralenor.utils.ViewExtensionsKt;
import com.bralenor.views.EmergencyPizzaView;
import com.bralenor.views.LoyaltyFAQRowView;
import com.bralenor.views.NotificationSettingsView;

import ui.binding.CustomerCheckoutVehicleInputBinding;

// Forwards a click to the handler chosen by kind, passing the stored target.
public final class TargetClickListener implements View.OnClickListener {
    /**
     * Must agree with the type of target. The cast happens only at click time, and a mismatch then
     * throws ClassCastException.
     */
    public final int kind;
    /**
     * Held by a strong reference for as long as this listener is kept, for example while it stays
     * set on its view.
     */
    public final Object target;

    /**
     * Takes target first and kind second and checks neither.
     */
    public TargetClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                TrackerDtmInfoView.onMapButtonClick((TrackerDtmInfoView) this.target, view);
                return;
            case 1:
                TrackerHotspotInfoView.onMapButtonClick((TrackerHotspotInfoView) this.target, view);
                return;
            case 2:
                SavedPaymentAdapter.onSavedPaymentClick((SavedPaymentAdapter) this.target, view);
                return;
            case 3:
                NationalCouponsFragment.onLocalCouponsClick((NationalCouponsFragment) this.target, view);
                return;
            case 4:
                DigitalWalletEmergencyPizzaCardViewHolder.onTermsClick((DigitalWalletEmergencyPizzaCardViewHolder) this.target, view);
                return;
            case 5:
                // The target is the offer data rather than the view holder, so the handler
                // receives the offer that was bound when this listener was created.
                DigitalWalletOfferCardViewHolder.invokeCardClick((DigitalWalletOfferVO) this.target, view);
                return;
            case 6:
                // Expects the BonusChallengePressStartButtonContext, not the button itself.
                BonusChallengePressStartButton.invokeOnClick((BonusChallengePressStartButtonContext) this.target, view);
                return;
            case 7:
                CreateProfileFragment.onCreateProfileClick((CreateProfileFragment) this.target, view);
                return;
            case 8:
                TrackerFeedbackFragment.onFeedbackClick((TrackerFeedbackFragment) this.target, view);
                return;
            case 9:
                StoreInfoFragment.onStoreInfoClick((StoreInfoFragment) this.target, view);
                return;
            case 10:
                ProductBuilderUIInitDelegate.onBreadBowlWarningClicked((ProductBuilderUIInitDelegate) this.target, view);
                return;
            case 11:
                PizzaCheeseView.handlePrimaryGroupVisibilityCheck((PizzaCheeseView) this.target, view);
                return;
            case 12:
                FlavorListActivity.onFlavorClick((FlavorListActivity) this.target, view);
                return;
            case 13:
                MenuAdapter.onCategoryClick((MenuAdapter) this.target, view);
                return;
            case 14:
                MenuPOIFragment.onGoToCartClicked((MenuPOIFragment) this.target, view);
                return;
            case 15:
                CustomerCheckoutVehicleInputFragment.onVehicleInfoClicked((CustomerCheckoutVehicleInputFragment) this.target, view);
                return;
            case 16:
                // Kinds 15 and 16 both call into CustomerCheckoutVehicleInputFragment, but 16
                // expects the CustomerCheckoutVehicleInputBinding as target instead of the
                // fragment.
                CustomerCheckoutVehicleInputFragment.onVehicleInputClick((CustomerCheckoutVehicleInputBinding) this.target, view);
                return;
            case 17:
                CustomerTrackerVehicleInputFragment.onHereButtonClicked((CustomerTrackerVehicleInputFragment) this.target, view);
                return;
            case 18:
                TrackerDucFragment.showAppPicker((TrackerDucFragment) this.target, view);
                return;
            case 19:
                // Any AutoCompleteTextView is accepted as target, not only a
                // CustomerVehicleAutoCompleteView.
                CustomerVehicleAutoCompleteView.postShowDropDown((AutoCompleteTextView) this.target, view);
                return;
            case 20:
                // Kinds 20 and 23 both call an onCloseClick, but on different dialog classes with
                // different targets.
                CarryoutTipsDialog.onCloseClick((CarryoutTipsDialog) this.target, view);
                return;
            case 21:
                DeliveryTrackerFragment.handleExpandCollapseClick((DeliveryTrackerFragment) this.target, view);
                return;
            case 22:
                DriverSafetyDialog.onTrackMyPizzaClick((DriverSafetyDialog) this.target, view);
                return;
            case 23:
                YouTipWeTipDialogFragment.onCloseClick((YouTipWeTipDialogFragment) this.target, view);
                return;
            case 24:
                PhoneTrackerActivity.onTermsClicked((PhoneTrackerActivity) this.target, view);
                return;
            case 25:
                // Expects the PiePassCheckInViewModel, not the fragment whose static handler is
                // called.
                PiePassCheckInFragment.infoButtonClick((PiePassCheckInViewModel) this.target, view);
                return;
            case 26:
                // The target is a PopupWindow, so a click on any view can hand that window to
                // dismissPopupWindow.
                ViewExtensionsKt.dismissPopupWindow((PopupWindow) this.target, view);
                return;
            case 27:
                EmergencyPizzaView.onEmergencyPizzaClick((EmergencyPizzaView) this.target, view);
                return;
            case 28:
                LoyaltyFAQRowView.onFaqRowClick((LoyaltyFAQRowView) this.target, view);
                return;
            default:
                // Reached by 29 and by any value outside 0 to 28; the target must then be a
                // NotificationSettingsView or the cast throws.
                NotificationSettingsView.handleDeviceSettingsTapped((NotificationSettingsView) this.target, view);
                return;
        }
    }
}
