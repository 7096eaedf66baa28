package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class MenuItem implements Serializable {
    @SerializedName("Code")
    private String code;
    @SerializedName("Name")
    private String name;
    @SerializedName("Description")
    private String description;
    @SerializedName("ImageCode")
    private String imageCode;
    @SerializedName("SortSeq")
    private String sortSeq;
    @SerializedName("Tags")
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
