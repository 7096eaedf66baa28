package com.bralenor.helper;

import android.content.Context;

import ca.vallerel.R;
import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Side;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.menu.Topping;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.util.MenuUtil;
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

    private static final String PAN_FLAVOR_CODE = "NPAN";
    private static final String NY_FLAVOR_CODE = "NYSTYLE";
    private static final String PARMESAN_FLAVOR_CODE = "PARM";
    private static final String BREAD_BOWL_FLAVOR_CODE = "BBOWL";

    private final MobileAppSession session;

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

    /** The coupon categories under the menu's "Coupons" root ("All", ...). */
    public List<Category> getCouponCategoryList() {
        Menu menu = getMenu();
        if (menu == null) {
            return Collections.emptyList();
        }
        List<Category> result = new ArrayList<>();
        for (Category root : menu.getCouponCategories()) {
            result.addAll(root.getCategories());
        }
        return result;
    }

    public Coupon getCoupon(String couponCode) {
        Menu menu = getMenu();
        return menu == null || couponCode == null ? null : menu.getCouponMap().get(couponCode);
    }

    public boolean hasCoupons() {
        return getMenu() != null && !getMenu().getCouponMap().isEmpty();
    }

    /** The code of the food category of this product type ("Pizza", "Wings", ...), as the menu spells it. */
    public String getFoodCategory(String productType) {
        Menu menu = getMenu();
        if (menu != null && productType != null) {
            for (Category top : menu.getCategories()) {
                for (Category category : top.getCategories()) {
                    if (category.getCode() != null && category.getCode().equalsIgnoreCase(productType)) {
                        return category.getCode();
                    }
                }
            }
        }
        return productType;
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
        Product product = getProductFromProductCode(variant.getProductCode());
        if (product != null) {
            line.setCategoryCode(product.getProductType());
        }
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

    /**
     * Ties the menu's category tree together: each category learns its parent, and drops the
     * product codes the menu does not carry.
     */
    public void categorize() {
        Menu menu = getMenu();
        if (menu == null) {
            return;
        }
        for (Category category : menu.getCategories()) {
            categorize(category, null, menu.getProductMap());
        }
        for (Category category : menu.getCouponCategories()) {
            categorize(category, null, menu.getCouponMap());
        }
    }

    private void categorize(Category category, String parentCode, Map<String, ?> known) {
        if (parentCode != null) {
            category.setParentCode(parentCode);
        }
        if (category.getProductsCodes() != null) {
            category.getProductsCodes().retainAll(known.keySet());
        }
        for (Category child : category.getCategories()) {
            categorize(child, category.getCode(), known);
        }
    }

    /** The menu toppings the variant's product offers, in the product's order. */
    public List<Topping> getAvailableToppingList(String variantCode) {
        List<Topping> result = new ArrayList<>();
        Product product = getProductFromVariantCode(variantCode);
        if (product == null) {
            return result;
        }
        Map<String, Topping> toppings = getMenu().getToppingMap().get(product.getProductType());
        for (String code : codesOf(product.getAvailableToppings())) {
            Topping topping = toppings == null ? null : toppings.get(code);
            if (topping != null) {
                result.add(topping);
            }
        }
        return result;
    }

    /** The menu sides (dips, dressings) the product offers, in the product's order. */
    public List<Side> getAvailableSidesForProduct(String productCode) {
        List<Side> result = new ArrayList<>();
        Product product = getProductFromProductCode(productCode);
        if (product == null) {
            return result;
        }
        Map<String, Side> sides = getMenu().getSideMap().get(product.getProductType());
        for (String code : codesOf(product.getAvailableSides())) {
            Side side = sides == null ? null : sides.get(code);
            if (side != null) {
                result.add(side);
            }
        }
        return result;
    }

    /** The sides the variant's product comes with ("SIDRAN=1,SIDBLU=2"), each with its quantity. */
    public Map<String, Side> getDefaultSidesForVariant(String variantCode) {
        Map<String, Side> result = new LinkedHashMap<>();
        Product product = getProductFromVariantCode(variantCode);
        if (product == null || product.getDefaultSides() == null) {
            return result;
        }
        Map<String, Side> sides = getMenu().getSideMap().get(product.getProductType());
        for (String part : product.getDefaultSides().split(",")) {
            String[] pair = part.split("=");
            String code = pair[0].trim();
            if (code.isEmpty()) {
                continue;
            }
            Side menuSide = sides == null ? null : sides.get(code);
            Side side = new Side();
            side.setCode(code);
            side.setName(menuSide != null ? menuSide.getName() : code);
            side.setTags(menuSide != null ? menuSide.getTags() : null);
            side.setDefaultQuantity(pair.length > 1 ? parseInt(pair[1].trim()) : 1);
            result.put(code, side);
        }
        return result;
    }

    /** The menu's cooking instructions named in a line's "-"-joined code string. */
    public List<CookingInstruction> getCookingInstructionsListForProduct(String cookingInstructions) {
        return cookingInstructionsFrom(cookingInstructions, "-");
    }

    /** The menu's cooking instructions named in a variant's ","-joined code string. */
    public List<CookingInstruction> getCookingInstructionsListForVariant(String cookingInstructions) {
        return cookingInstructionsFrom(cookingInstructions, ",");
    }

    private List<CookingInstruction> cookingInstructionsFrom(String codes, String separator) {
        List<CookingInstruction> result = new ArrayList<>();
        Menu menu = getMenu();
        if (menu == null || codes == null || codes.isEmpty()) {
            return result;
        }
        for (String code : codes.split(separator)) {
            CookingInstruction instruction = menu.getCookingInstructionMap().get(code.trim());
            if (instruction != null && !result.contains(instruction)) {
                result.add(instruction);
            }
        }
        return result;
    }

    /** The variant's allowed cooking instructions by group code, groups in the order they first come. */
    public Map<String, List<CookingInstruction>> getCookingInstructionGroupList(Variant variant) {
        Map<String, List<CookingInstruction>> result = new LinkedHashMap<>();
        if (variant == null) {
            return result;
        }
        for (CookingInstruction instruction : getCookingInstructionsListForVariant(variant.getAllowedCookingInstructionsString())) {
            String group = instruction.getGroup() == null ? "" : instruction.getGroup();
            List<CookingInstruction> list = result.get(group);
            if (list == null) {
                list = new ArrayList<>();
                result.put(group, list);
            }
            list.add(instruction);
        }
        return result;
    }

    /**
     * The line's options as text: the toppings with an amount by name (the amount named when it is
     * not the normal one), then a "Sides:" line with the sides and their quantities. When a topping
     * sits on a half, the toppings come in "Whole:", "Left:" and "Right:" lines. With
     * {@code markSugarSides}, each side the menu tags with the sugar warning is followed by "#".
     */
    public String getOptionDescription(Context context, OrderProduct orderProduct, String productType, boolean markSugarSides) {
        Menu menu = getMenu();
        if (menu == null || orderProduct == null || orderProduct.getToppingOptionList() == null) {
            return "";
        }
        Map<String, Topping> toppings = menu.getToppingMap().get(productType);
        Map<String, Side> sides = menu.getSideMap().get(productType);
        List<String> whole = new ArrayList<>();
        List<String> left = new ArrayList<>();
        List<String> right = new ArrayList<>();
        List<String> sideNames = new ArrayList<>();
        for (ToppingOption option : orderProduct.getToppingOptionList()) {
            Side side = sides == null ? null : sides.get(option.getCode());
            if (side != null) {
                int quantity = (int) ToppingUtil.getQuantityForPart(option, ToppingSide.WHOLE);
                if (quantity > 0) {
                    boolean sugar = markSugarSides && side.getTags() != null && side.getTags().isSugarWarningEnabled();
                    sideNames.add(quantity + " " + side.getName() + (sugar ? " #" : ""));
                }
                continue;
            }
            Topping topping = toppings == null ? null : toppings.get(option.getCode());
            String name = topping != null ? topping.getName() : option.getCode();
            addPart(context, whole, name, ToppingUtil.getQuantityForPart(option, ToppingSide.WHOLE));
            addPart(context, left, name, ToppingUtil.getQuantityForPart(option, ToppingSide.LEFT));
            addPart(context, right, name, ToppingUtil.getQuantityForPart(option, ToppingSide.RIGHT));
        }
        StringBuilder text = new StringBuilder();
        if (left.isEmpty() && right.isEmpty()) {
            text.append(join(whole));
        } else {
            appendLine(text, whole.isEmpty() ? null : context.getString(R.string.whole_colon) + " " + join(whole));
            appendLine(text, left.isEmpty() ? null : context.getString(R.string.left_colon) + " " + join(left));
            appendLine(text, right.isEmpty() ? null : context.getString(R.string.right_colon) + " " + join(right));
        }
        if (!sideNames.isEmpty()) {
            appendLine(text, context.getString(R.string.sides_colon) + " " + join(sideNames));
        }
        return text.toString();
    }

    private static void addPart(Context context, List<String> part, String name, float weight) {
        if (weight <= 0f) {
            return;
        }
        part.add(weight == 1f ? name : ToppingUtil.getWeightName(context, weight) + " " + name);
    }

    private static void appendLine(StringBuilder text, String line) {
        if (line == null) {
            return;
        }
        if (text.length() > 0) {
            text.append("\n");
        }
        text.append(line);
    }

    private static String join(List<String> names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(name);
        }
        return text.toString();
    }

    /** True when the product the session is building, at the size and crust chosen so far, leaves more than one crust. */
    public boolean isMultipleAvailableFlavors() {
        return countDistinct(new ProductWizardHelper(session).getCurrentVariants(), true) > 1;
    }

    /** True when the product the session is building, in the crust chosen so far, comes in more than one size. */
    public boolean isMultipleAvailableSizes() {
        return countDistinct(new ProductWizardHelper(session).filter(null, session.getFlavorCode()), false) > 1;
    }

    /**
     * True when the product comes in more than one crust and one of its variants has the session's
     * default pizza size.
     */
    public boolean isMultipleAvailableFlavorsAndContains() {
        if (!isMultipleAvailableFlavors() || session.getPizzaDefaultSize() == null) {
            return false;
        }
        for (Variant variant : session.getVariants()) {
            if (session.getPizzaDefaultSize().equals(variant.getSizeCode())) {
                return true;
            }
        }
        return false;
    }

    private static int countDistinct(List<Variant> variants, boolean flavors) {
        java.util.Set<String> codes = new java.util.HashSet<>();
        if (variants != null) {
            for (Variant variant : variants) {
                String code = flavors ? variant.getFlavorCode() : variant.getSizeCode();
                if (code != null && !code.isEmpty()) {
                    codes.add(code);
                }
            }
        }
        return codes.size();
    }

    public boolean isPanPizza(String variantCode) {
        Variant variant = getVariant(variantCode);
        return variant != null && PAN_FLAVOR_CODE.equalsIgnoreCase(variant.getFlavorCode());
    }

    /** True when a variant of this product (or the variant of this code) has the NY-style crust. */
    public boolean isNyPizza(String code) {
        return hasFlavor(code, NY_FLAVOR_CODE);
    }

    /** True when a variant of this product (or the variant of this code) has the parmesan crust. */
    public boolean isParmesanCrustPizza(String code) {
        return hasFlavor(code, PARMESAN_FLAVOR_CODE);
    }

    private boolean hasFlavor(String code, String flavorCode) {
        Variant variant = getVariant(code);
        if (variant != null) {
            return flavorCode.equalsIgnoreCase(variant.getFlavorCode());
        }
        Product product = getProductFromProductCode(code);
        if (product != null && product.getVariants() != null) {
            for (String variantCode : product.getVariants()) {
                Variant candidate = getVariant(variantCode);
                if (candidate != null && flavorCode.equalsIgnoreCase(candidate.getFlavorCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the toppings on a pan pizza weigh more than the limit: each topping other than
     * sauce and cheese counts its whole amount and half of each half's amount.
     */
    public boolean isPanQtyLimitReached(OrderProduct orderProduct, double limit, Map<String, Topping> toppingMap) {
        if (orderProduct == null || !isPanPizza(orderProduct.getVariantCode())) {
            return false;
        }
        double total = 0;
        for (ToppingOption option : orderProduct.getToppingOptionList()) {
            Topping topping = toppingMap.get(option.getCode());
            if (topping == null || (topping.getTags() != null && (topping.getTags().isSauce() || topping.getTags().isCheese()))) {
                continue;
            }
            total += ToppingUtil.getQuantityForPart(option, ToppingSide.WHOLE)
                    + (ToppingUtil.getQuantityForPart(option, ToppingSide.LEFT)
                    + ToppingUtil.getQuantityForPart(option, ToppingSide.RIGHT)) / 2.0;
        }
        return total > limit;
    }

    /**
     * True for a pizza line with at least {@code toppingCount} toppings (sauce and cheese not
     * counted) carrying an amount.
     */
    public boolean isSaltWarningProduct(OrderProduct orderProduct, int toppingCount) {
        Product product = orderProduct == null ? null : getProductFromVariantCode(orderProduct.getVariantCode());
        if (product == null || !MenuUtil.isPizza(product)) {
            return false;
        }
        Map<String, Topping> toppings = getMenu().getToppingMap().get(product.getProductType());
        int count = 0;
        for (ToppingOption option : orderProduct.getToppingOptionList()) {
            Topping topping = toppings == null ? null : toppings.get(option.getCode());
            if (topping != null && ToppingUtil.isToppingAdded(option)
                    && (topping.getTags() == null || (!topping.getTags().isSauce() && !topping.getTags().isCheese()))) {
                count++;
            }
        }
        return count >= toppingCount;
    }

    /** True when the menu tags the line's product with the sugar warning. */
    public boolean isSugarWarningProduct(OrderProduct orderProduct) {
        Product product = orderProduct == null ? null : getProductFromVariantCode(orderProduct.getVariantCode());
        return product != null && product.getTags() != null && product.getTags().isSugarWarningEnabled();
    }

    /** True when the line carries a side the menu tags with the sugar warning. */
    public boolean isProductWithSideSugarWarning(OrderProduct orderProduct, String productType) {
        Menu menu = getMenu();
        Map<String, Side> sides = menu == null ? null : menu.getSideMap().get(productType);
        if (sides == null || orderProduct == null) {
            return false;
        }
        for (ToppingOption option : orderProduct.getToppingOptionList()) {
            Side side = sides.get(option.getCode());
            if (side != null && side.getTags() != null && side.getTags().isSugarWarningEnabled()
                    && ToppingUtil.isToppingAdded(option)) {
                return true;
            }
        }
        return false;
    }

    /** True when some product of the list has a variant the menu tags as new. */
    public boolean hasNewItemVariant(List<String> productCodes) {
        if (productCodes == null) {
            return false;
        }
        for (String productCode : productCodes) {
            Product product = getProductFromProductCode(productCode);
            if (product == null || product.getVariants() == null) {
                continue;
            }
            for (String variantCode : product.getVariants()) {
                Variant variant = getVariant(variantCode);
                if (variant != null && variant.getTags() != null && variant.getTags().isNewItem()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** How many products of the list the menu tags as new. */
    public int isThereNewItemInThisList(List<String> productCodes) {
        int count = 0;
        if (productCodes != null) {
            for (String productCode : productCodes) {
                Product product = getProductFromProductCode(productCode);
                if (product != null && product.getTags() != null && product.getTags().isNewItem()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Completes a line read from an order (history, a placed order): its name, crust and size from
     * the menu, and each default topping the line does not name, on the whole at its default amount.
     */
    public void loadDefaultOptions(OrderProduct orderProduct) {
        Variant variant = orderProduct == null ? null : getVariant(orderProduct.getVariantCode());
        if (variant == null) {
            return;
        }
        if (orderProduct.getName() == null || orderProduct.getName().isEmpty()) {
            orderProduct.setName(variant.getName());
        }
        if (orderProduct.getFlavorCode() == null) {
            orderProduct.setFlavorCode(variant.getFlavorCode());
        }
        if (orderProduct.getSizeCode() == null) {
            orderProduct.setSizeCode(variant.getSizeCode());
        }
        if (orderProduct.getToppingOptionList() == null) {
            orderProduct.setToppingOptionList(new ArrayList<>());
        }
        for (ToppingOption option : defaultOptions(orderProduct.getVariantCode())) {
            if (ToppingUtil.getToppingOptionFromProductLine(option.getCode(), orderProduct) == null) {
                orderProduct.getToppingOptionList().add(option);
            }
        }
    }

    /** The menu's short description of a coupon, else the coupon's name. */
    public String getShortDescriptionForCoupon(String couponCode) {
        Menu menu = getMenu();
        String text = menu == null || couponCode == null ? null : menu.getShortProductDescriptions().get(couponCode);
        if (text != null && !text.isEmpty()) {
            return text;
        }
        Coupon coupon = getCoupon(couponCode);
        return coupon != null ? coupon.getName() : couponCode;
    }

    /** The id of the order's line of the same variant; null when the order has none. */
    public String getProductIdFromOrder(OrderProduct orderProduct) {
        if (orderProduct == null || session.getOrderProducts() == null) {
            return null;
        }
        for (OrderProduct line : session.getOrderProducts()) {
            if (line.getVariantCode() != null && line.getVariantCode().equals(orderProduct.getVariantCode())) {
                return line.getProductId();
            }
        }
        return null;
    }

    /** The crust code of the variant ("HANDTOSS", "THIN"); "" for an unknown variant. */
    public String getOrderProductVariantCode(String variantCode) {
        Variant variant = getVariant(variantCode);
        return variant == null || variant.getFlavorCode() == null ? "" : variant.getFlavorCode();
    }

    /**
     * True when the bread-bowl warning is switched on and the product being built is a pasta
     * without a bread-bowl variant on this store's menu.
     */
    public boolean showBreadBowlNotAvailableWarning() {
        if (session.getApplicationConfiguration() == null || !session.getApplicationConfiguration().isBreadBowlWarningEnabled()) {
            return false;
        }
        Product product = session.getProduct();
        return product != null && MenuUtil.isPasta(product) && !hasFlavor(product.getCode(), BREAD_BOWL_FLAVOR_CODE);
    }

    private static int parseInt(String value) {
        try {
            return (int) Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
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
