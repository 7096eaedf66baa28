/*
 * Represents one node of a menu category tree bound by Gson: its code, texts, parent code and
 * Tags, its child categories, and the product codes held under the JSON key "Products". Child
 * entries are Category objects themselves, so Gson reads a tree of any depth recursively. Both
 * lists start empty and stay empty when their keys are absent.
 */
package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class Category implements Serializable {
    @SerializedName(value = "Code", alternate = {"code"})
    private String code;
    @SerializedName(value = "Name", alternate = {"name"})
    private String name;
    @SerializedName(value = "Description", alternate = {"description"})
    private String description;
    @SerializedName(value = "ParentCode", alternate = {"parentCode"})
    private String parentCode;
    @SerializedName(value = "Tags", alternate = {"tags"})
    private Tags tags;
    /**
     * Children can nest to any depth, and Java serialization of a deep tree recurses once per
     * level.
     */
    @SerializedName(value = "Categories", alternate = {"categories"})
    private List<Category> categories = new ArrayList<>();
    /**
     * The JSON "Products" key holds codes, which are read as strings rather than as Product
     * objects.
     */
    @SerializedName(value = "Products", alternate = {"productsCodes", "ProductsCodes"})
    private List<String> productsCodes = new ArrayList<>();
    private ArrayList<Product> couponTargetProducts = new ArrayList<>();

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getParentCode() { return parentCode; }
    public void setParentCode(String parentCode) { this.parentCode = parentCode; }
    public Tags getTags() { return tags; }
    public void setTags(Tags tags) { this.tags = tags; }
    public List<Category> getCategories() { return categories; }
    public void setCategories(List<Category> categories) { this.categories = categories; }
    public List<String> getProductsCodes() { return productsCodes; }
    public void setProductsCodes(List<String> productsCodes) { this.productsCodes = productsCodes; }
    public ArrayList<Product> getCouponTargetProducts() { return couponTargetProducts; }
    public void setCouponTargetProducts(ArrayList<Product> couponTargetProducts) { this.couponTargetProducts = couponTargetProducts; }
}
