/*
 * Extends Customer with data held for a signed-in customer: order history, an easy order, the
 * authorization scope, the client ID and a loyalty record. Its own fields carry no SerializedName,
 * so Gson reads and writes them under their Java field names unless the Gson instance in use sets
 * a naming policy.
 */
package com.bralenor.ecommerce.order.models.customer;

import com.bralenor.ecommerce.order.models.loyalty.CustomerLoyalty;
import com.bralenor.ecommerce.order.models.order.EasyOrder;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.google.gson.annotations.SerializedName;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class AuthorizedCustomer extends Customer {
    private List<HistoricalOrder> historicalOrderList;
    private EasyOrder easyOrder;
    private String authorizationScope;
    private String clientID;
    private CustomerLoyalty customerLoyalty;

    /** Re-reads the customer's points after an order (blocking); the session's loyalty data is updated. */
    public void fetchUpdateCustomerLoyalty(com.bralenor.ecommerce.order.manager.impl.Session session) {
    // Looks up the customer manager for the given session through the SDK's static manager factory
    // and passes this same object to loadCustomerLoyalty. What gets updated is decided by that
    // manager.
    com.bralenor.ecommerce.order.DominosSDK.getManagerFactory().getCustomerManager(session).loadCustomerLoyalty(this);
    }
    public List<HistoricalOrder> getHistoricalOrderList() { return historicalOrderList; }
    public void setHistoricalOrderList(List<HistoricalOrder> historicalOrderList) { this.historicalOrderList = historicalOrderList; }
    public EasyOrder getEasyOrder() { return easyOrder; }
    public void setEasyOrder(EasyOrder easyOrder) { this.easyOrder = easyOrder; }
    public String getAuthorizationScope() { return authorizationScope; }
    public void setAuthorizationScope(String authorizationScope) { this.authorizationScope = authorizationScope; }
    public String getClientID() { return clientID; }
    public void setClientID(String clientID) { this.clientID = clientID; }
    public CustomerLoyalty getCustomerLoyalty() { return customerLoyalty; }
    public void setCustomerLoyalty(CustomerLoyalty customerLoyalty) { this.customerLoyalty = customerLoyalty; }
}
