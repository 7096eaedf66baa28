/*
 * Adapts a one-argument function call into a call on PlaceOrderFeaturesDelegate, passing the held
 * delegate and ref along with the incoming value, cast to Result or LoadingDataStatus.
 */
package com.bralenor.tracker.main

import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.common.kt.model.Result

// Function that forwards to one of two callbacks, chosen by [stable].
class PlaceOrderDataFunction(val delegate: PlaceOrderFeaturesDelegate, val ref: kotlin.jvm.internal.Ref.ObjectRef<*>, val stable: Int) : Function1<Any, Any> {

    override fun invoke(value: Any): Any {
        // Any nonzero stable takes the loading-status branch, and a value of the wrong type throws
        // ClassCastException.
        return if (stable == 0) {
            PlaceOrderFeaturesDelegate.onResultChanged(delegate, ref as kotlin.jvm.internal.Ref.ObjectRef<*>, value as Result<*>)
        } else {
            PlaceOrderFeaturesDelegate.onLoadingDataStatusChanged(delegate, ref as kotlin.jvm.internal.Ref.ObjectRef<*>, value as LoadingDataStatus)
        }
    }
}
