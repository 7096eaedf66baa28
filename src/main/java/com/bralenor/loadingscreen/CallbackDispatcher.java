/*
 * Stands in for many unrelated single-method callbacks in one class: it implements listener,
 * continuation, factory, extractor and transformer interfaces, and each interface method switches
 * on the selector fixed at construction to forward to one static handler. Every method reads the
 * same final field, so an instance is built with a selector meant for one interface; called
 * through any other interface, it falls to that method's default branch. A value not named in a
 * switch also reaches the default, which casts the argument to a fixed type, so a selector that
 * doesn't match the argument's type fails with ClassCastException.
 */
package com.bralenor.loadingscreen;

import android.content.Context;

import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.loader.BackgroundTask;
import com.bralenor.storecheckin.duc.geofence.DCDHelper;
import com.bralenor.tracker.main.RateAppDelegate;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.ImageManagerCDN;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.w_2;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import callbacks.Invokable;
import transport.PayloadTransformer;

public final class CallbackDispatcher implements Invokable, SimpleAlertDialog.NegativeButtonListener, OnFailureListener,
        BackgroundTask.BackgroundTaskCallback, w_2, LibraryVersionComponent.VersionExtractor, PayloadTransformer,
        Continuation, SuccessContinuation, ObjectConstructor, com.launchdarkly.sdk.android.w_2 {
    // Selects which static handler each callback method forwards to.
    public final int selector;

    public CallbackDispatcher(int i) {
        this.selector = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Selector 12 hands a CrashlyticsReport to DataTransportCrashlyticsReportSender; 15 and
        // every other value serialize the argument with toByteArray. For example, selector 3 given
        // a MessagingClientEventExtension throws ClassCastException at the PerfMetric cast,
        // because only 15 casts to that type.
        switch (this.selector) {
            case 12:
                return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
            case 15:
                return ((MessagingClientEventExtension) obj).toByteArray();
            default:
                return ((PerfMetric) obj).toByteArray();
        }
    }

    @Override
    public final Object construct() {
        // Selectors 20 through 27 each pick a different static factory on ConstructorConstructor;
        // any other value, including selectors meant for the other methods, uses t().
        switch (this.selector) {
            case 20:
                return ConstructorConstructor.p();
            case 21:
                return ConstructorConstructor.c();
            case 22:
                return ConstructorConstructor.j();
            case 23:
                return ConstructorConstructor.a();
            case 24:
                return ConstructorConstructor.h();
            case 25:
                return ConstructorConstructor.b();
            case 26:
                return ConstructorConstructor.l();
            case 27:
                return ConstructorConstructor.r();
            default:
                return ConstructorConstructor.t();
        }
    }

    @Override
    public final String extract(Object obj) {
        int i = this.selector;
        // The cast runs before the switch, so an argument that is not a Context fails for every
        // selector, not only the default.
        Context context = (Context) obj;
        // Cases 7, 8 and 9 and the default each call a different FirebaseCommonRegistrar method
        // with the same Context.
        switch (i) {
            case 7:
                return FirebaseCommonRegistrar.c(context);
            case 8:
                return FirebaseCommonRegistrar.b(context);
            case 9:
                return FirebaseCommonRegistrar.d(context);
            default:
                return FirebaseCommonRegistrar.a(context);
        }
    }

    @Override
    public final void invoke() {
    }

    @Override
    public final void onAlertNegativeButtonClicked() {
        // Only selector 1 goes to DCDHelper; every other value, including 0 and out-of-range ones,
        // declines the rate-app prompt.
        switch (this.selector) {
            case 1:
                DCDHelper.trackPermissionCancel();
                return;
            default:
                RateAppDelegate.onDeclineRateApp();
                return;
        }
    }

    @Override
    public final void onExecuteInBackground() {
        // Only selector 4 runs the customer work; every other value runs the image work.
        switch (this.selector) {
            case 4:
                CustomerUtil.doCustomerBackgroundWork();
                return;
            default:
                ImageManagerCDN.doImageBackgroundWork();
                return;
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        // Selector 2 logs through DCDHelper; any other value passes the exception to
        // FirebaseCrashlytics.
        switch (this.selector) {
            case 2:
                DCDHelper.logRemoveFailure(exc);
                return;
            default:
                FirebaseCrashlytics.a(exc);
                return;
        }
    }

    /**
     * Java tells the two then overloads apart by parameter type, not by selector: this one serves
     * SuccessContinuation and the Task one serves Continuation.
     */
    @Override
    public final Task then(Object obj) {
        // 17 and the default both cast to FetchResponse but call different FirebaseRemoteConfig
        // methods; only 18 expects a ConfigContainer.
        switch (this.selector) {
            case 17:
                return FirebaseRemoteConfig.g((ConfigFetchHandler.FetchResponse) obj);
            case 18:
                return FirebaseRemoteConfig.d((ConfigContainer) obj);
            default:
                return FirebaseRemoteConfig.f((ConfigFetchHandler.FetchResponse) obj);
        }
    }

    @Override
    public final Object then(Task task) {
        // Receives the finished Task itself; 13 and every other value route it to two different
        // FcmBroadcastProcessor methods.
        switch (this.selector) {
            case 13:
                return FcmBroadcastProcessor.d(task);
            default:
                return FcmBroadcastProcessor.c(task);
        }
    }
}
