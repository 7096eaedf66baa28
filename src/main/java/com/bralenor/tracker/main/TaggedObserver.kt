/*
 * Bridges LiveData updates to static handlers by holding three untyped arguments and casting them,
 * with the changed value, to the parameter types of the handler picked at construction.
 */
package com.bralenor.tracker.main

import android.animation.ObjectAnimator

import androidx.lifecycle.Observer

import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.views.CartIconView

// Observer that forwards to one of two callbacks, chosen by [stable].
class TaggedObserver(val arg1: Any?, val arg2: Any?, val arg3: Any?, val stable: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {

        // With stable 0 the arguments must be a DtmDelegate and two ObjectRefs, and the value must
        // be an order and tracker-status Pair. Any other stable expects a MenuActivity, an
        // ObjectAnimator, a CartIconView and a String, and a mismatch throws ClassCastException.
        when (stable) {
            0 -> {
                 DtmDelegate.onOrderAndTrackerStatusChanged(
                     arg1 as DtmDelegate,
                     arg2 as kotlin.jvm.internal.Ref.ObjectRef<com.bralenor.tracker.model.DtmAutoAnimateData?>,
                     arg3 as kotlin.jvm.internal.Ref.ObjectRef<com.bralenor.tracker.model.DtmAutoAnimateData?>,
                     value as kotlin.Pair<com.bralenor.ecommerce.order.models.dto.OrderDTO?, com.bralenor.ecommerce.order.models.tracker.TrackerStatusDTO?>
                 )
            }
            else -> {
                MenuActivity.onCartIconValueChanged(
                    arg1 as MenuActivity,
                    arg2 as ObjectAnimator,
                    arg3 as CartIconView,
                    value as String
                )
            }
        }
    }
}
