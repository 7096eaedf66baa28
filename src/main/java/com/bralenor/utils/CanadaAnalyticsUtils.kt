/*
 * Builds analytics events for the cart, coupons, the pizza builder, upsell lists, item views and
 * app opening, and hands each event to Analytics.trackEvent through an Analytics.Builder. Some
 * events set only an "event_name" plus a nested "bundle" of parameters. Others fill the builder's
 * product fields and attach an "items" list of Bundles. The extension functions at the top write
 * an item list prefix into order line tags and a coupon method into coupon tags, and later events
 * read those back with the defaults "pdp" and "plp". Every member lives in the companion object
 * and keeps no state of its own, so each call reads what it needs from the session, menu or order
 * objects it is given.
 */
package com.bralenor.utils

import android.os.Bundle
import androidx.core.os.bundleOf
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsEvent
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.payment.PaymentType
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.helper.MenuHelper
import com.braze.support.ifNonEmpty
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads the tag written by setAnalyticsTags and returns "pdp" when the tags map is null or has no
 * such key. A stored value that is not a String makes the cast throw.
 */
fun OrderProduct.getItemListPrefix(): String = this.tags?.get("item_list_view_prefix") as String? ?: "pdp"

/** The same in function form, as callers write it: getItemListPrefix(product). */
@JvmName("itemListPrefixOf")
fun getItemListPrefix(product: OrderProduct): String = product.getItemListPrefix()

/**
 * Copies the existing tags into a mutable map and sets only "coupon_method", so the other tags are
 * kept. When tags is null, a new map with that single entry replaces it. postRemoveCoupon and
 * postSwitchCoupon read the value back.
 */
fun OrderCoupon.setAnalyticTags(couponMethod: String) {
    tags = tags?.toMutableMap()?.let {
        it["coupon_method"] = couponMethod
        it
    } ?: run {
        mapOf("coupon_method" to couponMethod)
    }
}

/** The same in function form, as callers write it: setAnalyticsTags(product, prefix). */
@JvmName("setAnalyticsTagsOf")
fun setAnalyticsTags(product: OrderProduct, prefix: String) = product.setAnalyticsTags(prefix)

/**
 * Same copy-and-replace scheme as setAnalyticTags, but for the "item_list_view_prefix" key that
 * getItemListPrefix reads. A later call overwrites the earlier prefix.
 */
fun OrderProduct.setAnalyticsTags(prefix: String) {
    tags = tags?.toMutableMap()?.let {
        it["item_list_view_prefix"] = prefix
        it
    } ?: run {
        mapOf("item_list_view_prefix" to prefix)
    }
}

/**
 * Has no instance state. All members sit in the companion object so that callers use them as
 * static helpers.
 */
class CanadaAnalyticsUtils {
    companion object {

        const val TRUE = "true"
        const val FALSE = "false"
        const val CART = "Cart"
        const val HOME = "Home"
        const val HOMEPAGE = "homepage"
        const val STORE = "store"
        private const val CURRENCY_CAD = "CAD"
        const val COUPON_METHOD = "coupon_method"
        const val COUPON_TYPE = "coupon_type"
        const val FEATURED_LOCAL  = "featured local"
        const val FEATURE_LOCAL = "feature local"
        const val LOCAL = "local"
        const val NATIONAL = "national"
        const val MANUAL = "manual"
        const val PAGE_TYPE = "page_type"
        const val UTM_SOURCE = "utm_source"
        const val UTM_MEDIUM = "utm_medium"
        const val UTM_CAMPAIGN = "utm_campaign"
        const val HEADER = "header"
        const val LINK_TEXT = "link_text"
        const val APP_OPEN = "app_open"
        const val NAV_CLICK = "nav_click"
        const val NAV_TYPE = "nav_type"
        const val PIZZA_BUILDER_SUBMIT = "pizza_builder_submit"
        const val OPTIONS_TOPPING = "options_topping"
        const val OPTIONS_SPECIAL_INSTRUCTIONS = "options_special_instructions"
        const val PIZZA_BUILDER_START = "pizza_builder_start"
        const val SELECT_COUPON = "select_coupon"
        const val SWITCH_COUPON = "switch_coupon"
        const val REMOVE_COUPON = "remove_coupon"
        const val LOGIN_INITIATED = "login_initiated"
        const val DELAYED_ORDER_TIME = "delayed_order_time"
        const val MY_DEALS = "My deals"
        const val DEEPLINK = "deeplink"
        const val KEY_BUNDLE = "bundle"
        const val ITEM_TOPPING = "topping"
        const val SLASH_SEPARATOR = "/"
        const val IS_EASY_ORDER = "is_easy_order"
        const val IS_RECENT_ORDER = "is_recent_order"
        const val IS_COUPON_SWITCHED = "is_coupon_switched"
        /**
         * The view event and the interaction event both send this same feature value, so the two
         * can be matched. Only the interaction text differs, and it is expected to be one of the
         * VALUE_UPSELL_MODAL_FEATURE_INTERACTION_* constants.
         */
        private const val KEY_UPSELL_MODAL_FEATURE = "feature"
        private const val KEY_UPSELL_MODAL_FEATURE_INTERACTION = "interaction"
        private const val VALUE_UPSELL_MODAL_VIEW = "upsell parmesan crust | pan crust"
        const val KEY_UPSELL_MODAL_VIEW_EVENT = "modal_view"
        const val KEY_UPSELL_MODAL_INTERACTION_EVENT = "modal_interact"
        const val VALUE_UPSELL_MODAL_FEATURE_INTERACTION_NO_THANKS = "no thanks"
        const val VALUE_UPSELL_MODAL_FEATURE_INTERACTION_PAN = "yes, upgrade to Pan Crust"
        const val VALUE_UPSELL_MODAL_FEATURE_INTERACTION_PSC = "yes, upgrade to Parmesan Stuffed Crust"
        const val VALUE_UPSELL_MODAL_FEATURE_INTERACTION_DISMISS = "dismiss"

        private const val PARAM_ORDER_TYPE = "order_type"
        /**
         * The 24-hour layout that futureOrderTime is parsed with.
         * parseFutureOrderTimeToAnalyticsTime rewrites it into the 12-hour ANALYTICS_FORMAT, which
         * puts the time first and adds an AM/PM marker.
         */
        private const val API_FORMAT = "yyyy-MM-dd HH:mm:ss"
        private const val ANALYTICS_FORMAT = "h:mm aa yyyy-MM-dd"
        const val EVENT_ORDER_TYPE_SELECT : String = "order_type_select"

        /**
         * Posts the app open event with the given UTM data.
         *
         * @param utmSource
         * @param utmMedium
         * @param utmCampaign
         */
        fun postAppOpen(utmSource: String, utmMedium: String, utmCampaign: String) {
            // The three UTM values travel in a nested "bundle" and not as top-level custom fields.
            Analytics.trackEvent(
                Analytics.Builder()
                    .custom("event_name", APP_OPEN)
                    .custom("bundle", bundleOf()
                        .apply {
                            putString(UTM_MEDIUM, utmMedium)
                            putString(UTM_CAMPAIGN, utmCampaign)
                            putString(UTM_SOURCE, utmSource)
                        }
                    ).build()
            )
        }

        fun postNavClick() {
            // No event is posted for navigation clicks.
        }

        /**
         * The order of the branches decides ties. A code listed as both featured and national
         * reports "featured local". The manualEntry flag is only used for codes found in neither
         * list, and anything else falls back to "local".
         */
        fun getCouponMethod(session: MobileAppSession, couponCode: String, manualEntry: Boolean): String {
            return when {
                session.applicationConfiguration.featuredCoupons.contains(couponCode) -> FEATURED_LOCAL
                session.applicationConfiguration.nationalCoupons.contains(couponCode) -> NATIONAL
                manualEntry -> MANUAL
                else -> LOCAL
            }
        }

        fun getCouponPageType(couponMethod: String): String {
            // Only the exact text "homepage" maps to "Home". Every other method, including
            // "manual" or "national", maps to "Cart".
            return if (couponMethod == HOMEPAGE) HOME else CART
        }

        /**
         * Uses a different vocabulary from getCouponMethod: the result is "national" for a code in
         * the national list and "store" for every other code.
         */
        fun getCouponType(session: MobileAppSession, couponCode: String): String =
            if (session.applicationConfiguration.nationalCoupons.any{it == couponCode})
                NATIONAL else STORE

        /**
         * Copies the values of the given keys from the event data into the bundle.
         */
        fun getEventBundle(bundle: Bundle, event: AnalyticsEvent, listOfKeys: List<String>) {
            // Only keys present in both the event data and listOfKeys are copied, and keys missing
            // from the event are skipped silently. Double and Long keep their types, and an
            // ArrayList is assumed to hold Bundles. Any other value, such as an Int 3, is stored
            // as its toString text "3".
            for (key in event.eventData.keys) {
                if (listOfKeys.contains(key)) {
                    when (event.eventData[key]) {
                        is Double -> bundle.putDouble(key, event.eventData[key].toString().toDouble())
                        is Long -> bundle.putLong(key, event.eventData[key].toString().toLong())
                        is ArrayList<*> -> bundle.putParcelableArrayList(key, event.eventData[key] as ArrayList<Bundle>)
                        else -> bundle.putString(key, event.eventData[key].toString())
                    }
                }
            }
        }

        /**
         * Posts an add or remove event for a change of a product line's quantity.
         *
         * @param oldQuantity    old quantity of the Product line.
         * @param newQuantity    new quantity of the Product line.
         * @param productLine complete product line
         */
        fun postQuantityChange(
            session: MobileAppSession,
            oldQuantity: Int,
            newQuantity: Int,
            productLine: OrderProduct
        ) {
            // currentProduct is a fresh line built from the variant code and not the cart line
            // itself. Its price is the per-unit price that the subtotals below multiply.
            val menuHelper = MenuHelper(session)
            val currentProduct = menuHelper.createProductLineFromVariantCode(productLine.variantCode)
            val menuProduct = menuHelper.getProductFromVariantCode(productLine.variantCode)
            val price = currentProduct.price
            // Tags the fresh line so that the getItemListPrefix(currentProduct) calls below return
            // the same prefix. That prefix is "upsell_inline" when the session comes from the
            // upsell bar, otherwise the cart line's stored prefix.
            setAnalyticsTags(
                currentProduct,
                if (session.isCreatedFromUpsellBar) "upsell_inline" else getItemListPrefix(
                    productLine
                )
            )
            // The reported quantity is the size of the change, not the new total. Going from 3 to
            // 1 gives 2 and going from 1 to 4 gives 3. Coming from 0 gives the new quantity, for
            // example 2. When old and new are equal, the quantity is set to newQuantity but none
            // of the branches below posts anything.
            currentProduct.quantity = if (oldQuantity > newQuantity) {
                oldQuantity - newQuantity
            } else if (oldQuantity in 1 until newQuantity) {
                newQuantity - oldQuantity
            } else newQuantity
            val itemsBundleWithTopping = getItemsBundleWithTopping(session, listOf(currentProduct))
            // getItemsBundleWithTopping took its toppings from the fresh line. They are replaced
            // with the cart line's toppings joined by "/", and a line with no toppings ends up
            // with no topping key at all.
            itemsBundleWithTopping.forEach { item ->
                item.remove(ITEM_TOPPING)
                if (productLine.toppingOptionList.isNotEmpty()) {
                    item.putString(ITEM_TOPPING,
                                   productLine.toppingOptionList.joinToString(SLASH_SEPARATOR) { it.code })
                }
            }
            // A decrease posts "Product Removed". Its subtotal is price times the removed count,
            // for example 12.5 × 2 = 25.0.
            if (oldQuantity > newQuantity) {
                val builder = Analytics.Builder(CART, "Product Removed", "Remove", "None", "Standard")
                    .productName(CanadaAnalyticsUtils.getItemName(session, productLine.variantCode))
                    .productRelatedEvent(getItemListPrefix(currentProduct))
                    .productQuantity((oldQuantity - newQuantity).toString())
                    .productSku(productLine.variantCode)
                    .productItemId(menuProduct.code)
                    .productCategory(menuProduct.productType)
                    .orderSubtotal((price * (oldQuantity - newQuantity)).toString())
                    .custom("items", itemsBundleWithTopping)
                Analytics.trackEvent(builder.build())
            } else if (oldQuantity in 1 until newQuantity) {
                val addedProductBuilder =
                    Analytics.Builder(CART, "Product Added", "Load", "None", "Standard")
                        .productName(productLine.name)
                        .productRelatedEvent(getItemListPrefix(currentProduct))
                        .productQuantity((newQuantity - oldQuantity).toString())
                        .productSku(productLine.variantCode)
                        .productItemId(menuProduct.code)
                        .productCategory(menuProduct.productType)
                        .orderTiming(if (StringUtil.isNotEmpty(session.orderData.futureOrderTime)) "Later" else "Now")
                        .orderSubtotal((price * (newQuantity - oldQuantity)).toString())
                // The delayed time is attached only when a non-blank future time exists.
                // orderTiming above reports "Later" in the same case and "Now" otherwise.
                session.orderData.futureOrderTime?.let {
                    if(!it.isBlank()) {
                        addedProductBuilder.custom(
                            DELAYED_ORDER_TIME,
                            parseFutureOrderTimeToAnalyticsTime(session)
                        )
                    }
                }
                addedProductBuilder.custom("service_method", session.orderData.serviceMethod.names[0])
                    .custom("coupon", session.orderCoupons.joinToString(",") { it.couponCode })
                    .custom("items", itemsBundleWithTopping)
                Analytics.trackEvent(addedProductBuilder.build())
            } else if (oldQuantity == 0) {
                val addedProductBuilder =
                    Analytics.Builder(CART, "Product Added", "Load", "None", "Standard")
                        .productName(productLine.name)
                        .productRelatedEvent(if (!session.isCreatedFromUpsellBar) getItemListPrefix(
                            currentProduct
                        ) else "upsell_inline")
                        .productQuantity(newQuantity.toString())
                        .productSku(productLine.variantCode)
                        .productItemId(menuProduct.code)
                        .productCategory(menuProduct.productType)
                        .orderTiming(if (StringUtil.isNotEmpty(session.orderData.futureOrderTime)) "Later" else "Now")
                        .orderSubtotal((price * newQuantity).toString())
                session.orderData.futureOrderTime?.let {
                    if(!it.isBlank()) {
                        addedProductBuilder.custom(
                            DELAYED_ORDER_TIME,
                            parseFutureOrderTimeToAnalyticsTime(session)
                        )
                    }
                }
                addedProductBuilder.custom("coupon", session.orderCoupons.joinToString(",") { it.couponCode })
                    .custom("items", itemsBundleWithTopping)
                Analytics.trackEvent(addedProductBuilder.build())
            }
        }

        @JvmStatic
        fun postOrderTypeSelection(orderType: String) {
            Analytics.trackEvent(
                Analytics.Builder()
                    .custom("event_name", EVENT_ORDER_TYPE_SELECT)
                    .custom(
                        "bundle",
                        bundleOf()
                            .apply {
                                // Locale.ROOT keeps the lowercasing independent of the device
                                // language. For example, "Delivery" always becomes "delivery".
                                putString(PARAM_ORDER_TYPE, orderType.lowercase(Locale.ROOT))
                            }
                    )
                    .build()
            )
        }

        fun postPizzaBuilderStart(productType: String, serviceMethod : String, orderTiming: String, storeNumber: String) {
            // Nothing is posted unless the product type is exactly "Pizza", with case mattering.
            if(productType == "Pizza") {
                Analytics.trackEvent(
                    Analytics.Builder()
                        .custom("event_name", PIZZA_BUILDER_START)
                        .custom(
                            "bundle", bundleOf(
                                "service_method" to serviceMethod,
                                "order_timing" to orderTiming,
                                "store_number" to storeNumber,
                                "currency" to CURRENCY_CAD
                            )
                        ).build()
                )
            }
        }

        fun postPizzaBuilderSubmit(
            serviceMethod: String,
            orderTiming: String,
            storeNumber: String,
            optionToppings: String,
            optionSpecialInstructions: String?
        ) {
            Analytics.trackEvent(
                Analytics.Builder()
                    .custom("event_name", PIZZA_BUILDER_SUBMIT)
                    .custom("bundle", bundleOf(
                        "service_method" to serviceMethod,
                        "order_timing" to orderTiming,
                        "store_number" to storeNumber,
                        OPTIONS_TOPPING to optionToppings,
                    ).apply {
                        // The special instructions key is added only when the value is non-null.
                        // An empty string is still sent.
                        optionSpecialInstructions?.run {
                            putString(OPTIONS_SPECIAL_INSTRUCTIONS, this)
                        }
                    }
                    ).build()
            )
        }

        fun postSelectCoupon(
            session: MobileAppSession,
            couponCode: String,
            manualEntry: Boolean = false,
            couponMethod: String? = null,
            couponType: String? = null
        ) {
            // Uses the builder's eventName instead of a nested bundle. A couponMethod or
            // couponType passed by the caller is used as given, and only a null one is derived
            // from the session's coupon lists.
            Analytics.Builder()
                .eventName(SELECT_COUPON)
                .custom("coupon", couponCode)
                .custom(COUPON_METHOD,
                    couponMethod?.let { couponMethod } ?: getCouponMethod(session, couponCode, manualEntry))
                .custom(COUPON_TYPE, couponType?.let { couponType } ?: getCouponType(session, couponCode))
                .run {
                    Analytics.trackEvent(build())
                }
        }

        fun postSelectItem(session: MobileAppSession?, orderProduct: OrderProduct?, itemListName: String?) {
            // Posts nothing unless session, product and list name are all non-null.
            if (session != null && orderProduct != null && itemListName != null) {
                val menuHelper = MenuHelper(session)
                val currentProduct = menuHelper.getProductFromVariantCode(orderProduct.variantCode)
                val category = menuHelper.getCategoryForProduct(currentProduct?.code)
                val builder = Analytics.Builder()
                builder.productRelatedEvent("select_item")
                builder.custom("item_list_name", itemListName)
                // The coupon and delayed-time fields are added only when their text is non-empty.
                // With no coupons in the order, the joined string is empty and the field is left
                // out.
                session.orderCoupons.joinToString(",") { it.couponCode }.ifNonEmpty {
                    builder.custom("coupon", it)
                }
                parseFutureOrderTimeToAnalyticsTime(session).ifNonEmpty {
                    builder.custom(DELAYED_ORDER_TIME, it)
                }
                builder.custom(
                    "items", arrayListOf(
                        bundleOf(
                            "item_id" to orderProduct.variantCode,
                            "item_name" to currentProduct?.name,
                            "item_category" to category?.code,
                            "item_list_name" to itemListName,
                            "index" to getIndex(menuHelper, orderProduct.variantCode).toLong()
                        )
                    )
                )
                Analytics.trackEvent(builder.build())
            }
        }

        fun postRemoveCoupon(orderCoupon: OrderCoupon) {
            Analytics.trackEvent(
                Analytics.Builder()
                    .custom("event_name", REMOVE_COUPON)
                    .custom("bundle", bundleOf(
                        "coupon" to orderCoupon.couponCode,
                        COUPON_METHOD to (orderCoupon.tags?.get(COUPON_METHOD) ?: "plp"),
                    )).build()
            )
        }

        fun postSwitchCoupon(session: MobileAppSession) {
            // Only the first coupon with status -1 is reported. If there is none, no event is
            // posted.
            val removedCoupon = session.orderCoupons.find { it.status == -1 }
            removedCoupon?.let {
                val couponCode = removedCoupon.couponCode
                Analytics.trackEvent(
                    Analytics.Builder()
                        .custom("event_name", SWITCH_COUPON)
                        .custom("bundle", bundleOf(
                                "coupon" to couponCode,
                                COUPON_TYPE to getCouponType(session, couponCode),
                                COUPON_METHOD to (removedCoupon.tags?.get(COUPON_METHOD) ?: "plp")
                        )).build()
                )
            }
        }

        @JvmStatic
        fun postUpsellModalViewEvent() {
            Analytics.trackEvent(
                Analytics.Builder()
                    .custom("event_name", KEY_UPSELL_MODAL_VIEW_EVENT)
                    .custom(KEY_BUNDLE,
                        bundleOf().apply {
                            putString(KEY_UPSELL_MODAL_FEATURE, VALUE_UPSELL_MODAL_VIEW)
                        })
                    .build()
            )
        }

        @JvmStatic
        fun postUpsellModalInteractionEvent(interaction: String) {
            Analytics.trackEvent(
                Analytics.Builder()
                    .custom("event_name", KEY_UPSELL_MODAL_INTERACTION_EVENT)
                    .custom(KEY_BUNDLE,
                        bundleOf().apply {
                            // The interaction is sent next to the same feature value that
                            // postUpsellModalViewEvent uses.
                            putString(KEY_UPSELL_MODAL_FEATURE, VALUE_UPSELL_MODAL_VIEW)
                            putString(KEY_UPSELL_MODAL_FEATURE_INTERACTION, interaction)
                        })
                    .build()
            )
        }

        fun getPaymentType(paymentType: PaymentType): PaymentType {
            return when (paymentType) {
                PaymentType.CREDIT_CARD -> PaymentType.CREDIT_CARD
                else ->// Default to CASH
                    PaymentType.CASH
            }
        }

        fun setTagsInOrderProduct(mSession: MobileAppSession, tag: String) {
            for (orderProduct in mSession.orderProducts) {
                // Applies the same prefix to every line of the order, overwriting earlier
                // prefixes. A null entry makes the !! throw.
                setAnalyticsTags(orderProduct!!, tag)
            }
        }

        fun trackLoginInitiated() {
            // A failure while building or tracking the event is logged and never reaches the
            // caller.
            try {
                Analytics.trackEvent(
                    Analytics.Builder()
                        .custom("event_name", LOGIN_INITIATED)
                        .build()
                )
            } catch (e: Exception) {
                CrashlyticsUtil.logException(e)
            }
        }

        private fun buildViewListItem(upsellType: Int,
                                      upsellInfoList: List<String>,
                                      menuHelper: MenuHelper,
                                      itemListName: String): Analytics.Builder {
            // The page name comes from AnalyticsUtil for the given upsell type. The items list
            // holds one Bundle per known variant code, as built by
            // buildViewListItemBundleFromStrings.
            return Analytics.Builder(AnalyticsUtil.getUpsellPageName(upsellType),
                                     "/cart/upsell")
                .productRelatedEvent("view_item_list")
                .custom("item_list_name", itemListName)
                .custom("items",buildViewListItemBundleFromStrings(upsellInfoList,menuHelper,itemListName))
        }

        fun postUpsellDisplayedProduct(session: MobileAppSession) {
            // Reads the upsell products for the "Drinks" category, removes those already in the
            // order in place, and then reports the first variant code of each one that remains.
            val upsellProductList =
                DominosSDK.getManagerFactory().getUpsellManager(session)
                    .getUpsellProductsByCategory(
                    "Drinks"
                )
            CanadaCartUtils.removeUpsellBarItemsAccordingToOrder(upsellProductList, session)
            val upsellItemIds: MutableList<String> = ArrayList()
            // A null product list leaves the id list empty, but the event below is still posted
            // with an empty items list.
            if (upsellProductList != null) {
                for (upsellProduct in upsellProductList) {
                    upsellItemIds.add(upsellProduct.variants[0])
                }
            }
            // Reports with upsell type 1 and the "upsell_inline" list. The MenuHelper is built
            // from the app manager's session and not from the session parameter.
            postUpsellDisplayedProduct(
                1,
                upsellItemIds,
                MenuHelper(Factory.getAppManager().session),
                "upsell_inline"
            )
        }

        private fun getItemNameForFood(menuHelper: MenuHelper, variantCode: String): String? {
            val currentProduct = menuHelper.getProductFromVariantCode(variantCode)
            val category =
                menuHelper.getCategoryForProduct(currentProduct?.code)
            // Pasta, wings and build-your-own items are named by their flavor. Every other
            // category is named by its product. A null category also falls to the product name.
            return if (category?.code in listOf(
                    "Pasta",
                    "Wings",
                    "BuildYourOwn"
                )
            ) menuHelper.getFlavor(variantCode)?.name else menuHelper.getProductFromVariantCode(
                variantCode
            )?.name
        }

        fun buildViewListItemBundleFromStrings(upsellInfoList: List<String>,
                                               menuHelper: MenuHelper,
                                               itemListName: String): MutableList<Bundle> {
            val viewItemList = mutableListOf<Bundle>()
            // Variant codes the menu doesn't know are skipped. The index still follows the
            // position in the input, 1-based, so with codes A, X, B and X unknown, A gets 1 and B
            // gets 3. The index is stored as an Int here, while the getItemsBundle family stores a
            // Long.
            for ((index, upsellInfo) in upsellInfoList.withIndex()){
                menuHelper.getVariant(upsellInfo)?.let { variant ->
                    val itemName = menuHelper.getProductFromProductCode(variant.productCode)?.name ?: ""
                    val itemCategory = menuHelper.getCategoryForProduct(variant.productCode)?.code ?: ""
                    val item = bundleOf(
                        "item_name" to itemName,
                        "item_category" to itemCategory,
                        "item_list_name" to itemListName,
                        "index" to index.inc(),
                    )
                    viewItemList.add(item)
                }
            }
            return viewItemList
        }

        /**
         * @param upsellType     upsell type
         * @param upsellInfoList variant codes of the displayed upsell products
         * @param menuHelper     used to look up the products and categories of the variant codes
         * @param itemListName   name of the list the products are shown in
         */
        fun postUpsellDisplayedProduct(
            upsellType: Int,
            upsellInfoList: List<String>,
            menuHelper: MenuHelper,
            itemListName: String) {
            // Any failure is logged through CrashlyticsUtil and not rethrown, so a bad lookup
            // never breaks the screen that shows the upsell list.
            try {
                Analytics.trackEvent(buildViewListItem(upsellType,
                                                       upsellInfoList,
                                                       menuHelper,
                                                       itemListName).build())
            } catch (e: Exception) {
                CrashlyticsUtil.logException(e)
            }
        }

        fun postViewItem(session: MobileAppSession, orderProduct: OrderProduct, product: Product) {
            Analytics.trackEvent(buildViewItemEvent(session, orderProduct, product).build())
        }

        fun buildViewItemEvent(session: MobileAppSession,
                               orderProduct: OrderProduct,
                               product: Product): Analytics.Builder {
            // Upsell-bar sessions always report "upsell_inline", regardless of the tag stored on
            // the line.
            val itemListName: String = if (session.isCreatedFromUpsellBar) {
                "upsell_inline"
            } else {
                getItemListPrefix(orderProduct)
            }

            val result = Analytics.Builder()
            result.eventName("view_item")
            result.custom("item_list_name", itemListName)
            result.custom("items",
                          getItemsBundle(session, listOf(orderProduct)))

            // The delayed time is added only for a non-blank future order time. The coupon field
            // below is always added, as an empty string when the order has no coupons.
            session.orderData.futureOrderTime?.let {
                if(!it.isBlank()) {
                    result.custom(DELAYED_ORDER_TIME, parseFutureOrderTimeToAnalyticsTime(session))
                }
            }
            result.custom("coupon",
                          session.orderCoupons.joinToString(",") { it.couponCode })

            return result
        }

        fun parseFutureOrderTimeToAnalyticsTime(session: MobileAppSession): String {
            // Any failure, such as a null or differently formatted futureOrderTime, returns an
            // empty string, which callers treat as "no delayed time". The parse uses the phone
            // locale. The output uses the default locale, which decides the AM/PM text.
            return try {
                val format = SimpleDateFormat(ANALYTICS_FORMAT)
                val dateJoda =
                    SimpleDateFormat(API_FORMAT, LocalizationUtil.getPhoneLocale())
                        .parse(session.getOrderData().futureOrderTime)

                // A time stored as 18:30:00 comes out as "6:30 PM" followed by the unchanged date.
                format.format(dateJoda!!)
            } catch (e: Exception) {
                ""
            }
        }

        fun getItemName(session: MobileAppSession, variantCode: String): String? {
            val menuHelper = MenuHelper(session)
            // Drinks keep the product name. All other types go through getItemNameForFood, which
            // may use the flavor name instead.
            return if (menuHelper.getProductFromVariantCode(variantCode).productType == "Drinks") {
                menuHelper.getProductFromVariantCode(variantCode).name
            } else {
                getItemNameForFood(menuHelper, variantCode)
            }
        }

        fun getItemCategory(menuHelper: MenuHelper, variantCode: String): String? {
            // First tries the category of the product that owns the variant, then the category
            // looked up with the variant code itself, and returns null if both fail.
            return menuHelper.getCategoryForProduct(
                menuHelper.getProductFromVariantCode(variantCode)?.code)?.code
                ?: menuHelper.getCategoryForProduct(variantCode)?.code
        }

        fun getSizeName(menuHelper: MenuHelper, variantCode: String): String {
            // Prefers the size name, then the size code of a line built from the variant, then the
            // variant code itself. Parentheses and double quotes are removed, so `Large (14")`
            // becomes `Large 14`.
            return if (menuHelper.getSize(menuHelper.getVariant(variantCode))?.name?.isEmpty() == false) {
                menuHelper.getSize(menuHelper.getVariant(variantCode))?.name!!.replace("([()\"])".toRegex(), "")
            } else if (menuHelper.createProductLineFromVariantCode(variantCode)?.sizeCode?.isEmpty() == false) {
                menuHelper.createProductLineFromVariantCode(variantCode)?.sizeCode!!.replace("([()\"])".toRegex(), "")
            } else variantCode
        }

        fun getIndex(menuHelper: MenuHelper, variantCode: String): Int {
            val product = menuHelper.getProductFromVariantCode(variantCode)
            val category = menuHelper.getCategoryForProduct(product?.code)
            // Returns the 1-based position of the product in its category's product codes. The
            // result is -1 when there is no category or no code list, and 0 when the list exists
            // but lacks the product, since indexOf gives -1 and 1 is added.
            return if (category != null) {
                category.productsCodes?.indexOf(product?.code)?.plus(1) ?: -1
            } else -1
        }

        fun getItemsBundle(session: MobileAppSession): ArrayList<Bundle> {
            val list = ArrayList<Bundle>()
            val menuHelper = MenuHelper(session)
            // Covers every line of the order. The topping codes are joined by "/", so codes X and
            // P give "X/P", and they are left out when a line has none. The list name comes from
            // each line's stored prefix.
            for (currentOrderProduct in session.orderProducts) {
                val item = Bundle()
                item.putString("item_id", currentOrderProduct.variantCode)
                item.putString("item_name", getItemName(session, currentOrderProduct.variantCode))
                item.putString("item_category", getItemCategory(menuHelper, currentOrderProduct.variantCode))
                item.putString("item_variant", getSizeName(menuHelper, currentOrderProduct.variantCode))
                item.putLong("quantity", currentOrderProduct.quantity.toLong())
                item.putDouble("price", currentOrderProduct.price)
                val toppingName = currentOrderProduct.toppingOptionList
                if (toppingName.isNotEmpty()) {
                    item.putString(ITEM_TOPPING,
                                   toppingName.joinToString(SLASH_SEPARATOR) { it.code })
                }
                item.putString("item_list_name", getItemListPrefix(currentOrderProduct))
                item.putLong("index", getIndex(menuHelper, currentOrderProduct.variantCode).toLong())
                list.add(item)
            }
            return list
        }

        /**
         * Covers only the given lines and adds no toppings. The list name is "upsell_inline" for
         * every line when the session comes from the upsell bar.
         */
        fun getItemsBundle(session: MobileAppSession, orderProduct: List<OrderProduct>): ArrayList<Bundle> {
            val list = ArrayList<Bundle>()
            val menuHelper = MenuHelper(session)
            for (currentOrderProduct in orderProduct) {
                val item = Bundle()
                item.putString("item_id", currentOrderProduct.variantCode)
                item.putString("item_name", getItemName(session, currentOrderProduct.variantCode))
                item.putString("item_category", getItemCategory(menuHelper, currentOrderProduct.variantCode))
                item.putString("item_variant", getSizeName(menuHelper, currentOrderProduct.variantCode))
                item.putLong("quantity", currentOrderProduct.quantity.toLong())
                item.putDouble("price", currentOrderProduct.price)
                item.putString("item_list_name",
                               if (session.isCreatedFromUpsellBar) "upsell_inline"
                               else getItemListPrefix(currentOrderProduct))
                item.putLong("index", getIndex(menuHelper, currentOrderProduct.variantCode).toLong())
                list.add(item)
            }
            return list
        }

        fun getItemsBundleForPurchase(session: MobileAppSession):
                ArrayList<Bundle> {
            val list = ArrayList<Bundle>()
            val menuHelper = MenuHelper(session)
            for (currentOrderProduct in session.orderProducts) {
                val item = Bundle()
                item.putString("item_id", currentOrderProduct.variantCode)
                item.putString("item_name",
                               getItemName(session, currentOrderProduct.variantCode))
                item.putString("item_category",
                               getItemCategory(menuHelper, currentOrderProduct.variantCode))
                item.putString("item_variant",
                               getSizeName(menuHelper, currentOrderProduct.variantCode))
                item.putLong("quantity", currentOrderProduct.quantity.toLong())
                // The price sent is per unit: a line price of 30.0 with quantity 3 is sent as
                // 10.0. The other item builders send the line's price unchanged.
                item.putDouble("price", currentOrderProduct.price/currentOrderProduct.quantity)
                item.putString("item_list_name", getItemListPrefix(currentOrderProduct))
                item.putLong("index",
                             getIndex(menuHelper, currentOrderProduct.variantCode).toLong())
                list.add(item)
            }
            return list
        }

    /**
     * Same fields as getItemsBundle(session) but for the given lines, with the toppings added
     * last. postQuantityChange relies on that key, replacing it with the cart line's toppings.
     */
    fun getItemsBundleWithTopping(session: MobileAppSession, orderProduct: List<OrderProduct>): ArrayList<Bundle> {
        val list = ArrayList<Bundle>()
        val menuHelper = MenuHelper(session)
        for (currentOrderProduct in orderProduct) {
            val item = Bundle()
            item.putString("item_id", currentOrderProduct.variantCode)
            item.putString("item_name", getItemName(session, currentOrderProduct.variantCode))
            item.putString("item_category", getItemCategory(menuHelper, currentOrderProduct.variantCode))
            item.putString("item_variant", getSizeName(menuHelper, currentOrderProduct.variantCode))
            item.putLong("quantity", currentOrderProduct.quantity.toLong())
            item.putDouble("price", currentOrderProduct.price)
            item.putString("item_list_name", getItemListPrefix(currentOrderProduct))
            item.putLong("index", getIndex(menuHelper, currentOrderProduct.variantCode).toLong())
            val currentOptions = currentOrderProduct.toppingOptionList
            if (currentOptions.isNotEmpty()) {
                item.putString(ITEM_TOPPING,
                               currentOrderProduct.toppingOptionList.joinToString(SLASH_SEPARATOR) { it.code })
            }
            list.add(item)
        }
        return list
    }

}

}
