/*
 * Routes LiveData changes either to the tracker-status handler of DtmDelegate or to the
 * hotspot-map handler of GpsOrHotspotDelegateDelegate, casting four stored arguments to that
 * handler's parameters.
 */
package com.bralenor.tracker.main

import androidx.lifecycle.Observer

import com.bralenor.ecommerce.order.models.storelocator.Hotspot
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.tracker.views.TrackerDtmInfoView

import java.io.Serializable

// Observer that forwards to one of two callbacks, chosen by [stable].
class TaggedStatefulObserver(val stable: Int, val arg1: Serializable?, val arg2: Any?, val arg3: Any?, val arg4: Any?) : Observer<Any?> {

    override fun onChanged(value: Any?) {

        when (stable) {
            0 -> {
                // Arguments are passed out of constructor order, with arg2 first and arg1 second,
                // so callers must give the ObjectRef of the order Pair as arg2 and the
                // DurationUnit ref as arg1.
                DtmDelegate.onTrackerOrderStatusChanged(
                    arg2 as kotlin.jvm.internal.Ref.ObjectRef<kotlin.Pair<com.bralenor.ecommerce.order.models.dto.OrderDTO?, com.bralenor.ecommerce.order.models.tracker.TrackerStatusDTO?>?>,
                    arg1 as kotlin.jvm.internal.Ref.ObjectRef<kotlin.time.DurationUnit?>,
                    arg3 as DtmDelegate,
                    arg4 as TrackerDtmInfoView,
                    value as TrackerOrderStatus
                );
            }
            else -> {
                // Here arg1 must be a Hotspot and arg2 the delegate; the value may be null because
                // it is cast to a nullable Map.
                GpsOrHotspotDelegateDelegate.onHotspotMapChanged(
                    arg2 as GpsOrHotspotDelegateDelegate,
                    arg1 as Hotspot,
                    arg3 as String,
                    arg4 as String,
                    value as GpsHotSpotTrackerViewModel.Map?
                );
            }
        }
    }
}
