/*
 * Turns selected analytics events into Branch events. setUp stores the Application and registers
 * with AnalyticsManager. processEvent needs that Application to log, so it depends on setUp
 * running first; otherwise reading the lateinit field throws, and AnalyticsManager's runSafely
 * catches the error. The processor picks the Branch event by event_name. Events with an unmatched
 * name, and events of type 2, are dropped.
 */
package com.bralenor.analytics

import android.app.Application
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.CurrencyType

class BranchAnalyticsProcessor : AnalyticsProcessor() {
    private lateinit var application: Application

    override fun processEvent(event: AnalyticsEvent) {
        // Events whose eventType is 2 are ignored here.
        if (event.eventType == 2) return
        val eventData = event.eventData
        // The nullable cast means a missing name gives null, which matches no branch, so nothing
        // is logged.
        when (eventData["event_name"] as String?) {
            "Place Order" -> {
                val branchEvent = BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE).apply {
                    // Currency is always CAD; the event data cannot change it.
                    setCurrency(CurrencyType.CAD)
                    (eventData.get("food_and_beverage") as String?)?.let {
                        // Revenue is set only when food_and_beverage is present; "12.50" becomes
                        // 12.5, while a non-numeric string throws NumberFormatException and
                        // nothing is logged.
                        setRevenue(it.toDouble())
                    }
                    // These casts treat the remaining keys as required. A missing or non-String
                    // value throws before logEvent(application), so the whole purchase event is lost.
                    setTransactionID(eventData.get("pulse_order_id") as String)
                    setCoupon(eventData.get("coupon_code") as String)
                    addCustomDataProperty("e_address", eventData.get("e_address") as String)
                    addCustomDataProperty("p_number", eventData.get("p_number") as String)
                    addCustomDataProperty("has_loyalty", eventData.get("has_loyalty") as String)
                    addCustomDataProperty("my_srv_method", eventData.get("my_srv_methd") as String)
                    addCustomDataProperty("product_family", eventData.get("product_family") as String)
                }
                branchEvent.logEvent(application)
            }
            "Subscribe To Email" -> {
                BranchEvent(BRANCH_STANDARD_EVENT.SUBSCRIBE)
                    .logEvent(application)
            }
            "Account Created" -> {
                BranchEvent(
                    BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION
                ).logEvent(application)
            }
            "Enrolled in Loyalty" -> {
                // This is a custom event name, not one of Branch's standard events.
                BranchEvent("New Loyalty Enrollment")
                    .logEvent(application)
            }
        }
    }

    /**
     * Bootstraps this processor
     */
    internal fun setUp(application: Application) {
        // Assigned before registering, since events can arrive as soon as register returns.
        this.application = application
        AnalyticsManager.register(this)
    }

    private companion object {
        @Deprecated("for backwards compatibility, use more descriptive variables")
        const val LOYALTY_ENROLMENT = "New Loyalty Enrollment"
        @Deprecated("for backwards compatibility, use more descriptive variables")
        const val MY_SERVICE_METHOD = "my_srv_method"
    }
}
