/*
 * Holds one order's money amounts as Gson reads them: food and beverage, adjustment, surcharge,
 * delivery fee, three tax figures, bottle, customer, rounding adjustment, cash, savings, total,
 * and a list of configurable fees. Every amount is a primitive double under a capitalised key with
 * a lowercase alternate. Nothing here sums, rounds or checks the figures against each other.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class AmountsBreakdown implements Serializable {
    /**
     * Each double reads as 0.0 when its key is absent or null, so a missing amount and a zero
     * amount look the same. A numeric string such as "4.50" is also accepted.
     */
    @SerializedName(value = "FoodAndBeverage", alternate = {"foodAndBeverage"})
    private double foodAndBeverage;
    @SerializedName(value = "Adjustment", alternate = {"adjustment"})
    private double adjustment;
    @SerializedName(value = "Surcharge", alternate = {"surcharge"})
    private double surcharge;
    @SerializedName(value = "DeliveryFee", alternate = {"deliveryFee"})
    private double deliveryFee;
    /**
     * Tax, Tax1 and Tax2 are three separate keys with no relation kept between them here, so Tax
     * need not equal Tax1 plus Tax2.
     */
    @SerializedName(value = "Tax", alternate = {"tax"})
    private double tax;
    @SerializedName(value = "Tax1", alternate = {"tax1"})
    private double tax1;
    @SerializedName(value = "Tax2", alternate = {"tax2"})
    private double tax2;
    @SerializedName(value = "Bottle", alternate = {"bottle"})
    private double bottle;
    @SerializedName(value = "Customer", alternate = {"customer"})
    private double customer;
    @SerializedName(value = "RoundingAdjustment", alternate = {"roundingAdjustment"})
    private double roundingAdjustment;
    @SerializedName(value = "Cash", alternate = {"cash"})
    private double cash;
    @SerializedName(value = "Savings", alternate = {"savings"})
    private double savings;
    /**
     * Total is stored exactly as read, and changing a part through its setter leaves it unchanged.
     * For example, after reading a Total of 20.0, calling setDeliveryFee(5.0) still leaves
     * getTotal() returning 20.0.
     */
    @SerializedName(value = "Total", alternate = {"total"})
    private double total;
    /**
     * Null when the key is absent, because no empty list is preset.
     */
    @SerializedName(value = "ConfigurableOrderFees", alternate = {"configurableOrderFees"})
    private List<ConfigurableOrderFee> configurableOrderFees;

    public double getFoodAndBeverage() { return foodAndBeverage; }
    public void setFoodAndBeverage(double foodAndBeverage) { this.foodAndBeverage = foodAndBeverage; }
    public double getAdjustment() { return adjustment; }
    public void setAdjustment(double adjustment) { this.adjustment = adjustment; }
    public double getSurcharge() { return surcharge; }
    public void setSurcharge(double surcharge) { this.surcharge = surcharge; }
    public double getDeliveryFee() { return deliveryFee; }
    public void setDeliveryFee(double deliveryFee) { this.deliveryFee = deliveryFee; }
    public double getTax() { return tax; }
    public void setTax(double tax) { this.tax = tax; }
    public double getTax1() { return tax1; }
    public void setTax1(double tax1) { this.tax1 = tax1; }
    public double getTax2() { return tax2; }
    public void setTax2(double tax2) { this.tax2 = tax2; }
    public double getBottle() { return bottle; }
    public void setBottle(double bottle) { this.bottle = bottle; }
    public double getCustomer() { return customer; }
    public void setCustomer(double customer) { this.customer = customer; }
    public double getRoundingAdjustment() { return roundingAdjustment; }
    public void setRoundingAdjustment(double roundingAdjustment) { this.roundingAdjustment = roundingAdjustment; }
    public double getCash() { return cash; }
    public void setCash(double cash) { this.cash = cash; }
    public double getSavings() { return savings; }
    public void setSavings(double savings) { this.savings = savings; }
    public double getTotal() { return total; }
    public void setTotal(double total) { this.total = total; }
    public List<ConfigurableOrderFee> getConfigurableOrderFees() { return configurableOrderFees; }
    public void setConfigurableOrderFees(List<ConfigurableOrderFee> configurableOrderFees) { this.configurableOrderFees = configurableOrderFees; }
}
