/*
 * Loads a store's profile, and its menu when the configuration enables it, into the session. It
 * also fetches single coupons into the session's coupon map and lists selectable future order
 * times from the stored profile's service hours and the order data's service method. With no
 * profile in the session the time list is empty. Coupon outcomes reach the callback through
 * dispatchCoupon, which reads the response status.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.manager.StoreManager;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.store.WorkingHours;
import com.bralenor.ecommerce.order.util.DateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The session's store: profile, menu, coupons and the times a future order can take. */
class StoreSessionManager extends SessionManager implements StoreManager {
    static final int SUCCESS = 0;
    // The app's callers read -2 and -1 as a failed load.
    static final int NOT_FOUND = -2;
    static final int FAILURE = -1;
    /**
     * Slot width in minutes: the first slot is rounded up to a multiple of it and later slots
     * advance by it.
     */
    static final int SLOT_MINUTES = 15;

    StoreSessionManager(Session session) {
        super(session);
    }

    @Override
    public Response<Void> loadStore(String storeId, ServiceMethod serviceMethod) {
        StoreProfile profile = DataProvider.getPowerDataSource().loadStoreProfile(getSession().getMarket(), getSession().getLocale(), storeId);
        if (profile == null) {
            return SessionResponse.of(FAILURE, (cb, r) -> { });
        }
        Menu menu = null;
        if (DominosSDK.getConfiguration().isStoreMenuLoadingEnabled()) {
            menu = DataProvider.getPowerDataSource().loadStoreMenu(getSession().getMarket(), getSession().getLocale(), storeId);
            // Profile and menu are both fetched before any session write, so a failed load returns
            // FAILURE and leaves the session's previous store, store id and menu untouched.
            if (menu == null) {
                return SessionResponse.of(FAILURE, (cb, r) -> { });
            }
        }
        getSession().setStoreProfile(profile);
        // The store id comes from the loaded profile rather than the argument. A null
        // serviceMethod keeps the current one, and with menu loading off the old menu stays.
        getSession().getOrderData().setStoreId(profile.getStoreId());
        if (serviceMethod != null) {
            getSession().getOrderData().setServiceMethod(serviceMethod);
        }
        if (menu != null) {
            getSession().setMenu(menu);
        }
        return SessionResponse.of(SUCCESS, (cb, r) -> { });
    }

    /** Loads one coupon of the session's store into the session's coupon map, where the map holds none yet. */
    @Override
    public Response<LoadStoreCouponCallback> loadStoreCoupon(String couponCode) {
        String storeId = getSession().getOrderData().getStoreId();
        // Both ids can be null, in which case the request goes without a store id.
        if (storeId == null && getSession().getStoreProfile() != null) {
            storeId = getSession().getStoreProfile().getStoreId();
        }
        final Coupon coupon;
        try {
            coupon = DataProvider.getPowerDataSource().loadStoreCoupon(getSession().getMarket(), getSession().getLocale(), storeId, couponCode);
        } catch (RuntimeException e) {
            return SessionResponse.failed(FAILURE, e, StoreSessionManager::dispatchCoupon);
        }
        if (coupon == null) {
            return SessionResponse.of(NOT_FOUND, StoreSessionManager::dispatchCoupon);
        }
        // When the map already has this code it keeps the older coupon, while the callback still
        // gets the one just loaded.
        getSession().getCouponMap().putIfAbsent(couponCode, coupon);
        return SessionResponse.of(SUCCESS, (callback, response) -> callback.onStoreCouponLoaded(coupon));
    }

    private static void dispatchCoupon(LoadStoreCouponCallback callback, SessionResponse<LoadStoreCouponCallback> response) {
        // NOT_FOUND means no such coupon. FAILURE, the only other status routed here, means the
        // request threw.
        if (response.getStatus() == NOT_FOUND) {
            callback.onCouponLoadFailed();
        } else {
            callback.onRequestFailure();
        }
    }

    /**
     * Every 15 minutes within the store's hours for the session's service method on the given
     * date (shown or API form), as "h:mm a" or "HH:mm". Hours past midnight run into the next day.
     */
    @Override
    public List<String> getFutureOrderTimings(String date, boolean militaryTime) {
        List<String> times = new ArrayList<>();
        StoreProfile store = getSession().getStoreProfile();
        String apiDate = DateTimeUtil.formatToApiDate(date);
        if (store == null || apiDate == null || store.getServiceHours() == null) {
            return times;
        }
        // DELIVERY picks delivery hours; any other method, or none, picks carryout hours.
        Map<String, List<WorkingHours>> hours = getSession().getOrderData().getServiceMethod() == ServiceMethod.DELIVERY
                ? store.getServiceHours().getDelivery() : store.getServiceHours().getCarryout();
        String day = DateTimeUtil.getDayFromSelectedDate(apiDate);
        if (hours == null || hours.get(day) == null) {
            return times;
        }
        SimpleDateFormat format = new SimpleDateFormat(militaryTime ? DateTimeUtil.MILITARY_TIME : DateTimeUtil.LOCAL_TIME, Locale.getDefault());
        for (WorkingHours interval : hours.get(day)) {
            Calendar open = DateTimeUtil.convertTimeStringToCalendar(interval.getOpenTime());
            Calendar close = DateTimeUtil.convertTimeStringToCalendar(interval.getCloseTime());
            if (open == null || close == null) {
                continue;
            }
            // A close time not after the open time is moved to the next day, so 17:00–01:00 runs
            // past midnight and equal times give 24 hours.
            if (!close.after(open)) {
                close.add(Calendar.DATE, 1);
            }
            Calendar slot = (Calendar) open.clone();
            int minute = slot.get(Calendar.MINUTE);
            // Open at 10:50 gives minute 50, and 50 % 15 = 5, so 10 minutes are added and the
            // first slot is 11:00.
            if (minute % SLOT_MINUTES != 0) {
                slot.add(Calendar.MINUTE, SLOT_MINUTES - minute % SLOT_MINUTES);
            }
            // Slots stop strictly before close, so 10:00–11:00 gives 10:00, 10:15, 10:30 and
            // 10:45; a time text already produced by an earlier interval is not added twice.
            while (slot.before(close)) {
                String text = format.format(slot.getTime());
                if (!times.contains(text)) {
                    times.add(text);
                }
                slot.add(Calendar.MINUTE, SLOT_MINUTES);
            }
        }
        return times;
    }
}
