/*
 * Carries an e-mail address, an opt-in flag and a source string for an e-mail consent record,
 * which Gson maps under capitalized or camel-case keys.
 */
package com.bralenor.ecommerce.order.models.customer;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class EmailOptIn implements Serializable {
    @SerializedName(value = "Email", alternate = {"email"})
    private String email;
    @SerializedName(value = "OptIn", alternate = {"optIn"})
    private boolean optIn;
    @SerializedName(value = "Source", alternate = {"source"})
    private String source;

    public EmailOptIn() {}
    /**
     * Sets the e-mail and the flag only, so source stays null until setSource is called. The
     * no-argument constructor leaves optIn false.
     */
    public EmailOptIn(String email, boolean optIn) { this.email = email; this.optIn = optIn; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public boolean isOptIn() { return optIn; }
    public void setOptIn(boolean optIn) { this.optIn = optIn; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
}
