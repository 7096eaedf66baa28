package com.bralenor.utils;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.core.models.ProductCouponMatch;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.MenuHelper;
import com.bralenor.model.UpsellInfo;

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

    /**
     * The upsell item for a product line built from an upsell code: the variant's name, price and
     * product, the product's texts, an optional discounted price and coupon, and the upsell
     * service that offered it.
     */
    public static UpsellInfo createUpsellInfo(OrderProduct orderProduct, MobileAppSession session, String discountPrice,
                                              Variant variant, MenuHelper menuHelper, String couponId,
                                              com.bralenor.upsell.UpsellUtil.UpsellServiceType type) {
        UpsellInfo info = new UpsellInfo();
        info.setVariantCode(orderProduct.getVariantCode());
        info.setName(variant != null && variant.getName() != null ? variant.getName() : orderProduct.getName());
        info.setPrice(variant != null && variant.getPrice() != null ? variant.getPrice() : String.valueOf(orderProduct.getPrice()));
        info.setDiscountPrice(discountPrice);
        info.setCouponId(couponId);
        info.setType(type);
        Product product = menuHelper.getProductFromVariantCode(orderProduct.getVariantCode());
        if (product != null) {
            info.setProductCode(product.getCode());
            info.setProductType(product.getProductType());
            info.setDescription(product.getDescription());
            if (product.getTags() != null) {
                info.setProductNutrition(product.getTags().getCalorieText());
            }
        }
        return info;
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
