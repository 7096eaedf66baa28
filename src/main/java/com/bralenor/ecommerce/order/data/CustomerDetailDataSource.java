/*
 * Declares one customer-detail lookup, by email and customer, that returns the details as a map
 * keyed by string.
 */
package com.bralenor.ecommerce.order.data;

import java.util.Map;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.loyalty.CustomerDetail;

/** Base of the CustomerDetailDataSource implementations that SDKSetup registers in DataProvider. */
public abstract class CustomerDetailDataSource extends HttpDataSource {
    public CustomerDetailDataSource(String rootURL) {
        super(rootURL);
    }

    /**
     * The Spring implementation returns null on any failure, so callers must handle null as well
     * as an empty map.
     */
    public abstract Map<String, CustomerDetail> getCustomerDetail(String email, Customer customer);
}
