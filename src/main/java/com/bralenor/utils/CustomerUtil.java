package com.bralenor.utils;

import android.content.Context;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.callback.LogoutCustomerCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderInfoCallback;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.EasyOrder;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.Vehicle;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.PreferenceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The signed-in ("profiled") customer of the session: who it is, its order history and saved
 * addresses, signing out, and the order it placed in the last two hours.
 */
public final class CustomerUtil {

    private static final long RECENT_ORDER_MILLIS = TimeUnit.HOURS.toMillis(2);
    private static final String KEY_FIRST_TIME = "first_time_user";

    private CustomerUtil() {
    }

    /** True when a customer has signed in (or was remembered) in this session. */
    public static boolean isProfiledCustomer(Session session) {
        return session != null && CustomerAgent.getCustomer(session) instanceof AuthorizedCustomer;
    }

    private static AuthorizedCustomer authorized(Session session) {
        return isProfiledCustomer(session) ? session.getAuthorizedCustomer() : null;
    }

    /** The signed-in customer's past orders, newest first as the server gives them; empty otherwise. */
    public static List<HistoricalOrder> getRecentOrders(Session session) {
        AuthorizedCustomer customer = authorized(session);
        List<HistoricalOrder> orders = customer == null ? null : customer.getHistoricalOrderList();
        return orders == null ? Collections.emptyList() : orders;
    }

    public static boolean isCustomerWithOrderHistory(Session session) {
        return !getRecentOrders(session).isEmpty();
    }

    /** The signed-in customer's easy order, or null. */
    public static EasyOrder getEasyOrder(Session session) {
        AuthorizedCustomer customer = authorized(session);
        return customer == null ? null : customer.getEasyOrder();
    }

    public static boolean isSavedAddressExists(Session session) {
        AuthorizedCustomer customer = authorized(session);
        List<CustomerAddress> addresses = customer == null ? null : customer.getAddresses();
        return addresses != null && !addresses.isEmpty();
    }

    /** True when the order's delivery address is not one of the customer's saved addresses. */
    public static boolean isNewAddress(MobileAppSession session) {
        CustomerAddress current = session.getCurrentDeliveryAddress();
        if (current == null) {
            return false;
        }
        AuthorizedCustomer customer = authorized(session);
        List<CustomerAddress> addresses = customer == null ? null : customer.getAddresses();
        return addresses == null || !addresses.contains(current);
    }

    /** True when a refresh token is saved, so the customer is signed in again at the next launch. */
    public static boolean isCustomerRemembered() {
        return OAuthUtil.getRefreshOAuthToken() != null;
    }

    /** True for an anonymous customer of this app version eligible for the App50 offer. */
    public static boolean isCustomerEligibleApp50() {
        return StringUtil.equals(PreferenceProvider.getPreferencesHelper().getApp50EligibleVersion(),
                BuildConfigUtil.getVersionName());
    }

    /** True until the first call: the first time the home screen opens after installing. */
    public static boolean isFirstTime() {
        boolean firstTime = PreferenceProvider.getPreferencesHelper().getBooleanValue(KEY_FIRST_TIME, true);
        if (firstTime) {
            PreferenceProvider.getPreferencesHelper().setBooleanValue(KEY_FIRST_TIME, false);
        }
        return firstTime;
    }

    /** Clears the enrolment source of the customer (set by a loyalty link) once it has been sent. */
    public static void setSourceTagAndUriNull(Session session) {
        Customer customer = CustomerAgent.getCustomer(session);
        if (customer != null) {
            customer.setEnrollmentSourceTag(null);
            customer.setEnrollmentSourceOrgUri(null);
        }
    }

    /** Replaces the session's customer with the signed-in one the server answered. */
    public static void updateSessionCustomer(Session session, AuthorizedCustomer customer) {
        CustomerAgent.setCustomer(session, customer);
    }

    /** The vehicle saved for drive-up carryout in this session, or null. */
    public static Vehicle getVehicle(MobileAppSession session) {
        return session == null ? null : session.getVehicle();
    }

    /** Tells the marketing service who the customer is (id, name, e-mail). */
    public static void sendCustomerInfoToAppboy(Context context, Customer customer) {
        if (context == null || customer == null || StringUtil.isBlank(customer.getCustomerId())) {
            return;
        }
        Braze braze = Braze.getInstance(context);
        braze.changeUser(customer.getCustomerId());
        BrazeUser user = braze.getCurrentUser();
        if (user != null) {
            user.setFirstName(customer.getFirstName());
            user.setLastName(customer.getLastName());
            user.setEmail(customer.getEmail());
        }
    }

    /** Signs the customer out on the server and forgets the remembered refresh token. */
    public static Response<LogoutCustomerCallback> logOutCustomer(Session session) {
        Response<LogoutCustomerCallback> response = DominosSDK.getManagerFactory().getCustomerManager(session).logout();
        OAuthUtil.setRefreshOAuthToken(null);
        return response;
    }

    /** Signs out and clears the customer's details from the session at once. */
    public static synchronized void logoutSynchronized(MobileAppSession session) {
        logOutCustomer(session);
        clearCustomerDetails(session);
    }

    /** Drops the signed-in customer from the session: an anonymous customer takes its place. */
    public static void clearCustomerDetails(Session session) {
        if (session != null) {
            CustomerAgent.setCustomer(session, new Customer());
        }
    }

    /** Nothing is kept on the device for a customer beyond the preferences, so there is no work. */
    public static void doCustomerBackgroundWork() {
        // no customer files to clean
    }

    /**
     * The tracker status of an order the signed-in customer placed in the last two hours (looked
     * up by the customer's phone), or null when there is none or the tracker does not answer.
     */
    public static TrackerOrderStatus checkUserOrdersPlacedInLastTwoHours(Session session) {
        AuthorizedCustomer customer = authorized(session);
        if (customer == null || StringUtil.isBlank(customer.getPhone())) {
            return null;
        }
        final List<TrackerOrderInfo> orders = new ArrayList<>();
        DominosSDK.getManagerFactory().getTrackerManager(session)
                .getOrderTrackInfoByPhoneV2(customer.getPhone(), customer.getExtension())
                .setCallback(new TrackerOrderInfoCallback() {
                    @Override
                    public void onTrackerSuccess(List<TrackerOrderInfo> trackerOrderInfos) {
                        if (trackerOrderInfos != null) {
                            orders.addAll(trackerOrderInfos);
                        }
                    }

                    @Override
                    public void onTrackerNoOrdersFound() {
                    }

                    @Override
                    public void onTrackerFailure() {
                    }
                }).execute();
        long now = System.currentTimeMillis();
        for (TrackerOrderInfo info : orders) {
            Date placed = info.getOrderTakeCompleteTime();
            if (placed != null && now - placed.getTime() <= RECENT_ORDER_MILLIS) {
                final TrackerOrderStatus[] status = new TrackerOrderStatus[1];
                DominosSDK.getManagerFactory().getTrackerManager(session).trackOrderByTrackInfoV2(info)
                        .setCallback(new TrackerOrderStatusCallback() {
                            @Override
                            public void onTrackerSuccess(TrackerOrderStatus orderStatus) {
                                status[0] = orderStatus;
                            }

                            @Override
                            public void onTrackerFailure() {
                            }
                        }).execute();
                return status[0];
            }
        }
        return null;
    }
}
