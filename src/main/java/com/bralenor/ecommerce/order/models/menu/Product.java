/*
 * Extends MenuItem with a product type, a variant list and four topping and side strings, all read
 * by Gson from capitalised keys. Variant entries are stored as strings, not as Variant objects.
 */
package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class Product extends MenuItem {
    @SerializedName(value = "ProductType", alternate = {"productType"})
    private String productType;
    /**
     * Starts empty and stays empty when "Variants" is absent; an explicit JSON null makes it null.
     */
    @SerializedName(value = "Variants", alternate = {"variants"})
    private List<String> variants = new ArrayList<>();
    /**
     * The default and available topping and side values are each kept as one raw string. This
     * class never splits or parses them, and each is null when its key is absent.
     */
    @SerializedName(value = "DefaultToppings", alternate = {"defaultToppings"})
    private String defaultToppings;
    @SerializedName(value = "DefaultSides", alternate = {"defaultSides"})
    private String defaultSides;
    @SerializedName(value = "AvailableToppings", alternate = {"availableToppings"})
    private String availableToppings;
    @SerializedName(value = "AvailableSides", alternate = {"availableSides"})
    private String availableSides;

    /**
     * Read as a String even if the JSON sends a number or a boolean, because Gson converts those
     * to text for String fields.
     */
    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }
    public List<String> getVariants() { return variants; }
    public void setVariants(List<String> variants) { this.variants = variants; }
    public String getDefaultToppings() { return defaultToppings; }
    public void setDefaultToppings(String defaultToppings) { this.defaultToppings = defaultToppings; }
    public String getDefaultSides() { return defaultSides; }
    public void setDefaultSides(String defaultSides) { this.defaultSides = defaultSides; }
    public String getAvailableToppings() { return availableToppings; }
    public void setAvailableToppings(String availableToppings) { this.availableToppings = availableToppings; }
    public String getAvailableSides() { return availableSides; }
    public void setAvailableSides(String availableSides) { this.availableSides = availableSides; }
}
