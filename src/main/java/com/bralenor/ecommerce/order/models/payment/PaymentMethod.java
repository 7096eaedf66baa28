package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@AllArgsConstructor
@Getter
@Setter
public class PaymentMethod implements Serializable {
    /**
     * Gson reads and writes this field under the JSON key "SessionID".
     */
    @SerializedName("SessionID")
    private String sessionId;
}
