/*
 * Models one product line of an order. It holds product and variant codes, quantity, price and
 * amount, naming and category codes, topping options, cooking instructions, descriptions, tags,
 * status items, and whether the line still needs customizing. Gson reads and writes it through
 * @SerializedName keys; toppingOptionList and cookingInstructions have no annotation, and Gson
 * skips the transient maxToppingsWeight. The copy constructor gives a new line with its own
 * topping options, weight parts, description list and tag map, while status items stay shared with
 * the source.
 */
package com.bralenor.ecommerce.order.models.order;

import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class OrderProduct implements Serializable {
    /**
     * Written as "ID" and also read from "productId" or "ProductId". The variant goes under "Code"
     * on the next field.
     */
    @SerializedName(value = "ID", alternate = {"productId", "ProductId"})
    private String productId;
    @SerializedName(value = "Code", alternate = {"variantCode", "VariantCode"})
    private String variantCode;
    /**
     * Starts at 1. The explicit no-arg constructor lets Gson keep this value when the JSON has no
     * quantity key.
     */
    @SerializedName(value = "Qty", alternate = {"quantity", "Quantity"})
    private int quantity = 1;
    /**
     * Price and amount are separate doubles; nothing here computes one from the other or from
     * quantity.
     */
    @SerializedName(value = "Price", alternate = {"price"})
    private double price;
    @SerializedName(value = "Amount", alternate = {"amount"})
    private double amount;
    @SerializedName(value = "Name", alternate = {"name"})
    private String name;
    @SerializedName(value = "CategoryCode", alternate = {"categoryCode"})
    private String categoryCode;
    @SerializedName(value = "FlavorCode", alternate = {"flavorCode"})
    private String flavorCode;
    @SerializedName(value = "SizeCode", alternate = {"sizeCode"})
    private String sizeCode;
    @SerializedName(value = "ProductDescription", alternate = {"productDescription"})
    private String productDescription;
    @SerializedName(value = "Status", alternate = {"status"})
    private String status;
    private List<ToppingOption> toppingOptionList = new ArrayList<>();
    /** The chosen cooking instruction codes joined by "-" ("SQCUT-WD"). */
    private String cookingInstructions = "";
    /**
     * Written as "Descriptions"; the reading alternates match the field name.
     */
    @SerializedName(value = "Descriptions", alternate = {"orderProductDescriptionList", "OrderProductDescriptionList"})
    private List<OrderProductDescription> orderProductDescriptionList = new ArrayList<>();
    @SerializedName(value = "Tags", alternate = {"tags"})
    private Map<String, Object> tags = new HashMap<>();
    /**
     * Null when absent. The copy constructor passes this same list on rather than copying it.
     */
    @SerializedName(value = "StatusItems", alternate = {"statusItems"})
    private List<StatusItem> statusItems;
    /** The line still waits for the user's choices (a coupon put it in the order unbuilt). */
    @SerializedName(value = "NeedsCustomization", alternate = {"needsCustomization"})
    private boolean needsCustomization;

    /**
     * Needed once the copy constructor exists. Gson uses a no-arg constructor when one is present,
     * and that runs the field defaults above.
     */
    public OrderProduct() {}

    /** A copy to build from: the same fields, with topping options of its own. */
    public OrderProduct(OrderProduct other) {
        this.productId = other.productId;
        this.variantCode = other.variantCode;
        this.quantity = other.quantity;
        this.price = other.price;
        this.amount = other.amount;
        this.name = other.name;
        this.categoryCode = other.categoryCode;
        this.flavorCode = other.flavorCode;
        this.sizeCode = other.sizeCode;
        this.productDescription = other.productDescription;
        this.status = other.status;
        this.cookingInstructions = other.cookingInstructions;
        this.needsCustomization = other.needsCustomization;
        // Copied even though the field is transient, so a copy keeps the weight limit set on its
        // source while the line is being built.
        this.maxToppingsWeight = other.maxToppingsWeight;
        // When the source list is null, the copy keeps its own empty list from the field
        // initializer.
        if (other.toppingOptionList != null) {
            for (ToppingOption option : other.toppingOptionList) {
                // Each option is rebuilt from its code, and each weight part from its side and
                // weight, so editing the copy's toppings leaves the source untouched. This relies
                // on the new option's weight distribution list accepting add.
                ToppingOption copy = new ToppingOption(option.getCode());
                for (WeightDistribution part : option.getWeightDistribution()) {
                    copy.getWeightDistribution().add(new WeightDistribution(part.getToppingSide(), part.getWeight()));
                }
                this.toppingOptionList.add(copy);
            }
        }
        // A new list holding the same description objects. Adding or removing entries stays
        // separate, but editing an entry shows in both lines.
        if (other.orderProductDescriptionList != null) {
            this.orderProductDescriptionList = new ArrayList<>(other.orderProductDescriptionList);
        }
        // A null source map becomes an empty map. The map itself is new, but its values are the
        // same objects as in the source.
        this.tags = other.tags == null ? new HashMap<>() : new HashMap<>(other.tags);
        // Shared with the source, not copied.
        this.statusItems = other.statusItems;
    }

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getVariantCode() { return variantCode; }
    public void setVariantCode(String variantCode) { this.variantCode = variantCode; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCategoryCode() { return categoryCode; }
    public void setCategoryCode(String categoryCode) { this.categoryCode = categoryCode; }
    public String getFlavorCode() { return flavorCode; }
    public void setFlavorCode(String flavorCode) { this.flavorCode = flavorCode; }
    public String getSizeCode() { return sizeCode; }
    public void setSizeCode(String sizeCode) { this.sizeCode = sizeCode; }
    public String getProductDescription() { return productDescription; }
    public void setProductDescription(String productDescription) { this.productDescription = productDescription; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public List<ToppingOption> getToppingOptionList() { return toppingOptionList; }
    public void setToppingOptionList(List<ToppingOption> toppingOptionList) { this.toppingOptionList = toppingOptionList; }
    public String getCookingInstructions() { return cookingInstructions; }
    public void setCookingInstructions(String cookingInstructions) { this.cookingInstructions = cookingInstructions; }
    public List<OrderProductDescription> getOrderProductDescriptionList() { return orderProductDescriptionList; }
    public void setOrderProductDescriptionList(List<OrderProductDescription> orderProductDescriptionList) { this.orderProductDescriptionList = orderProductDescriptionList; }
    public Map<String, Object> getTags() { return tags; }
    public void setTags(Map<String, Object> tags) { this.tags = tags; }
    public List<StatusItem> getStatusItems() { return statusItems; }
    public void setStatusItems(List<StatusItem> statusItems) { this.statusItems = statusItems; }
    public boolean isNeedsCustomization() { return needsCustomization; }
    public void setNeedsCustomization(boolean needsCustomization) { this.needsCustomization = needsCustomization; }

    /** Heaviest topping weight a coupon on the order allows while this line is built (app-side only). */
    private transient double maxToppingsWeight;

    public double getMaxToppingsWeight() { return maxToppingsWeight; }
    public void setMaxToppingsWeight(double maxToppingsWeight) { this.maxToppingsWeight = maxToppingsWeight; }
}
