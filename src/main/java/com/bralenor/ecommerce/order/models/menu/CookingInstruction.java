package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;

// Written from its callers in the app (missing from the first commit).
public class CookingInstruction extends MenuItem {
    @SerializedName(value = "Group", alternate = {"group"})
    private String group;

    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }
}
