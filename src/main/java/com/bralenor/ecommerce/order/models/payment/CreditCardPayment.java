/*
 * Carries a credit card used to pay, either as raw card fields or as a token. Gson writes it under
 * capitalized keys such as Number and SecurityCode and still reads the camel-case forms. The
 * no-argument constructor stamps the CREDIT_CARD type, which subclasses inherit, and the class's
 * own ID field stands behind getCardId.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

// Written from its callers in the app (missing from the first commit).
public class CreditCardPayment extends Payment {
    @SerializedName(value = "NickName", alternate = {"name", "Name"})
    private String name;
    @SerializedName(value = "Number", alternate = {"cardNumber", "CardNumber"})
    private String cardNumber;
    @SerializedName(value = "CardType", alternate = {"cardType"})
    private CreditCardType cardType;
    /**
     * Month and year are plain ints with no range check; both read as 0 when the payload omits
     * them.
     */
    @SerializedName(value = "ExpirationMonth", alternate = {"expirationMonth"})
    private int expirationMonth;
    @SerializedName(value = "ExpirationYear", alternate = {"expirationYear"})
    private int expirationYear;
    @SerializedName(value = "LastFour", alternate = {"lastFour"})
    private String lastFour;
    /**
     * Read from cvvNumber or CvvNumber as well as SecurityCode, but always written as
     * SecurityCode.
     */
    @SerializedName(value = "SecurityCode", alternate = {"cvvNumber", "CvvNumber"})
    private String cvvNumber;
    @SerializedName(value = "PostalCode", alternate = {"postalCode"})
    private String postalCode;
    @SerializedName(value = "Token", alternate = {"token"})
    private String token;
    @SerializedName(value = "TokenType", alternate = {"tokenType"})
    private String tokenType;
    @SerializedName(value = "CardHolderName", alternate = {"cardHolderName"})
    private String cardHolderName;
    /**
     * This field and save carry no SerializedName, so they go under Gson's own naming for the
     * field and accept no alternates.
     */
    private PaymentMethod paymentMethod;
    /** The customer asked to keep this new card on file (read when the order is placed through IXNOTO). */
    private Boolean save;

    /**
     * Kept apart from Payment's CardID: getCardId and setCardId below override Payment's
     * accessors, so on any credit card they read and write this ID value instead.
     */
    @SerializedName("ID") private String id;
    public String getCardId() { return id; }
    public void setCardId(String id) { this.id = id; }
    /**
     * Gson uses this no-argument constructor when reading, so a payload without Type still comes
     * out as CREDIT_CARD, and one that has Type overwrites it.
     */
    public CreditCardPayment() { setTypeOfPayment(PaymentType.CREDIT_CARD); }
    public Boolean getSave() { return save; }
    public void setSave(Boolean save) { this.save = save; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public CreditCardType getCardType() { return cardType; }
    public void setCardType(CreditCardType cardType) { this.cardType = cardType; }
    public int getExpirationMonth() { return expirationMonth; }
    public void setExpirationMonth(int expirationMonth) { this.expirationMonth = expirationMonth; }
    public int getExpirationYear() { return expirationYear; }
    public void setExpirationYear(int expirationYear) { this.expirationYear = expirationYear; }
    public String getLastFour() { return lastFour; }
    public void setLastFour(String lastFour) { this.lastFour = lastFour; }
    public String getCvvNumber() { return cvvNumber; }
    public void setCvvNumber(String cvvNumber) { this.cvvNumber = cvvNumber; }
    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getTokenType() { return tokenType; }
    public void setTokenType(String tokenType) { this.tokenType = tokenType; }
    public String getCardHolderName() { return cardHolderName; }
    public void setCardHolderName(String cardHolderName) { this.cardHolderName = cardHolderName; }
    public PaymentMethod getPaymentMethod() { return paymentMethod; }
    public void setPaymentMethod(PaymentMethod paymentMethod) { this.paymentMethod = paymentMethod; }
}
