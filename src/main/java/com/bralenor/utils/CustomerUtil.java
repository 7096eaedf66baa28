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
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.Vehicle;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.tracker.TrackerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The signed-in (profiled) customer as the screens see it: sign-out, the remembered login, the
 * order history and saved addresses, and the push SDK's user attributes.
 */
public final class CustomerUtil {

    private static final long TWO_HOURS_MILLIS = 2L * 60L * 60L * 1000L;

    private CustomerUtil() {
    }

    /** True when the session holds a signed-in customer (not the anonymous one). */
    public static boolean isProfiledCustomer(Session session) {
        return session != null && CustomerAgent.getCustomer(session) instanceof AuthorizedCustomer;
    }

    /** True while a refresh token is kept, so the customer is signed in again at the next launch. */
    public static boolean isCustomerRemembered() {
        return OAuthUtil.getRefreshOAuthToken() != null;
    }

    /** True for the first start of the app on this device; later calls answer false. */
    public static boolean isFirstTime() {
        return PreferenceProvider.getPreferencesHelper().isFirstTimeSfSDKPushInit();
    }

    /** A guest keeps the app-50 offer until its use has been recorded. */
    public static boolean isCustomerEligibleApp50() {
        return StringUtil.isBlank(PreferenceProvider.getPreferencesHelper().getApp50EligibleVersion());
    }

    /** The signed-in customer's orders, newest first; empty for a guest. */
    public static List<HistoricalOrder> getRecentOrders(Session session) {
        AuthorizedCustomer customer = isProfiledCustomer(session) ? CustomerAgent.getAuthorizedCustomer(session) : null;
        List<HistoricalOrder> orders = customer == null ? null : customer.getHistoricalOrderList();
        return orders == null ? Collections.<HistoricalOrder>emptyList() : orders;
    }

    public static boolean isCustomerWithOrderHistory(Session session) {
        return !getRecentOrders(session).isEmpty();
    }

    /** The order the customer saved as easy order, or null. */
    public static HistoricalOrder getEasyOrder(Session session) {
        for (HistoricalOrder order : getRecentOrders(session)) {
            if (order != null && order.isEasyOrder()) {
                return order;
            }
        }
        return null;
    }

    public static boolean isSavedAddressExists(Session session) {
        if (!isProfiledCustomer(session)) {
            return false;
        }
        List<CustomerAddress> addresses = CustomerAgent.getAuthorizedCustomer(session).getAddresses();
        return addresses != null && !addresses.isEmpty();
    }

    /** True when the order goes to an address the customer has not saved. */
    public static boolean isNewAddress(Session session) {
        CustomerAddress orderAddress = session.getCurrentDeliveryAddress();
        if (orderAddress == null || !isProfiledCustomer(session)) {
            return orderAddress != null;
        }
        List<CustomerAddress> addresses = CustomerAgent.getAuthorizedCustomer(session).getAddresses();
        if (addresses != null) {
            for (CustomerAddress saved : addresses) {
                if (saved != null && StringUtil.equalsIgnoreCase(saved.getStreet(), orderAddress.getStreet())
                        && StringUtil.equalsIgnoreCase(saved.getPostalCode(), orderAddress.getPostalCode())) {
                    return false;
                }
            }
        }
        return true;
    }

    public static Vehicle getVehicle(MobileAppSession session) {
        return session == null ? null : session.getVehicle();
    }

    /**
     * Signs the customer out: forgets the remembered login, ends the server session and puts the
     * anonymous customer back into the session. The request runs on the calling thread.
     */
    public static Response<LogoutCustomerCallback> logOutCustomer(Session session) {
        OAuthUtil.setRefreshOAuthToken(null);
        Response<LogoutCustomerCallback> response = DominosSDK.getManagerFactory().getCustomerManager(session).logout();
        clearCustomerDetails(session);
        return response;
    }

    public static synchronized void logoutSynchronized(Session session) {
        logOutCustomer(session);
    }

    /**
     * Drops the signed-in customer from the session (on time-out or when the app is left), unless
     * the customer is remembered.
     */
    public static void clearCustomerDetails(Session session) {
        if (session == null) {
            return;
        }
        if (!isCustomerRemembered() || !isProfiledCustomer(session)) {
            CustomerAgent.setCustomer(session, new Customer());
        }
    }

    public static void updateSessionCustomer(Session session, AuthorizedCustomer customer) {
        CustomerAgent.setCustomer(session, customer);
    }

    /** Forgets the loyalty enrolment source of a failed enrolment, so a later one sets its own. */
    public static void setSourceTagAndUriNull(Session session) {
        AuthorizedCustomer customer = isProfiledCustomer(session) ? CustomerAgent.getAuthorizedCustomer(session) : null;
        if (customer != null) {
            customer.setEnrollmentSourceTag(null);
            customer.setEnrollmentSourceOrgUri(null);
        }
    }

    /** Hands the customer's identity and contact details to the push SDK. */
    public static void sendCustomerInfoToAppboy(Context context, AuthorizedCustomer customer) {
        if (context == null || customer == null) {
            return;
        }
        Braze braze = Braze.getInstance(context);
        braze.changeUser(customer.getCustomerId());
        BrazeUser user = braze.getCurrentUser();
        if (user != null) {
            user.setFirstName(customer.getFirstName());
            user.setLastName(customer.getLastName());
            user.setEmail(customer.getEmail());
            user.setPhoneNumber(customer.getPhone());
        }
    }

    /**
     * The customer's order placed in the last two hours, tracked, or null: looked up by the
     * customer's phone number on the tracker.
     */
    public static TrackerOrderStatus checkUserOrdersPlacedInLastTwoHours(Session session) {
        if (!isProfiledCustomer(session)) {
            return null;
        }
        AuthorizedCustomer customer = CustomerAgent.getAuthorizedCustomer(session);
        if (StringUtil.isBlank(customer.getPhone())) {
            return null;
        }
        Response<TrackerOrderInfoCallback> lookup = DominosSDK.getManagerFactory().getTrackerManager(session)
                .getOrderTrackInfoByPhoneV2(customer.getPhone(), customer.getExtension());
        final List<TrackerOrderInfo> orders = new ArrayList<>();
        lookup.setCallback(new TrackerOrderInfoCallback() {
            @Override
            public void onTrackerSuccess(List<TrackerOrderInfo> list) {
                if (list != null) {
                    orders.addAll(list);
                }
            }

            @Override
            public void onTrackerFailure() {
            }

            @Override
            public void onTrackerNoOrdersFound() {
            }
        }).execute();
        TrackerOrderInfo latest = TrackerUtil.getLatestTrackOrderInfo(orders);
        Date placed = latest == null ? null : latest.getOrderTakeCompleteTime();
        if (latest == null || (placed != null && System.currentTimeMillis() - placed.getTime() > TWO_HOURS_MILLIS)) {
            return null;
        }
        final TrackerOrderStatus[] status = new TrackerOrderStatus[1];
        DominosSDK.getManagerFactory().getTrackerManager(session).trackOrderByTrackInfoV2(latest)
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
