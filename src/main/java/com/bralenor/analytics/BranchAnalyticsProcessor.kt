package com.bralenor.analytics

import android.app.Application
import dg.a_2
import dg.d_2
import dg.e_2
import io.branch.referral.s_2

class BranchAnalyticsProcessor : AnalyticsProcessor() {
    private lateinit var application: Application

    override fun processEvent(event: AnalyticsEvent) {
        // Events of type 2 are never forwarded. Any event name not matched below is dropped
        // silently.
        if (event.eventType == 2) return
        val eventData = event.eventData
        when (eventData["event_name"] as String?) {
            "Place Order" -> {
                val branchEvent = d_2(a_2.PURCHASE).apply {
                    b(
                        e_2.CAD.toString(),
                        s_2.Currency.getKey()
                    )
                    (eventData.get("food_and_beverage") as String?)?.let {
                        b(
                            it.toDouble(),
                            s_2.Revenue.getKey()
                        )
                    }
                    // These casts treat the remaining keys as required. A missing or non-String
                    // value throws before c(application), so the whole purchase event is lost.
                    b(
                        eventData.get("pulse_order_id") as String,
                        s_2.TransactionID.getKey()
                    )
                    b(
                        eventData.get("coupon_code") as String,
                        s_2.Coupon.getKey()
                    )
                    a("e_address", eventData.get("e_address") as String)
                    a("p_number", eventData.get("p_number") as String)
                    a("has_loyalty", eventData.get("has_loyalty") as String)
                    // The value is read from "my_srv_methd" and sent under "my_srv_method".
                    // Renaming either string changes what is sent.
                    a("my_srv_method", eventData.get("my_srv_methd") as String)
                    a("product_family", eventData.get("product_family") as String)
                }
                branchEvent.c(application)
            }
            "Subscribe To Email" -> {
                d_2(a_2.SUBSCRIBE)
                    .c(application)
            }
            "Account Created" -> {
                d_2(
                    a_2.COMPLETE_REGISTRATION
                ).c(application)
            }
            "Enrolled in Loyalty" -> {
                d_2("New Loyalty Enrollment")
                    .c(application)
            }
        }
    }

    /**
     * Bootstraps this processor
     */
    internal fun setUp(application: Application) {
        // application must be assigned before registering. processEvent reads this lateinit, which
        // throws UninitializedPropertyAccessException if it is unset.
        this.application = application
        AnalyticsManager.register(this)
    }

    private companion object {
        /**
         * These duplicate the literals used at the loyalty and service-method sites.
         */
        @Deprecated("for backwards compatibility, use more descriptive variables")
        const val LOYALTY_ENROLMENT = "New Loyalty Enrollment"
        @Deprecated("for backwards compatibility, use more descriptive variables")
        const val MY_SERVICE_METHOD = "my_srv_method"
    }
}
