/*
 * Holds a token response as Gson maps it from the OAuth field names access_token, token_type,
 * expires_in, refresh_token and scope, while also accepting camel-case and capitalized alternates.
 */
package com.bralenor.ecommerce.order.models.customer;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class OAuthToken implements Serializable {
    @SerializedName(value = "access_token", alternate = {"accessToken", "AccessToken"})
    private String accessToken;
    @SerializedName(value = "token_type", alternate = {"type", "Type"})
    private String type;
    /**
     * A long that stays 0 when the key is absent. Under OAuth it counts seconds of lifetime from
     * issue, not an absolute time, so any expiry moment must be computed from when the token was
     * received.
     */
    @SerializedName(value = "expires_in", alternate = {"expiresIn", "ExpiresIn"})
    private long expiresIn;
    @SerializedName(value = "refresh_token", alternate = {"refreshToken", "RefreshToken"})
    private String refreshToken;
    @SerializedName(value = "scope", alternate = {"Scope"})
    private String scope;

    public OAuthToken() {}
    /**
     * Builds a token that holds only a refresh token, so every other field stays null or 0.
     */
    public OAuthToken(String refreshToken) { this.refreshToken = refreshToken; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public long getExpiresIn() { return expiresIn; }
    public void setExpiresIn(long expiresIn) { this.expiresIn = expiresIn; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public String getScope() { return scope; }
    public void setScope(String scope) { this.scope = scope; }
}
