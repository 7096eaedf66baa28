/*
 * Filters coupon codes against the app configuration and timed banner items. A code counts as live
 * only while the current UTC time lies strictly between a start and an end date, each parsed with
 * a given pattern. Banner items are checked through isCouponExpired, which calls
 * isBannerCouponExpired. The featured banner asset supplies its own dates and pattern from a
 * string map. Receiver lists are copied rather than changed, and date parse failures count as not
 * expired.
 */
package com.bralenor.android.sdk.core.models.utils

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.core.models.TimerBasedNationalBannerItem
import com.bralenor.ecommerce.order.models.coupon.Coupon
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * True only when a session exists and its configured hide list holds this exact code; a null
 * session, configuration or list gives false.
 */
fun String.canHideDynamicPricing(session: MobileAppSession?): Boolean {
    return session?.let {
        val hideCodes = session.applicationConfiguration?.hideDynamicPriceCouponCodes
        if (hideCodes != null && hideCodes.contains(this)) {
            return true
        }
        return false
    } ?: false
}

/**
 * Keeps the input order and sets both code and imageCode to the banner's coupon code, skipping
 * items whose window has passed or not yet begun.
 */
fun List<TimerBasedNationalBannerItem>.getInformationalCouponList() :List<Coupon> {
    val couponList = mutableListOf<Coupon>()
    this.forEach {
        if(!it.isCouponExpired()) {
            val coupon = Coupon()
            coupon.code = it.couponCode
            coupon.imageCode = it.couponCode
            couponList.add(coupon)
        }
    }
    return couponList
}

/**
 * No asset or no couponCode key gives an empty list, and so does a missing date key. An empty key
 * value or a code absent from the receiver gives a copy of the receiver without that value. An
 * in-window code gives only that code, and an expired one gives the receiver without it. For
 * example, receiver [A, B] with asset code A returns [A] inside the window and [B] outside it.
 */
fun List<String>.getTimerBasedCouponAssetCouponCode(session: MobileAppSession): List<String> {
    var couponCodeList: List<String> = arrayListOf()
    session.applicationConfiguration?.featuredCouponBannerAsset?.let { map ->
        if(map.containsKey("couponCode")) {
            val couponCodeKey = map["couponCode"]
            if (!couponCodeKey.isNullOrEmpty()) {
                if (this.contains(couponCodeKey)) {
                    if(map.containsKey("dateStart") && map.containsKey("dateEnd") && map.containsKey("dateFormat")) {
                        map["dateEnd"]?.let { dateEndString ->
                            map["dateStart"]?.let { dateStartString ->
                                val dateFormat = SimpleDateFormat(map["dateFormat"], Locale.getDefault()).apply {
                                    timeZone = TimeZone.getTimeZone("UTC")
                                }
                                val expired = try {
                                    isBannerCouponExpired(dateFormat, dateStartString, dateEndString)
                                } catch (ex: ParseException) {
                                    // A parse failure counts as not expired, as for banner items.
                                    false
                                }
                                couponCodeList = if(!expired) {
                                    arrayListOf(couponCodeKey)
                                } else {
                                    this.toMutableList().apply {
                                        remove(couponCodeKey)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    couponCodeList = this.toMutableList().apply {
                        remove(couponCodeKey)
                    }
                }
            } else {
                couponCodeList = this.toMutableList().apply {
                    remove(couponCodeKey)
                }
            }
        }
    }
    return couponCodeList
}

fun List<String>.getValidNationalCouponCodes(bannerItemList: List<TimerBasedNationalBannerItem>?) : List<String> {
    val validCouponList =  mutableListOf<String>().apply {
        addAll(this@getValidNationalCouponCodes)
    }
    bannerItemList?.let { itemList ->
        val listCopy = bannerItemList.toMutableList()
        itemList.forEach { bannerItem ->
            if (!validCouponList.contains(bannerItem.couponCode)) {
                listCopy.remove(bannerItem)
            }
        }
        // Codes with no matching banner item stay; only codes whose banner item is expired are
        // removed, every occurrence of them, so [A, B, C] with A expired and B active yields [B,
        // C].
        val expiredCoupons = mutableListOf<TimerBasedNationalBannerItem>()
        val validCoupons = mutableListOf<TimerBasedNationalBannerItem>()

        listCopy.forEach { bannerItem ->
            if (bannerItem.isCouponExpired()) {
                expiredCoupons.add(bannerItem)
            } else {
                validCoupons.add(bannerItem)
            }
        }
        validCouponList.removeAll(expiredCoupons.map { bannerItem -> bannerItem.couponCode })
        validCouponList.union(validCoupons.map { bannerItem -> bannerItem.couponCode }).toList()
    } ?: validCouponList.removeAll {    // without banner items only the 893WS code is kept
        !it.equals("893WS")
    }
    return validCouponList
}

private fun TimerBasedNationalBannerItem.isCouponExpired(): Boolean {
    val sdf = SimpleDateFormat(dateFormat)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return try {
        isBannerCouponExpired(sdf, utcStart, utcEnd)
    } catch (ex: Exception) {
        false
    }
}

/**
 * The strict comparisons make the window exclusive at both ends: with start 10:00 and end 12:00, a
 * now of exactly 12:00 counts as expired. A parse error escapes to the caller.
 */
fun isBannerCouponExpired(format: SimpleDateFormat, utcStart: String, utcEnd: String) : Boolean {
    val start = format.parse(utcStart)
    val end = format.parse(utcEnd)
    return if (start != null && end != null) {
        val now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time
        !(now.after(start) && now.before(end))
    } else {
        true
    }
}
