/*
 * Holds five untyped fields reused by four unrelated callback interfaces, so an instance is
 * meaningful only for the callback whose casts match what it was built with. The inline-upsell
 * callback forwards a delegate, two OrderProducts, an UpsellStatus and a CartMainFragment to
 * CartProductViewDelegate. The c method schedules a DataStoreUpdateTask on an Executor, and then
 * passes its stored fields and the incoming Task to ConfigFetchHandler.a. The onResponse method
 * either submits a preference update to a PreferencesStore or reports the error to a
 * CartCallbackDispatcher. Calling a callback the instance was not built for throws
 * ClassCastException.
 */
package com.bralenor.cart;

import androidx.lifecycle.i0_2;

import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.model.UpsellStatus;
import com.bralenor.views.ProductLineView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.launchdarkly.sdk.android.d0_2;

import app.dominos.multi.PreferencesStore;
import app.dominos.multi.PreferencesUpdateCallback;
import app.dominos.multi.PreferencesUpdateRunnable;
import app.dominos.multi.PreferencesUpdateTask;

import datastore.DataStoreHandle;
import datastore.DataStoreUpdateTask;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InlineUpsellCallbackImpl
        implements ProductLineView.InlineUpsellCallback, Continuation, PreferencesUpdateCallback,
        androidx.concurrent.futures.l {
    /** CartProductViewDelegate, Executor, PreferencesStore or ConfigFetchHandler, depending on the use. */
    public final Object owner;
    /** OrderProduct, DataStoreHandle, CartCallbackDispatcher or Task, depending on the use. */
    public final Object product;
    /** UpsellStatus, Function0, String or Date, depending on the use. */
    public final Object upsellStatus;
    /** CartMainFragment, i0_2 or Map, depending on the use. */
    public final Object fragment;
    /** OrderProduct, String or Task, depending on the use. */
    public final Object extraProduct;

    /**
     * Typed constructor for the inline upsell callback; each argument lands in the field that
     * onInlineUpsellAdded reads back in the same position.
     */
    public InlineUpsellCallbackImpl(CartProductViewDelegate delegate, OrderProduct orderProduct,
                                    UpsellStatus upsellStatus, CartMainFragment fragment, OrderProduct orderProductFourth) {
        this.owner = delegate;
        this.product = orderProduct;
        this.upsellStatus = upsellStatus;
        this.fragment = fragment;
        this.extraProduct = orderProductFourth;
    }

    /**
     * Untyped constructor for the other callbacks. Here the third argument fills extraProduct and
     * the fourth fills upsellStatus, unlike the typed constructor. For onResponse the order is
     * (store, callbacks, updateKey, preferencesKey, map); for c it is (executor, handle, key,
     * transform, resolver).
     */
    public InlineUpsellCallbackImpl(Object owner, Object product, Object extraProduct, Object upsellStatus,
                                    Object fragment) {
        this.owner = owner;
        this.product = product;
        this.extraProduct = extraProduct;
        this.upsellStatus = upsellStatus;
        this.fragment = fragment;
    }

    // ProductLineView.InlineUpsellCallback <- CartProductViewDelegate
    @Override
    public void onInlineUpsellAdded() {
        // Both product and extraProduct are cast to OrderProduct, so swapping them at construction
        // would not fail but would hand them to runDippingCupUpsell in each other's roles.
        CartProductViewDelegate.runDippingCupUpsell((CartProductViewDelegate) owner, (OrderProduct) product,
                (UpsellStatus) upsellStatus, (CartMainFragment) fragment, (OrderProduct) extraProduct);
    }

    // androidx.concurrent.futures.l: runs the update on the executor
    @Override
    public Object c(androidx.concurrent.futures.k future) {
        // This method never completes future itself; it only passes it, along with the fields read
        // here, into the DataStoreUpdateTask.
        Executor executor = (Executor) owner;
        DataStoreHandle dataStoreHandle = (DataStoreHandle) product;
        String key = (String) extraProduct;
        Function0 transform = (Function0) upsellStatus;
        i0_2 contextResolver = (i0_2) fragment;
        executor.execute(new DataStoreUpdateTask(dataStoreHandle, key, transform, contextResolver, future, 0));
        // Returns right after handing the task to execute; whether the update has already run
        // depends on the executor.
        return Unit.INSTANCE;
    }

    // Continuation <- ConfigFetchHandler
    @Override
    public Object then(Task task) {
        // Passes owner, the two stored Tasks, the Date and the Map, then the Task this
        // continuation receives, and returns the call's result as this continuation's result.
        return ConfigFetchHandler.a((ConfigFetchHandler) owner, (Task) product, (Task) extraProduct,
                (Date) upsellStatus, (Map) fragment, task);
    }

    // PreferencesUpdateCallback <- PreferencesStore
    @Override
    public void onResponse(d0_2 updatedValue, androidx.datastore.preferences.protobuf.n_2 error) {
        PreferencesStore preferencesStore = (PreferencesStore) owner;
        CartCallbackDispatcher callbacks = (CartCallbackDispatcher) product;
        String updateKey = (String) extraProduct;
        String preferencesKey = (String) upsellStatus;
        Map preferencesValue = (Map) fragment;
        // Only a non-null updatedValue leads to an update; with null, no task is created or
        // submitted.
        if (updatedValue != null) {
            // Built from the store, updateKey, preferencesKey, the new value, the stored Map and
            // callbacks, then wrapped in a PreferencesUpdateRunnable and handed to the same
            // store's submit.
            PreferencesUpdateTask updatePreferencesTask = new PreferencesUpdateTask(
                    preferencesStore, updateKey, preferencesKey, updatedValue, preferencesValue, callbacks);
            preferencesStore.submit(new PreferencesUpdateRunnable(preferencesStore, updatePreferencesTask));
        } else {
            // Reports a null result together with whatever error was received.
            callbacks.onResult(null, error);
        }
    }
}
