package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.UpsellManager;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Topping;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.WeightDistribution;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.model.UpsellInfo;
import com.bralenor.upsell.UpsellUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * The upsells offered for the session's order: the cart's upsell codes (plain, or those of the
 * coupon-drop and emergency-pizza offers), the kind of upsell dialog, and the product builder's
 * crust, cheese and dipping-cup offers.
 */
public class UpsellHelper {

    /** UpsellDialog kinds (AnalyticsUtil.getUpsellPageName). */
    public static final int UPSELL_TYPE_DEFAULT = 1;
    public static final int UPSELL_TYPE_ST_JUDE = 2;
    public static final int UPSELL_TYPE_STORE = 3;

    private static final String COUPON_DROP = "CDROP1";
    private static final String EMERGENCY_PIZZA = "EMERPZ";
    private static final String ST_JUDE_CODE = "STJUDE";
    private static final String PIZZA = "Pizza";
    private static final String SIDES = "Sides";
    private static final String RANCH = "Ranch";

    /** Each specialty pizza's signature topping, as the menus read so far give it (product code to topping code). */
    private static final Map<String, String> SPECIALTY_TOPPINGS = new ConcurrentHashMap<>();

    private final MobileAppSession session;

    public UpsellHelper(MobileAppSession session) {
        this.session = session;
    }

    private UpsellManager upsellManager() {
        return DominosSDK.getManagerFactory().getUpsellManager(session);
    }

    /**
     * Up to limit upsell codes the order does not hold yet: those of the offer of the given coupon
     * (coupon drop or emergency pizza), else the store's plain upsells. The message is the one the
     * dialog shows for a product without nutrition facts; the codes do not depend on it.
     */
    public List<String> getUpsellCodeList(String nutritionErrorMsg, int limit, String defaultCoupon) {
        List<String> codes;
        if (COUPON_DROP.equals(defaultCoupon)) {
            codes = upsellManager().getCouponDropUpsellCodes();
        } else if (EMERGENCY_PIZZA.equals(defaultCoupon)) {
            codes = upsellManager().getEmergencyPizzaUpsellCodes();
        } else {
            codes = upsellManager().getUpsellCodes();
        }
        return notInOrder(codes, limit);
    }

    /**
     * The upsell items for the order as the app's upsell source gives them (the store's upsell
     * codes the order does not hold yet, of the session's menu), each marked with the service
     * type asked for. The customer does not change the store's upsells.
     */
    public List<UpsellInfo> getUpsellFromService(String nutritionErrorMsg, AuthorizedCustomer customer, int limit,
                                                 UpsellUtil.UpsellServiceType type) {
        List<UpsellInfo> out = new ArrayList<>();
        Menu menu = session.getMenu();
        if (menu == null || menu.getVariantMap() == null) {
            return out;
        }
        for (String code : getUpsellCodeList(nutritionErrorMsg, limit, null)) {
            Variant variant = menu.getVariantMap().get(code);
            if (variant == null) {
                continue;
            }
            Product product = menu.getProductMap() == null ? null : menu.getProductMap().get(variant.getProductCode());
            UpsellInfo info = new UpsellInfo();
            info.setVariantCode(code);
            info.setProductCode(variant.getProductCode());
            info.setName(variant.getName());
            info.setPrice(variant.getPrice());
            if (product != null) {
                info.setProductType(product.getProductType());
                info.setDescription(product.getDescription());
            }
            info.setType(type);
            out.add(info);
        }
        return out;
    }

    /** Up to limit substitute codes of the coupon-drop (first) or emergency-pizza offer in the session. */
    public List<String> getUpsellSubstitutes(int limit) {
        List<String> codes = null;
        if (session.getCouponMap().get(COUPON_DROP) != null) {
            codes = upsellManager().getCouponDropSubstituteUpsell();
        } else if (session.getCouponMap().get(EMERGENCY_PIZZA) != null) {
            codes = upsellManager().getEmergencyPizzaSubstituteUpsell();
        }
        return notInOrder(codes, limit);
    }

    private List<String> notInOrder(List<String> codes, int limit) {
        List<String> out = new ArrayList<>();
        if (codes == null) {
            return out;
        }
        for (String code : codes) {
            if (out.size() >= limit) {
                break;
            }
            if (!out.contains(code) && !isInOrder(code)) {
                out.add(code);
            }
        }
        return out;
    }

    private boolean isInOrder(String variantCode) {
        for (OrderProduct product : session.getOrderProducts()) {
            if (StringUtil.equals(product.getVariantCode(), variantCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog kind for the first upsell code: a St. Jude donation, the store's upsell-coupon
     * product while the order lacks it, or the plain upsell.
     */
    public int determineUpsellType(List<String> upSellCouponProducts, List<OrderProduct> orderProducts, String variantCode) {
        if (StringUtil.containsIgnoreCase(variantCode, ST_JUDE_CODE)) {
            return UPSELL_TYPE_ST_JUDE;
        }
        if (variantCode != null && upSellCouponProducts != null && upSellCouponProducts.contains(variantCode)) {
            if (orderProducts != null) {
                for (OrderProduct product : orderProducts) {
                    if (variantCode.equals(product.getVariantCode())) {
                        return UPSELL_TYPE_DEFAULT;
                    }
                }
            }
            return UPSELL_TYPE_STORE;
        }
        return UPSELL_TYPE_DEFAULT;
    }

    /** The menu's ranch dipping cup (a side whose name says ranch), or null. */
    public Variant getRanchDippingCupInlineUpsell() {
        Menu menu = session.getMenu();
        if (menu == null || menu.getVariantMap() == null) {
            return null;
        }
        for (Variant variant : menu.getVariantMap().values()) {
            Product product = menu.getProductMap() == null ? null : menu.getProductMap().get(variant.getProductCode());
            if (product != null && SIDES.equalsIgnoreCase(product.getProductType())
                    && StringUtil.containsIgnoreCase(variant.getName(), RANCH)) {
                return variant;
            }
        }
        return null;
    }

    /** Dipping cups the builder offers with the product being built: its available sides, none chosen yet. */
    public List<OrderProduct> getDippingCupUpsellOrderProductList() {
        Product product = session.getProduct();
        if (product == null) {
            return Collections.emptyList();
        }
        List<String> sides = DominosSDK.getManagerFactory().getMenuManager(session).getAvailableSidesForProduct(product.getCode());
        return getDippingCupTwistsUpsellOrderProductList(sides).getFirst();
    }

    /** Order lines (quantity 0) for the given side codes that are on the menu, with their codes. */
    public Pair<List<OrderProduct>, List<String>> getDippingCupTwistsUpsellOrderProductList(List<String> sideCodes) {
        List<OrderProduct> lines = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        Menu menu = session.getMenu();
        if (sideCodes != null && menu != null && menu.getVariantMap() != null) {
            for (String code : sideCodes) {
                Variant variant = menu.getVariantMap().get(code);
                if (variant == null) {
                    continue;
                }
                OrderProduct line = new OrderProduct();
                line.setVariantCode(code);
                line.setName(variant.getName());
                line.setQuantity(0);
                line.setPrice(parsePrice(variant.getPrice()));
                lines.add(line);
                codes.add(code);
            }
        }
        return new Pair<>(lines, codes);
    }

    private static double parsePrice(String price) {
        try {
            return price == null ? 0 : Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The pan or stuffed-crust upsell: the line is a pizza whose product also comes in a pan or
     * stuffed crust of the same size, and the line has another crust.
     */
    public boolean canShowPSCUpsellDialog(OrderProduct orderProduct) {
        Menu menu = session.getMenu();
        if (orderProduct == null || menu == null || menu.getVariantMap() == null || menu.getProductMap() == null) {
            return false;
        }
        Variant variant = menu.getVariantMap().get(orderProduct.getVariantCode());
        Product product = variant == null ? null : menu.getProductMap().get(variant.getProductCode());
        if (product == null || !PIZZA.equalsIgnoreCase(product.getProductType()) || isPanOrStuffed(variant.getFlavorCode())
                || product.getVariants() == null) {
            return false;
        }
        for (String code : product.getVariants()) {
            Variant other = menu.getVariantMap().get(code);
            if (other != null && StringUtil.equals(other.getSizeCode(), variant.getSizeCode()) && isPanOrStuffed(other.getFlavorCode())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPanOrStuffed(String flavorCode) {
        return StringUtil.containsIgnoreCase(flavorCode, "PAN") || StringUtil.containsIgnoreCase(flavorCode, "STUFF");
    }

    /** The topping the specialty upsell offers more of for this pizza: its signature topping, or null. */
    public static String getUpsellToppingCodeForProductCode(String productCode) {
        return productCode == null ? null : SPECIALTY_TOPPINGS.get(productCode);
    }

    /**
     * The specialty-topping upsell: a specialty pizza (one with a signature topping: its first
     * default topping that is neither sauce nor cheese), the upsell not refused, and that topping
     * not already extra on the line.
     */
    public boolean canShowSpecialtyToppingUpsell(OrderProduct orderProduct) {
        Menu menu = session.getMenu();
        if (orderProduct == null || session.getUpsellStatus().isUserRejectedSpecialtyTopping() || menu == null
                || menu.getVariantMap() == null || menu.getProductMap() == null || menu.getToppingMap() == null) {
            return false;
        }
        Variant variant = menu.getVariantMap().get(orderProduct.getVariantCode());
        Product product = variant == null ? null : menu.getProductMap().get(variant.getProductCode());
        if (product == null || !PIZZA.equalsIgnoreCase(product.getProductType()) || product.getDefaultToppings() == null) {
            return false;
        }
        Map<String, Topping> toppings = menu.getToppingMap().get(product.getProductType());
        String signature = null;
        for (String part : product.getDefaultToppings().split(",")) {
            String code = part.split("=")[0].trim();
            Topping topping = toppings == null ? null : toppings.get(code);
            if (topping != null && (topping.getTags() == null || (!topping.getTags().isSauce() && !topping.getTags().isCheese()))) {
                signature = code;
                break;
            }
        }
        if (signature == null) {
            return false;
        }
        SPECIALTY_TOPPINGS.put(product.getCode(), signature);
        if (orderProduct.getToppingOptionList() != null) {
            for (ToppingOption option : orderProduct.getToppingOptionList()) {
                if (signature.equals(option.getCode())) {
                    for (WeightDistribution part : option.getWeightDistribution()) {
                        if (part.getWeight() > 1f) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /** The extra-cheese upsell of a specialty pizza: switched on, not refused, and the cheese not already extra. */
    public boolean canShowCheeseUpsell(OrderProduct orderProduct, boolean userRejectedExtraCheese,
                                       boolean userRejectedSpecialtyTopping, boolean cheeseUpsellEnabled,
                                       Map<String, Topping> toppingMap) {
        return cheeseUpsellEnabled && !userRejectedExtraCheese && hasCheeseNotExtra(orderProduct, toppingMap);
    }

    /** The extra-cheese upsell of a build-your-own pizza: a pizza whose cheese is not already extra. */
    public boolean canShowBYOPCheeseUpsell(OrderProduct orderProduct, Map<String, Topping> toppingMap, Product product) {
        return product != null && PIZZA.equalsIgnoreCase(product.getProductType())
                && hasCheeseNotExtra(orderProduct, toppingMap);
    }

    /** The line holds the menu's cheese at no more than its default weight. */
    private static boolean hasCheeseNotExtra(OrderProduct orderProduct, Map<String, Topping> toppingMap) {
        if (orderProduct == null || toppingMap == null || orderProduct.getToppingOptionList() == null) {
            return false;
        }
        for (ToppingOption option : orderProduct.getToppingOptionList()) {
            Topping topping = toppingMap.get(option.getCode());
            if (topping == null || topping.getTags() == null || !topping.getTags().isCheese()) {
                continue;
            }
            float weight = 0;
            for (WeightDistribution part : option.getWeightDistribution()) {
                weight = Math.max(weight, part.getWeight());
            }
            float normal = topping.getDefaultWeight() == null ? 1f : topping.getDefaultWeight();
            return weight > 0 && weight <= normal;
        }
        return false;
    }
}
