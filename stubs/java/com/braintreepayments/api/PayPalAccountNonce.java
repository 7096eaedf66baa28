// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api, not served here: paypal
// 4.0.0, 4.39.0, 4.41.0, venmo 4.39.0 refused). A PayPal account nonce; only the real gateway issues
// one, so the stand-in client never creates it.
package com.braintreepayments.api;

import java.io.Serializable;

public class PayPalAccountNonce implements Serializable {
    private final String string, email, firstName, lastName, phone;

    PayPalAccountNonce(String string, String email, String firstName, String lastName, String phone) {
        this.string = string;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
    }

    public String getString() { return string; }
    public String getEmail() { return email; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getPhone() { return phone; }
}
