package com.bralenor.utils;

import com.bralenor.android.sdk.core.models.ProductCouponMatch;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.List;

/** Rules about upsell items: St. Jude donations and products a loyalty reward pays for. */
public final class UpsellUtil {

    /** St. Jude donation codes carry this mark. */
    private static final String ST_JUDE_CODE = "STJUDE";

    private UpsellUtil() {
    }

    /** The product (or variant) code is a St. Jude donation. */
    public static boolean isStJudeProduct(String productCode) {
        return StringUtil.containsIgnoreCase(productCode, ST_JUDE_CODE);
    }

    /** The upsell offers a St. Jude donation; no upsell code offers nothing. */
    public static boolean isStJudeUpsell(String upsellCode) {
        return isStJudeProduct(upsellCode);
    }

    /** The order product fills a loyalty reward coupon of the order. */
    public static boolean isProductAssociatedToLoyaltyCoupon(OrderProduct orderProduct, List<ProductCouponMatch> matches) {
        if (orderProduct == null || matches == null) {
            return false;
        }
        for (ProductCouponMatch match : matches) {
            if (LoyaltyUtil.isLoyaltyCoupon(match.getCouponDetail())) {
                for (OrderProduct product : match.getProducts()) {
                    if (product == orderProduct) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
