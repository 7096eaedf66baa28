/*
 * Looks up a phone number's orders and a single order's status through the version-2 tracker
 * source, and forwards GPS push/SMS opt-in requests; each call carries the session's market and
 * locale. The usual sequence is to list orders by phone, then pass one returned TrackerOrderInfo
 * to trackOrderByTrackInfoV2, which follows its track action. Results come back as Response
 * statuses, which the dispatcher lambdas read to choose the callback method.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.exception.GpsOptInFailureException;
import com.bralenor.ecommerce.order.manager.TrackerManager;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderInfoCallback;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback;
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.List;

/** Order tracking through the tracker-presentation data source. */
class TrackerSessionManager extends SessionManager implements TrackerManager {
    static final int SUCCESS = 0;
    static final int NO_ORDERS = -2;
    static final int FAILURE = -1;

    TrackerSessionManager(Session session) {
        super(session);
    }

    @Override
    public Response<TrackerOrderInfoCallback> getOrderTrackInfoByPhoneV2(String phoneNumber, String extension) {
        final List<TrackerOrderInfo> orders = DataProvider.getTrackerSourceV2().getOrderTrackerInfoByPhone(
                getSession().getMarket(), getSession().getLocale(), phoneNumber);
        // A null list means the request failed and an empty one means a search that found no
        // orders, so the two get different callbacks.
        int status = orders == null ? FAILURE : orders.isEmpty() ? NO_ORDERS : SUCCESS;
        return SessionResponse.of(status, (callback, response) -> {
            if (response.getStatus() == SUCCESS) {
                callback.onTrackerSuccess(orders);
            } else if (response.getStatus() == NO_ORDERS) {
                callback.onTrackerNoOrdersFound();
            } else {
                callback.onTrackerFailure();
            }
        });
    }

    /** Follows the track link the order list gave (stores/{storeId}/orders/{orderKey}…). */
    @Override
    public Response<TrackerOrderStatusCallback> trackOrderByTrackInfoV2(TrackerOrderInfo trackerOrderInfo) {
        String track = trackerOrderInfo == null || trackerOrderInfo.getActions() == null ? null : trackerOrderInfo.getActions().getTrack();
        // Without a track link no request is made and the response is FAILURE.
        final TrackerOrderStatus status = StringUtil.isBlank(track) ? null
                : DataProvider.getTrackerSourceV2().getOrderStatusByTrackId(getSession().getMarket(), getSession().getLocale(), track);
        return SessionResponse.of(status == null ? FAILURE : SUCCESS, (callback, response) -> {
            if (response.getStatus() == SUCCESS) {
                callback.onTrackerSuccess(status);
            } else {
                callback.onTrackerFailure();
            }
        });
    }

    @Override
    public Response<Void> optInGpsToPushOrSms(OptInGpsPushSmsRequest request) {
        try {
            DataProvider.getTrackerSourceV2().optInGpsToPushOrSms(getSession().getMarket(), getSession().getLocale(), request);
            return SessionResponse.of(SUCCESS, (cb, r) -> { });
        } catch (GpsOptInFailureException | RuntimeException e) {
            return SessionResponse.failed(FAILURE, e, (cb, r) -> { });
        }
    }
}
