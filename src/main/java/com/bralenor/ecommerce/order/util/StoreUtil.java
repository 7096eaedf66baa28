/*
 * Adjusts a store profile's weekly hours when its as-of date matches a holiday, converts campus
 * store records into locator store records, and decides whether a store is taking orders at its
 * as-of time for a service method. Holiday alignment walks the holiday map. On the first date that
 * equals the as-of date, it turns the calendar weekday into a three-letter key and overwrites that
 * key in the store hours and in the carryout and delivery service hours. The acceptance check
 * picks one service-hours map by method and tests the as-of time against each open/close window
 * listed for the as-of weekday. The class holds no state and cannot be instantiated.
 */
package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.store.StoreServiceHours;
import com.bralenor.ecommerce.order.models.store.WorkingHours;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.CampusBaseStoreDTO;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public final class StoreUtil {

    /**
     * Key inside each holiday entry whose list of working hours replaces the regular hours for
     * that day. Holiday entries that are null or lack this key are skipped.
     */
    public static final String STORE_PROFILE_HOURS_KEY = "Hours";

    /**
     * checkAndAlignHolidayHours determines if the provided date falls on a holiday and if it does it performs the
     * necessary changes.
     */
    public static void checkAndAlignHolidayHours(final StoreProfile storeProfile, final String storeAsOfTime) {
        // storeAsOfTime must be a date and a time separated by a space. Only the part before the
        // first space is used for matching, and it must be non-null whenever a usable holiday
        // entry exists.
        final Map<String, Map<String, List<WorkingHours>>> holidays = storeProfile.getHolidays();

        if (holidays == null || holidays.isEmpty()) {
            return;
        }
        for (final String holidayDate : holidays.keySet()) {
            if (holidays.get(holidayDate) == null
                    || !holidays.get(holidayDate).containsKey(STORE_PROFILE_HOURS_KEY)) {
                continue;
            }
            // Re-converted on each usable holiday entry. Both values go through the same
            // converter, so the comparison below is between like-built calendars.
            final Calendar currentDate = DateTimeUtil.convertDateStringToCalendar(storeAsOfTime.split(" ")[0]);
            final Calendar holidayCalendar = DateTimeUtil.convertDateStringToCalendar(holidayDate);
            final List<WorkingHours> list = holidays.get(holidayDate).get(STORE_PROFILE_HOURS_KEY);

            // Dates match only when both calendars resolve to the same instant. The first match
            // writes the holiday list under the as-of weekday and returns, so any later holiday
            // entries in the map's iteration order are never examined.
            if (holidayCalendar.getTime().equals(currentDate.getTime())) {
                determineDayAndUpdateHours(storeProfile, currentDate.get(Calendar.DAY_OF_WEEK), list);
                return;
            }
        }
    }

    /**
     * Maps a Calendar DAY_OF_WEEK value to the three-letter key used in the hours maps, for
     * example Calendar.SUNDAY (1) gives "Sun" and Calendar.SATURDAY (7) gives "Sat". It then
     * applies the same list to store hours and service hours. Any other value changes nothing.
     */
    private static void determineDayAndUpdateHours(final StoreProfile storeProfile,
                                                   final int dayOfWeek,
                                                   final List<WorkingHours> list) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                updateStoreHours(storeProfile, "Sun", list);
                updateServiceHours(storeProfile, "Sun", list);
                break;
            case Calendar.MONDAY:
                updateStoreHours(storeProfile, "Mon", list);
                updateServiceHours(storeProfile, "Mon", list);
                break;
            case Calendar.TUESDAY:
                updateStoreHours(storeProfile, "Tue", list);
                updateServiceHours(storeProfile, "Tue", list);
                break;
            case Calendar.WEDNESDAY:
                updateStoreHours(storeProfile, "Wed", list);
                updateServiceHours(storeProfile, "Wed", list);
                break;
            case Calendar.THURSDAY:
                updateStoreHours(storeProfile, "Thu", list);
                updateServiceHours(storeProfile, "Thu", list);
                break;
            case Calendar.FRIDAY:
                updateStoreHours(storeProfile, "Fri", list);
                updateServiceHours(storeProfile, "Fri", list);
                break;
            case Calendar.SATURDAY:
                updateStoreHours(storeProfile, "Sat", list);
                updateServiceHours(storeProfile, "Sat", list);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the carryout and delivery lists for the weekday only when that weekday already has
     * an entry, so null or empty maps are left alone and no new days are added. Drive-up and
     * deliver-to-me hours are not touched here. The same list object ends up in every map it is
     * put into, so a later change to it shows in all of them.
     */
    private static void updateServiceHours(final StoreProfile storeProfile,
                                           final String weekday,
                                           final List<WorkingHours> list) {
        final StoreServiceHours serviceHours = storeProfile.getServiceHours();
        if (serviceHours != null) {
            final Map<String, List<WorkingHours>> carryoutHoursMap = serviceHours.getCarryout();
            if (carryoutHoursMap != null && !carryoutHoursMap.isEmpty() && carryoutHoursMap.containsKey(weekday)) {
                carryoutHoursMap.put(weekday, list);
            }

            final Map<String, List<WorkingHours>> deliveryHoursMap = serviceHours.getDelivery();
            if (deliveryHoursMap != null && !deliveryHoursMap.isEmpty() && deliveryHoursMap.containsKey(weekday)) {
                deliveryHoursMap.put(weekday, list);
            }
        }
    }

    /**
     * Overwrites the regular hours for the weekday only when the map already holds that key. A
     * null, empty or partial map gains no new day.
     */
    private static void updateStoreHours(final StoreProfile storeProfile, final String weekday, final List<WorkingHours> list) {
        final Map<String, List<WorkingHours>> storeHoursMap = storeProfile.getHours();

        if (storeHoursMap != null && !storeHoursMap.isEmpty() && storeHoursMap.containsKey(weekday)) {
            storeHoursMap.put(weekday, list);
        }
    }

    /**
     * Copies each campus store field by field into a new LocatorStore and keeps the input order.
     * An empty input yields an empty list, and stores must be non-null.
     */
    public static List<LocatorStore> getLocatorStoreFromCampusBaseStore(List<CampusBaseStoreDTO> stores) {
        List<LocatorStore> locatorStores = new ArrayList<>();
        for (CampusBaseStoreDTO store : stores) {
            LocatorStore newStore = new LocatorStore();
            newStore.setId(store.getStoreId());
            newStore.setDeliveryStore(store.isDeliveryStore());
            newStore.setPhone(store.getPhone());
            newStore.setAddressDescription(store.getAddressDescription());
            newStore.setHoursDescription(store.getHoursDescription());
            newStore.setServiceHoursDescription(store.getServiceHoursDescription());
            newStore.setOnlineCapable(store.isOnlineCapable());
            newStore.setOnlineNow(store.isOnlineNow());
            newStore.setNEONow(store.isNeoNow());
            newStore.setSpanish(store.isSpanish());
            newStore.setLocationInfo(store.getLocationInfo());
            newStore.setAllowDeliveryOrders(store.isAllowDeliveryOrders());
            newStore.setAllowCarryoutOrders(store.isAllowCarryoutOrders());
            newStore.setOpen(store.isOpen());
            newStore.setServiceIsOpen(store.getServiceOpen());
            locatorStores.add(newStore);
        }
        return locatorStores;
    }


    /**
     * isStoreAcceptingOrdersCurrently checks if the store is accepting orders <b>right now</b>.  First check
     * isOpen, and if it is open, look up the day of the week of the store's as-of time, and see if that time
     * falls within one of that day's service hours for the given service method.  If yes, the store is
     * accepting orders for that service method, so return true.
     */
    public static boolean isStoreAcceptingOrdersCurrently(final ServiceMethod sessionServiceMethod,
                                                          final StoreProfile storeProfile) {

        // A null profile, or one not flagged open, means no orders, before any hours are
        // consulted.
        if (storeProfile == null || !storeProfile.isOpen()) {
            return false;
        }

        Map<String, List<WorkingHours>> workingHours;
        final StoreServiceHours serviceHours = storeProfile.getServiceHours();
        // Each of the four known methods selects its own service-hours map. A null service-hours
        // object leaves workingHours null, which ends in false below.
        if (sessionServiceMethod == ServiceMethod.CARRYOUT) {

            workingHours = serviceHours == null ? null : serviceHours.getCarryout();

        } else if (sessionServiceMethod == ServiceMethod.CARSIDE) {

            workingHours = serviceHours == null ? null : serviceHours.getDriveUpCarryout();

        } else if (sessionServiceMethod == ServiceMethod.DELIVERY) {

            workingHours = serviceHours == null ? null : serviceHours.getDelivery();

        } else if (sessionServiceMethod == ServiceMethod.DELIVER_TO_ME) {

            workingHours = serviceHours == null ? null : serviceHours.getDeliverToMe();

        } else {

            // other cases.  can't conclude otherwise at this point (as we haven't considered the hours),
            // so must assume store is accepting orders.
            return true;

        }

        // The as-of string must hold a date, a space and a time. The date picks the weekday key,
        // and the time part alone is compared against each window.
        final String asOfTime = storeProfile.getStoreAsOfTime();
        final String asOfDate = asOfTime.split(" ")[0];
        final String day = DateTimeUtil.getDayFromSelectedDate(asOfDate);
        // this is just the time part of the string
        final Calendar now = DateTimeUtil.convertTimeStringToCalendar(asOfTime.split(" ")[1]);

        Calendar ot, ct;
        // A missing map, or no entry for the weekday, falls through to false.
        if (workingHours != null && workingHours.containsKey(day)) {

            final List<WorkingHours> hoursForWeek = workingHours.get(day);
            for (WorkingHours openHoursForNow : hoursForWeek) {

                ot = DateTimeUtil.convertTimeStringToCalendar(openHoursForNow.getOpenTime());
                ct = DateTimeUtil.convertTimeStringToCalendar(openHoursForNow.getCloseTime());

                // The window includes its open time but excludes its close time. For a window from
                // 11:00 to 22:00, an as-of time of 11:00 or 21:59 returns true and 22:00 does not.
                // Any one matching window in the day's list is enough.
                if ((now.after(ot) || now.equals(ot)) && now.before(ct)) {

                    return true;

                }

            }

        }

        return false;

    }

    /**
     * Throws even if reached through reflection, since every member is static.
     */
    private StoreUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
