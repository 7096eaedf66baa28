// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api, not served here: paypal
// 4.0.0, 4.39.0, 4.41.0, venmo 4.39.0 refused). A Venmo account nonce; only the real gateway issues
// one, so the stand-in client never creates it.
package com.braintreepayments.api;

import java.io.Serializable;

public class VenmoAccountNonce implements Serializable {
    private final String string, username, email, firstName, lastName, phoneNumber;

    VenmoAccountNonce(String string, String username, String email, String firstName, String lastName, String phoneNumber) {
        this.string = string;
        this.username = username;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
    }

    public String getString() { return string; }
    public String getUsername() { return username; }
    public String getEmail() { return email; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getPhoneNumber() { return phoneNumber; }
}
