/*
 * Pairs a ToppingSide with a weight for a topping, forming one entry of a ToppingOption's
 * WeightDistribution list.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class WeightDistribution implements Serializable {
    @SerializedName(value = "ToppingSide", alternate = {"toppingSide"})
    private ToppingSide toppingSide;
    /**
     * A primitive float, so a payload without Weight reads as 0.
     */
    @SerializedName(value = "Weight", alternate = {"weight"})
    private float weight;

    public WeightDistribution() {}
    public WeightDistribution(ToppingSide toppingSide, float weight) { this.toppingSide = toppingSide; this.weight = weight; }
    public ToppingSide getToppingSide() { return toppingSide; }
    public void setToppingSide(ToppingSide toppingSide) { this.toppingSide = toppingSide; }
    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
}
