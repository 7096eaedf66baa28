package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Size;
import com.bralenor.ecommerce.order.models.menu.Variant;

import java.util.List;

/** Lookups in the session's store menu. */
public interface MenuManager {
    Variant getVariantFromMenu(String variantCode);

    Product getProductFromMenu(String productCode);

    Size getSizeOfVariant(Variant variant);

    Category getFoodCategory();

    List<String> getDefaultSidesForProduct(String productCode);

    List<String> getAvailableSidesForProduct(String productCode);

    /** The menu's cooking instructions named in a code list ("SQCUT,WELLDONE" with separator ","). */
    List<CookingInstruction> getCookingInstructionListFromString(String codes, String separator);
}
