/*
 * Models a customer profile that is exchanged as JSON through Gson: identity, contact and phone
 * fields, a password, consent flags, an enrollment source, an OAuth token, saved addresses, saved
 * cards and past products. Annotated fields accept a capitalized key or the listed alternates and
 * are written under the capitalized key, while unannotated fields use their Java names.
 * AuthorizedCustomer extends this class, so every field here also appears in that subclass's JSON.
 * The class holds data only and checks none of it.
 */
package com.bralenor.ecommerce.order.models.customer;

import com.bralenor.ecommerce.order.models.order.HistoricalProducts;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class Customer implements Serializable {
    /**
     * Three keys map to this field; if a payload carries more than one of them, Gson keeps
     * whichever it reads last.
     */
    @SerializedName(value = "CustomerID", alternate = {"customerId", "CustomerId"})
    private String customerId;
    @SerializedName(value = "FirstName", alternate = {"firstName"})
    private String firstName;
    @SerializedName(value = "LastName", alternate = {"lastName"})
    private String lastName;
    @SerializedName(value = "Email", alternate = {"email"})
    private String email;
    @SerializedName(value = "Phone", alternate = {"phone"})
    private String phone;
    /**
     * The field is named extension but its primary key is "PhoneExtension", so written JSON uses
     * that key while reading also accepts "extension" and "Extension".
     */
    @SerializedName(value = "PhoneExtension", alternate = {"extension", "Extension"})
    private String extension;
    @SerializedName(value = "PhonePrefix", alternate = {"phonePrefix"})
    private String phonePrefix;
    @SerializedName(value = "PhoneAB", alternate = {"phoneAB"})
    private String phoneAB;
    @SerializedName(value = "Password", alternate = {"password"})
    private String password;
    @SerializedName(value = "BirthDate", alternate = {"birthDate"})
    private String birthDate;
    @SerializedName(value = "Gender", alternate = {"gender"})
    private String gender;
    @SerializedName(value = "DefaultLanguageCode", alternate = {"defaultLanguageCode"})
    private String defaultLanguageCode;
    /**
     * A string, unlike the boolean emailOptIn below, so an absent key gives null here but false
     * there.
     */
    @SerializedName(value = "EmailRequested", alternate = {"emailRequested"})
    private String emailRequested;
    @SerializedName(value = "EmailOptIn", alternate = {"emailOptIn"})
    private boolean emailOptIn;
    @SerializedName(value = "SmsOptIn", alternate = {"smsOptIn"})
    private boolean smsOptIn;
    /**
     * Booleans stay false when their key is absent, so an unanswered consent reads the same as a
     * refusal.
     */
    @SerializedName(value = "Age13OrOlder", alternate = {"age13OrOlder"})
    private boolean age13OrOlder;
    @SerializedName(value = "AgreeToTermsOfUse", alternate = {"agreeToTermsOfUse"})
    private boolean agreeToTermsOfUse;
    @SerializedName(value = "AgreeToLoyaltyTermsOfUse", alternate = {"agreeToLoyaltyTermsOfUse"})
    private boolean agreeToLoyaltyTermsOfUse;
    /**
     * The fields without an annotation are read and written under their Java names; for example,
     * the token below uses the key "oauthToken".
     */
    private String enrollmentSourceTag;
    private String enrollmentSourceOrgUri;
    private OAuthToken oauthToken;
    @SerializedName(value = "Addresses", alternate = {"addresses"})
    private List<CustomerAddress> addresses = new ArrayList<>();
    /**
     * Null until it is set, because unlike addresses it has no initializer.
     */
    private List<CreditCardPayment> creditCardList;
    private HistoricalProducts historicalProducts;

    /**
     * Transient, so both Gson and Java serialization skip it: it comes back false after any
     * deserialization, and the caller must set it again. Because it is public, it can be changed
     * without a setter.
     */
    public transient boolean loggedIn;
    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getDefaultLanguageCode() { return defaultLanguageCode; }
    public void setDefaultLanguageCode(String defaultLanguageCode) { this.defaultLanguageCode = defaultLanguageCode; }
    public String getEmailRequested() { return emailRequested; }
    public void setEmailRequested(String emailRequested) { this.emailRequested = emailRequested; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getPhonePrefix() { return phonePrefix; }
    public void setPhonePrefix(String phonePrefix) { this.phonePrefix = phonePrefix; }
    public String getPhoneAB() { return phoneAB; }
    public void setPhoneAB(String phoneAB) { this.phoneAB = phoneAB; }
    /**
     * Returns the stored password as a plain string. Because the field is annotated, it also
     * appears in Gson output as "Password".
     */
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getBirthDate() { return birthDate; }
    public void setBirthDate(String birthDate) { this.birthDate = birthDate; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public boolean isEmailOptIn() { return emailOptIn; }
    public void setEmailOptIn(boolean emailOptIn) { this.emailOptIn = emailOptIn; }
    public boolean isSmsOptIn() { return smsOptIn; }
    public void setSmsOptIn(boolean smsOptIn) { this.smsOptIn = smsOptIn; }
    public boolean isAge13OrOlder() { return age13OrOlder; }
    /**
     * getAge13OrOlder and isAge13OrOlder return the same field, and the agree-to-terms pair below
     * works the same way.
     */
    public boolean getAge13OrOlder() { return age13OrOlder; }
    public void setAge13OrOlder(boolean age13OrOlder) { this.age13OrOlder = age13OrOlder; }
    public boolean isAgreeToTermsOfUse() { return agreeToTermsOfUse; }
    public boolean getAgreeToTermsOfUse() { return agreeToTermsOfUse; }
    public void setAgreeToTermsOfUse(boolean agreeToTermsOfUse) { this.agreeToTermsOfUse = agreeToTermsOfUse; }
    public boolean isAgreeToLoyaltyTermsOfUse() { return agreeToLoyaltyTermsOfUse; }
    public void setAgreeToLoyaltyTermsOfUse(boolean agreeToLoyaltyTermsOfUse) { this.agreeToLoyaltyTermsOfUse = agreeToLoyaltyTermsOfUse; }
    public String getEnrollmentSourceTag() { return enrollmentSourceTag; }
    public void setEnrollmentSourceTag(String enrollmentSourceTag) { this.enrollmentSourceTag = enrollmentSourceTag; }
    public String getEnrollmentSourceOrgUri() { return enrollmentSourceOrgUri; }
    public void setEnrollmentSourceOrgUri(String enrollmentSourceOrgUri) { this.enrollmentSourceOrgUri = enrollmentSourceOrgUri; }
    public OAuthToken getOauthToken() { return oauthToken; }
    public void setOauthToken(OAuthToken oauthToken) { this.oauthToken = oauthToken; }
    public List<CustomerAddress> getAddresses() { return addresses; }
    public void setAddresses(List<CustomerAddress> addresses) { this.addresses = addresses; }
    public List<CreditCardPayment> getCreditCardList() { return creditCardList; }
    public void setCreditCardList(List<CreditCardPayment> creditCardList) { this.creditCardList = creditCardList; }
    public HistoricalProducts getHistoricalProducts() { return historicalProducts; }
    public void setHistoricalProducts(HistoricalProducts historicalProducts) { this.historicalProducts = historicalProducts; }
}
