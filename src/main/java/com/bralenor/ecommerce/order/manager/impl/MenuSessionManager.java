/*
 * Answers the order screens' menu questions from the menu held in the shared Session, which is
 * read on every call, so a menu installed by a store switch is seen at once. Code lookups go
 * through the menu's maps, side lists come from a product's comma-separated side strings via
 * splitCodes, and cooking instructions from a caller-given code string.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.manager.MenuManager;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.menu.Variant;

import java.util.ArrayList;
import java.util.List;

/** Lookups in the menu of the session's store; each returns null (or an empty list) without a menu. */
class MenuSessionManager extends SessionManager implements MenuManager {
    MenuSessionManager(Session session) {
        super(session);
    }

    private Menu menu() {
        return getSession().getMenu();
    }

    @Override
    public Variant getVariantFromMenu(String variantCode) {
        return menu() == null ? null : menu().getVariantMap().get(variantCode);
    }

    @Override
    public Product getProductFromMenu(String productCode) {
        return menu() == null ? null : menu().getProductMap().get(productCode);
    }

    @Override
    public Size getSizeOfVariant(Variant variant) {
        // A null variant also gives null; the size is looked up by the variant's size code, not by
        // the variant's own code.
        return menu() == null || variant == null ? null : menu().getSizeMap().get(variant.getSizeCode());
    }

    @Override
    public Category getFoodCategory() {
        if (menu() == null) {
            return null;
        }
        for (Category category : menu().getCategories()) {
            // The code is matched case-insensitively and the first match is returned, so "FOOD" or
            // "food" also qualify; no match gives null.
            if ("Food".equalsIgnoreCase(category.getCode())) {
                return category;
            }
        }
        return null;
    }

    @Override
    public List<String> getDefaultSidesForProduct(String productCode) {
        Product product = getProductFromMenu(productCode);
        // An unknown product code goes through splitCodes(null) and gives an empty list, not null.
        return splitCodes(product == null ? null : product.getDefaultSides());
    }

    @Override
    public List<String> getAvailableSidesForProduct(String productCode) {
        Product product = getProductFromMenu(productCode);
        return splitCodes(product == null ? null : product.getAvailableSides());
    }

    @Override
    public List<CookingInstruction> getCookingInstructionListFromString(String codes, String separator) {
        List<CookingInstruction> result = new ArrayList<>();
        if (menu() == null || codes == null || codes.isEmpty()) {
            return result;
        }
        // Pattern.quote makes the separator literal, so "|" or "." split as written rather than as
        // a regex; a null separator means a comma.
        for (String code : codes.split(java.util.regex.Pattern.quote(separator == null ? "," : separator))) {
            // Each code is trimmed before lookup, so "A, B" finds both; codes missing from the
            // menu are dropped, while order and repeats are kept.
            CookingInstruction instruction = menu().getCookingInstructionMap().get(code.trim());
            if (instruction != null) {
                result.add(instruction);
            }
        }
        return result;
    }

    /** "SIDRAN=1,SIDBLU=0" gives [SIDRAN, SIDBLU]. */
    private static List<String> splitCodes(String codes) {
        List<String> result = new ArrayList<>();
        if (codes == null || codes.isEmpty()) {
            return result;
        }
        for (String part : codes.split(",")) {
            // Keeps the text before the first "=", so "SIDRAN=1" gives SIDRAN and a bare "SIDRAN"
            // stays whole; a part like " =1" trims to empty and is skipped.
            String code = part.split("=")[0].trim();
            if (!code.isEmpty()) {
                result.add(code);
            }
        }
        return result;
    }
}
