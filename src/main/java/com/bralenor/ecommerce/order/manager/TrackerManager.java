/*
 * Tracks an order in two steps: the phone lookup hands TrackerOrderInfo entries to its callback,
 * and one of those entries is then passed to trackOrderByTrackInfoV2 to get its status.
 */
package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderInfoCallback;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback;
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;

/** Order tracking through the tracker-presentation service. */
public interface TrackerManager {
    /**
     * The phone number and its extension are sent as separate arguments; the callback hears either
     * a list of orders, no orders found, or a failure.
     */
    Response<TrackerOrderInfoCallback> getOrderTrackInfoByPhoneV2(String phoneNumber, String extension);

    /**
     * Takes a TrackerOrderInfo from the phone lookup's success callback.
     */
    Response<TrackerOrderStatusCallback> trackOrderByTrackInfoV2(TrackerOrderInfo trackerOrderInfo);

    /** Status 0 when the opt-in was sent, -1 when it failed. */
    Response<Void> optInGpsToPushOrSms(OptInGpsPushSmsRequest request);
}
