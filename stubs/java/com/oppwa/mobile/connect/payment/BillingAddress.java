// Stand-in for the OPPWA mobile SDK's BillingAddress (vendor AAR, not served here).
package com.oppwa.mobile.connect.payment;

public class BillingAddress {
    private final String country, state, city, postCode, street1, street2;

    BillingAddress(Builder b) {
        country = b.country;
        state = b.state;
        city = b.city;
        postCode = b.postCode;
        street1 = b.street1;
        street2 = b.street2;
    }

    public String getCountry() { return country; }
    public String getState() { return state; }
    public String getCity() { return city; }
    public String getPostCode() { return postCode; }
    public String getStreet1() { return street1; }
    public String getStreet2() { return street2; }

    public static class Builder {
        private String country, state, city, postCode, street1, street2;

        public Builder setCountry(String v) { country = v; return this; }
        public Builder setState(String v) { state = v; return this; }
        public Builder setCity(String v) { city = v; return this; }
        public Builder setPostCode(String v) { postCode = v; return this; }
        public Builder setStreet1(String v) { street1 = v; return this; }
        public Builder setStreet2(String v) { street2 = v; return this; }

        public BillingAddress build() {
            return new BillingAddress(this);
        }
    }
}
