/*
 * Serves as the base for OAuth request bodies: a client ID and a scope that Gson maps to
 * "client_id" and "scope", plus a captcha value. Subclasses inherit these and add their own
 * fields.
 */
package com.bralenor.ecommerce.order.models.customer;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class OAuthRequest implements Serializable {
    @SerializedName(value = "client_id", alternate = {"clientId", "ClientId"})
    private String clientId;
    @SerializedName(value = "scope", alternate = {"Scope"})
    private String scope;
    /**
     * Has no annotation, so Gson uses the key "captcha". Neither constructor sets it, so it stays
     * null until setCaptcha is called.
     */
    private String captcha;

    public OAuthRequest() {}
    public OAuthRequest(String clientId, String scope) { this.clientId = clientId; this.scope = scope; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getScope() { return scope; }
    public void setScope(String scope) { this.scope = scope; }
    public String getCaptcha() { return captcha; }
    public void setCaptcha(String captcha) { this.captcha = captcha; }
}
