/*
 * Static helpers the product builder uses to sort a menu's toppings into selector lists and to
 * decide which hints to show. Most read the product's tags and the existing ToppingOption entries
 * on the OrderProduct, creating a new option with a WHOLE-side weight when the order has none for
 * a topping. Several fill caller-owned lists in place rather than returning new ones. Hidden
 * toppings come from a name string that may hold several codes separated by colons.
 */
package com.bralenor.product.builder.util;

import android.content.Context;

import ca.vallerel.R;

import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Topping;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.order.WeightDistribution;
import com.bralenor.ecommerce.order.util.MenuUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.MenuHelper;
import com.bralenor.utils.ProductUtil;
import com.bralenor.utils.ToppingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class ProductActivityUtil {
    private static final String HAM_TOPPING_CODE = "H";
    private static final String MUSHROOM_TOPPING_CODE = "M";

    /**
     * True for any artisan product, and otherwise for anything that is not a pizza or a
     * build-your-own pasta, hoagie or sandwich product; for example a non-artisan pizza returns
     * false.
     */
    public static boolean isSingleToppingListProduct(Product product) {
        return product.getTags().isArtisan() ||
            (!ProductUtil.isPizza(product)
                && !ProductUtil.isBuildYourOwnPasta(product)
                && !ProductUtil.isBuildYourOwnHoagie(product)
                && !ProductUtil.isBuildYourOwnSandwichSlide(product));
    }


    /**
     * Appends to toppingList one WHOLE-side option for each topping that offers exactly one
     * weight, set to that weight; toppings with zero or several weights are skipped.
     */
    public static void singleToppingListReadOnly(ArrayList<ToppingOption> toppingList, List<Topping> filteredToppingList) {
        for (Topping topping : filteredToppingList) {
            if (topping.getOptionWeightAvailability().size() == 1 ) {
                ToppingOption option = new ToppingOption();
                option.setCode(topping.getCode());
                ToppingUtil.setQuantityForPart(
                    option,
                    ToppingSide.WHOLE,
                    topping.getOptionWeightAvailability().get(0));
                toppingList.add(option);
            }
        }
    }



    /**
     * Only build-your-own pizza, pasta, hoagie and sandwich products can show the hint, and only
     * when no applied option has code H in any case; an empty applied list with such a product
     * returns true.
     */
    public static boolean isShowHamMissingMessage(List<ToppingOption> appliedToppingList, Product product) {
        if ((ProductUtil.isBuildYourOwnPizza(product) ||
            ProductUtil.isBuildYourOwnPasta(product) ||
            ProductUtil.isBuildYourOwnHoagie(product) ||
            ProductUtil.isBuildYourOwnSandwichSlide(product))) {
            for (ToppingOption option : appliedToppingList) {
                if ((HAM_TOPPING_CODE.equalsIgnoreCase(option.getCode()))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * True only when the menu has a topping map for the product's type and that map lacks M; a
     * type with no map returns false.
     */
    public static boolean isShowMushroomsMissingMessage(Menu menu, Product product) {
        Map<String, Topping> menuMap = menu.getToppingMap().get(product.getProductType());
        return menuMap != null && menuMap.get(MUSHROOM_TOPPING_CODE) == null;
    }

    /**
     * Builds filteredToppingList in two passes: first from the product's toppings, then padding it
     * with each product-specific code still absent, at weight 0.
     */
    public static void addMissingDefaultToppings(OrderProduct orderProduct, List<Topping> toppingsList, List<ToppingOption> filteredToppingList, Map<String, Topping> productSpecificToppingMap) {
        for (Topping topping : toppingsList) {
            ToppingOption productLineOption = ToppingUtil.getToppingOptionFromProductLine(topping.getCode(), orderProduct);
            // A missing option is always added at weight 0, while an existing one with a single
            // available weight is left out; for example an ordered topping with weights [1] is
            // skipped, and one with weights [0.5, 1] is kept.
            if (productLineOption == null || topping.getOptionWeightAvailability().size() == 1) {
                if (productLineOption == null) {
                    productLineOption = new ToppingOption();
                    productLineOption.setCode(topping.getCode());
                    productLineOption.setWeightDistribution(new ArrayList<>());
                    productLineOption.getWeightDistribution().add(new WeightDistribution(ToppingSide.WHOLE, 0f));
                    filteredToppingList.add(productLineOption);
                }
            } else {
                filteredToppingList.add(productLineOption);
            }
        }

        // Codes already in the list, whether from the first pass or passed in by the caller, are
        // not added again.
        for (String toppingCode : productSpecificToppingMap.keySet()) {
            if (!containsTopping(toppingCode, filteredToppingList)) {
                ToppingOption option = new ToppingOption();
                option.setCode(toppingCode);
                option.setWeightDistribution(new ArrayList<>());
                option.getWeightDistribution().add(new WeightDistribution(ToppingSide.WHOLE, 0f));
                filteredToppingList.add(option);
            }
        }
    }

    /**
     * Keeps the variant's available toppings tagged as sauce, but returns an empty list when the
     * product allows two or more sauces.
     */
    public static List<Topping> getSauceList(OrderProduct orderProduct, Product product, MenuHelper menuHelper) {
        List<Topping> availableToppingList = menuHelper.getAvailableToppingList(orderProduct.getVariantCode());
        List<Topping> sauceList = new ArrayList<>();
        for (Topping availableTopping : availableToppingList) {
            // Pasta products other than build-your-own pasta get no sauce options.
            if (availableTopping.getTags().isSauce() && (ProductUtil.isBuildYourOwnPasta(product)
                || !MenuUtil.isPasta(product)) && !(product.getTags().getMaxSauceQty() >= 2)) {
                sauceList.add(availableTopping);
            }
        }
        return sauceList;
    }

    /**
     * Compares codes through StringUtil.equals; an empty option list returns false.
     */
    public static boolean containsTopping(String selectedTopping, List<ToppingOption> toppingOption) {
        for (ToppingOption toppingOptionCompare : toppingOption) {
            if (StringUtil.equals(selectedTopping, toppingOptionCompare.getCode())) {
                return true;
            }
        }

        return false;
    }

    // True when the product allows fewer than two sauces and at least one sauce topping is not hidden
    public static boolean containsSauceSelector(List<Topping> availableToppingList,
                                                String hideBuilderName, Product product) {
        if (product.getTags().getMaxSauceQty() >= 2) return false;
        List<String> hideToponsList = getHideToppings(hideBuilderName);
        for (Topping availableTopping : availableToppingList) {
            // A null hide name skips the hide-list check, so any sauce topping returns true.
            if ((availableTopping.getTags().isSauce())
                && (hideBuilderName == null || !hideToponsList.contains(
                availableTopping.getCode()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an option for one code with the given weight on the WHOLE side; the seasoning presets
     * below use it.
     */
    private static ToppingOption createToppingOption(String toppingCode, float weight) {
        ToppingOption option = new ToppingOption();
        option.setCode(toppingCode);
        ToppingUtil.setQuantityForPart(option, ToppingSide.WHOLE, weight);
        return option;
    }

    /**
     * True when the order has an option with the same code and ToppingUtil reports the passed
     * option, not the order's entry, as added.
     */
    public static boolean isToppingAdded(OrderProduct orderProduct, ToppingOption topping) {
        for (ToppingOption productToppingOption : orderProduct.getToppingOptionList()) {
            if (StringUtil.equals(productToppingOption.getCode(), topping.getCode()) && ToppingUtil.isToppingAdded(topping)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts each visible topping's option into the sauce, non-meat or meat list the caller passes
     * in, and returns the topping and option of the last cheese that falls through to the final
     * branch, or null when none does.
     */
    public static Pair<Topping, ToppingOption> filterAvailableToppingList(OrderProduct orderProduct, ArrayList<ToppingOption> meatToppingList, ArrayList<ToppingOption> nonMeatToppingList, ArrayList<ToppingOption> sauceList, Product product, List<Topping> toppings, String hideBuilderName, boolean isOutrageousPizza) {
        Pair<Topping, ToppingOption> secondExtra = null;
        List<String> hideToponsList = getHideToppings(hideBuilderName);
        for (Topping topping : toppings) {
            if (hideBuilderName == null || !hideToponsList.contains(topping.getCode())) {
                ToppingOption productLineOption = ToppingUtil.getToppingOptionFromProductLine(topping.getCode(), orderProduct);
                // A topping not on the order gets a fresh option at its default weight; each
                // visible topping lands in at most one list.
                if (productLineOption == null) {
                    productLineOption = new ToppingOption();
                    productLineOption.setCode(topping.getCode());
                    ToppingUtil.setQuantityForPart(productLineOption, ToppingSide.WHOLE, topping.getDefaultWeight());
                }

                // Checks run in order and the first match wins: sauce, then cheese on a non-pizza,
                // then non-meat, then meat or a build-your-own hoagie patty, then the remaining
                // cheese.
                if (topping.getTags().isSauce()) {
                    sauceList.add(productLineOption);
                    continue;
                }

                if (topping.getTags().isCheese() && !ProductUtil.isPizza(product)) {
                    nonMeatToppingList.add(productLineOption);
                    continue;
                }

                if (topping.getTags().isNonMeat() && !topping.getTags().isCheese()) {
                    // On the outrageous pizza the Cp non-meat topping is left out of every list.
                    if (isOutrageousPizza
                        && StringUtil.equalsIgnoreCase(topping.getCode(), "Cp")) {
                        continue;//Do nothing
                    } else {
                        nonMeatToppingList.add(productLineOption);
                    }
                } else if (topping.getTags().isMeat() || (topping.getTags().isSteakHoagiePatty() && ProductUtil.isBuildYourOwnHoagie(product))) {
                    meatToppingList.add(productLineOption);
                } else if (topping.getTags().isCheese()) {
                    // A later cheese replaces an earlier one, so only the last is returned.
                    secondExtra = new Pair<>(topping, productLineOption);
                }
            }
        }
        return secondExtra;
    }

    /**
     * Splits on colons when the name has any, so "A:B" gives [A, B]; otherwise a non-null name is
     * the only entry.
     */
    private static List<String> getHideToppings(String hideBuilderName) {
        List<String> hidenToppingsList;
        if (StringUtil.containsIgnoreCase(hideBuilderName, ":")) {
            // Arrays.asList returns a fixed-size list, unlike the ArrayList built in the other
            // branch.
            hidenToppingsList = Arrays.asList(hideBuilderName.split(":"));
        } else {
            hidenToppingsList = new ArrayList<>();
            if (hideBuilderName != null) {
                hidenToppingsList.add(hideBuilderName);
            }
        }
        return hidenToppingsList;
    }
    /**
     * Returns seasoning presets keyed by display label in insertion order; variant PSC offers
     * three PARM and GOB combinations, and other variants offer GOB on or off, with weight 1 for
     * on and 0 for off.
     */
    public static Map<String, List<ToppingOption>> getCrustSeasoningMap(Context context, String variantCode) {
        Map<String, List<ToppingOption>> crustSeasoningMap = new LinkedHashMap<>();
        if (StringUtil.equals(variantCode, "PSC")) {
            crustSeasoningMap.put(context.getString(R.string.parmesan_garlic_seasoning),
                Arrays.asList(createToppingOption("PARM", 1f),
                    createToppingOption("GOB", 1f)));

            crustSeasoningMap.put(context.getString(R.string.garlic_seasoning),
                Arrays.asList(createToppingOption("PARM", 0f),
                    createToppingOption("GOB", 1f)));

            crustSeasoningMap.put(context.getString(R.string.no_seasoning),
                Arrays.asList(createToppingOption("PARM", 0f),
                    createToppingOption("GOB", 0f)));
        } else {
            crustSeasoningMap.put(context.getString(R.string.garlic_seasoning),
                Collections.singletonList(createToppingOption("GOB", 1f)));
            crustSeasoningMap.put(context.getString(R.string.no_seasoning),
                Collections.singletonList(createToppingOption("GOB", 0f)));
        }
        return crustSeasoningMap;
    }
}
