/*
 * Classifies menu products by comparing their product type or code, ignoring case, with fixed
 * strings, and builds the text the screens show for an order line from its size, crust, variant,
 * calories and cooking instructions. Two methods change a line: fixCheeseFormat merges equal
 * cheese halves into a whole amount through ToppingUtil, and updateCookingInstructionString writes
 * the instruction codes onto it. Menu lookups go through a MenuHelper, either passed in or built
 * from a session, and isDrink builds its own from the session that Factory holds.
 */
package com.bralenor.utils;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.Flavor;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Side;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.util.MenuUtil;
import com.bralenor.factory.Factory;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.ProductWizardHelper;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/** What kind of product a menu product is, and the text the screens show for a line. */
public final class ProductUtil {

    /**
     * The build-your-own checks compare these with the product's code, not its type, ignoring
     * case.
     */
    private static final String BUILD_YOUR_OWN_PIZZA_CODE = "S_PIZZA";
    private static final String BUILD_YOUR_OWN_PASTA_CODE = "S_BUILD";
    private static final String BUILD_YOUR_OWN_HOAGIE_CODE = "S_BUILDH";
    private static final String BUILD_YOUR_OWN_SANDWICH_SLIDE_CODE = "S_BUILDSL";
    /**
     * Searched for anywhere in the upper-cased variant code, so a variant code holding "mac" in
     * any case and at any position counts.
     */
    private static final String MAC_AND_CHEESE_MARK = "MAC";
    /**
     * The topping code fixCheeseFormat looks up on the line.
     */
    private static final String CHEESE_CODE = "C";
    /**
     * Joins instruction codes written to the line; display names are joined with the separator the
     * caller passes instead.
     */
    private static final String COOKING_INSTRUCTION_SEPARATOR = "-";

    private ProductUtil() {
    }

    /**
     * True when the product's type equals any of the given types, ignoring case; a null product or
     * null type is never a match, and passing no types matches nothing.
     */
    private static boolean isType(Product product, String... types) {
        if (product == null || product.getProductType() == null) {
            return false;
        }
        for (String type : types) {
            if (type.equalsIgnoreCase(product.getProductType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * equalsIgnoreCase returns false for a null argument, so a product without a code fails the
     * check.
     */
    private static boolean isCode(Product product, String code) {
        return product != null && code.equalsIgnoreCase(product.getCode());
    }

    public static boolean isPizza(Product product) {
        return MenuUtil.isPizza(product);
    }

    public static boolean isPasta(Product product) {
        return MenuUtil.isPasta(product);
    }

    public static boolean isWings(Product product) {
        return isType(product, "Wings");
    }

    /**
     * Gives the same result as isWings.
     */
    public static boolean isWingProduct(Product product) {
        return isWings(product);
    }

    public static boolean isDrinkProduct(Product product) {
        return isType(product, "Drinks");
    }

    /** A line of a drink, by the category code the menu or the order gave it, else (a reordered line has none) by its menu product's type. */
    public static boolean isDrink(OrderProduct orderProduct) {
        if (orderProduct == null) {
            return false;
        }
        // The fallback lookup uses the session Factory holds at call time rather than one passed
        // in; a variant code the menu can't resolve gives a null product, which isDrinkProduct
        // reports as not a drink.
        String code = orderProduct.getCategoryCode();
        return code == null || code.isEmpty()
                ? isDrinkProduct(new MenuHelper(Factory.INSTANCE.getAppManager().getSession()).getProductFromVariantCode(orderProduct.getVariantCode()))
                : "Drinks".equalsIgnoreCase(code);
    }

    /**
     * Either type spelling counts as a salad.
     */
    public static boolean isSalad(Product product) {
        return isType(product, "GSalad", "Salad");
    }

    public static boolean isDessert(Product product) {
        return isType(product, "Dessert");
    }

    public static boolean isBread(Product product) {
        return isType(product, "Bread");
    }

    /**
     * Checks the "Sides" product type.
     */
    public static boolean isDips(Product product) {
        return isType(product, "Sides");
    }

    public static boolean isTots(Product product) {
        return isType(product, "Tots");
    }

    /** A bread product that comes with dipping cups. */
    public static boolean isBreadDipsCombo(Product product) {
        // isBread already rejects a null product, so getDefaultSides is never called on null; a
        // sides string of only spaces counts as no sides.
        return isBread(product) && product.getDefaultSides() != null && !product.getDefaultSides().trim().isEmpty();
    }

    public static boolean isBuildYourOwnPizza(Product product) {
        return isCode(product, BUILD_YOUR_OWN_PIZZA_CODE);
    }

    public static boolean isBuildYourOwnPasta(Product product) {
        return isCode(product, BUILD_YOUR_OWN_PASTA_CODE);
    }

    public static boolean isBuildYourOwnHoagie(Product product) {
        return isCode(product, BUILD_YOUR_OWN_HOAGIE_CODE);
    }

    public static boolean isBuildYourOwnSandwichSlide(Product product) {
        return isCode(product, BUILD_YOUR_OWN_SANDWICH_SLIDE_CODE);
    }

    public static boolean isMacAndCheese(String variantCode) {
        return variantCode != null && variantCode.toUpperCase().contains(MAC_AND_CHEESE_MARK);
    }

    /**
     * A new line of the product's other variant (mac and cheese with or without the drizzle);
     * null when the product has no other variant.
     */
    public static OrderProduct loadOppositeOrderProductMacAndCheese(String variantCode, MenuHelper menuHelper) {
        // The product owning variantCode is found first, then its variant list is walked for the
        // first code unlike the given one: with variants [A, B] and variantCode A, a new line of B
        // is returned, while a product whose only variant is A gives null.
        Product product = menuHelper.getProductFromVariantCode(variantCode);
        if (product == null || product.getVariants() == null) {
            return null;
        }
        for (String code : product.getVariants()) {
            if (!code.equals(variantCode)) {
                return menuHelper.createProductLineFromVariantCode(code);
            }
        }
        return null;
    }

    /** Drinks and wings outside the coupon wizard take a default size instead of the size list. */
    public static boolean isDefaultSizeProduct(ProductWizardHelper productWizardHelper) {
        // Drinks and wings chosen inside the coupon wizard still get the size list.
        Product product = productWizardHelper.getProduct();
        return !productWizardHelper.isFromCouponWizard() && (isDrinkProduct(product) || isWings(product));
    }

    /** "Large (14") Hand Tossed": the size name, then the crust name, each when known. */
    public static String getFormattedFlavor(Size size, Flavor flavor) {
        // Each part is skipped when it or its name is null, and the space goes in only between two
        // parts, so a crust alone has no leading space and neither part gives "".
        StringBuilder text = new StringBuilder();
        if (size != null && size.getName() != null) {
            text.append(size.getName());
        }
        if (flavor != null && flavor.getName() != null) {
            if (text.length() > 0) {
                text.append(" ");
            }
            text.append(flavor.getName());
        }
        return text.toString();
    }

    public static String getProductName(Variant variant, Product product) {
        // An empty variant name falls through to the product name, and a null product gives "".
        if (variant != null && variant.getName() != null && !variant.getName().isEmpty()) {
            return variant.getName();
        }
        return product == null ? "" : product.getName();
    }

    /** The menu's calorie text of the line's variant, else of its product; "" without one. */
    public static String getCaloriesText(MobileAppSession session, OrderProduct orderProduct) {
        // A new MenuHelper is built from the session on each call; the variant's calorie text is
        // used only when that helper has a menu loaded.
        MenuHelper menuHelper = new MenuHelper(session);
        Variant variant = menuHelper.getVariant(orderProduct.getVariantCode());
        if (variant != null && menuHelper.getMenu() != null && variant.getTags() != null && variant.getTags().getCalorieText() != null) {
            return variant.getTags().getCalorieText();
        }
        // The product fallback is looked up by the same variant code and does not check for a
        // loaded menu.
        Product product = menuHelper.getProductFromVariantCode(orderProduct.getVariantCode());
        return product != null && product.getTags() != null && product.getTags().getCalorieText() != null
                ? product.getTags().getCalorieText() : "";
    }

    /** How many dipping cups come with the product: the sum of its default sides. */
    public static int getMaxDippingCups(Map<String, Side> defaultSides) {
        // Adds up every side's default quantity: sides with defaults 2 and 1 give 3 cups, and an
        // empty map gives 0.
        int total = 0;
        for (Side side : defaultSides.values()) {
            total += side.getDefaultQuantity();
        }
        return total;
    }

    /**
     * Cheese of the same amount on both halves is sent as cheese on the whole.
     */
    public static void fixCheeseFormat(OrderProduct orderProduct) {
        // A line without the cheese topping is left unchanged.
        ToppingOption cheese = ToppingUtil.getToppingOptionFromProductLine(CHEESE_CODE, orderProduct);
        if (cheese == null) {
            return;
        }
        float left = ToppingUtil.getQuantityForPart(cheese, ToppingSide.LEFT);
        float right = ToppingUtil.getQuantityForPart(cheese, ToppingSide.RIGHT);
        // Only equal, positive halves with no whole amount qualify: left 1.5, right 1.5, whole 0
        // becomes a single whole entry of 1.5, while uneven halves such as 1 and 0.5, or cheese
        // already on the whole, stay as they are.
        if (left > 0f && left == right && ToppingUtil.getQuantityForPart(cheese, ToppingSide.WHOLE) == 0f) {
            // Clearing first removes the half entries, so setQuantityForPart appends a new whole
            // entry and the option is left with that one entry alone.
            cheese.getWeightDistribution().clear();
            ToppingUtil.setQuantityForPart(cheese, ToppingSide.WHOLE, left);
        }
    }

    /** "Special Instructions: Well Done, Square Cut"; "" without instructions. */
    public static String getCookingInstructionDescription(List<CookingInstruction> instructions, String label) {
        // Names are always joined with ", " and put after the label and a space; a null or empty
        // list gives "" without the label.
        String names = getCookingInstructionsNameAsString(instructions, ", ");
        return names.isEmpty() ? "" : label + " " + names;
    }

    public static String getCookingInstructionsNameAsString(List<CookingInstruction> instructions, String separator) {
        StringBuilder text = new StringBuilder();
        // A null list gives "".
        if (instructions != null) {
            for (CookingInstruction instruction : instructions) {
                if (text.length() > 0) {
                    text.append(separator);
                }
                text.append(instruction.getName());
            }
        }
        return text.toString();
    }

    /** Writes the instructions' codes to the line, joined by "-". */
    public static void updateCookingInstructionString(List<CookingInstruction> instructions, OrderProduct orderProduct) {
        // Codes X and Y become "X-Y"; an empty list writes "" to the line, replacing whatever
        // instruction codes it held.
        StringBuilder codes = new StringBuilder();
        for (CookingInstruction instruction : instructions) {
            if (codes.length() > 0) {
                codes.append(COOKING_INSTRUCTION_SEPARATOR);
            }
            codes.append(instruction.getCode());
        }
        orderProduct.setCookingInstructions(codes.toString());
    }

    public static boolean matchesCookingInstruction(CookingInstruction first, CookingInstruction second) {
        // Instructions without a code never match, not even the same instance.
        return first != null && second != null && first.getCode() != null && first.getCode().equals(second.getCode());
    }

    /**
     * The cooking instructions the line's variant must always send (its SendDefaultCookingInstructions
     * tag), as the session's store menu names them, with the line.
     */
    public static Pair<List<CookingInstruction>, OrderProduct> addSendDefaultCookingInstructions(
            OrderProduct orderProduct, MenuHelper menuHelper, JsonObject menuResponse) {
        // The list stays empty when the variant, the menu or the tag is missing, and the line goes
        // back unchanged beside it.
        List<CookingInstruction> result = new ArrayList<>();
        Variant variant = menuHelper.getVariant(orderProduct.getVariantCode());
        if (variant != null && menuHelper.getMenu() != null && variant.getTags() != null && variant.getTags().getSendDefaultCookingInstructions() != null) {
            for (String code : variant.getTags().getSendDefaultCookingInstructions()) {
                // Tag codes missing from the menu's cooking-instruction map are skipped, so the
                // list can be shorter than the tag.
                CookingInstruction instruction = menuHelper.getMenu().getCookingInstructionMap().get(code);
                if (instruction != null) {
                    result.add(instruction);
                }
            }
        }
        return new Pair<>(result, orderProduct);
    }
}
