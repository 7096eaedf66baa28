package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.menu.Topping;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.factory.Factory;
import com.bralenor.utils.ToppingUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lookups in the menu of the session's store: products, variants, crusts, sizes, categories,
 * coupons and toppings, the default toppings of a product and the topping limits of a line.
 */
public class MenuHelper {

    public static final String VALID_TOPPINGS_QUANTITY_CODE = "VALID_TOPPINGS_QUANTITY_CODE";
    public static final String TOO_MANY_TOPPINGS_SAUCE_ERROR_CODE = "TOO_MANY_TOPPINGS_SAUCE_ERROR_CODE";

    private final MobileAppSession session;

    public MenuHelper() {
        this(Factory.appManager.getSession());
    }

    public MenuHelper(MobileAppSession session) {
        this.session = session;
    }

    public MobileAppSession getSession() {
        return session;
    }

    public Menu getMenu() {
        return session.getMenu();
    }

    public boolean isInitialized() {
        return session.getMenu() != null;
    }

    public Variant getVariant(String variantCode) {
        Menu menu = getMenu();
        return menu == null || variantCode == null ? null : menu.getVariantMap().get(variantCode);
    }

    public Product getProductFromProductCode(String productCode) {
        Menu menu = getMenu();
        return menu == null || productCode == null ? null : menu.getProductMap().get(productCode);
    }

    public Product getProductFromVariantCode(String variantCode) {
        Variant variant = getVariant(variantCode);
        return variant == null ? null : getProductFromProductCode(variant.getProductCode());
    }

    /** The crust of a variant; a code that names no variant is read as a crust code. */
    public Flavor getFlavor(String code) {
        Variant variant = getVariant(code);
        return getMenu() == null ? null : getMenu().getFlavorMap().get(variant != null ? variant.getFlavorCode() : code);
    }

    public Flavor getFlavor(Variant variant) {
        return variant == null || getMenu() == null ? null : getMenu().getFlavorMap().get(variant.getFlavorCode());
    }

    /** The size of a variant; a code that names no variant is read as a size code. */
    public Size getSize(String code) {
        Variant variant = getVariant(code);
        return getMenu() == null ? null : getMenu().getSizeMap().get(variant != null ? variant.getSizeCode() : code);
    }

    public Size getSize(Variant variant) {
        return variant == null || getMenu() == null ? null : getMenu().getSizeMap().get(variant.getSizeCode());
    }

    public Size getSizeFromVariantCode(String variantCode, String productType) {
        return getSize(getVariant(variantCode));
    }

    public List<Category> getCouponCategoryList() {
        Menu menu = getMenu();
        return menu == null ? Collections.emptyList() : menu.getCouponCategories();
    }

    public Coupon getCoupon(String couponCode) {
        Menu menu = getMenu();
        return menu == null || couponCode == null ? null : menu.getCouponMap().get(couponCode);
    }

    public boolean hasCoupons() {
        return getMenu() != null && !getMenu().getCouponMap().isEmpty();
    }

    /** The food category whose code is the product type ("Pizza", "Wings", ...). */
    public Category getFoodCategory(String productType) {
        Menu menu = getMenu();
        if (menu == null) {
            return null;
        }
        for (Category top : menu.getCategories()) {
            for (Category category : top.getCategories()) {
                if (category.getCode() != null && category.getCode().equalsIgnoreCase(productType)) {
                    return category;
                }
            }
        }
        return null;
    }

    /** The deepest category that lists the product; a variant code is read through its product. */
    public Category getCategoryForProduct(String code) {
        Menu menu = getMenu();
        if (menu == null || code == null) {
            return null;
        }
        Variant variant = getVariant(code);
        String productCode = variant != null ? variant.getProductCode() : code;
        for (Category category : menu.getCategories()) {
            Category found = findCategory(category, productCode);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Category findCategory(Category category, String productCode) {
        for (Category child : category.getCategories()) {
            Category found = findCategory(child, productCode);
            if (found != null) {
                return found;
            }
        }
        return category.getProductsCodes() != null && category.getProductsCodes().contains(productCode) ? category : null;
    }

    /** The menu topping of this code when the variant's product offers it. */
    public Topping getToppingFromAvailableToppingList(String toppingCode, String variantCode) {
        Product product = getProductFromVariantCode(variantCode);
        if (product == null || toppingCode == null || !codesOf(product.getAvailableToppings()).contains(toppingCode)) {
            return null;
        }
        Map<String, Topping> toppings = getMenu().getToppingMap().get(product.getProductType());
        return toppings == null ? null : toppings.get(toppingCode);
    }

    /** The product's default toppings by code, as "X=1,C=1" lists them. */
    public Map<String, Topping> getDefaultToppingMapForProduct(String variantCode) {
        Map<String, Topping> result = new LinkedHashMap<>();
        Product product = getProductFromVariantCode(variantCode);
        if (product == null) {
            return result;
        }
        Map<String, Topping> toppings = getMenu().getToppingMap().get(product.getProductType());
        for (String code : codesOf(product.getDefaultToppings())) {
            Topping topping = toppings == null ? null : toppings.get(code);
            if (topping != null) {
                result.put(code, topping);
            }
        }
        return result;
    }

    public boolean isDefaultTopping(OrderProduct orderProduct, ToppingOption toppingOption) {
        return getDefaultToppingMapForProduct(orderProduct.getVariantCode()).containsKey(toppingOption.getCode());
    }

    /** The first default topping the menu tags as a sauce. */
    public Topping getDefaultSauce(String variantCode) {
        for (Topping topping : getDefaultToppingMapForProduct(variantCode).values()) {
            if (topping.getTags() != null && topping.getTags().isSauce()) {
                return topping;
            }
        }
        return null;
    }

    public boolean shouldContainSauce(OrderProduct orderProduct) {
        return getDefaultSauce(orderProduct.getVariantCode()) != null;
    }

    public boolean shouldContainCheese(OrderProduct orderProduct) {
        for (Topping topping : getDefaultToppingMapForProduct(orderProduct.getVariantCode()).values()) {
            if (topping.getTags() != null && topping.getTags().isCheese()) {
                return true;
            }
        }
        return false;
    }

    /** True when some topping of the line carries an amount. */
    public boolean containsToppings(OrderProduct orderProduct) {
        for (ToppingOption option : orderProduct.getToppingOptionList()) {
            if (ToppingUtil.isToppingAdded(option)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the line against the product's limits: no more sauces with an amount than the
     * product's MaxSauceQty tag allows (a tag of 0 sets no limit).
     */
    public String validateSidesOptionsQuantity(OrderProduct orderProduct) {
        Product product = getProductFromVariantCode(orderProduct.getVariantCode());
        int maxSauces = product == null || product.getTags() == null ? 0 : product.getTags().getMaxSauceQty();
        if (maxSauces > 0) {
            int sauces = 0;
            for (ToppingOption option : orderProduct.getToppingOptionList()) {
                Topping topping = getToppingFromAvailableToppingList(option.getCode(), orderProduct.getVariantCode());
                if (topping != null && topping.getTags() != null && topping.getTags().isSauce()
                        && ToppingUtil.getQuantityForPart(option, ToppingUtil.getPartWithQuantity(option)) > 0f) {
                    sauces++;
                }
            }
            if (sauces > maxSauces) {
                return TOO_MANY_TOPPINGS_SAUCE_ERROR_CODE;
            }
        }
        return VALID_TOPPINGS_QUANTITY_CODE;
    }

    /** A new line of one item of this variant, with the product's default toppings on the whole. */
    public OrderProduct createProductLineFromVariantCode(String variantCode) {
        Variant variant = getVariant(variantCode);
        if (variant == null) {
            return null;
        }
        OrderProduct line = new OrderProduct();
        line.setVariantCode(variantCode);
        line.setName(variant.getName());
        line.setQuantity(1);
        line.setFlavorCode(variant.getFlavorCode());
        line.setSizeCode(variant.getSizeCode());
        try {
            line.setPrice(Double.parseDouble(variant.getPrice()));
        } catch (NumberFormatException | NullPointerException e) {
            line.setPrice(0.0);
        }
        line.setToppingOptionList(defaultOptions(variantCode));
        return line;
    }

    private List<ToppingOption> defaultOptions(String variantCode) {
        List<ToppingOption> options = new ArrayList<>();
        Product product = getProductFromVariantCode(variantCode);
        if (product == null || product.getDefaultToppings() == null) {
            return options;
        }
        for (String part : product.getDefaultToppings().split(",")) {
            String[] pair = part.split("=");
            if (pair[0].trim().isEmpty()) {
                continue;
            }
            ToppingOption option = new ToppingOption(pair[0].trim());
            float weight = 1f;
            if (pair.length > 1) {
                try {
                    weight = Float.parseFloat(pair[1].trim());
                } catch (NumberFormatException e) {
                    weight = 1f;
                }
            }
            ToppingUtil.setQuantityForPart(option, ToppingSide.WHOLE, weight);
            options.add(option);
        }
        return options;
    }

    /** "X=1,C=1" or "X,C" gives [X, C]. */
    private static List<String> codesOf(String codes) {
        List<String> result = new ArrayList<>();
        if (codes == null) {
            return result;
        }
        for (String part : codes.split(",")) {
            String code = part.split("=")[0].trim();
            if (!code.isEmpty()) {
                result.add(code);
            }
        }
        return result;
    }
}
