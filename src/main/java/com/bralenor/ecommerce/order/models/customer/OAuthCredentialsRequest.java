/*
 * Adds a username and a password to the client ID and scope inherited from OAuthRequest. Gson also
 * writes superclass fields, so the JSON holds client_id, scope, captcha, username and password
 * together.
 */
package com.bralenor.ecommerce.order.models.customer;

import com.google.gson.annotations.SerializedName;

// Written from its callers in the app (missing from the first commit).
public class OAuthCredentialsRequest extends OAuthRequest {
    /**
     * Lower-case keys are primary here, with capitalized keys accepted as alternates.
     */
    @SerializedName(value = "username", alternate = {"Username"})
    private String username;
    @SerializedName(value = "password", alternate = {"Password"})
    private String password;

    public OAuthCredentialsRequest() {}
    /**
     * Leaves clientId and scope null, unlike the four-argument form, which passes them to the
     * superclass.
     */
    public OAuthCredentialsRequest(String username, String password) { this.username = username; this.password = password; }
    public OAuthCredentialsRequest(String clientId, String username, String password, String scopes) {
        super(clientId, scopes);
        this.username = username;
        this.password = password;
    }
    /** The requested scopes (the form's "scope"). */
    public String getScopes() { return getScope(); }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
