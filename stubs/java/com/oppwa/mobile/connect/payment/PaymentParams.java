// Stand-in for the OPPWA mobile SDK's PaymentParams (vendor AAR, not served here): checkout id,
// brand, extra parameters, billing address and the shopper result URL.
package com.oppwa.mobile.connect.payment;

import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentParams {
    private final String checkoutId;
    private final String paymentBrand;
    private final Map<String, String> params = new LinkedHashMap<>();
    private BillingAddress billingAddress;
    private String shopperResultUrl;

    public PaymentParams(String checkoutId, String paymentBrand) {
        this.checkoutId = checkoutId;
        this.paymentBrand = paymentBrand;
    }

    public String getCheckoutId() { return checkoutId; }
    public String getPaymentBrand() { return paymentBrand; }

    public PaymentParams addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> getParams() { return params; }

    public PaymentParams setBillingAddress(BillingAddress address) {
        billingAddress = address;
        return this;
    }

    public BillingAddress getBillingAddress() { return billingAddress; }

    public PaymentParams setShopperResultUrl(String url) {
        shopperResultUrl = url;
        return this;
    }

    public String getShopperResultUrl() { return shopperResultUrl; }
}
