package com.bralenor.ecommerce.order.models.customer;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class EmailOptInStatus implements Serializable {
    @SerializedName(value = "Status", alternate = {"status"})
    private int status;
    @SerializedName(value = "Email", alternate = {"email"})
    private String email;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}
