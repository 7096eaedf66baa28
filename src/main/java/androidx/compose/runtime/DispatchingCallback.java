/*
 * Packs many one-argument callbacks into a single Function1 class. The archId given at
 * construction picks a branch in invoke, owner and payload are captured values that the branch
 * casts to its own types, and the invoke argument is the event value. Most branches forward to a
 * static handler on another class and return its result, while branches 0, 1 and 14 do their work
 * inline and return Unit. Any archId that is not 0 to 14 runs the loyalty status-message branch,
 * so constructing with the wrong owner or payload types fails only at invoke time, with a
 * ClassCastException.
 */
package androidx.compose.runtime;

import android.content.Context;
import android.widget.ImageView;

import com.bralenor.breadburn.EligibilityResponse;
import com.bralenor.cart.CartDigitalWalletDelegate;
import com.bralenor.cart.CartMainActivity;
import com.bralenor.cart.CartMainFragment;
import com.bralenor.cart.UpsellDelegate;
import com.bralenor.coupon.fragment.StoreCouponsFragment;
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletOfferData;
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletOffersMapper;
import com.bralenor.ecommerce.order.manager.LoyaltyManager;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.futureorder.fragments.OrderTimingDialogFragment;
import com.bralenor.futureorder.viewmodel.OrderTimingViewModel;
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidget;
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidgetCompat;
import com.bralenor.loyalty.view.statusmessage.LoyaltyProductsStatusMessageWidgetCompat;
import com.bralenor.storecheckin.duc.dto.DucGeofenceCheckInStatusDto;
import com.bralenor.storecheckin.duc.fragments.TrackerDucFragment;
import com.bralenor.storecheckin.duc.fragments.TrackerDucViewModel;
import com.bralenor.storecheckin.duc.geofence.DCDHelper;
import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView;
import com.bralenor.storecheckin.duc.views.CustomerVehicleField;
import com.bralenor.targetoffers.model.TargetOfferTypes;
import com.bralenor.tracker.main.PlaceOrderFeaturesDelegate;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import callbacks.Promise;
import handlers.Host;
import kotlin.ExceptionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import okhttp3.internal.cache.DiskLruCache;
import tasks.Task;

public final class DispatchingCallback implements Function1 {
    /**
     * First captured value; its type depends on archId, for example a DispatchVersion for 0 and a
     * Host for 14.
     */
    public final Object owner;
    /**
     * Second captured value; it may be null only where the branch checks for it, as branch 0 does
     * for its promise.
     */
    public final Object payload;
    /**
     * Selects the branch and never changes, so an instance always dispatches the same way.
     */
    public final int archId;

    public DispatchingCallback(int archId, Object owner, Object payload) {
        this.archId = archId;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.archId) {
            // Registers the argument with the owner, which must also be a VersionRecorder. It then
            // completes the optional promise with that same value, and a null promise simply skips
            // that step.
            case 0:
                DispatchVersion dispatchVersion = (DispatchVersion) this.owner;
                Promise promise = (Promise) this.payload;
                ((VersionRecorder) dispatchVersion).registerTask(obj);
                if (promise != null) {
                    promise.complete(obj);
                }
                return Unit.INSTANCE;
            // Records how a shutdown ended and then marks awaitState ShutDown; both happen under
            // acquireBarrier so readers see the cause and the state together.
            case 1:
                DocumentVersion documentVersion = (DocumentVersion) this.owner;
                Throwable cause = (Throwable) this.payload;
                Throwable th = (Throwable) obj;
                Object obj2 = documentVersion.acquireBarrier;
                synchronized (obj2) {
                    Throwable recorded = null;
                    // Only a non-null captured cause is stored. Example: cause IOException with
                    // argument IllegalStateException stores the IOException carrying the
                    // IllegalStateException as suppressed. A null cause stores null even when an
                    // argument error arrives.
                    if (cause != null) {
                        if (th != null) {
                            // A CancellationException argument is dropped instead of being
                            // attached as suppressed, so the stored cause stays as it was.
                            if (th instanceof CancellationException) {
                                th = null;
                            }
                            if (th != null) {
                                ExceptionsKt.addSuppressed(cause, th);
                            }
                        }
                        recorded = cause;
                    }
                    documentVersion.previousWriteBarrier = recorded;
                    // Runs whether or not a cause was recorded, so shutdown always completes for
                    // this branch.
                    documentVersion.awaitState.setState(ServiceState.ShutDown);
                }
                return Unit.INSTANCE;
            case 2:
                return CartDigitalWalletDelegate.onWalletToggle((CartDigitalWalletDelegate) this.owner, (CartMainActivity) this.payload, (Boolean) obj);
            case 3:
                return UpsellDelegate.onUpsellResult((UpsellDelegate) this.owner, (CartMainFragment) this.payload, (Boolean) obj);
            case 4:
                return StoreCouponsFragment.onCouponSelected((StoreCouponsFragment) this.owner, (List) this.payload, (Coupon) obj);
            case 5:
                return DigitalWalletOffersMapper.createOfferView((DigitalWalletOffersMapper) this.owner, (DigitalWalletOfferData) this.payload, (Context) obj);
            case 6:
                return OrderTimingDialogFragment.onTimingChanged((OrderTimingDialogFragment) this.owner, (OrderTimingViewModel) this.payload, (Boolean) obj);
            case 7:
                return TrackerDucFragment.onCheckInStatusChanged((TrackerDucViewModel) this.owner, (TrackerDucFragment) this.payload, (DucGeofenceCheckInStatusDto) obj);
            // The argument is typed Void, so only the captured string and context carry
            // information into the handler.
            case 8:
                return DCDHelper.onGeofenceResult((String) this.owner, (Context) this.payload, (Void) obj);
            case 9:
                return CustomerVehicleAutoCompleteView.onVehicleTextChanged((CustomerVehicleAutoCompleteView.CustomerVehicleAutoCompleteListener) this.owner, (CustomerVehicleField) this.payload, (String) obj);
            case 10:
                return PlaceOrderFeaturesDelegate.onTargetOfferLoaded((PlaceOrderFeaturesDelegate) this.owner, (EligibilityResponse) this.payload, (TargetOfferTypes) obj);
            case 11:
                return DiskLruCache.Editor.detachOnSinkError((DiskLruCache) this.owner, (DiskLruCache.Editor) this.payload, (IOException) obj);
            case 12:
                return LoyaltyProductsMicroWidget.onProductsLoaded((ImageView) this.owner, (Function1) this.payload, (Boolean) obj);
            case 13:
                return LoyaltyProductsMicroWidgetCompat.onVisibilityChanged((LoyaltyProductsMicroWidgetCompat) this.owner, (Function0) this.payload, (Boolean) obj);
            // Tells the owner through a Function0 when visibility changes; the owner must be a
            // LoyaltyProductsMicroWidgetCompat.
            case 14:
                // Takes the captured task off the host handler's queue. The throwable argument is
                // read but does not change what happens.
                Host host = (Host) this.owner;
                Task task = (Task) this.payload;
                Throwable error = (Throwable) obj;
                host.handler.removeCallbacks(task);
                return Unit.INSTANCE;
            // Reached by every archId above 14 and by any negative value.
            default:
                return LoyaltyProductsStatusMessageWidgetCompat.widgetContextText((LoyaltyProductsStatusMessageWidgetCompat) this.owner, (LoyaltyManager) this.payload, (Context) obj);
        }
    }
}
