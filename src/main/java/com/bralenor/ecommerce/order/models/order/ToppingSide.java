package com.bralenor.ecommerce.order.models.order;


// Written from its callers in the app (missing from the first commit).
public enum ToppingSide {
    WHOLE("1/1"), LEFT("1/2"), RIGHT("2/2");

    private final String portion;
    ToppingSide(String portion) { this.portion = portion; }
    public String getPortion() { return portion; }
    public static ToppingSide fromPortion(String portion) { for (ToppingSide s : values()) if (s.portion.equals(portion)) return s; return WHOLE; }
}
