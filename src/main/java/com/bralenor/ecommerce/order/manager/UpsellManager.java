package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.callback.LoadUpsellProductsByCategoryCallback;
import com.bralenor.ecommerce.order.manager.callback.LoadUpsellVariantsCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;

import java.util.List;

/**
 * An <code>UpsellManager</code> provides upsell items for an order
 * in the current market.
 */
public interface UpsellManager {


    /**
     * Codes come back as plain Strings. getUpsellVariants(List<String>) turns a SKU list into
     * Variant objects.
     */
    List<String> getUpsellCodes();
    /**
     * Paired with getEmergencyPizzaSubstituteUpsell, which returns the substitute codes for this
     * upsell.
     */
    List<String> getEmergencyPizzaUpsellCodes();
    /**
     * Paired with getCouponDropSubstituteUpsell, which returns the substitute codes for this
     * upsell.
     */
    List<String> getCouponDropUpsellCodes();
    /**
     * Gets the upsell variants for the given list of SKU codes.
     *
     */
    public List<Variant> getUpsellVariants(List<String> skuList);

    /**
     * Loads the upsell products by category.
     *
     */
    Response<LoadUpsellProductsByCategoryCallback> loadUpsellProductsByCategory();

    /**
     * Loads the upsell variants.
     *
     */
    Response<LoadUpsellVariantsCallback> loadUpsellVariants();

    /**
     * Gets the upsell variants.
     *
     */
    List<Variant> getUpsellVariants();

    /**
     * Gets the upsell products found in a specific category.
     *
     */
    List<Product> getUpsellProductsByCategory(String categoryName);

    /**
     * Gets the substitute upsell codes for the emergency pizza upsell.
     */
    List<String> getEmergencyPizzaSubstituteUpsell();

    /**
     * Gets the substitute upsell codes for the coupon drop upsell.
     */
    List<String> getCouponDropSubstituteUpsell();



}
