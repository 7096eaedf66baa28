package com.bralenor.ecommerce.order.models.customer;

import com.google.gson.annotations.SerializedName;

// Written from its callers in the app (missing from the first commit).
public class OAuthTokenRequest extends OAuthRequest {
    @SerializedName(value = "refresh_token", alternate = {"refreshToken", "RefreshToken"})
    private String refreshToken;

    public OAuthTokenRequest() {}
    public OAuthTokenRequest(String refreshToken) { this.refreshToken = refreshToken; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
}
