/*
 * Fans analytics events out to every registered processor through one shared event bus.
 * publishEvent wraps the type and data in an AnalyticsEvent and posts it. register subscribes one
 * listener per processor, and that listener forwards each event it receives. Both sides run
 * through runSafely, so an Exception from posting or from a processor reaches exceptionHandler,
 * labelled with the event's event_name, instead of reaching the caller.
 */
package com.bralenor.analytics

import com.bralenor.android.sdk.common.LogUtil
import com.squareup.otto.Subscribe

/**
 * Use this to log analytics, this forwards the event to AnalyticsProcessors
 */
object AnalyticsManager {
    private val mEventBus = ApplicationEventBus()

    /**
     * Volatile so that a handler swapped in on one thread is seen by the bus's delivery thread.
     */
    @Volatile
    var exceptionHandler: (Throwable?, String?) -> Unit = { e, eventName ->
        LogUtil.e("AnalyticsManager", "Exception in ${eventName}", e)
    }

    private inline fun runSafely(eventName: String, eventBlock: () -> Unit) {
        try {
            eventBlock()
        } catch (e: Exception) {
            // The handler gets e.cause when there is one, otherwise e itself.
            // Only Exception is caught; an Error propagates.
            exceptionHandler(e.cause ?: e, eventName)
        }
    }

    fun publishEvent(eventType: Int, eventData: Map<String, Any>) {
        // The cast runs before runSafely, so a non-String event_name throws to the caller.
        val name = if (eventData["event_name"] != null) eventData["event_name"] as String else "publishEvent"

        runSafely(name) {
            mEventBus.post(
                AnalyticsEvent(
                    eventType,
                    eventData
                )
            )
        }
    }

    fun register(analyticsProcessor: AnalyticsProcessor) {
        // Each call adds a new anonymous subscriber, so registering the same processor twice
        // delivers every event to it twice.
        mEventBus.register(object {
            @Subscribe
            fun receiveAnalyticsEvent(event: AnalyticsEvent?) {
                val name = if (event?.eventData?.get("event_name") != null) {
                    event.eventData["event_name"] as String
                } else {
                    "receiveAnalyticsEvent"
                }
                runSafely(name) {
                    analyticsProcessor.processEvent(event)
                }
            }
        })
    }
}
