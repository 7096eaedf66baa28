/*
 * Prepares phone tracker data: it collects the distinct store ids that a list of orders needs,
 * joins each order to its store profile, and picks the phone number to use. The join expects a
 * profile for every id from the first step.
 */
package com.bralenor.tracker.phonetracker

import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo
import com.bralenor.helper.SharedPreferencesHelper

class PhoneTrackerRepository {
    internal fun getStoreListToFetch(ordersInfo: List<TrackerOrderInfo>): List<String> {
        val storeList: ArrayList<String> = ArrayList()

        for (trackerOrderInfo in ordersInfo) {
            // Keeps first-seen order. The contains scan makes the cost grow with the square of the
            // order count.
            if (!storeList.contains(trackerOrderInfo.storeId))
                storeList.add(trackerOrderInfo.storeId)
        }

        return storeList
    }

    internal fun composeOrderItemList(ordersInfo: List<TrackerOrderInfo>, storeProfiles: List<StoreProfile>): List<OrderItem> {
        val orderItemList: ArrayList<OrderItem> = ArrayList()

        for (trackerOrderInfo in ordersInfo) {
            // Throws if an order's store has no profile.
            orderItemList.add(OrderItem(trackerOrderInfo, storeProfiles.find { it.storeId ==  trackerOrderInfo.storeId}!!))
        }

        return orderItemList
    }

    internal fun getPhoneNumber(sharedPreferencesHelper: SharedPreferencesHelper, customer: Customer): Pair<String, String> {
        // Signed-in customers use their own phone; others fall back to saved preferences.
        if (customer is AuthorizedCustomer)
            return Pair(customer.phone, customer.extension)

        return Pair(sharedPreferencesHelper.getTrackerPhoneNumber(), sharedPreferencesHelper.getTrackerPhoneExtension())
    }
}
