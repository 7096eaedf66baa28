/*
 * One lifecycle Observer class that sends each emitted value to one of twelve screen handlers,
 * chosen by kind. Both the target and the value are cast to the types the chosen handler expects.
 * A dispatcher must therefore be built with a matching target and attached only to data of that
 * type, or a ClassCastException is thrown when a value arrives.
 */
package com.bralenor.common.kt;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.common.kt.model.Result;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.fragments.checkout.AnonymousCheckoutFragment;
import com.bralenor.fragments.customer.ResetPasswordFragment;
import com.bralenor.fragments.profile.ChangePasswordFragment;
import com.bralenor.fragments.profile.LoyaltyFAQFragment;
import com.bralenor.fragments.profile.SavedAddressFragment;
import com.bralenor.fragments.profile.SavedPaymentFragment;
import com.bralenor.fragments.tracker.TrackerWebFragment;
import com.bralenor.futureorder.fragments.OrderTimingFragment;
import com.bralenor.product.menu.activites.MenuActivity;
import com.bralenor.tracker.main.StoreAddressDelegate;
import com.bralenor.tracker.main.TrackerActivity;

import kotlin.Pair;

public final class CallbackDispatcher implements Observer {

    /**
     * Fixed at construction. Values 0 through 10 select a specific screen handler, and every other
     * number, negatives included, falls to the MenuActivity cart handler.
     */
    public final int kind;
    public final Object target;

    /**
     * Unlike the provider classes, the constructor takes the target first and the kind second.
     */
    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                BaseActivity.handleLoadingStatus((BaseActivity) this.target, (LoadingDialogStatus) obj);
                return;
            case 1:
                AnonymousCheckoutFragment.handleDriverSafetyResult((AnonymousCheckoutFragment) this.target, (Boolean) obj);
                return;
            case 2:
                ResetPasswordFragment.handleResetStatus((ResetPasswordFragment) this.target, (Result) obj);
                return;
            case 3:
                ChangePasswordFragment.handleChangePasswordStatus((ChangePasswordFragment) this.target, (Result) obj);
                return;
            case 4:
                LoyaltyFAQFragment.handleLoyaltyCallback((LoyaltyFAQFragment) this.target, (Response) obj);
                return;
            case 5:
                SavedAddressFragment.handleDeleteStatus((SavedAddressFragment) this.target, (Pair) obj);
                return;
            case 6:
                SavedPaymentFragment.onDeletePaymentStatusChanged((SavedPaymentFragment) this.target, (Result) obj);
                return;
            case 7:
                TrackerWebFragment.updateStatusOf((TrackerWebFragment) this.target, (TrackerOrderStatus) obj);
                return;
            case 8:
                OrderTimingFragment.forwardFutureOrderTimes((OrderTimingFragment) this.target, (LoadingDataStatus) obj);
                return;
            case 9:
                StoreAddressDelegate.showStoreAddress((StoreAddressDelegate) this.target, (StoreProfile) obj);
                return;
            case 10:
                TrackerActivity.showTrackerUnavailableAlert((TrackerActivity) this.target, (Boolean) obj);
                return;
            // Catch-all branch: any kind outside 0 to 10 treats the target as a MenuActivity and
            // the value as a Boolean.
            default:
                MenuActivity.navigateToCartFromListener((MenuActivity) this.target, (Boolean) obj);
                return;
        }
    }
}
