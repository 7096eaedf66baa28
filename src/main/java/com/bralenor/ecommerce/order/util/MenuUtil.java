/*
 * Classifies a menu product by its product type, compared ignoring case; a null product or null
 * type counts as neither pizza nor pasta.
 */
package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.order.models.menu.Product;

public final class MenuUtil {
    private MenuUtil() {}

    public static boolean isPizza(Product product) {
        return product != null && "Pizza".equalsIgnoreCase(product.getProductType());
    }

    public static boolean isPasta(Product product) {
        return product != null && "Pasta".equalsIgnoreCase(product.getProductType());
    }
}
