/*
 * Maps coupon failures to alerts and names the service method a coupon needs.
 * getAlertTypeFromCouponError folds many CouponErrorType values onto fewer AlertType values.
 * getCouponInvalidServiceMethodAlertMessage picks a method from the coupon's valid methods or,
 * failing that, from its service-method tag, then turns it into a localized label.
 */
package com.bralenor.utils;

import android.content.Context;

import ca.vallerel.R;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.CouponWizardHelper.CouponErrorType;

import java.util.List;

/** Which alert a coupon problem shows, and the service method named in its text. */
public final class AlertUtil {

    /**
     * Static helpers only; the private constructor stops instances.
     */
    private AlertUtil() {
    }

    /** The alert for the reason a coupon was refused; the generic coupon error for any other. */
    public static AlertType getAlertTypeFromCouponError(OrderCoupon couponLine, CouponErrorType errorType) {
        // A null error type gets the generic alert, since a switch on null would throw.
        if (errorType == null) {
            return AlertType.COUPON_ERROR_UNKNOWN;
        }
        switch (errorType) {
            // Both minimum-amount failures, order and customer, share one alert.
            case BELOW_MINIMUM_ORDER_AMOUNT:
            case BELOW_MINIMUM_CUSTOMER_AMOUNT:
                return AlertType.COUPON_BELOW_MINIMUM_ORDER_AMOUNT;
            case COUPON_EXCLUSIVITY_VIOLATION:
                return AlertType.COUPON_EXCLUSIVITY_VIOLATION;
            case PROMOTIONAL_USAGE_VIOLATION:
                return AlertType.COUPON_PROMO_USAGE_VIOLATION;
            // A wrong day of week and a wrong day part both show the time-not-valid alert.
            case COUPON_IS_INVALID_FOR_DAY_OF_WEEK:
            case COUPON_IS_INVALID_FOR_DAY_PART:
                return AlertType.COUPON_TIME_NOT_VALID;
            case COUPON_IS_NOT_EFFECTIVE_OR_EXPIRED:
                return AlertType.COUPON_EXPIRED;
            // A store that cannot take payment for the coupon and the COBB opt-out both show the
            // coupon as not available.
            case STORE_NOT_SUPPORT_PAYMENT_FOR_COUPON:
            case STORE_OPTED_OUT_FOR_COBB:
                return AlertType.COUPON_NOT_AVAILABLE;
            case USAGE_COUNT_VIOLATION:
                return AlertType.COUPON_USAGE_VIOLATION;
            case INVALID_SERVICE_METHOD_FOR_COUPON:
                return AlertType.COUPON_INVALID_SERVICE_METHOD;
            case INVALID_COUPON:
                return AlertType.COUPON_INVALID;
            case COUPON_INVALID_FOR_FUTURE_ORDER:
                return AlertType.COUPON_INVALID_FOR_FUTURE_ORDER;
            case PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION:
                return AlertType.PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION;
            case PROMO_CODE_INACTIVE_VIOLATION:
                return AlertType.PROMO_CODE_INACTIVE_VIOLATION;
            case PROMO_CODE_INVALIDATED_VIOLATION:
                return AlertType.PROMO_CODE_INVALIDATED_VIOLATION;
            case COUPON_INELIGIBLE_FOR_APP_BOOST:
                return AlertType.COUPON_INELIGIBLE_FOR_APP_BOOST;
            case CAMPAIGN_ONLY_COUPON_UNAVAILABLE_FOR_CUSTOMER:
                return AlertType.CAMPAIGN_ONLY_COUPON_UNAVAILABLE_FOR_CUSTOMER;
            // A non-loyalty store and a loyalty processing failure both mean the reward cannot be
            // redeemed.
            case NON_LOYALTY_STORE:
            case UNABLE_TO_PROCESS_LOYALTY:
                return AlertType.LOYALTY_CANNOT_REDEEM;
            case FUTURE_TIME_STORE_CLOSED_CARRYOUT:
                return AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT;
            case FUTURE_TIME_STORE_CLOSED_DELIVERY:
                return AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_DELIVERY;
            // Error types without a case here fall back to the generic alert.
            default:
                return AlertType.COUPON_ERROR_UNKNOWN;
        }
    }

    /**
     * The name of the service method the coupon is offered for (the first one it names), for the
     * wrong-service-method alert; carryout when the coupon names none.
     */
    public static String getCouponInvalidServiceMethodAlertMessage(MobileAppSession session, Context context, String couponCode) {
        ServiceMethod method = null;
        // The coupon's list of valid service methods is tried first, and only its first entry is
        // used.
        List<ServiceMethod> valid = CouponUtil.getValidServiceMethodsFromCouponCode(session, couponCode);
        if (valid != null && !valid.isEmpty()) {
            method = valid.get(0);
        } else {
            Coupon coupon = CouponUtil.getCouponFromCouponCode(couponCode, session);
            // A missing coupon or missing tags leave the tag null, so the method stays null.
            String tag = coupon == null || coupon.getTags() == null ? null : coupon.getTags().getServiceMethod();
            if (StringUtil.isNotBlank(tag)) {
                // The tag may list several methods: "Delivery, Carryout" splits to "Delivery",
                // which is trimmed and parsed by name.
                method = ServiceMethod.fromNameString(tag.split(",")[0].trim());
            }
        }
        // When neither source yields a method, the carryout label is used.
        if (method == null) {
            return context.getString(R.string.carryout_label);
        }
        switch (method) {
            case DELIVERY:
                return context.getString(R.string.service_method_delivery);
            // Carside is named as drive-up carryout.
            case CARSIDE:
                return context.getString(R.string.drive_up_carryout);
            case HOTSPOT:
                return context.getString(R.string.service_method_hotspot);
            case DELIVER_TO_ME:
                return context.getString(R.string.service_method_deliver_to_me);
            // CARRYOUT and every method without its own case use the carryout label.
            default:
                return context.getString(R.string.carryout_label);
        }
    }
}
