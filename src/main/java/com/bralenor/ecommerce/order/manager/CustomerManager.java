package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.callback.CustomerChangePasswordCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerCreditCardCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerDeleteAddressCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerDeleteCreditCardCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerEmailOptInCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerHistoricalOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoadCreditCardsCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyEnrollCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyOptOutCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerResetPasswordCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerSaveAddressCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerUpdateCallback;
import com.bralenor.ecommerce.order.manager.callback.LogoutCustomerCallback;
import com.bralenor.ecommerce.order.manager.callback.LoyaltyCreditCardCallback;
import com.bralenor.ecommerce.order.manager.callback.RegisterCustomerCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthTokenRequest;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;

/**
 * Manager responsible for customer interactions.
 * This manager is used for the most part with user identification and login, registration, and profile related operations.
 */
public interface CustomerManager {

    /**
     * This method will log a customer in via OAuth credentials.
     *
     * @param OAuthCredentialsRequest
     * @return
     */
    Response<CustomerLoginCallback> login(OAuthCredentialsRequest OAuthCredentialsRequest);

    /**
     * This method will log a customer in using an existing access token.
     *
     * @param tokenRequest
     * @return
     */
    Response<CustomerLoginCallback> login(OAuthTokenRequest tokenRequest);


    /**
     * This method is used for logging in through the auth proxy.
     *
     * @param oAuthCredentialsRequest
     * @param authProxyUrl
     * @return
     */
    Response<CustomerLoginCallback> loginAuthProxy(OAuthCredentialsRequest oAuthCredentialsRequest, String authProxyUrl);

    /**
     * This method is used for logging in through the auth proxy with a token.
     *
     * @param oAuthTokenRequest
     * @return
     */
    Response<CustomerLoginCallback> loginAuthProxy(OAuthTokenRequest oAuthTokenRequest);
    /**
     * This method will log a customer out of the system.
     *
     * @return
     */
    Response<LogoutCustomerCallback> logout();


    /**
     * Opts the given email address in to email. The result comes back through a
     * CustomerEmailOptInCallback, the same callback type emailOptOut uses, so a callback cannot
     * tell from its type which of the two calls was made.
     */
    public Response<CustomerEmailOptInCallback> emailOptIn(String emailAddress);

    /**
     * Counterpart of emailOptIn. It takes only an email address and no AuthorizedCustomer, so the
     * address alone says whose preference changes.
     */
    public Response<CustomerEmailOptInCallback> emailOptOut(String emailAddress);


    /**
     * This method will register a new customer.
     *
     * @param oAuthRequest
     * @param customer
     */
    Response<RegisterCustomerCallback> register(OAuthRequest oAuthRequest, Customer customer);

    /**
     * This method will change the existing customer's password to the newPassword.
     *
     * @param email
     * @param password
     * @param newPassword
     * @return
     */
    Response<CustomerChangePasswordCallback> changePassword(String email, String password, String newPassword);

    /**
     * This method will reset the password for the customer.
     *
     * @param emailAddress
     * @param password
     * @param confirmPassword
     */
    Response<CustomerResetPasswordCallback> resetPassword(String emailAddress, String password, String confirmPassword);
    /**
     * This method will return a list of all the registered credit card payments for a customer.
     *
     * @param authorizedCustomer
     */
    Response<CustomerLoadCreditCardsCallback> loadAllCreditCards(AuthorizedCustomer authorizedCustomer);



    /**
     * This method will add a credit card to the account.
     *
     * @param authorizedCustomer
     * @param payment
     */
    Response<CustomerCreditCardCallback> addCreditCard(AuthorizedCustomer authorizedCustomer,
                                                       CreditCardPayment payment);


    /**
     * This method will add a credit card to the account, passing along a captcha response.
     *
     * @param authorizedCustomer
     * @param payment
     * @param captchaResponse
     */
    Response<LoyaltyCreditCardCallback> addCreditCardWithCaptcha(AuthorizedCustomer authorizedCustomer,
                                                                 CreditCardPayment payment,
                                                                 String captchaResponse);

    /**
     * This method will update a credit card on the account.
     *
     * @param authorizedCustomer
     * @param payment
     */
    Response<CustomerCreditCardCallback> updateCreditCard(AuthorizedCustomer authorizedCustomer,
                                                          CreditCardPayment payment);

    /**
     * This method will delete a credit card from the account.
     *
     * @param authorizedCustomer
     * @param payment
     */
    Response<CustomerDeleteCreditCardCallback> deleteCreditCard(AuthorizedCustomer authorizedCustomer,
                                                                CreditCardPayment payment);

    /**
     * This method will update the associated customer.
     * 
     * @param customer
     */
    Response<CustomerUpdateCallback> updateCustomer(Customer customer);

    /**
     * This method will add the given delivery address to the customer account for later use.
     * 
     * @param deliveryAddress
     * @param isDefault
     */
    Response<CustomerSaveAddressCallback> addAddress(CustomerAddress deliveryAddress, boolean isDefault);

    /**
     * This method will update an existing delivery address on the customer account.
     * 
     * @param deliveryAddress
     * @param isDefault
     * @param addressId
     */
    Response<CustomerSaveAddressCallback> updateAddress(CustomerAddress deliveryAddress, boolean isDefault, int addressId);

    /**
     * This method will remove a delivery address from the customer's account by its addressId.
     * 
     * @param addressId
     */
    Response<CustomerDeleteAddressCallback> removeAddress(int addressId);

    /**
     * Returns the customer's past orders through a CustomerHistoricalOrderCallback. The limit is
     * taken as a String rather than a number, so callers pass the count already formatted as text.
     */
    Response<CustomerHistoricalOrderCallback> getOrderHistory(AuthorizedCustomer authorizedCustomer, String limit,
                                                              boolean customerHistoryThreshold);

    /**
     * This method determines if the customer is enrolled in
     * the loyalty program
     * @return
     */
    boolean isCustomerEnrolledInLoyalty();

    /**
     * This method determines if the customer is suspended as a member of
     * the loyalty program
     *
     * @return
     */
    boolean isCustomerLoyaltyAccountSuspended();

    /**
     * This method determines if the customer is active as a member of
     * the loyalty program
     *
     * @return
     */
    public boolean isCustomerLoyaltyAccountActive();


    /**
     * Retrieves the customer's current loyalty information
     *
     * @return
     */
    Response<CustomerLoyaltyCallback> loadCustomerLoyalty(AuthorizedCustomer authorizedCustomer);

    /**
     * Enrolls the authorized customer in the loyalty program. isCustomerEnrolledInLoyalty takes no
     * customer argument, so its answer cannot come from the customer passed here.
     */
    Response<CustomerLoyaltyEnrollCallback> enrollCustomerInLoyalty(AuthorizedCustomer authorizedCustomer);
    /**
     * Counterpart of enrollCustomerInLoyalty. Like it, this needs an AuthorizedCustomer rather
     * than a plain Customer.
     */
    Response<CustomerLoyaltyOptOutCallback> optOutCustomerOfLoyalty(AuthorizedCustomer authorizedCustomer);


    /**
     * Opts the session's customer in to (or out of) e-mail, recording where the choice was made.
     */
    Response<CustomerEmailOptInCallback> enrollCustomer(boolean emailOptIn, String source);
}
