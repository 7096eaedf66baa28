/*
 * Static helpers that read a StoreProfile or the session to decide which service methods are open,
 * which hour descriptions to show and whether future orders are delayed or disabled. They also
 * trim the session's per-day time lists. Most readers accept a null profile and then return false
 * or an empty string. removeBusinessDateForFutureOrderBlackout changes session.getWeekDayHours()
 * in place.
 */
package com.bralenor.android.sdk.common;

import android.content.Context;

import com.bralenor.MobileAppSession;
import com.bralenor.config.ConfigKey;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.order.Store;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.store.WorkingHours;
import com.bralenor.ecommerce.order.util.DateTimeUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.helper.PreferenceProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StoreUtil {
    private StoreUtil() {}
    /**
     * A working-hours entry opening at this time supplies the close time used as the cutoff in the
     * blackout trim.
     */
    private static final String MIN_TIME = "00:00";
    public static final String CA = "CA";
    public static final String DELIVERY = "Delivery";
    public static final String CARRYOUT = "Carryout";
    /**
     * Key used for the drive-up hours description lookup.
     */
    public static final String CARSIDE = "DriveUpCarryout";

    /**
     * Returns the text before the first space, or the whole value if it has no space; a null store
     * or blank time gives an empty string.
     */
    public static String getStoreDate(StoreProfile store) {
        if (store != null && !StringUtil.isBlank(store.getStoreAsOfTime())) {
            return store.getStoreAsOfTime().split(" ")[0];
        }
        return "";
    }

    /**
     * Copies only city, postal code, region and street; a null address throws
     * NullPointerException.
     */
    public static Store.Address createStoreAddressFromCustomerAddress(CustomerAddress address) {
        Store.Address storeAddress = new Store.Address();
        storeAddress.setCity(address.getCity());
        storeAddress.setPostalCode(address.getPostalCode());
        storeAddress.setRegion(address.getRegion());
        storeAddress.setStreet(address.getStreet());
        return storeAddress;
    }

    /**
     * Returns false for every input, so onlyDefaultCarryoutAvailable depends only on the
     * pickup-window check.
     */
    public static boolean isDriveUpCarryoutAvailable(StoreProfile ignored) {
        return false;
    }

    public static boolean isPickUpWindowCarryoutAvailable(StoreProfile newStoreProfile) {
        // All three must hold: a non-null profile, a store that allows pickup-window orders, and
        // the remote feature flag turned on.
        return newStoreProfile != null && newStoreProfile.isAllowPickupWindowOrders() && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.PICK_UP_WINDOW_CARRYOUT_ENABLED);
    }

    public static boolean onlyDefaultCarryoutAvailable(StoreProfile newStoreProfile) {
        return !isDriveUpCarryoutAvailable(newStoreProfile) && !isPickUpWindowCarryoutAvailable(newStoreProfile);
    }

    /**
     * Carryout also needs the store to be online now, not just to allow carryout.
     */
    public static boolean isCarryOutAvailable(StoreProfile newStoreProfile) {
        return newStoreProfile != null && newStoreProfile.isAllowCarryoutOrders() && newStoreProfile.isOnlineNow();
    }

    public static boolean isCarryOutAvailable(Map<String, Boolean> availableServiceMethods) {
        // containsKey runs before get, so a missing key gives false without unboxing a null.
        return availableServiceMethods != null && availableServiceMethods.containsKey(CARRYOUT) && availableServiceMethods.get(CARRYOUT);
    }

    public static boolean isDeliveryAvailable(StoreProfile newStoreProfile) {
        return newStoreProfile != null && newStoreProfile.isAllowDeliveryOrders() && newStoreProfile.isOnlineNow();
    }

    public static boolean isDeliveryAvailable(Map<String, Boolean> availableServiceMethods) {
        return availableServiceMethods != null && availableServiceMethods.containsKey(DELIVERY) && availableServiceMethods.get(DELIVERY);
    }

    public static String getDeliveryHoursDescription(StoreProfile newStoreProfile) {
        return getHoursDescriptionForServiceMethod(newStoreProfile, DELIVERY);
    }

    public static String getDcdHoursDescription(StoreProfile newStoreProfile) {
        return getHoursDescriptionForServiceMethod(newStoreProfile, CARSIDE);
    }

    public static String getCarryoutHoursDescription(StoreProfile newStoreProfile) {
        return getHoursDescriptionForServiceMethod(newStoreProfile, CARRYOUT);
    }

    private static String getHoursDescriptionForServiceMethod(StoreProfile newStoreProfile, String serviceMethod) {
        // An empty method name, a null profile or a missing key all give an empty string.
        if (!StringUtil.isEmpty(serviceMethod) && newStoreProfile != null && newStoreProfile.getServiceHourDescription().containsKey(serviceMethod)) {
            return newStoreProfile.getServiceHourDescription().get(serviceMethod);
        }
        return "";
    }

    public static boolean isCaliforniaStore(MobileAppSession session) {
        // Region match ignores case; the session itself must not be null.
        return session.getStoreProfile() != null && StringUtil.equalsIgnoreCase(session.getStoreProfile().getRegion(), CA);
    }

    /**
     * When a context is given, a non-blank debug preference overrides the store value; text that
     * is not an integer makes parseInt throw NumberFormatException. A null store with no override
     * gives 0.
     */
    private static int getFutureOrderDelayHours(StoreProfile store, Context context) {
        if (context != null) {
            String delay = PreferenceProvider.getDebugPreferenceHelper().getFutureOrderBlackoutDelayInHours();
            if (StringUtil.isNotBlank(delay)) {
                return Integer.parseInt(delay);
            }
        }
        if (store == null) return 0;
        return store.getFutureOrderDelayInHours();
    }

    public static boolean isStoreWithFutureOrderDelayed(StoreProfile store, Context context) {
        // Only a positive delay counts as delayed; 0 and -1 do not.
        return getFutureOrderDelayHours(store, context) > 0;
    }

    public static boolean isStoreWithFutureOrderDisabled(StoreProfile store, Context context) {
        // -1 marks future orders as disabled; other negative values mean neither disabled nor
        // delayed.
        return getFutureOrderDelayHours(store, context) == -1;
    }

    /**
     * Works on the day after the store's business date and picks the carryout or delivery hours
     * map by the session's service method. The close time of that day's midnight-opening entry is
     * the cutoff, and session times strictly before it are removed. Example: an entry opening
     * 00:00 and closing 02:00 drops 00:30 and 01:30 but keeps 02:00.
     */
    public static void removeBusinessDateForFutureOrderBlackout(MobileAppSession session) {
        final StoreProfile store = session.getStoreProfile();
        Calendar tomorrow = DateTimeUtil.convertDateStringToCalendar(store.getBusinessDate());
        tomorrow.add(Calendar.DATE, 1);
        String businessDate = DateTimeUtil.formatToApiDate(DateTimeUtil.formatDateToLocal(tomorrow));
        // A blank formatted date stops here, before the session is touched.
        if (StringUtil.isBlank(businessDate)) return;
        String dayString = DateTimeUtil.getDayFromSelectedDate(businessDate);
        String dayCloseTime = null;
        Map<String, List<WorkingHours>> serviceHours = session.getOrderData().getServiceMethod() == ServiceMethod.CARRYOUT ?
                store.getServiceHours().getCarryout() : store.getServiceHours().getDelivery();
        // Expects the hours map to hold an entry for that weekday.
        for (WorkingHours dayWorkingHour : serviceHours.get(dayString)) {
            if (StringUtil.equalsIgnoreCase(dayWorkingHour.getOpenTime(), MIN_TIME)) {
                // Later matches overwrite earlier ones, so the last midnight-opening entry wins.
                dayCloseTime = dayWorkingHour.getCloseTime();
            }
        }
        List<String> availableHours = session.getWeekDayHours().get(dayString);
        if (StringUtil.isNotBlank(dayCloseTime)) {
            Calendar closeCalendar = DateTimeUtil.convertTimeStringToCalendar(dayCloseTime);
            // Times are collected first and removed in one step, so the list is never changed
            // while it is being iterated.
            List<String> hoursToRemove = new ArrayList<>();
            for (String time : availableHours) {
                if (DateTimeUtil.convertTimeStringToCalendar(time).before(closeCalendar)) {
                    hoursToRemove.add(time);
                }
            }
            availableHours.removeAll(hoursToRemove);
        }
        // Writes back the same list; with no close time found it is unchanged.
        session.getWeekDayHours().put(dayString, availableHours);
    }

    /**
     * Removes only the first entry equal to storeDate, ignoring case; a null or empty list or a
     * blank date returns at once.
     */
    public static void removeCurrentDate(List<String> timeList, String storeDate) {
        if (timeList == null || timeList.isEmpty() || StringUtil.isBlank(storeDate)) {
            return;
        }
        Iterator<String> iterator = timeList.iterator();
        while (iterator.hasNext()) {
            String time = iterator.next();
            if (StringUtil.equalsIgnoreCase(time, storeDate)) {
                timeList.remove(time);
                // Leaving the loop right after list.remove keeps the iterator from being advanced
                // over a changed list.
                break;
            }
        }
    }

}
