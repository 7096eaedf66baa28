/*
 * Acts as the Gson-bound base class for menu entries, holding a code, name, description, image
 * code, sort sequence and Tags, which Product, Topping, Variant and the other subclasses inherit.
 * Gson collects fields from the whole class chain. A subclass field whose name or alternate
 * repeats one of these keys therefore makes Gson reject the class with an exception.
 */
package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class MenuItem implements Serializable {
    @SerializedName(value = "Code", alternate = {"code"})
    private String code;
    @SerializedName(value = "Name", alternate = {"name"})
    private String name;
    @SerializedName(value = "Description", alternate = {"description"})
    private String description;
    @SerializedName(value = "ImageCode", alternate = {"imageCode"})
    private String imageCode;
    /**
     * Stored as text, so ordering by String comparison puts "10" before "9".
     */
    @SerializedName(value = "SortSeq", alternate = {"sortSeq"})
    private String sortSeq;
    @SerializedName(value = "Tags", alternate = {"tags"})
    private Tags tags;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImageCode() { return imageCode; }
    public void setImageCode(String imageCode) { this.imageCode = imageCode; }
    public String getSortSeq() { return sortSeq; }
    public void setSortSeq(String sortSeq) { this.sortSeq = sortSeq; }
    public Tags getTags() { return tags; }
    public void setTags(Tags tags) { this.tags = tags; }
}
