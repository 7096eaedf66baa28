/*
 * Carries a customer's answers for one order and store, held as a string-to-string map.
 */
package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class Feedback implements Serializable {
    @SerializedName(value = "orderId", alternate = {"OrderId"})
    private String orderId;
    @SerializedName(value = "storeId", alternate = {"StoreId"})
    private String storeId;
    /**
     * Gson fills this map from a JSON object; a repeated key in that object makes parsing fail,
     * and a missing key leaves the map null.
     */
    @SerializedName(value = "answers", alternate = {"Answers"})
    private Map<String, String> answers;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public Map<String, String> getAnswers() { return answers; }
    public void setAnswers(Map<String, String> answers) { this.answers = answers; }
}
