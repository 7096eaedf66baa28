/*
 * Serves as one View.OnClickListener shared by many screens: each instance stores an integer kind
 * that selects which static click handler runs, plus two untyped objects that are cast and passed
 * ahead of the clicked View. Callers must pair each kind with objects of exactly the types its
 * case casts to, because nothing checks them until a click arrives. The handlers span cart,
 * coupon, digital wallet, address, tracker, loyalty, order settings, product builder, app picker
 * and payment screens.
 */
package com.bralenor.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralenor.android.sdk.core.models.UserAddress;
import com.bralenor.coupon.adapter.CouponsAdapter;
import com.bralenor.couponwizard.CouponWizardAdapter;
import com.bralenor.dialogs.StoreInfoDialog;
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletDominosDropsViewHolder;
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletEmergencyPizzaCardViewHolder;
import com.bralenor.digitalwallet.adapter.viewholder.DigitalWalletOfferCardViewHolder;
import com.bralenor.digitalwallet.model.dominosdrop.DigitalWalletDominosDropsVO;
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferFooterVO;
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.fragments.address.AddressConfirmFragment;
import com.bralenor.fragments.tracker.FeedbackRatingFragment;
import com.bralenor.fragments.tracker.TrackerFeedbackFragment;
import com.bralenor.fragments.tracker.TrackerHotspotInfoFragment;
import com.bralenor.fragments.tracker.TrackerStJudeFragment;
import com.bralenor.loyalty.activity.DelayedAccountCreationActivity;
import com.bralenor.loyalty.datasource.dto.OfferToDisplay;
import com.bralenor.ordersettings.fragments.OrderSettingsInfoFragment;
import com.bralenor.product.builder.view.DipsUpgradeView;
import com.bralenor.product.builder.view.PizzaCheeseView;
import com.bralenor.product.builder.view.SauceView;
import com.bralenor.product.menu.adapter.OrderProductsAdapter;
import com.bralenor.storecheckin.duc.dialogs.picker.AppData;
import com.bralenor.storecheckin.duc.dialogs.picker.AppPickerLayout;
import com.bralenor.tracker.adapters.GpsOptInBottomSheetAdapter;
import com.bralenor.tracker.fragment.DeliveryTrackerFragment;
import com.bralenor.tracker.fragment.EmergencyPizzaDialogFragment;
import com.bralenor.tracker.fragment.GpsOptInFragment;
import com.bralenor.tracker.fragment.YouTipWeTipDialogFragment;
import com.bralenor.tracker.main.GpsHotSpotTrackerViewModel;
import com.bralenor.tracker.phonetracker.OrderItem;
import com.bralenor.tracker.phonetracker.PhoneTrackerAdapter;
import com.bralenor.tracker.piepass.presentation.PiePassCheckInFragment;
import com.bralenor.tracker.piepass.presentation.PiePassCheckInViewModel;
import com.bralenor.views.BraintreePaymentView;
import com.bralenor.views.CouponLineView;

import ui.binding.FormBinding;
import ui.binding.IconTextBinding;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class CartClickDispatcher implements View.OnClickListener {
    /**
     * Cases 0 to 28 each have their own branch; every other value, including negatives, falls
     * through to the Braintree checkout handler in default.
     */
    public final int kind;
    /**
     * First argument to the selected handler; its type varies per case and is not always the
     * screen itself, e.g. case 8 expects a DigitalWalletOfferVO and case 25 a FormBinding.
     */
    public final Object target;
    /**
     * Second argument; in some cases it carries the screen rather than the data, as in case 8 (the
     * emergency pizza view holder) and case 28 (the PiePassCheckInFragment).
     */
    public final Object argument;

    /**
     * Stores the three values unchanged with no type check, so a wrong pairing only surfaces as a
     * ClassCastException on the first click.
     */
    public CartClickDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // Renumbering existing cases would send clicks from any instance built with the old number
        // to a different handler, so new handlers need new kind values.
        switch (kind) {
            case 0:
                // Kind 0 takes the CartMainFragment itself as target, not a delegate, with the
                // tapped CouponLineView as argument.
                CartCouponsViewDelegate.onCouponLineClick((CartMainFragment) target, (CouponLineView) argument, view);
                break;
            case 1:
                // Kind 1 takes the CartDigitalWalletDelegate as target and the CartMainActivity as
                // argument.
                CartDigitalWalletDelegate.onDigitalWalletClick((CartDigitalWalletDelegate) target, (CartMainActivity) argument, view);
                break;
            case 2:
                // Kind 2 takes a Function1 as target, handed to
                // CouponsAdapter.CouponsHolder.onItemClick together with the Coupon.
                CouponsAdapter.CouponsHolder.onItemClick((Function1) target, (Coupon) argument, view);
                break;
            case 3:
                // Kinds 3 and 4 both take the CouponWizardAdapter as target and differ only in the
                // view holder type expected as argument.
                CouponWizardAdapter.CouponViewHolder.onEditClick((CouponWizardAdapter) target, (CouponWizardAdapter.CouponViewHolder) argument, view);
                break;
            case 4:
                CouponWizardAdapter.ProductViewHolder.onEditCellClick((CouponWizardAdapter) target, (CouponWizardAdapter.ProductViewHolder) argument, view);
                break;
            case 5:
                // Kinds 5 and 6 share StoreInfoDialog as target; kind 5 carries a LocatorStore and
                // kind 6 an android.widget.TextView.
                StoreInfoDialog.onLocatorStoreClick((StoreInfoDialog) target, (LocatorStore) argument, view);
                break;
            case 6:
                StoreInfoDialog.onTextViewClick((StoreInfoDialog) target, (TextView) argument, view);
                break;
            case 7:
                // Kind 7 triggers setupClosedBoxAnimation from a click, passing the view holder
                // and its DigitalWalletDominosDropsVO.
                DigitalWalletDominosDropsViewHolder.setupClosedBoxAnimation((DigitalWalletDominosDropsViewHolder) target, (DigitalWalletDominosDropsVO) argument, view);
                break;
            case 8:
                // Kind 8 reverses the usual order: the offer VO is the target and the view holder
                // is the argument.
                DigitalWalletEmergencyPizzaCardViewHolder.onClaimFreePizzaClick((DigitalWalletOfferVO) target, (DigitalWalletEmergencyPizzaCardViewHolder) argument, view);
                break;
            case 9:
                // Kind 9 takes an android.widget.TextView as target and the footer VO as argument.
                DigitalWalletOfferCardViewHolder.toggleFooter((TextView) target, (DigitalWalletOfferFooterVO) argument, view);
                break;
            case 10:
                AddressConfirmFragment.onContinueClicked((AddressConfirmFragment) target, (UserAddress) argument, view);
                break;
            case 11:
                // Kind 11 carries a Bundle and kind 12 a raw Map; they are cast only to those
                // types, so their contents are whatever the caller stored.
                FeedbackRatingFragment.onSubmitClick((FeedbackRatingFragment) target, (Bundle) argument, view);
                break;
            case 12:
                TrackerFeedbackFragment.onFeedbackSubmitClick((TrackerFeedbackFragment) target, (Map) argument, view);
                break;
            case 13:
                TrackerHotspotInfoFragment.onExpandButtonClicked((TrackerHotspotInfoFragment) target, (GpsHotSpotTrackerViewModel) argument, view);
                break;
            case 14:
                // Kinds 14, 22 and 26 all carry a String argument, so a non-String stored there
                // fails at click time rather than at construction.
                TrackerStJudeFragment.openStJudeLink((TrackerStJudeFragment) target, (String) argument, view);
                break;
            case 15:
                DelayedAccountCreationActivity.onCreateProfileClicked((DelayedAccountCreationActivity) target, (Customer) argument, view);
                break;
            case 16:
                OrderSettingsInfoFragment.onFutureOrderClick((OrderSettingsInfoFragment) target, (IconTextBinding) argument, view);
                break;
            case 17:
                // Kind 17 puts the DipsUpgradeView.Listener first and the DipsUpgradeView itself
                // second.
                DipsUpgradeView.onUpgradeClick((DipsUpgradeView.Listener) target, (DipsUpgradeView) argument, view);
                break;
            case 18:
                // This TextView is the app's com.bralenor.views.custom.TextView, not the
                // android.widget.TextView cast in cases 6 and 9.
                PizzaCheeseView.handleTapToRemoveClick((com.bralenor.views.custom.TextView) target, (PizzaCheeseView) argument, view);
                break;
            case 19:
                // Kind 19 takes the SauceView as target and its OnUpdateSauce callback as
                // argument.
                SauceView.onLabelClick((SauceView) target, (SauceView.OnUpdateSauce) argument, view);
                break;
            case 20:
                OrderProductsAdapter.OrderProductHolder.onImagePopUpClick((OrderProductsAdapter) target, (Product) argument, view);
                break;
            case 21:
                AppPickerLayout.onAppClick((AppPickerLayout) target, (AppData) argument, view);
                break;
            case 22:
                GpsOptInBottomSheetAdapter.ItemViewHolder.onItemClick((GpsOptInBottomSheetAdapter) target, (String) argument, view);
                break;
            case 23:
                DeliveryTrackerFragment.handleCtaClick((DeliveryTrackerFragment) target, (TrackerOrderStatus) argument, view);
                break;
            case 24:
                EmergencyPizzaDialogFragment.onClaimClick((EmergencyPizzaDialogFragment) target, (OfferToDisplay) argument, view);
                break;
            case 25:
                // Kind 25 takes the binding first and the GpsOptInFragment second.
                GpsOptInFragment.onEnableSmsClicked((FormBinding) target, (GpsOptInFragment) argument, view);
                break;
            case 26:
                YouTipWeTipDialogFragment.onTermsClick((YouTipWeTipDialogFragment) target, (String) argument, view);
                break;
            case 27:
                PhoneTrackerAdapter.ItemViewHolder.handleItemClick((PhoneTrackerAdapter) target, (OrderItem) argument, view);
                break;
            case 28:
                // Kind 28 takes the PiePassCheckInViewModel as target and the fragment as
                // argument.
                PiePassCheckInFragment.checkInButtonClick((PiePassCheckInViewModel) target, (PiePassCheckInFragment) argument, view);
                break;
            default:
                // Default handles every kind not matched above, such as 29 or -1, with the
                // OnImageBtRadioBtClicked listener as target and the BraintreePaymentView as
                // argument. An unmatched kind is therefore never ignored: it reaches this handler
                // or throws ClassCastException.
                BraintreePaymentView.onCheckoutButtonClicked((BraintreePaymentView.OnImageBtRadioBtClicked) target, (BraintreePaymentView) argument, view);
                break;
        }
    }
}
