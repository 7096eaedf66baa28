/*
 * Every track function ends in AnalyticsManager.publishEvent with one of two type codes, event or
 * page view, and a map built by Builder. The helpers fill fixed category, action and label texts,
 * such as Error, None and Pop up for errors, so callers give only the page and the name. Builder
 * keeps keys in the order they are set and drops null values, and several of its setters turn
 * non-string values into text before storing them.
 */
package com.bralenor.analytics

import android.os.Bundle

/**
 * The app's analytics front: a Builder collects an event's data under snake_case keys
 * ("page_name", "event_name", ...), and the track functions publish it through AnalyticsManager to
 * every registered AnalyticsProcessor.
 */
object Analytics {
    /**
     * The type codes passed to AnalyticsManager: 1 for events, 2 for page views.
     */
    const val EVENT_TYPE_EVENT = 1
    const val EVENT_TYPE_PAGE_VIEW = 2

    /**
     * Events and page views differ only in the type code sent with the map.
     */
    @JvmStatic
    fun trackEvent(eventData: Map<String, Any>) = AnalyticsManager.publishEvent(EVENT_TYPE_EVENT, eventData)

    @JvmStatic
    fun trackEvent(builder: Builder) = trackEvent(builder.build())

    @JvmStatic
    fun trackPageView(eventData: Map<String, Any>) = AnalyticsManager.publishEvent(EVENT_TYPE_PAGE_VIEW, eventData)

    /**
     * A page view with only page_name, or an empty map when the name is null.
     */
    @JvmStatic
    fun trackPageView(pageName: String?) = trackPageView(Builder(pageName).build())

    @JvmStatic
    fun trackEvent(pageName: String?, eventName: String?) = trackEvent(Builder(pageName).eventName(eventName).build())

    /**
     * Sets name and action but no category or label.
     */
    @JvmStatic
    fun trackEvent(pageName: String?, eventName: String?, eventAction: String?) =
        trackEvent(Builder(pageName, eventName, eventAction).build())

    @JvmStatic
    fun trackEvent(
        pageName: String?, eventName: String?, eventCategory: String?, eventAction: String?, eventLabel: String?
    ) = trackEvent(Builder(pageName, eventName, eventCategory, eventAction, eventLabel).build())

    /**
     * Published exactly as trackEvent, with the event type code.
     */
    @JvmStatic
    fun trackFirebaseEvent(eventData: Map<String, Any>) = trackEvent(eventData)

    /**
     * Category Error, action None, label Pop up; for example page Cart and error Timeout give
     * page_name Cart, event_name Timeout and those three fixed values.
     */
    @JvmStatic
    fun trackError(pageName: String?, errorName: String?) =
        trackEvent(Builder(pageName, errorName, "Error", "None", "Pop up").build())

    /** An error with its label, e.g. how the customer signed in. */
    @JvmStatic
    fun trackError(pageName: String?, errorName: String?, eventLabel: String?) =
        trackEvent(Builder(pageName, errorName, "Error", "None", eventLabel).build())

    /** An error with its own category, action and label (the start-up screen's interrupted load). */
    @JvmStatic
    fun trackError(
        pageName: String?, errorName: String?, eventCategory: String?, eventAction: String?, eventLabel: String?
    ) = trackEvent(Builder(pageName, errorName, eventCategory, eventAction, eventLabel).build())

    /**
     * Like trackError but with category Alert.
     */
    @JvmStatic
    fun trackAlert(pageName: String?, alertName: String?) =
        trackEvent(Builder(pageName, alertName, "Alert", "None", "Pop up").build())

    /**
     * A tap: category Button, action Tap, label None.
     */
    @JvmStatic
    fun trackButton(pageName: String?, buttonName: String?) = trackButtonEvent(pageName, buttonName, "Tap")

    @JvmStatic
    fun trackButtonEvent(pageName: String?, buttonName: String?, eventAction: String?) =
        trackEvent(Builder(pageName, buttonName, "Button", eventAction, "None").build())

    @JvmStatic
    fun trackCheckboxEvent(pageName: String?, checkboxName: String?) =
        trackEvent(Builder(pageName, checkboxName, "Checkbox", "Tap", "None").build())

    /**
     * Back taps are button taps named Back.
     */
    @JvmStatic
    fun trackBackButtonEvent(pageName: String?) = trackButton(pageName, "Back")

    /**
     * Cart button events use Cart as the page name.
     */
    @JvmStatic
    fun trackCartEvent(eventName: String?) = trackButton("Cart", eventName)

    /**
     * The product name fills both event_name and product_name.
     */
    @JvmStatic
    fun trackProductSelected(pageName: String?, productName: String?) =
        trackEvent(Builder(pageName).eventName(productName).productName(productName).build())

    /**
     * loyalty is sent as the text true or false; loyalty_points keeps loyaltyData as given, or the
     * number 0 when it is null.
     */
    @JvmStatic
    fun trackLogin(customerId: String?, isLoyaltyMember: Boolean, loyaltyData: Any?) =
        trackEvent(
            Builder("Login").eventName("User Logged In").userId(customerId)
                .custom("loyalty", isLoyaltyMember.toString())
                .custom("loyalty_points", loyaltyData ?: 0)
                .build()
        )

    /**
     * Event Enrolled in Loyalty in group Loyalty, with no category.
     */
    @JvmStatic
    fun postLoyaltyEnrolledEvent(pageName: String?) =
        trackEvent(Builder(pageName).eventName("Enrolled in Loyalty").group("Loyalty").build())

    /**
     * The rate-app choice becomes the button name on page Rate App.
     */
    @JvmStatic
    fun postRateAppEvent(choice: String?) = trackButton("Rate App", choice)

    @JvmStatic
    fun postSaveButtonClicked(pageName: String?) = trackButton(pageName, "Save")

    /**
     * isEdit picks the button name: Edit Address or Add New Address.
     */
    @JvmStatic
    fun postSaveAddressButtonClicked(pageName: String?, isEdit: Boolean) =
        trackButton(pageName, if (isEdit) "Edit Address" else "Add New Address")

    @JvmStatic
    fun postDeleteConfirmationEvent(pageName: String?) =
        trackEvent(Builder(pageName, "Delete Confirmation", "Alert", "None", "Pop up").build())

    /**
     * A button tap whose label is Pop up rather than None.
     */
    @JvmStatic
    fun postDeleteConfirmationButtonClicked(pageName: String?) =
        trackEvent(Builder(pageName, "Delete", "Button", "Tap", "Pop up").build())

    @JvmStatic
    @JvmOverloads
    fun postSubMenuPageView(
        pageName: String?, pageUrl: String?, serviceEnvironment: String?,
        categoryCode: String? = null, productCode: String? = null, userSegment: String? = null
    ) = trackPageView(
        Builder(pageName, pageUrl).group("Menu").custom("service_environment", serviceEnvironment)
            .productCategory(categoryCode).productCode(productCode).custom("user_segment", userSegment)
            .build()
    )

    /**
     * The same base page view as postSubMenuPageView, with a sub_group instead of category and
     * product codes.
     */
    @JvmStatic
    fun postSubMenuProductPageView(pageName: String?, pageUrl: String?, subgroup: String?) =
        trackPageView(Builder(pageName, pageUrl).group("Menu").subgroup(subgroup).build())

    /**
     * Collects one event. A null value leaves its key out.
     */
    class Builder() {
        // A LinkedHashMap, so the built map lists keys in the order they were first set; setting a
        // key again replaces its value but keeps its place.
        private val data = LinkedHashMap<String, Any>()

        constructor(pageName: String?) : this() {
            pageName(pageName)
        }

        // page_url comes after page_name.
        constructor(pageName: String?, pageUrl: String?) : this(pageName) {
            put("page_url", pageUrl)
        }

        // The three-part form leaves category and label unset.
        constructor(pageName: String?, eventName: String?, eventAction: String?) : this(pageName) {
            eventName(eventName)
            eventAction(eventAction)
        }

        // Keys are set in the order page_name, event_name, event_category, event_action,
        // event_label.
        constructor(
            pageName: String?, eventName: String?, eventCategory: String?, eventAction: String?, eventLabel: String?
        ) : this(pageName) {
            eventName(eventName)
            eventCategory(eventCategory)
            eventAction(eventAction)
            eventLabel(eventLabel)
        }

        // A null value also leaves an earlier value in place: eventName("A").eventName(null) keeps
        // A.
        private fun put(key: String, value: Any?): Builder {
            if (value != null) data[key] = value
            return this
        }

        fun custom(key: String, value: Any?) = put(key, value)
        // The Bundle is stored as the value itself, not flattened into keys.
        fun setBundle(key: String, bundle: Bundle?) = put(key, bundle)

        fun pageName(v: String?) = put("page_name", v)
        fun eventName(v: String?) = put("event_name", v)
        // Sets link_text alongside event_name; either may be null on its own.
        fun eventName(v: String?, linkText: String?) = put("event_name", v).put("link_text", linkText)
        fun eventAction(v: String?) = put("event_action", v)
        fun eventCategory(v: String?) = put("event_category", v)
        fun eventLabel(v: String?) = put("event_label", v)
        fun group(v: String?) = put("group", v)
        fun subgroup(v: String?) = put("sub_group", v)
        fun userId(v: String?) = put("user_id", v)
        fun userStatus(v: String?) = put("user_status", v)
        // The value is stored as its toString text, so true becomes "true".
        fun hasLoyalty(v: Any?) = put("has_loyalty", v?.toString())
        fun emailOptIn(v: Any?) = put("email_opt_in", v?.toString())
        fun couponCode(v: String?) = put("coupon_code", v)
        fun deeplink(v: String?) = put("deeplink", v)
        fun deeplinkType(v: String?) = put("deeplink_type", v)
        fun adometryTag(v: String?) = put("adometry_tag", v)
        fun gclid(v: String?) = put("gclid", v)
        fun utmSource(v: String?) = put("utm_source", v)
        fun utmMedium(v: String?) = put("utm_medium", v)
        fun utmCampaign(v: String?) = put("utm_campaign", v)
        fun utmContent(v: String?) = put("utm_content", v)
        fun utmTerm(v: String?) = put("utm_term", v)
        fun utmAgy(v: String?) = put("utm_agy", v)
        fun productName(v: String?) = put("product_name", v)
        fun productSku(v: String?) = put("sku_id", v)
        fun productCode(v: String?) = put("product_code", v)
        fun productItemId(v: String?) = put("item_id", v)
        fun productCategory(v: String?) = put("product_category", v)
        fun productFamily(v: String?) = put("product_family", v)
        fun productQuantity(v: Any?) = put("product_quantity", v?.toString())
        fun productLocation(v: String?) = put("product_location", v)
        fun productRelatedEvent(v: String?) = put("product_related_event", v)
        // Numbers such as a subtotal are stored as their text.
        fun orderSubtotal(v: Any?) = put("order_subtotal", v?.toString())
        fun orderTime(v: String?) = put("order_time", v)
        fun orderTiming(v: String?) = put("order_timing", v)
        fun orderType(v: String?) = put("order_type", v)
        fun orderDate(v: String?) = put("order_date", v)
        fun pulseOrderId(v: String?) = put("pulse_order_id", v)
        fun serviceMethod(v: String?) = put("my_srv_methd", v)
        fun storeId(v: String?) = put("store_id", v)
        fun storeDate(v: String?) = put("store_date", v)
        fun storeTime(v: String?) = put("store_time", v)
        fun addressType(v: String?) = put("address_type", v)
        fun customerLatitude(v: Any?) = put("customer_latitude", v?.toString())
        fun localTimestamp(v: String?) = put("local_timestamp", v)
        fun visibleHotspotCount(v: String?) = put("visible_hotspot_count", v)
        fun customerLongitude(v: Any?) = put("customer_longitude", v?.toString())
        fun hotspotId(v: String?) = put("hotspot_id", v)
        fun hotspotDistance(v: String?) = put("hotspot_distance", v)
        fun hotspotDriveTime(v: Any?) = put("hotspot_drive_time", v?.toString())
        fun hotspotWalkTime(v: Any?) = put("hotspot_walk_time", v?.toString())
        fun dinnerBellCustomer(v: Any?) = put("dinner_bell_customer", v?.toString())
        fun pageLoadTime(v: Any?) = put("page_load_time", v?.toString())
        fun cookingInstructions(v: String?) = put("cooking_instructions", v)
        fun cashPaymentAmount(v: String?) = put("cash_payment_amount", v)
        fun creditCardPaymentAmount(v: String?) = put("credit_card_payment_amount", v)
        fun giftCardPaymentAmount(v: String?) = put("gift_card_payment_amount", v)
        fun loyaltyPoints(v: Any?) = put("loyalty_points", v?.toString())
        fun loyaltyPointsRedeemed(v: Any?) = put("loyalty_points_used", v?.toString())
        fun tax(v: Any?) = put("tax", v?.toString())
        // The flag picks the key: true gives ach_estimated_time_low, false estimated_time_low; the
        // high variant below works the same way.
        fun estimatedDeliveryTimeLow(v: String?, isAchDeliveryOrder: Boolean) =
            put(if (isAchDeliveryOrder) "ach_estimated_time_low" else "estimated_time_low", v)
        fun estimatedDeliveryTimeHigh(v: String?, isAchDeliveryOrder: Boolean) =
            put(if (isAchDeliveryOrder) "ach_estimated_time_high" else "estimated_time_high", v)

        fun originalOrderId(v: String?) = put("original_order_id", v)
        fun orderId(v: String?) = put("order_id", v)
        fun isEasyOrder(v: String?) = put("easy_order", v)
        fun saveEasyOrder(v: String?) = put("save_easy_order", v)
        fun limitAdTracking(v: String?) = put("limit_ad_tracking", v)
        fun placeOrderCallDuration(v: String?) = put("place_order_call_duration", v)
        fun purchaseId(v: String?) = put("purchase_id", v)
        /** Marks the event as the order's purchase. */
        fun setPurchaseEvent() = put("purchase_event", "purchase")
        fun productFamilySku(v: String?) = put("product_family_sku", v)
        fun productSalt(v: String?) = put("product_salt", v)
        fun productsArray(v: String?) = put("products", v)
        fun setSizeList(v: String?) = put("size_list", v)
        fun setItemListName(v: String?) = put("item_list_name", v)
        fun isFutureOrder(v: String?) = put("is_future_order", v)
        // email and phone use the keys e_address and p_number; phoneNumber uses phone_number.
        fun email(v: String?) = put("e_address", v)
        fun phone(v: String?) = put("p_number", v)
        fun phoneNumber(v: String?) = put("phone_number", v)
        fun orderGrandTotal(v: String?) = put("order_grand_total", v)
        fun orderDiscount(v: String?) = put("order_discount", v)
        fun foodAndBeverageAndDeliveryFee(v: String?) = put("food_and_beverage", v)
        fun setShipping(v: String?) = put("shipping_fee", v)
        fun hasEasyOrder(v: String?) = put("is_easy_order", v)
        fun hasRecentOrder(v: String?) = put("is_recent_order", v)

        /** A service call's answer: its status code and how long it took. */
        fun setCSTData(v: com.bralenor.android.sdk.data.retrofitdata.ResponseData?) =
            put("response_code", v?.responseCode?.toString()).put("response_time", v?.responseTimeInMilliSec?.toString())

        // Returns a copy, so later setters on this Builder do not change a map already handed to a
        // track function.
        fun build(): Map<String, Any> = LinkedHashMap(data)
    }
}
