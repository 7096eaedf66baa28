/*
 * Carries the push-notification registration sent with an order: a token, an external user id and
 * a platform name, mapped to JSON by Gson.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class PushNotify implements Serializable {
    @SerializedName(value = "Token", alternate = {"token"})
    private String token;
    @SerializedName(value = "ExternalUserID", alternate = {"externalUserId", "ExternalUserId"})
    private String externalUserId;
    /**
     * Defaults to "Android". A new instance, or one read from JSON without a platform key, reports
     * that value unless setPlatform changes it.
     */
    @SerializedName(value = "Platform", alternate = {"platform"})
    private String platform = "Android";

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getExternalUserId() { return externalUserId; }
    public void setExternalUserId(String externalUserId) { this.externalUserId = externalUserId; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
}
