/*
 * Routes many listener, continuation and deferred-handler callbacks through one class. Each
 * instance holds a target object and an integer kind, and the interface methods cast the target
 * and forward to a helper on the target's class. Methods shared by several uses switch on kind,
 * with the default branch catching every unlisted value; single-use methods ignore kind. Two
 * methods carry their own logic: e hands a payment error to a shared processor and finishes the
 * activity, and send performs a gzip-compressed JSON POST and turns the HTTP outcome into a
 * TransportResponse.
 */
package com.bralenor;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import activityresult.ActivityResultListener;

import androidx.activity.result.ActivityResult;
import androidx.compose.runtime.w1_2;
import androidx.compose.runtime.x1;
import androidx.fragment.app.q1_2;

import com.bralenor.adapters.HistoricalListAdapter;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.digitalwallet.model.loyalty.redeem.DigitalWalletLoyaltyRedeemError;
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferDispatcher;
import com.bralenor.digitalwallet.presentation.DigitalWalletActivity;
import com.bralenor.dtm.RouteServiceController;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.fragments.checkout.AnonymousCheckoutFragment;
import com.bralenor.fragments.tracker.TrackerHotspotInfoFragment;
import com.bralenor.futureorder.fragments.OrderTimingFragment;
import com.bralenor.futureorder.views.FutureOrderOptionsLayout;
import com.bralenor.handlers.SessionTimeOutInterface;
import com.bralenor.loadingscreen.InitialLaunchActivity;
import com.bralenor.product.builder.AddProductToOrderDelegate;
import com.bralenor.product.builder.ProductBuilderUIInitDelegate;
import com.bralenor.storecheckin.duc.fragments.TrackerDucBaseFragment;
import com.bralenor.storecheckin.duc.geofence.DCDHelper;
import com.bralenor.tracker.fragment.DeliveryTrackerFragment;
import com.bralenor.views.HistoricalItemView;
import com.bralenor.views.HorizontalListView;
import com.bralenor.views.ProductLineView;
import com.bralenor.views.ReCaptchaView;
import com.bralenor.views.checkout.TipsAtCheckoutView;
import com.bralenor.views.custom.EditText;
import com.bralenor.views.upsell.InlineUpsellView;
import com.bralenor.views.upsell.UpsellBarView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.AsyncPaymentActivity;
import com.oppwa.mobile.connect.provider.d_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import logging.Logging;

import payload.DigitalWalletOptionResource;
import payload.ResponseParser;

import app.dispatch.PaymentSdkHolder;

import request.HttpRequest;

import transport.TransportEncoder;
import transport.TransportResponse;

/**
 * Shared callback implementation; {@code kind} selects which call a given instance forwards to {@code target}.
 */
public final class CallbackDispatcher implements OnCompleteListener, HistoricalItemView.HistoricalItemCallback,
        SimpleAlertDialog.DismissListener, ActivityResultListener, FutureOrderOptionsLayout.FutureOrderOptionsListener,
        SessionTimeOutInterface, SimpleAlertDialog.PositiveButtonListener, OnSuccessListener,
        GoogleMap.OnMapLoadedCallback, InlineUpsellView.AcceptCallback, EditText.CustomListener,
        HorizontalListView.OnScrollChangedListener, Deferred.DeferredHandler, Continuation, SuccessContinuation, q1_2 {
    /**
     * Chooses the branch in the switching methods. For example, kind 3 sends onComplete to the
     * route controller, while any value other than 0 or 3 falls through to the hotspot fragment.
     */
    public final int kind;
    /**
     * Receiver of every forwarded call. It is cast to the type the chosen branch expects, so a
     * target that does not match its kind fails with ClassCastException when the callback fires,
     * not at construction.
     */
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Reads the parcelable stored under payment_error into the processor held by PaymentSdkHolder,
     * then counts down that processor's latch when it has one, so a thread waiting on it can go on
     * once the count reaches zero. A missing entry stores null. The target activity is finished in
     * every case, even when no processor is registered.
     */
    @Override
    public void e(Bundle bundle, String key) {
        Activity activity = (AsyncPaymentActivity) this.target;
        int ignored = AsyncPaymentActivity.b;
        d_2 processor = (d_2) PaymentSdkHolder.getInstance().processor;
        if (processor != null) {
            PaymentError error = (PaymentError) bundle.getParcelable("payment_error");
            processor.e = error;
            CountDownLatch latch = processor.f;
            if (latch != null) {
                latch.countDown();
            }
        }
        activity.finish();
    }

    /**
     * Never follows redirects itself. For 301, 302 and 307 it returns the Location header as a
     * URL. For 200 it returns the wait time parsed from the body, and for any other status only
     * the code. Failures while opening or writing become 500 (refused connection or unknown host)
     * or 400 (encoding or other I/O error) instead of being thrown, but errors while reading the
     * status or body reach the caller.
     */
    public TransportResponse send(HttpRequest request) throws IOException {
        TransportEncoder backend = (TransportEncoder) this.target;
        URL url = (URL) request.url;
        // Logging is gated on Log.isLoggable at level 4 (INFO), so the URL is formatted only when
        // that tag is enabled.
        String logTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(logTag, 4)) {
            Log.i(logTag, String.format("Making request to: %s", url));
        }

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the target
        // backend.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are disabled so the 3xx branch below sees them and can report the new
        // location.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        // The API key header is added only when the request carries a key.
        String apiKey = (String) request.apiKey;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        // getOutputStream implicitly connects, which is why connection failures are caught around
        // this block. Resources close in reverse order, so the gzip stream writes its trailer
        // before the underlying stream closes.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream gzipStream = new GZIPOutputStream(outputStream)) {
            backend.dataEncoder.encode((DigitalWalletOptionResource) request.payload,
                    new BufferedWriter(new OutputStreamWriter(gzipStream)));
        } catch (ConnectException | UnknownHostException e) {
            Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new TransportResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new TransportResponse(400, null, 0L);
        }

        // getResponseCode waits for the server's reply, and an IOException here is not mapped to a
        // status.
        int responseCode = connection.getResponseCode();
        String statusTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }

        Logging.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        Logging.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // The listed codes count as redirects and skip body parsing. For example, a 404 falls to
        // the inner check and returns 404 with a zero wait.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new TransportResponse(responseCode, null, 0L);
            }

            // The body is decompressed only when Content-Encoding is exactly gzip; otherwise the
            // raw stream is read. Try-with-resources closes both streams.
            try (InputStream inputStream = connection.getInputStream();
                 InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream) : inputStream) {
                // Only nextRequestWaitMillis is kept from the parsed response.
                long waitMillis = ResponseParser.parse(
                        new BufferedReader(new InputStreamReader(responseStream))).nextRequestWaitMillis;
                return new TransportResponse(responseCode, null, waitMillis);
            }
        }

        // Redirect responses carry the new URL and a zero wait.
        String location = connection.getHeaderField("Location");
        return new TransportResponse(responseCode, new URL(location), 0L);
    }

    /**
     * Kind 20 hands the provider to the Crashlytics native component proxy. Every other kind
     * treats the target as a remote config listener.
     */
    @Override
    public void handle(Provider provider) {
        switch(this.kind) {
            case 20:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy)this.target, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener)this.target, provider);
                return;
        }
    }

    /**
     * Kind is not consulted; the activity result goes to the checkout fragment's login handler.
     */
    @Override
    public void onActivityResult(Object activityResult) {
        AnonymousCheckoutFragment.handleLoginResult((AnonymousCheckoutFragment)this.target, (ActivityResult)activityResult);
    }

    /**
     * Kind 2 records dismissal of a redemption-limit error. Any other kind clears the gluten error
     * on the product builder delegate.
     */
    @Override
    public void onAlertDismissed() {
        switch(this.kind) {
            case 2:
                DigitalWalletActivity.trackRedemptionLimitDismissed((DigitalWalletLoyaltyRedeemError.RedemptionLimitViolated)this.target);
                return;
            default:
                ProductBuilderUIInitDelegate.clearGlutenError((ProductBuilderUIInitDelegate)this.target);
                return;
        }
    }

    /**
     * Kind 8 retries adding the current product. Any other kind opens app settings through
     * DCDHelper for the tracker fragment.
     */
    @Override
    public void onAlertPositiveButtonClicked() {
        switch (this.kind) {
            case 8:
                AddProductToOrderDelegate.retryAddCurrentProduct((AddProductToOrderDelegate)this.target);
                return;
            default:
                DCDHelper.openAppSettings((TrackerDucBaseFragment)this.target);
                return;
        }
    }

    @Override
    public void onButtonClicked() {
        OrderTimingFragment.forwardUseFutureOrderingClick((OrderTimingFragment)this.target);
    }

    /**
     * Kind 0 delivers the task to App's push token handler and kind 3 to the route controller. All
     * other kinds send it to the hotspot fragment's last-location handler.
     */
    @Override
    public void onComplete(Task task) {
        switch(this.kind) {
            case 0:
                App.onPushTokenComplete((App)this.target, task);
                return;
            case 3:
                RouteServiceController.onLocationTaskComplete((RouteServiceController)this.target, task);
                return;
            default:
                TrackerHotspotInfoFragment.onLastLocationComplete((TrackerHotspotInfoFragment)this.target, task);
                return;
        }
    }

    @Override
    public void onKeyBoardBackPressHide() {
        TipsAtCheckoutView.onCustomTipCancelled((TipsAtCheckoutView)this.target);
    }

    @Override
    public void onMapLoaded() {
        DeliveryTrackerFragment.handleMapLoaded((DeliveryTrackerFragment)this.target);
    }

    @Override
    public void onReorderButtonClicked(HistoricalOrder historicalOrder) {
        HistoricalListAdapter.handleReorder((HistoricalListAdapter)this.target, historicalOrder);
    }

    @Override
    public void onScrollChanged(int l, int t) {
        UpsellBarView.onUpsellBarScrolled((UpsellBarView)this.target, l, t);
    }

    @Override
    public void onSessionTimeOut() {
        InitialLaunchActivity.clearSessionOnTimeout((InitialLaunchActivity)this.target);
    }

    /**
     * Kinds 12 and 13 route the success value to DCDHelper's add and remove callbacks. Every other
     * kind passes it to ReCaptchaView, so the default needs a target castable to w1_2.
     */
    @Override
    public void onSuccess(Object object) {
        switch(this.kind) {
            case 12:
                DCDHelper.invokeAddCallback((x1)this.target, object);
                return;
            case 13:
                DCDHelper.invokeRemoveCallback((DigitalWalletOfferDispatcher)this.target, object);
                return;
            default:
                ReCaptchaView.invokeCaptchaCallback((w1_2)this.target, object);
        }
    }

    /**
     * Calls the target's own interface method rather than a static helper, so the target must
     * implement the inline upsell callback.
     */
    @Override
    public void onYesClicked() {
        ((ProductLineView.InlineUpsellCallback)this.target).onInlineUpsellAdded();
    }

    /**
     * SuccessContinuation step: the container produced by the previous task goes, with the fetch
     * response held as target, to ConfigFetchHandler.b, and the Task it returns continues the
     * chain.
     */
    @Override
    public Task then(Object object) {
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse)this.target, (ConfigContainer)object);
    }

    /**
     * Continuation step for the finished task. Kind 22 passes it to the reporting coordinator, 23
     * to Utils with a latch target, and 24 to CrashlyticsWorker with a Runnable target. Any other
     * kind passes it to CrashlyticsWorker with a SuccessContinuation target.
     */
    @Override
    public Object then(Task object) {
        switch(this.kind) {
            case 22:
                return SessionReportingCoordinator.b((SessionReportingCoordinator)this.target, object);
            case 23:
                return Utils.a((CountDownLatch)this.target, object);
            case 24:
                return CrashlyticsWorker.d((Runnable)this.target, object);
            default:
                return CrashlyticsWorker.e((SuccessContinuation)this.target, object);
        }
    }
}
