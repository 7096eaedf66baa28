package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.exception.customer.UnauthorizedCustomerException;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;

/**
 * Reads and stores the session's customer through the customer data source the app registers.
 * Before anyone signs in or types details the customer is a blank guest, never null.
 */
public final class CustomerAgent {
    private CustomerAgent() {}

    public static Customer getCustomer(Session session) {
        Customer customer = DataProvider.getCustomerDataSource().getPersistedEntity();
        if (customer == null) {
            customer = new Customer();
            DataProvider.getCustomerDataSource().persistEntity(customer);
        }
        return customer;
    }

    /** The signed-in customer; for a guest it raises UnauthorizedCustomerException. */
    public static AuthorizedCustomer getAuthorizedCustomer(Session session) throws UnauthorizedCustomerException {
        AuthorizedCustomer customer = session.getAuthorizedCustomer();
        if (customer == null) {
            throw new UnauthorizedCustomerException("No customer is signed in");
        }
        return customer;
    }

    public static boolean isCustomerAuthorized(Session session) {
        return session.getAuthorizedCustomer() != null;
    }

    public static void setCustomer(Session session, Customer customer) {
        DataProvider.getCustomerDataSource().persistEntity(customer);
    }
}
