/*
 * Turns app analytics events into Firebase Analytics and Facebook App Events calls. processEvent
 * reads event_name, page_name, event_label and event_category from the event's data map and runs a
 * fixed, ordered chain of predicates. The first predicate that matches picks one track method, and
 * an event that matches none is dropped. Each track method does one of three things: it forwards a
 * prebuilt Bundle stored under "bundle", builds a Bundle from single data keys, or fills one
 * through CanadaAnalyticsUtils.getEventBundle with a list of keys. It then logs the result to
 * Firebase, and for many events to the Facebook logger as well. Login, sign-up, loyalty, purchase,
 * app-open and sign-out handlers also set Firebase user properties or the user ID, and those
 * values stay in place for later events.
 */
package com.bralenor.analytics.firebase

import android.content.Context
import android.os.Bundle
import android.os.Parcelable

import androidx.core.os.bundleOf

import com.bralenor.analytics.AnalyticsEvent
import com.bralenor.analytics.AnalyticsProcessor
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.payment.PaymentType
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.utils.CanadaAnalyticsUtils
import com.google.firebase.analytics.FirebaseAnalytics

import com.facebook.appevents.AppEventsLogger


import java.util.Locale

/**
 * AnalyticsProcessor subclass that holds one Firebase Analytics instance and one Facebook App
 * Events logger, both obtained from the context given at construction.
 */
internal class FirebaseAnalyticsProcessor(context: Context) : AnalyticsProcessor() {
    /**
     * Comes from FirebaseAnalytics.getInstance, which returns the process-wide instance, so user
     * properties and the user ID set here are shared with any other Firebase Analytics use in the
     * app.
     */
    private var mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    /**
     * Second sink. Only some handlers mirror their event here, and no user-property or user-ID
     * call reaches it.
     */
    private var mFacebookAnalytics: AppEventsLogger = AppEventsLogger.newLogger(context)

    /**
     * Each of the four fields must be a String or absent, since the as String? casts throw
     * ClassCastException on any other type. The when block tests its conditions top to bottom and
     * runs only the first branch whose predicate is true. Branch order therefore decides which
     * handler wins when an event could satisfy several, and an event that matches nothing makes no
     * analytics call.
     */
    public override fun processEvent(event: AnalyticsEvent) {
        val eventName = event.eventData["event_name"] as String?
        val pageName = event.eventData["page_name"] as String?
        val eventLabel = event.eventData["event_label"] as String?
        val eventCategory = event.eventData["event_category"] as String?

        when {
            // Checked first. A "User Logged In" event counts as a login only when loyalty_points
            // is also present in the data; otherwise it falls through to the later checks.
            isLoginSuccessful(event, eventName) -> trackLoginSuccess(event)
            // Failure is inferred from page "Login" and category "Error" alone, whatever
            // event_name holds.
            isLoginFailure(pageName, eventCategory) -> trackLoginFailure()
            isForgotPassword(eventName) -> trackForgotPassword()
            isSignupSuccess(eventName) -> trackSignupSuccess(event)
            // Sign-up failure also ignores event_name: any event on the "Create Profile" page with
            // label "Pop up" counts, as long as no earlier branch matched.
            isSignupFailure(pageName, eventLabel) -> trackSignupFailure()
            isLoyaltyRegistration(event) -> trackLoyaltyRegistration(event)
            isViewSearchResultsTracker(eventName, pageName) -> trackViewSearchResultsTracker()
            isLocationSearch(eventName) -> trackLocationSearch()
            // See isSetStore for the two triggers. A delivery selection also emits a
            // location_search event from inside trackSetStore.
            isSetStore(event, eventName, pageName) -> trackSetStore(event)
            // This branch and the next two all route to trackAddToCart: a "Product Added" event
            // with a product_related_event, an inline upsell accepted on the cart page, and an
            // upsell confirmed with "Yes, Add To Order". All three produce the same add_to_cart
            // shape.
            isAddToCart(eventName, event) -> trackAddToCart(event)
            isInlineUpsell(eventName, pageName, event) -> trackAddToCart(event)
            isUpsell(eventName, event) -> trackAddToCart(event)
            isEcommerce(eventName) -> trackEcommerce(event)
            isBeginCheckout(eventName) -> trackBeginCheckout(event)
            // isViewItemList and isViewItem both need product_related_event "v" and are split by
            // sub_group. A non-empty sub_group gives a list view; an empty sub_group with an
            // item_id gives a single-item view. Both come before isViewItemCanada, so an event
            // matching them never reaches that branch.
            isViewItemList(event) -> trackViewItemList(event, pageName)
            isViewItem(event) -> trackViewItem(event)
            isAddAddress(eventName, pageName) -> trackAddAddress()
            isEditAddress(eventName, pageName) -> trackEditAddress()
            isDeleteAddress(eventName, pageName, eventLabel) -> trackDeleteAddress()
            isRemoveFromCart(eventName) -> trackRemoveFromCart(event)
            isReorder(eventName) -> trackReorder(eventName)
            // These two test product_related_event for "view_item_list" and "select_item", not
            // event_name.
            isNewViewItemList(event) -> trackNewViewItemList(event)
            isSelectItem(event) -> trackSelectItem(event)
            isViewCart(eventName) -> trackViewCart(event)
            isAddPaymentInfo(eventName) -> trackAddPaymentInfo(event)
            isAddShippingInfo(eventName) -> trackAddShippingInfo(event)
            isAddCoupon(eventName) -> trackAddCoupon(event)
            isRemoveCoupon(eventName) -> trackRemoveCoupon(event)
            isHamburgerClick(eventName) -> trackHamburgerClick(event)
            isHamburgerNav(eventName) -> trackHamburgerNav(event)
            isSignOut(eventName) -> trackSignOut()
            // isAppOpen compares against a display label, while isOpenApp, last in the chain,
            // compares against the literal "app_open". The first only sets user state; the second
            // forwards a prebuilt bundle.
            isAppOpen(eventName) -> trackAppOpen(event)
            isViewItemCanada(eventName) -> trackViewItemCanada(event)
            isLoginInitiated(eventName) -> trackLoginInitiated()
            isSelectCoupon(eventName) -> trackSelectCoupon(event)
            isPizzaBuilderStart(eventName) -> trackPizzaBuilderStart(event)
            isPizzaBuilderSubmit(eventName) -> trackPizzaBuilderSubmit(event)
            isSwitchCoupon(eventName) -> trackSwitchCoupon(event)
            isOrderTypeSelectEvent(eventName) -> trackOrderTypeSelection(event)
            isUpsellModalViewEvent(eventName) -> trackUpsellModalViewEvent(event)
            isUpsellModalInteractEvent(eventName) -> trackUpsellModalInteractEvent(event)
            isOpenApp(eventName) -> trackOpenApp(event)
        }
    }

    /**
     * Forwards the prebuilt Bundle under "bundle" to both sinks unchanged. If the key is absent or
     * null, nothing is logged; a value that is not a Bundle makes the cast throw.
     */
    private fun trackOpenApp(event: AnalyticsEvent) {
        val bundle = event.eventData["bundle"] as Bundle?
        bundle?.let {
            mFirebaseAnalytics.logEvent("app_open", it)
            mFacebookAnalytics.logEvent("app_open", it)
        }
    }

    /**
     * Sets user-level state and logs no event. When the data lacks them, user_logged_in falls back
     * to "anonymous" and loyalty to "false". For example, data {user_logged_in=true} yields
     * user_logged_in="true" and loyalty="false". The user ID is set only when user_id is present,
     * so any earlier ID stays in place otherwise.
     */
    private fun trackAppOpen(event: AnalyticsEvent) {
        val userLoggedIn = if (event.eventData["user_logged_in"] != null) {
            event.eventData["user_logged_in"]!!.toString()
        } else {
            "anonymous"
        }
        mFirebaseAnalytics.setUserProperty("user_logged_in", userLoggedIn)
        val loyalty = if (event.eventData[PARM_LOYALTY] != null) {
            event.eventData[PARM_LOYALTY]!!.toString()
        } else {
            FALSE.lowercase()
        }
        mFirebaseAnalytics.setUserProperty(PARM_LOYALTY, loyalty)
        if (event.eventData["user_id"] != null) {
            mFirebaseAnalytics.setUserId(event.eventData["user_id"]!!.toString())
        }
    }

    /**
     * This handler and the two below use the same pass-through as trackOpenApp under their own
     * event names: a missing bundle suppresses both the Firebase and the Facebook event.
     */
    private fun trackOrderTypeSelection(event: AnalyticsEvent) {
        val bundle = event.eventData["bundle"] as Bundle?
        bundle?.let {
            mFirebaseAnalytics.logEvent("order_type_select", bundle)
            mFacebookAnalytics.logEvent("order_type_select", bundle)
        }
    }

    private fun trackUpsellModalViewEvent(event: AnalyticsEvent) {
        val bundle = event.eventData["bundle"] as Bundle?
        bundle?.let {
            mFirebaseAnalytics.logEvent("modal_view", bundle)
            mFacebookAnalytics.logEvent("modal_view", bundle)
        }
    }

    private fun trackUpsellModalInteractEvent(event: AnalyticsEvent) {
        val bundle = event.eventData["bundle"] as Bundle?
        bundle?.let {
            mFirebaseAnalytics.logEvent("modal_interact", bundle)
            mFacebookAnalytics.logEvent("modal_interact", bundle)
        }
    }

    private fun trackHamburgerClick(event: AnalyticsEvent) {}

    /**
     * Builds its own bundle. nav_type is page_name lowercased with the device's default locale,
     * and link_text is copied as is. Both keys must be present, because !! throws
     * NullPointerException when either is missing. Only Firebase receives this event.
     */
    private fun trackHamburgerNav(event: AnalyticsEvent) {
        val bundle = Bundle()
        bundle.putString("nav_type", event.eventData["page_name"]!!.toString().lowercase(Locale.getDefault()))
        bundle.putString("link_text", event.eventData["link_text"]!!.toString())
        mFirebaseAnalytics.logEvent("nav_click", bundle)
    }

    /**
     * This handler and the ones down to trackViewCart pass the event's "bundle" value to Firebase
     * only, with no null check. Firebase's logEvent accepts a null parameter bundle, so a missing
     * bundle still logs the event name with no parameters.
     */
    private fun trackRemoveCoupon(event: AnalyticsEvent) {
        mFirebaseAnalytics.logEvent("remove_coupon", event.eventData["bundle"] as Bundle?)
    }

    private fun trackAddCoupon(event: AnalyticsEvent) {
        mFirebaseAnalytics.logEvent("add_coupon", event.eventData["bundle"] as Bundle?)
    }

    private fun trackAddShippingInfo(event: AnalyticsEvent) {
        mFirebaseAnalytics.logEvent("add_shipping_info", event.eventData["bundle"] as Bundle?)
    }

    private fun trackAddPaymentInfo(event: AnalyticsEvent) {
        mFirebaseAnalytics.logEvent("add_payment_info", event.eventData["bundle"] as Bundle?)
    }

    private fun trackViewCart(event: AnalyticsEvent) {
        mFirebaseAnalytics.logEvent("view_cart", event.eventData["bundle"] as Bundle?)
    }

    /**
     * Builds a fresh bundle and passes it, with the event and the coupon key list, to
     * CanadaAnalyticsUtils.getEventBundle, then logs that same bundle to Firebase. The key list is
     * a new mutable ArrayList on each call.
     */
    private fun trackSelectCoupon(event: AnalyticsEvent) {
        val bundle = Bundle()
        val requiredKeys: MutableList<String> = ArrayList(
            listOf(
                "coupon",
                "coupon_method",
                "coupon_type"
            )
        )
        CanadaAnalyticsUtils.getEventBundle(bundle, event, requiredKeys)
        mFirebaseAnalytics.logEvent("select_coupon", bundle)
    }

    private fun trackSwitchCoupon(event: AnalyticsEvent) {
        mFirebaseAnalytics.logEvent("switch_coupon", event.eventData["bundle"] as Bundle?)
    }

    /**
     * Logs the standard view_item_list event. item_list_name is stored even when null, while items
     * is added only when present. items must be an ArrayList for the cast to hold; the cast checks
     * only the list type, not its elements.
     */
    private fun trackNewViewItemList(event: AnalyticsEvent) {
        val bundle = Bundle()
        bundle.putString(
            FirebaseAnalytics.Param.ITEM_LIST_NAME,
            event.eventData["item_list_name"] as String?
        )
        if (event.eventData["items"] != null) {
            bundle.putParcelableArrayList(
                "items",
                event.eventData["items"] as ArrayList<Parcelable?>?
            )
        }
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle)
    }

    /**
     * Same helper pattern as trackSelectCoupon, with item, list, coupon and delayed-order keys,
     * logged as the standard select_item event to Firebase only.
     */
    private fun trackSelectItem(event: AnalyticsEvent) {
        val bundle = Bundle()
        val requiredKeys: MutableList<String> = ArrayList(
            listOf(
                "items",
                "item_list_name",
                "coupon",
                "delayed_order_time"
            )
        )
        CanadaAnalyticsUtils.getEventBundle(bundle, event, requiredKeys)
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)
    }

    /**
     * Pass-through to Firebase only; a null bundle still logs begin_checkout.
     */
    private fun trackBeginCheckout(event: AnalyticsEvent) {
        val bundle = event.eventData["bundle"] as Bundle?
        mFirebaseAnalytics.logEvent("begin_checkout", bundle)
    }

    /**
     * Receives only the event name, which isReorder has already narrowed to one of two values.
     * "Reorder" tags the event easy_order and "Reorder Now" tags it previous_order. The same
     * bundle goes to both sinks.
     */
    private fun trackReorder(eventName: String?) {
        val bundle = Bundle()
        if (StringUtil.equals(eventName, "Reorder")) {
            bundle.putString(PARM_REORDER_EVENT_TYPE, REORDER_EVENT_TYPE_EASY_ORDER)
        } else if (StringUtil.equals(eventName, "Reorder Now")) {
            bundle.putString(PARM_REORDER_EVENT_TYPE, REORDER_EVENT_TYPE_PREVIOUS_ORDER)
        }
        mFirebaseAnalytics.logEvent(REORDER_EVENT, bundle)
        mFacebookAnalytics.logEvent(REORDER_EVENT, bundle)
    }

    /**
     * Bundle is filled by the helper from the items, service method, timing, store number,
     * currency and value keys. Logged to Firebase only.
     */
    private fun trackRemoveFromCart(event: AnalyticsEvent) {
        val bundle = Bundle()
        event.eventData.keys
        val requiredKeys: MutableList<String> = ArrayList(
            listOf(
                "items",
                SERVICE_METHOD,
                ORDER_TIMING,
                STORE_NUMBER,
                "currency",
                "value"
            )
        )
        CanadaAnalyticsUtils.getEventBundle(bundle, event, requiredKeys)
        mFirebaseAnalytics.logEvent("remove_from_cart", bundle)
    }

    /**
     * The three address handlers send an empty bundle, so only the event name reaches both sinks.
     */
    private fun trackDeleteAddress() {
        val bundle = Bundle()
        mFirebaseAnalytics.logEvent(REMOVE_ADDRESS_EVENT, bundle)
        mFacebookAnalytics.logEvent(REMOVE_ADDRESS_EVENT, bundle)
    }

    private fun trackEditAddress() {
        val bundle = Bundle()
        mFirebaseAnalytics.logEvent(EDIT_ADDRESS_EVENT, bundle)
        mFacebookAnalytics.logEvent(EDIT_ADDRESS_EVENT, bundle)
    }

    private fun trackAddAddress() {
        val bundle = Bundle()
        mFirebaseAnalytics.logEvent(ADD_ADDRESS_EVENT, bundle)
        mFacebookAnalytics.logEvent(ADD_ADDRESS_EVENT, bundle)
    }

    /**
     * Single-item view built from separate keys: item_id, sku_id as the variant, product_name, and
     * category_code as the category. Each value must be a String or absent; an absent value is
     * stored as a null entry.
     */
    private fun trackViewItem(event: AnalyticsEvent) {
        val bundle = Bundle()
        bundle.putString(
            FirebaseAnalytics.Param.ITEM_ID,
            event.eventData["item_id"] as String?
        )
        bundle.putString(
            FirebaseAnalytics.Param.ITEM_VARIANT,
            event.eventData[DATA_PARM_SKU_ID] as String?
        )
        bundle.putString(
            FirebaseAnalytics.Param.ITEM_NAME,
            event.eventData[DATA_PARM_PRODUCT_NAME] as String?
        )
        bundle.putString(
            FirebaseAnalytics.Param.ITEM_CATEGORY,
            event.eventData["category_code"] as String?
        )
        mFirebaseAnalytics.logEvent("view_item", bundle)
        mFacebookAnalytics.logEvent("view_item", bundle)
    }

    /**
     * Firebase-only view_item built by the helper. It shares its event name with trackViewItem but
     * is reached through event_name "view_item", not product_related_event "v".
     */
    private fun trackViewItemCanada(event: AnalyticsEvent) {
        val bundle = Bundle()
        val requiredKeys: MutableList<String> = ArrayList(
            listOf(
                "items",
                "item_list_name",
                "delayed_order_time",
                "coupon",
                "coupon_method",
                "coupon_type",
                "is_coupon_switched"
            )
        )
        CanadaAnalyticsUtils.getEventBundle(bundle, event, requiredKeys)
        mFirebaseAnalytics.logEvent("view_item", bundle)
    }

    /**
     * The item category is the page name passed in from processEvent, and the page parameter is
     * page_url. For example, page_name "Menu" and page_url "/menu" give item_category="Menu" and
     * page="/menu".
     */
    private fun trackViewItemList(event: AnalyticsEvent, pageName: String?) {
        val bundle = bundleOf(FirebaseAnalytics.Param.ITEM_CATEGORY to pageName)
        bundle.putString(
            PARM_PAGE,
            event.eventData["page_url"] as String?
        )
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle)
        mFacebookAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle)
    }

    private fun trackEcommerce(event: AnalyticsEvent) {
        // order_grand_total, when present, must be a String. For example, "24.50" becomes 24.5,
        // and a missing total becomes 0.0.
        val tempGrandTotal = event.eventData["order_grand_total"]
        val grandTotal =
            if (tempGrandTotal != null) (tempGrandTotal as String).toDouble() else 0.0
        // Replaces every occurrence of the ServiceMethod.DELIVERY and CARRYOUT enum names with the
        // display words. A value equal to ServiceMethod.DELIVERY.name becomes "Delivery". The
        // result is compared with DELIVERY below to decide whether shipping is reported.
        val serviceMethod = (event.eventData["my_srv_methd"] as String)
            .replace(ServiceMethod.DELIVERY.name, DELIVERY)
            .replace(ServiceMethod.CARRYOUT.name, CARRYOUT)
        val bundle = Bundle()
        if (event.eventData["items"] != null) {
            bundle.putParcelableArrayList(
                "items",
                event.eventData["items"] as ArrayList<Parcelable?>?
            )
        }
        bundle.putString(SERVICE_METHOD, serviceMethod)
        // toString turns any value into text, including an absent one. Only the exact text "True"
        // gives "Later"; "true", "TRUE" or a missing key all give "Now".
        val is_future_order: String? = (event.eventData[IS_FUTURE_ORDER].toString())
        bundle.putString(ORDER_TIMING, if (is_future_order == "True") "Later" else "Now")
        bundle.putString(
            STORE_NUMBER,
            event.eventData["store_id"] as String?
        )
        bundle.putString(
            "payment_type",
            (event.eventData["payment_type"] as String?)
        )
        bundle.putString(
            FirebaseAnalytics.Param.TRANSACTION_ID,
            event.eventData[DATA_PARM_PULSE_ORDER_ID] as String?
        )
        // value is stored here as a Double, whereas trackAddToCart stores value as a String.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, grandTotal)
        bundle.putDouble(FirebaseAnalytics.Param.TAX, event.eventData["tax"].toString().toDouble())
        // Shipping is reported only when the rewritten service method is exactly "Delivery".
        // Carryout orders skip shipping_fee entirely, so it need not be present for them.
        if (serviceMethod == DELIVERY) {
            bundle.putDouble(
                FirebaseAnalytics.Param.SHIPPING,
                event.eventData["shipping_fee"].toString().toDouble()
            )
        }
        // Currency is fixed to CAD for every purchase, whatever the data holds.
        bundle.putString("currency", CURRENCY_CAD)
        var coupon: String? = event.eventData["coupon_code"] as String?
        coupon = if (coupon != null && coupon.isNotEmpty()) coupon.replace(';', ',') else coupon
        if (coupon != null) {
            coupon = coupon.replace(";", ",")
        }
        bundle.putString(FirebaseAnalytics.Param.COUPON, coupon)
        // This flag and is_recent_order below default to "false" only when the key is missing. A
        // key that is present with a null value stores null.
        bundle.putString(
            "is_easy_order",
            if (event.eventData.containsKey("is_easy_order")
            ) (event.eventData["is_easy_order"] as String?) else "false"
        )
        bundle.putString(
            "is_recent_order",
            if (event.eventData.containsKey("is_recent_order")
            ) (event.eventData["is_recent_order"] as String?) else "false"
        )
        // Added only when the key exists, so a missing key leaves no entry in the bundle.
        if (event.eventData.containsKey("delayed_order_time")) {
            bundle.putString(
                "delayed_order_time", event.eventData["delayed_order_time"] as String?
            )
        }
        // is_loyalty_customer is "true" only when has_loyalty equals the exact String "Yes". Any
        // other value, or a missing key, gives "false".
        mFirebaseAnalytics.setUserProperty("is_loyalty_customer", ((event.eventData[HAS_LOYALTY] == "Yes")).toString())

        // Stores the text form of the stored value without parsing it.
        mFirebaseAnalytics.setUserProperty(PARM_LOYALTY_POINTS, event.eventData[PARM_LOYALTY_POINTS].toString())

        // The purchase goes to both sinks before the email check runs, so an exception inside
        // trackEmailSignup does not undo the purchase log.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
        mFacebookAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
        trackEmailSignup(event)
    }

    /**
     * Public pass-through to Firebase only, reached from processEvent for pizza_builder_start. The
     * submit handler below follows the same pattern.
     */
    fun trackPizzaBuilderStart(event: AnalyticsEvent) {
        mFirebaseAnalytics.logEvent("pizza_builder_start", event.eventData["bundle"] as Bundle?)
    }

    fun trackPizzaBuilderSubmit(event: AnalyticsEvent) {
        mFirebaseAnalytics.logEvent("pizza_builder_submit", event.eventData["bundle"] as Bundle?)
    }

    /**
     * Login start is always tagged with the Email method; nothing is read from the event.
     */
    private fun trackLoginInitiated() {
        val bundle = bundleOf(PARM_METHOD to EMAIL)
        mFirebaseAnalytics.logEvent("login_initiated", bundle)
    }

    /**
     * Builds set_store from the store number and the service method. Only a value equal to the
     * CARRYOUT enum name gives "Carryout". Every other value, null included, is treated as
     * delivery. In that case a separate location_search event carrying address_type goes to both
     * sinks before set_store.
     */
    private fun trackSetStore(event: AnalyticsEvent) {
        val bundle = Bundle()
        bundle.putString(
            STORE_NUMBER,
            event.eventData["store_id"] as String?
        )
        val serviceMethod = event.eventData["my_srv_methd"] as String?
        if (ServiceMethod.CARRYOUT.name.equals(serviceMethod)) {
            bundle.putString(PARM_SVC_METHOD, CARRYOUT)
        } else {
            bundle.putString(PARM_SVC_METHOD, DELIVERY)
            val locationSearchBundle = Bundle()
            locationSearchBundle.putString(
                "address_type",
                event.eventData["address_type"] as String?
            )
            mFirebaseAnalytics.logEvent("location_search", locationSearchBundle)
            mFacebookAnalytics.logEvent("location_search", locationSearchBundle)
        }
        mFirebaseAnalytics.logEvent(SET_STORE_EVENT, bundle)
        mFacebookAnalytics.logEvent(SET_STORE_EVENT, bundle)
    }

    /**
     * Used by three dispatch branches. It pre-fills add_method from product_related_event,
     * currency CAD, store_number from store_id and value from order_subtotal as a String. It then
     * passes the same bundle and the required-key list to CanadaAnalyticsUtils.getEventBundle and
     * logs the result as add_to_cart to both sinks.
     */
    private fun trackAddToCart(event: AnalyticsEvent) {
        val addMethod = event.eventData[DATA_PARM_PRODUCT_RELATED_EVENT] as String?
        val bundle = Bundle()
        bundle.putString("add_method", addMethod)
        bundle.putString("currency", CURRENCY_CAD)
        bundle.putString(
            STORE_NUMBER,
            event.eventData["store_id"] as String?
        )
        bundle.putString(
            FirebaseAnalytics.Param.VALUE,
            event.eventData["order_subtotal"] as String?
        )
        val requiredKeys: MutableList<String> = ArrayList(
            listOf(
                "items",
                SERVICE_METHOD,
                STORE_NUMBER,
                ORDER_TIMING,
                STORE_NUMBER,
                "delayed_order_time",
                "coupon",
                "currency"
            )
        )
        CanadaAnalyticsUtils.getEventBundle(bundle, event, requiredKeys)
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)
        mFacebookAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)
    }

    private fun trackAddToCartUpsell(event: AnalyticsEvent) {
        val bundle = bundleOf(PARM_ADD_LOCATION to LOCATION_UPSELL)
        val units = event.eventData["units"] as String?
        if (units != null) {
            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, units.toLong())
        }
        bundle.putString(
            FirebaseAnalytics.Param.ITEM_ID,
            event.eventData["item_id"] as String?
        )
        bundle.putString(
            FirebaseAnalytics.Param.ITEM_VARIANT,
            event.eventData[DATA_PARM_SKU_ID] as String?
        )
        bundle.putString(
            FirebaseAnalytics.Param.ITEM_NAME,
            event.eventData[DATA_PARM_PRODUCT_NAME] as String?
        )
        bundle.putString(
            FirebaseAnalytics.Param.ITEM_CATEGORY,
            event.eventData["product_family"] as String?
        )
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)
        mFacebookAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)
    }

    /**
     * Public. Logs the standard login event with the Email method, marks the user as logged in and
     * sets the user ID from user_id. If user_id is absent, the ID is set to null, which clears any
     * earlier one. A non-String value makes the cast throw.
     */
    fun trackLoginSuccess(event: AnalyticsEvent){
        val bundle = bundleOf(PARM_METHOD to EMAIL)
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
        mFirebaseAnalytics.setUserProperty("user_logged_in", "loggedin")
        mFirebaseAnalytics.setUserId(event.eventData["user_id"] as String?)
    }
    /**
     * Sends only the event name, with an empty bundle, to both sinks. The view_search_results
     * handler below does the same.
     */
    private fun trackLocationSearch() {
        val bundle = Bundle()

        mFirebaseAnalytics.logEvent(LOCATION_SEARCH_EVENT, bundle)
        mFacebookAnalytics.logEvent(LOCATION_SEARCH_EVENT, bundle)
    }

    private fun trackViewSearchResultsTracker() {
        val bundle = Bundle()

        mFirebaseAnalytics.logEvent("view_search_results", bundle)
        mFacebookAnalytics.logEvent("view_search_results", bundle)
    }

    /**
     * Marks the user as a loyalty member through both loyalty user properties, then logs
     * loyalty_signup with registration_type "Loyalty" to both sinks.
     */
    private fun trackLoyaltyRegistration(event: AnalyticsEvent) {
        val bundle = bundleOf(PARM_REGISTRATION_TYPE to VALUE_REGISTRATION_TYPE_LOYALTY)
        mFirebaseAnalytics.setUserProperty("is_loyalty_customer" ,TRUE.lowercase())
        mFirebaseAnalytics.setUserProperty(PARM_LOYALTY ,TRUE.lowercase())
        mFirebaseAnalytics.logEvent(LOYALTY_SIGNUP_EVENT, bundle)
        mFacebookAnalytics.logEvent(LOYALTY_SIGNUP_EVENT, bundle)
    }

    /**
     * Sign-up and login failures carry success as the Long 0, and sign-up success carries the Long
     * 1, each with method "Email".
     */
    private fun trackSignupFailure() {
        val bundle = bundleOf(PARM_METHOD to "Email")
        bundle.putLong(PARM_SUCCESS, STATUS_FAIL)
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
        mFacebookAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
    }



    /**
     * has_loyalty must be present, since !! throws otherwise. Its text is lowercased into both
     * loyalty properties, so "Yes" is stored as "yes". The user is marked logged in, sign_up is
     * logged to Firebase only, the user ID is set from user_id, and then the email opt-in is
     * checked.
     */
    private fun trackSignupSuccess(event: AnalyticsEvent) {

        val bundle = bundleOf(PARM_METHOD to "Email")
        bundle.putLong(PARM_SUCCESS, STATUS_SUCCESS)
        mFirebaseAnalytics.setUserProperty("user_logged_in", "loggedin")
        mFirebaseAnalytics.setUserProperty("is_loyalty_customer",event.eventData[HAS_LOYALTY]!!.toString().lowercase())
        mFirebaseAnalytics.setUserProperty(PARM_LOYALTY,event.eventData[HAS_LOYALTY]!!.toString().lowercase())
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
        mFirebaseAnalytics.setUserId(event.eventData["user_id"] as String?)

        trackEmailSignup(event)
    }

    /**
     * Called by trackSignupSuccess and trackEcommerce. email_opt_in must be a non-null Boolean; a
     * missing key or another type makes the cast throw. When it is true, email_signup with
     * email_optin=1 goes to both sinks; false logs nothing.
     */
    private fun trackEmailSignup(event: AnalyticsEvent) {
        if (event.eventData["email_opt_in"] as Boolean) {
            val emailSignupBundle = Bundle()
            emailSignupBundle.putInt(EMAIL_OPTIN, 1)
            mFirebaseAnalytics.logEvent(EMAIL_SIGN_UP_EVENT, emailSignupBundle)
            mFacebookAnalytics.logEvent(EMAIL_SIGN_UP_EVENT, emailSignupBundle)
        }
    }

    private fun trackForgotPassword() {
        val bundle = Bundle()

        mFirebaseAnalytics.logEvent(FORGOT_PASSWORD_EVENT, bundle)
        mFacebookAnalytics.logEvent(FORGOT_PASSWORD_EVENT, bundle)
    }

    private fun trackLoginFailure() {
        val bundle = bundleOf(PARM_METHOD to "Email")
        bundle.putLong(PARM_SUCCESS, STATUS_FAIL)
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
        mFacebookAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
    }

    /**
     * Puts the user properties back to the values trackAppOpen uses as defaults when data is
     * missing, and clears the user ID. No event is logged.
     */
    private fun trackSignOut() {
        mFirebaseAnalytics.setUserProperty("user_logged_in", "anonymous")
        mFirebaseAnalytics.setUserProperty(PARM_LOYALTY, FALSE.lowercase())
        mFirebaseAnalytics.setUserProperty("is_loyalty_customer", FALSE.lowercase())
        mFirebaseAnalytics.setUserId(null)
    }

    private fun getPaymentSelected(event: AnalyticsEvent, serviceMethod: String?): String {
        val cashPaymentAmount =
            event.eventData[DATA_PARM_CASH_PAYMENT_AMOUNT] as String?
        val creditCardPaymentAmount =
            event.eventData[DATA_PARM_CREDIT_PAYMENT_AMOUNT] as String?
        val giftCardPaymentAmount =
            event.eventData[DATA_PARM_GIFT_CARD_PAYMENT_AMOUNT] as String?
        if (StringUtil.equals(serviceMethod, CARRYOUT)) {
            if (StringUtil.equals(
                    cashPaymentAmount,
                    "0.00"
                ) && StringUtil.equals(creditCardPaymentAmount, "0.00") && StringUtil.equals(
                    giftCardPaymentAmount, "0.00"
                )
            ) {
                return PaymentType.CASH.getName()
            } else if (!StringUtil.equals(creditCardPaymentAmount, "0.00") || !StringUtil.equals(
                    giftCardPaymentAmount, "0.00"
                )
            ) {
                return PaymentType.CREDIT_CARD.getName()
            }
        } else {
            if (!StringUtil.equals(cashPaymentAmount, "0.00")) {
                return PaymentType.CASH.getName()
            } else if (!StringUtil.equals(creditCardPaymentAmount, "0.00") || !StringUtil.equals(
                    giftCardPaymentAmount, "0.00"
                )
            ) {
                return PaymentType.CREDIT_CARD.getName()
            }
        }
        return ""
    }

    /**
     * product_related_event only has to be present; trackAddToCart copies its value into
     * add_method.
     */
    private fun isAddToCart(eventName: String?, event: AnalyticsEvent): Boolean {
        return StringUtil.equals(eventName, "Product Added") && event.eventData[DATA_PARM_PRODUCT_RELATED_EVENT] != null
    }

    /**
     * All three conditions must hold: group "Inline Upsell", event name "Yes" and page "Cart".
     */
    private fun isInlineUpsell(eventName: String?, pageName: String?, event: AnalyticsEvent): Boolean {
        return StringUtil.equals(event.eventData[EVENT_DATA_GROUP] as String?, "Inline Upsell") && StringUtil.equals(
            eventName, "Yes"
        )
                && StringUtil.equals(pageName, "Cart")
    }

    private fun isOpenApp(eventName: String?): Boolean {
        return "app_open".equals(eventName)
    }

    private fun isOrderTypeSelectEvent(eventName: String?): Boolean {
        return eventName == "order_type_select"
    }

    private fun isUpsell(eventName: String?, event: AnalyticsEvent): Boolean {
        return StringUtil.equals(eventName, "Yes, Add To Order") && StringUtil.equals(
            event.eventData[DATA_PARM_PRODUCT_RELATED_EVENT] as String?,
            "Upsell"
        )
    }

    private fun isEcommerce(eventName: String?): Boolean {
        return StringUtil.equals(eventName, "Place Order")
    }

    private fun isBeginCheckout(eventName: String?): Boolean {
        return eventName == "begin_checkout"
    }

    /**
     * sub_group chooses between this list view and the single-item view in isViewItem; both expect
     * product_related_event "v".
     */
    private fun isViewItemList(event: AnalyticsEvent): Boolean {
        return StringUtil.equals(
            event.eventData[DATA_PARM_PRODUCT_RELATED_EVENT] as String?, "v"
        ) && StringUtil.isNotEmpty(event.eventData[DATA_PARM_EVENT_DATA_SUB_GROUP] as String?)
    }

    private fun isViewItem(event: AnalyticsEvent): Boolean {
        return StringUtil.equals(
            event.eventData[DATA_PARM_PRODUCT_RELATED_EVENT] as String?, "v"
        ) && StringUtil.isEmpty(event.eventData[DATA_PARM_EVENT_DATA_SUB_GROUP] as String?) && StringUtil.isNotEmpty(
            event.eventData["item_id"] as String?
        )
    }

    private fun isAddAddress(eventName: String?, pageName: String?): Boolean {
        return StringUtil.equals(eventName, "Add New Address") && StringUtil.equals(
            pageName, "Address Details"
        )
    }

    private fun isEditAddress(eventName: String?, pageName: String?): Boolean {
        return StringUtil.equals(eventName, "Edit Address") && StringUtil.equals(
            pageName,"Address Details"
        )
    }

    private fun isDeleteAddress(eventName: String?, pageName: String?, eventLabel: String?): Boolean {
        return StringUtil.equals(eventName, "Delete") && StringUtil.equals(
            pageName, "Address Details"
        ) && StringUtil.equals(eventLabel, "Pop up")
    }

    private fun isRemoveFromCart(eventName: String?): Boolean {
        return StringUtil.equals(eventName, "Product Removed")
    }

    private fun isReorder(eventName: String?): Boolean {
        return StringUtil.equals(eventName, "Reorder") || StringUtil.equals(eventName, "Reorder Now")
    }

    /**
     * toString on an absent value gives the text "null", so a missing key just fails the
     * comparison and does not throw.
     */
    private fun isNewViewItemList(event: AnalyticsEvent): Boolean {
        return event.eventData[DATA_PARM_PRODUCT_RELATED_EVENT].toString().equals("view_item_list")
    }

    private fun isSelectItem(event: AnalyticsEvent): Boolean {
        return event.eventData[DATA_PARM_PRODUCT_RELATED_EVENT].toString().equals("select_item")
    }

    private fun isViewCart(eventName: String?): Boolean {
        return eventName == "view_cart"
    }

    private fun isAddPaymentInfo(eventName: String?): Boolean {
        return eventName == "add_payment_info"
    }

    private fun isAddShippingInfo(eventName: String?): Boolean {
        return eventName == "add_shipping_info"
    }

    private fun isAddCoupon(eventName: String?): Boolean {
        return eventName == "add_coupon"
    }

    private fun isRemoveCoupon(eventName: String?): Boolean {
        return eventName == "remove_coupon"
    }

    private fun isForgotPassword(eventName: String?): Boolean {
        return StringUtil.equals(eventName, "Request Password Change")
    }

    private fun isSignupSuccess(eventName: String?): Boolean {
        return StringUtil.equals(eventName, "Account Created")
    }

    private fun isSignupFailure(pageName: String?, eventLabel: String?): Boolean {
        return StringUtil.equals(pageName, "Create Profile") && StringUtil.equals(eventLabel, "Pop up")
    }

    /**
     * Public, and the only predicate that reads loyalty_points. Without that key, a "User Logged
     * In" event is not treated as a login.
     */
    fun isLoginSuccessful(event: AnalyticsEvent, eventName: String?): Boolean {
        return event.eventData[PARM_LOYALTY_POINTS] != null && StringUtil.equals(eventName, "User Logged In")
    }

    private fun isLoginInitiated(eventName: String?): Boolean {
        return StringUtil.equals(eventName, "login_initiated")
    }

    private fun isLoginFailure(pageName: String?, eventCategory: String?): Boolean {
        return StringUtil.equals(pageName, "Login") && StringUtil.equals(eventCategory, "Error")
    }

    private fun isLoyaltyRegistration(event: AnalyticsEvent): Boolean {
        return StringUtil.equals(event.eventData["event_name"] as String?, "Enrolled in Loyalty")
    }

    private fun isLocationSearch(eventName: String?): Boolean {
        return StringUtil.equals(eventName, "Search Results")
    }

    private fun isViewSearchResultsTracker(eventName: String?, pageName: String?): Boolean {
        return StringUtil.equals(pageName, "Pizza Tracker Search") && StringUtil.equals(eventName, "Track Order")
    }

    /**
     * && binds tighter than ||, so this is true in either of two cases. The first is "Continue" on
     * "Your Order Settings" with order_timing equal to NOW. The second is "Use Future Time" on
     * "Order Timing", and that form needs page_name to be present.
     */
    private fun isSetStore(event: AnalyticsEvent, eventName: String?, pageName: String?): Boolean {
        val orderTime = event.eventData[ORDER_TIMING] as String?

        return StringUtil.equals(eventName, "Continue") && StringUtil.equals(pageName, "Your Order Settings") && StringUtil.equals(NOW, orderTime) || StringUtil.equals(eventName, "Use Future Time") && pageName!!.equals("Order Timing")
    }

    private fun isHamburgerClick(eventName: String?): Boolean {
        return eventName == "hamburger_menu_click"
    }

    private fun isHamburgerNav(eventName: String?): Boolean {
        return eventName == "nav_click"
    }

    fun isPizzaBuilderStart(eventName: String?): Boolean {
        return StringUtil.equals(eventName, "pizza_builder_start")
    }

    fun isPizzaBuilderSubmit(eventName: String?): Boolean {
        return StringUtil.equals(eventName, "pizza_builder_submit")
    }

    private fun isSignOut(eventName: String?): Boolean {
        return eventName == "Sign Out"
    }

    private fun isAppOpen(eventName: String?): Boolean {
        return eventName == "Open Domino\u2019s App"
    }

    /**
     * Tested only after all earlier branches. A view_item event that also satisfies isViewItemList
     * or isViewItem goes to those handlers instead.
     */
    private fun isViewItemCanada(eventName: String?): Boolean {
        return StringUtil.equals(eventName, "view_item")
    }

    private fun isSelectCoupon(eventName: String?): Boolean {
        return eventName == "select_coupon"
    }

    private fun isSwitchCoupon(eventName: String?): Boolean {
        return eventName == "switch_coupon"
    }

    private fun isUpsellModalViewEvent(eventName: String?): Boolean {
        return eventName == "modal_view"
    }

    private fun isUpsellModalInteractEvent(eventName: String?): Boolean {
        return eventName == "modal_interact"
    }

    private fun removeUnwantedListItem(
        items: MutableList<String>, list: List<MutableList<String>>, toRemove: List<String>
    ) {
        for (removeItem in toRemove) {
            while (items.contains(removeItem)) {
                //get item position
                val pos = items.indexOf(removeItem)
                //remove from items list
                items.removeAt(pos)
                //using for loop to remove the same item in another lists present at same position
                for (s in list) {
                    s.removeAt(pos)
                }
            }
        }
    }

    private fun getVariantsFromList(event: AnalyticsEvent): List<String> {
        val sku_id = (event.eventData[DATA_PARM_SKU_ID] as String).replace(ServiceMethod.DELIVERY.name, DELIVERY)
        return ArrayList(sku_id.split(";".toRegex()).dropLastWhile { it.isEmpty() })
    }

    /**
     * Keys, event names and fixed values shared by the handlers. The data-map keys must match what
     * producers of AnalyticsEvent put into eventData, or the lookups return null.
     */
    companion object {
        private const val ADD_ADDRESS_EVENT = "add_address"

        /**
         * Display word that replaces the ServiceMethod enum name in service-method parameters;
         * DELIVERY below works the same way.
         */
        private const val CARRYOUT = "Carryout"

        private const val DELIVERY = "Delivery"

        private const val CURRENCY_CAD = "CAD"

        private const val DATA_PARM_PULSE_ORDER_ID = "pulse_order_id"

        private const val DATA_PARM_SKU_ID = "sku_id"

        /**
         * Has several roles: its value picks the add-to-cart, upsell, view-item and new
         * view-item-list branches, and trackAddToCart copies it into add_method.
         */
        private const val DATA_PARM_PRODUCT_RELATED_EVENT = "product_related_event"

        private const val DATA_PARM_PRODUCT_NAME = "product_name"

        private const val DATA_PARM_CASH_PAYMENT_AMOUNT = "cash_payment_amount"

        private const val DATA_PARM_CREDIT_PAYMENT_AMOUNT = "credit_card_payment_amount"

        private const val DATA_PARM_GIFT_CARD_PAYMENT_AMOUNT = "gift_card_payment_amount"

        private const val DATA_PARM_COUPON = "Coupon"

        private const val DATA_PARM_EVENT_DATA_SUB_GROUP = "sub_group"

        private const val EVENT_DATA_GROUP = "group"
        private const val LOYALTY_SIGNUP_EVENT = "loyalty_signup"

        private const val FORGOT_PASSWORD_EVENT = "forgot_password"

        private const val EMAIL_SIGN_UP_EVENT = "email_signup"

        private const val EMAIL_OPTIN = "email_optin"

        private const val PAYMENT_PAY_AT_STORE = "pay_at_store"

        private const val PAYMENT_PAY_NOW_WITH_CARD = "pay_now_with_card"

        private const val PAYMENT_PAY_UPON_DELIVERY = "pay_upon_delivery"

        private const val PARM_REGISTRATION_TYPE = "registration_type"

        private const val VALUE_REGISTRATION_TYPE_LOYALTY = "Loyalty"

        private const val LOCATION_SEARCH_EVENT = "location_search"

        private const val SET_STORE_EVENT = "set_store"

        private const val PARM_SVC_METHOD = "svc_method"

        private const val PARM_ADD_LOCATION = "add_location"

        private const val PARM_PAYMENT_SELECTED = "payment_selected"

        private const val PARM_COUPON_LIST = "coupon_list"

        private const val PARM_ITEM_VARIANT_LIST = "item_variant_list"

        private const val PARM_ITEM_QUANTITY_LIST = "item_quantity_list"

        private const val PARM_ITEM_PRICE_LIST = "item_price_list"

        /**
         * User property name set on app open, loyalty registration, sign-up and sign-out, next to
         * is_loyalty_customer.
         */
        private const val PARM_LOYALTY = "loyalty"

        private const val PARM_FUTURE_ORDER_TIME = "future_order_time"

        private const val PARM_IS_LOYALTY_MEMBER = "is_loyalty_member"

        private const val PARM_EASY_ORDER_SAVE = "easy_order_save"

        private const val PARM_LOYALTY_POINTS_USED = "loyalty_points_used"

        /**
         * Used both as a data key and as a user property name. Its presence gates
         * isLoginSuccessful, and trackEcommerce copies its value into the property of the same
         * name.
         */
        private const val PARM_LOYALTY_POINTS = "loyalty_points"

        private const val PARM_REMOVE_LOCATION = "remove_location"

        private const val PARM_STORE_SET = "store_set"

        private const val REORDER_EVENT_TYPE_EASY_ORDER = "easy_order"

        private const val REORDER_EVENT_TYPE_PREVIOUS_ORDER = "previous_order"

        private const val PARM_REORDER_EVENT_TYPE = "event_type"

        private const val REORDER_EVENT = "reorder"

        private const val PARM_PAGE = "page"

        private const val PARM_SUCCESS = "success"

        private const val PARM_METHOD = "login_method"

        private const val IS_FUTURE_ORDER = "is_future_order"

        /**
         * Read as a data key by isSetStore and listed as a required helper key. trackEcommerce
         * also writes it as a parameter, with the value "Now" or "Later".
         */
        private const val ORDER_TIMING = "order_timing"

        private const val ORDER_TIME = "order_time"

        /**
         * Compared with the order_timing value in isSetStore for the Continue path.
         */
        private const val NOW = "NOW"

        /**
         * Parameter name filled from the store_id data key by the purchase, set-store and
         * add-to-cart handlers; also listed as a required helper key.
         */
        private const val STORE_NUMBER = "store_number"

        private const val LOCATION_PRODUCT_DETAIL = "product_detail"

        private const val LOCATION_CART = "cart"

        private const val LOCATION_UPSELL = "upsell"

        private const val EMAIL = "Email"

        /**
         * Long values for the success parameter of login and sign-up events: 1 on success, 0 on
         * failure.
         */
        private val STATUS_SUCCESS: Long = 1

        private val STATUS_FAIL: Long = 0

        /**
         * Parameter name for the rewritten service method in the purchase event, and a required
         * helper key in the cart handlers.
         */
        private const val SERVICE_METHOD = "service_method"

        /**
         * Data key read by the purchase and sign-up handlers. trackEcommerce compares it with
         * "Yes", while trackSignupSuccess stores its lowercased text.
         */
        private const val HAS_LOYALTY = "has_loyalty"

        /**
         * Already lower-case, so the lowercase() calls applied to TRUE and FALSE leave them
         * unchanged.
         */
        private const val TRUE = "true"
        private const val FALSE = "false"

        private const val EDIT_ADDRESS_EVENT = "edit_address"
        private const val REMOVE_ADDRESS_EVENT = "remove_address"
    }
}
