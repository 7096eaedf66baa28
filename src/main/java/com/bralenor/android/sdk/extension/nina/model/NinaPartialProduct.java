/*
 * Serializable bundle of four optional text attributes of a product: size, flavor, variant and a
 * toppings error code. Each is null until set and is stored and returned as given, with no checks
 * or parsing.
 */
package com.bralenor.android.sdk.extension.nina.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class NinaPartialProduct implements Serializable {
    private String size;
    private String flavor;
    /**
     * Kept as text; nothing here checks it against any set of codes.
     */
    private String toppingsErrorCode;
    private String variant;

    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getFlavor() { return flavor; }
    public void setFlavor(String flavor) { this.flavor = flavor; }
    public String getVariant() { return variant; }
    public void setVariant(String variant) { this.variant = variant; }
    public String getToppingsErrorCode() { return toppingsErrorCode; }
    public void setToppingsErrorCode(String toppingsErrorCode) { this.toppingsErrorCode = toppingsErrorCode; }
}
