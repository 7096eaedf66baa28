package com.bralenor.ecommerce.order.models.menu;


// Written from its callers in the app (missing from the first commit).
public class Side extends MenuItem {
    /** How many of this side a product comes with (its DefaultSides entry); 0 on the menu's own sides. */
    private int defaultQuantity;

    public Tags getSideTags() { return getTags(); }
    public int getDefaultQuantity() { return defaultQuantity; }
    public void setDefaultQuantity(int defaultQuantity) { this.defaultQuantity = defaultQuantity; }

}
