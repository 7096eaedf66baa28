/*
 * Runs customer operations synchronously against the Power data source, and sign-in also against
 * the auth proxy, turning each outcome or exception into one of the int statuses below. The
 * returned SessionResponse holds a lambda that maps that status to a callback method once the
 * caller binds a callback and executes it. Shared state is the customer persisted through
 * CustomerAgent and the session's loyalty data: sign-in, registration and profile saves replace
 * the customer, sign-out resets it to a blank Customer, and address edits change its list in place
 * and undo the change when the server save fails. authStatus turns auth exceptions into status 2
 * or 3, and dispatchAuthFailure sends those to the UnauthorizedCallback methods before any other
 * branch runs.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.data.PowerDataSource;
import com.bralenor.ecommerce.order.exception.CardLimitException;
import com.bralenor.ecommerce.order.exception.DuplicateNameException;
import com.bralenor.ecommerce.order.exception.OAuthRequestFailureException;
import com.bralenor.ecommerce.order.exception.UnauthenticatedProcessException;
import com.bralenor.ecommerce.order.exception.UnauthorizedProcessException;
import com.bralenor.ecommerce.order.exception.customer.AddressNameAlreadyUsedException;
import com.bralenor.ecommerce.order.exception.customer.EmailAlreadyUsedException;
import com.bralenor.ecommerce.order.exception.customer.InvalidEmailException;
import com.bralenor.ecommerce.order.exception.customer.InvalidPasswordException;
import com.bralenor.ecommerce.order.exception.customer.PhoneNumberAlreadyUsedException;
import com.bralenor.ecommerce.order.exception.customer.RepeatedPasswordException;
import com.bralenor.ecommerce.order.manager.CustomerManager;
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
import com.bralenor.ecommerce.order.manager.callback.UnauthorizedCallback;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.customer.EmailOptIn;
import com.bralenor.ecommerce.order.models.customer.EmailOptInStatus;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.customer.OAuthTokenRequest;
import com.bralenor.ecommerce.order.models.dto.HistoricalOrderList;
import com.bralenor.ecommerce.order.models.loyalty.CustomerLoyalty;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.payment.CreditCardLoyaltyPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sign-in, registration, profile, cards, addresses, order history and loyalty of the session's
 * customer, through the auth-proxy and Power data sources. A call that needs a signed-in customer
 * answers status UNAUTHENTICATED (401) or UNAUTHORIZED (403) when the server refuses it.
 */
class CustomerSessionManager extends SessionManager implements CustomerManager {
    /**
     * Statuses carried by the Responses built here; 0 is success, and only 2 and 3 are rerouted by
     * dispatchAuthFailure. Login also uses -401, which lies outside this list.
     */
    static final int SUCCESS = 0;
    static final int FAILURE = 1;
    static final int UNAUTHENTICATED = 2;
    static final int UNAUTHORIZED = 3;
    static final int OAUTH_FAILURE = 4;
    static final int DUPLICATE = 5;
    static final int INVALID_EMAIL = 6;
    static final int INVALID_PASSWORD = 7;
    static final int PHONE_USED = 8;
    static final int REPEATED_PASSWORD = 9;
    static final int LIMIT = 10;
    static final int REGISTERED_LOGIN_FAILED = 11;

    /**
     * Compared case-insensitively against the loyalty status the server returns; either value
     * counts as enrolled.
     */
    static final String LOYALTY_ACTIVE = "ACTIVE";
    static final String LOYALTY_SUSPENDED = "SUSPENDED";

    CustomerSessionManager(Session session) {
        super(session);
    }

    /**
     * Looked up anew on every call, so whatever data source is registered at that moment is the
     * one used.
     */
    private PowerDataSource power() {
        return DataProvider.getPowerDataSource();
    }

    /** Sends 2 and 3 to the unauthenticated/unauthorized callback methods; true when it did. */
    static <T extends UnauthorizedCallback> boolean dispatchAuthFailure(T callback, Response<?> response) {
        // When the response carries no cause, a fresh exception of the matching type is handed
        // over so the callback never gets null.
        if (response.getStatus() == UNAUTHENTICATED) {
            callback.onUnauthenticated(response.getCause() != null ? response.getCause() : new UnauthenticatedProcessException());
            return true;
        }
        if (response.getStatus() == UNAUTHORIZED) {
            callback.onUnauthorized(response.getCause() != null ? response.getCause() : new UnauthorizedProcessException());
            return true;
        }
        return false;
    }

    /**
     * Any exception that is not one of the two auth types becomes a plain FAILURE, so callers add
     * their own specific cases before falling back here.
     */
    static int authStatus(Exception e) {
        if (e instanceof UnauthenticatedProcessException) {
            return UNAUTHENTICATED;
        }
        if (e instanceof UnauthorizedProcessException) {
            return UNAUTHORIZED;
        }
        return FAILURE;
    }

    // ---- sign in / out ------------------------------------------------------------------------

    @Override
    public Response<CustomerLoginCallback> login(OAuthCredentialsRequest request) {
        // A null request reaches doLogin with a null captcha rather than failing here.
        return doLogin(request, request == null ? null : request.getCaptcha());
    }

    @Override
    public Response<CustomerLoginCallback> login(OAuthTokenRequest tokenRequest) {
        // Token grants carry no captcha.
        return doLogin(tokenRequest, null);
    }

    /** The second argument is the captcha token sent with the credentials. */
    @Override
    public Response<CustomerLoginCallback> loginAuthProxy(OAuthCredentialsRequest request, String captchaToken) {
        return doLogin(request, captchaToken);
    }

    @Override
    public Response<CustomerLoginCallback> loginAuthProxy(OAuthTokenRequest tokenRequest) {
        return doLogin(tokenRequest, null);
    }

    /**
     * Gets an OAuth token, signs in with it on the Power source, persists the customer, then runs
     * the optional card and history loads, whose failures are reported but do not undo the
     * sign-in.
     */
    private Response<CustomerLoginCallback> doLogin(OAuthRequest request, String captcha) {
        OAuthToken token;
        try {
            token = DataProvider.getAuthProxyDataSource().getOAuthToken(request, getSession().getMarket(), getSession().getLocale(), captcha);
        } catch (OAuthRequestFailureException e) {
            // A grant the proxy refuses with HTTP 401 (an expired refresh token) answers -401, as the app reads it.
            boolean refused = e.getCause() instanceof HttpStatusCodeException
                    && ((HttpStatusCodeException) e.getCause()).getStatusCode() == HttpStatus.UNAUTHORIZED;
            return SessionResponse.failed(refused ? -401 : OAUTH_FAILURE, e, CustomerSessionManager::dispatchLogin);
        }
        final AuthorizedCustomer customer;
        try {
            customer = power().login(getSession().getMarket(), getSession().getLocale(), token);
        } catch (Exception e) {
            // A sign-in refused for auth reasons becomes status 2 or 3 and reaches
            // onUnauthenticated or onUnauthorized; any other error ends in onLoginError.
            return SessionResponse.failed(authStatus(e), e, CustomerSessionManager::dispatchLogin);
        }
        // A null customer with no exception is still a failed sign-in and reaches onLoginError.
        if (customer == null) {
            return SessionResponse.of(FAILURE, CustomerSessionManager::dispatchLogin);
        }
        // The token and loggedIn flag are set and the customer is persisted before the optional
        // loads run, so a failure in those leaves the customer signed in.
        customer.setOauthToken(token);
        customer.loggedIn = true;
        CustomerAgent.setCustomer(getSession(), customer);

        // Collects the optional steps that failed; they travel to onLoginSuccess as an array,
        // which is empty when every optional load succeeded or none ran.
        final List<CustomerLoginCallback.OptionalProcessFailure> failures = new ArrayList<>();
        if (DominosSDK.getConfiguration().isCreditCardOrdersAccepted()) {
            try {
                // On success the card list is stored on the customer object that was just
                // persisted.
                customer.setCreditCardList(power().loadAllCreditCards(getSession().getMarket(), getSession().getLocale(), customer));
            } catch (Exception e) {
                failures.add(CustomerLoginCallback.OptionalProcessFailure.CREDIT_CARDS);
            }
        }
        if (DominosSDK.getConfiguration().isHistoryFetchOnLoginEnabled()) {
            try {
                // Loads the history with the threshold flag off; a null list leaves the customer's
                // history fields untouched without being counted as a failure.
                HistoricalOrderList history = power().loadHistoricalOrderList(getSession().getMarket(), getSession().getLocale(),
                        customer, customer.getCustomerId(), false);
                if (history != null) {
                    customer.setHistoricalOrderList(history.getCustomerOrders());
                    customer.setHistoricalProducts(history.getProductsByFrequencyRecency());
                }
            } catch (Exception e) {
                failures.add(CustomerLoginCallback.OptionalProcessFailure.ORDER_HISTORY);
            }
        }
        // The status is always SUCCESS on this path, so the guard is the only branch this lambda
        // takes.
        return SessionResponse.of(SUCCESS, (callback, response) -> {
            if (response.getStatus() == SUCCESS) {
                callback.onLoginSuccess(customer, failures.toArray(new CustomerLoginCallback.OptionalProcessFailure[0]));
            }
        });
    }

    /**
     * Gives auth statuses priority, then sends OAUTH_FAILURE and -401 to onOAuthRequestFailure
     * with the caught cause; every other status, including FAILURE from a null customer, goes to
     * onLoginError.
     */
    private static void dispatchLogin(CustomerLoginCallback callback, SessionResponse<CustomerLoginCallback> response) {
        if (dispatchAuthFailure(callback, response)) {
            return;
        }
        if (response.getStatus() == OAUTH_FAILURE || response.getStatus() == -401) {
            callback.onOAuthRequestFailure(response.getCause());
        } else {
            callback.onLoginError();
        }
    }

    @Override
    public Response<LogoutCustomerCallback> logout() {
        // Reads the persisted customer, which may be a blank guest with no token; the refresh
        // token is then sent as null.
        Customer customer = CustomerAgent.getCustomer(getSession());
        OAuthToken token = customer.getOauthToken();
        int status = SUCCESS;
        try {
            power().logout(getSession().getMarket(), getSession().getLocale(), customer.getEmail(),
                    token == null ? null : token.getRefreshToken());
        } catch (RuntimeException e) {
            // Only RuntimeExceptions are caught; the local sign-out below still runs after a
            // server failure.
            status = FAILURE;
        }
        // The local state is cleared whatever the server answered, so onLogoutFailure still means
        // the app is signed out locally.
        CustomerAgent.setCustomer(getSession(), new Customer());
        getSession().getLoyaltyData().setCustomerLoyalty(null);
        return SessionResponse.of(status, (callback, response) -> {
            if (response.getStatus() == SUCCESS) {
                callback.onLogoutSuccess();
            } else {
                callback.onLogoutFailure();
            }
        });
    }

    // ---- e-mail opt in -------------------------------------------------------------------------

    /** The app's callers pass the source ("Android_ProfileNew_loggedIn"); the address is the session customer's. */
    @Override
    public Response<CustomerEmailOptInCallback> emailOptIn(String source) {
        // Uses the persisted customer's e-mail, which may be null for a blank guest.
        return emailOpt(CustomerAgent.getCustomer(getSession()).getEmail(), true, source);
    }

    @Override
    public Response<CustomerEmailOptInCallback> emailOptOut(String source) {
        return emailOpt(CustomerAgent.getCustomer(getSession()).getEmail(), false, source);
    }

    @Override
    public Response<CustomerEmailOptInCallback> enrollCustomer(boolean emailOptIn, String source) {
        // Only sends the e-mail opt choice; no loyalty call is made here.
        return emailOpt(CustomerAgent.getCustomer(getSession()).getEmail(), emailOptIn, source);
    }

    private Response<CustomerEmailOptInCallback> emailOpt(String email, boolean optIn, String source) {
        EmailOptInStatus result = null;
        EmailOptIn request = new EmailOptIn(email, optIn);
        request.setSource(source);
        try {
            result = power().doEmailOptIn(getSession().getMarket(), getSession().getLocale(), request);
        } catch (RuntimeException ignored) {
            // reported as a failure below
        }
        // Success needs a non-null result with a status of 0 or more; a thrown RuntimeException
        // leaves result null and so reads as FAILURE.
        int status = result != null && result.getStatus() >= 0 ? SUCCESS : FAILURE;
        return SessionResponse.of(status, (callback, response) -> {
            if (response.getStatus() == SUCCESS) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        });
    }

    // ---- registration / password ---------------------------------------------------------------

    @Override
    public Response<RegisterCustomerCallback> register(OAuthRequest oAuthRequest, Customer customer) {
        AuthorizedCustomer registered;
        try {
            // The fourth argument is passed as null.
            registered = power().registerCustomer(getSession().getMarket(), getSession().getLocale(), customer, null);
        } catch (EmailAlreadyUsedException e) {
            return SessionResponse.failed(DUPLICATE, e, CustomerSessionManager::dispatchRegister);
        } catch (InvalidEmailException e) {
            return SessionResponse.failed(INVALID_EMAIL, e, CustomerSessionManager::dispatchRegister);
        } catch (InvalidPasswordException e) {
            return SessionResponse.failed(INVALID_PASSWORD, e, CustomerSessionManager::dispatchRegister);
        } catch (PhoneNumberAlreadyUsedException e) {
            return SessionResponse.failed(PHONE_USED, e, CustomerSessionManager::dispatchRegister);
        } catch (AddressNameAlreadyUsedException | RuntimeException e) {
            // An already-used address name is not told apart here; like any RuntimeException it
            // reaches onCustomerRegistrationFailure.
            return SessionResponse.failed(FAILURE, e, CustomerSessionManager::dispatchRegister);
        }
        if (registered == null) {
            // A null result with no exception is also a plain registration failure.
            return SessionResponse.of(FAILURE, CustomerSessionManager::dispatchRegister);
        }
        // Signs the new account in with the e-mail and password the caller registered with; client
        // id, scope and captcha come from oAuthRequest when one is given.
        OAuthCredentialsRequest credentials = new OAuthCredentialsRequest(customer.getEmail(), customer.getPassword());
        if (oAuthRequest != null) {
            credentials.setClientId(oAuthRequest.getClientId());
            credentials.setScope(oAuthRequest.getScope());
            credentials.setCaptcha(oAuthRequest.getCaptcha());
        }
        try {
            OAuthToken token = DataProvider.getAuthProxyDataSource().getOAuthToken(credentials, getSession().getMarket(),
                    getSession().getLocale(), credentials.getCaptcha());
            registered.setOauthToken(token);
            // The password is cleared on the registered object before it is persisted as the
            // session customer.
            registered.setPassword(null);
            registered.loggedIn = true;
            CustomerAgent.setCustomer(getSession(), registered);
        } catch (OAuthRequestFailureException e) {
            // The account exists on the server at this point but no token was stored, so the
            // customer stays unsigned; the callback gets onCustomerRegisteredOAuthRequestFailure
            // with the cause.
            return SessionResponse.failed(OAUTH_FAILURE, e, CustomerSessionManager::dispatchRegister);
        }
        return SessionResponse.of(SUCCESS, CustomerSessionManager::dispatchRegister);
    }

    /**
     * Statuses that have no case of their own, FAILURE among them, end in
     * onCustomerRegistrationFailure.
     */
    private static void dispatchRegister(RegisterCustomerCallback callback, SessionResponse<RegisterCustomerCallback> response) {
        switch (response.getStatus()) {
            case SUCCESS: callback.onCustomerRegistered(); break;
            case DUPLICATE: callback.onCustomerDuplicated(); break;
            case INVALID_EMAIL: callback.onInvalidCustomerEmail(); break;
            case INVALID_PASSWORD: callback.onInvalidCustomerPassword(); break;
            case PHONE_USED: callback.onCustomerPhoneNumberUsedTooManyTimes(); break;
            case OAUTH_FAILURE: callback.onCustomerRegisteredOAuthRequestFailure(response.getCause()); break;
            case REGISTERED_LOGIN_FAILED: callback.onCustomerRegisteredLoginFailed(response.getCause()); break;
            default: callback.onCustomerRegistrationFailure();
        }
    }

    @Override
    public Response<CustomerChangePasswordCallback> changePassword(String email, String password, String newPassword) {
        int status;
        Exception cause = null;
        try {
            // The session customer is passed along with the explicit e-mail and both passwords.
            power().changePassword(getSession().getMarket(), getSession().getLocale(), CustomerAgent.getCustomer(getSession()),
                    email, password, newPassword);
            status = SUCCESS;
        } catch (InvalidEmailException e) {
            status = INVALID_EMAIL;
        } catch (InvalidPasswordException e) {
            status = INVALID_PASSWORD;
        } catch (RepeatedPasswordException e) {
            status = REPEATED_PASSWORD;
        } catch (Exception e) {
            // Only this generic branch records a cause; for the three specific errors cause stays
            // null.
            status = authStatus(e);
            cause = e;
        }
        // This response is built with failed() on every path, carrying a null cause when the call
        // succeeded.
        return SessionResponse.failed(status, cause, (callback, response) -> {
            if (dispatchAuthFailure(callback, response)) {
                return;
            }
            switch (response.getStatus()) {
                case SUCCESS: callback.onChangePasswordSucess(); break;
                case INVALID_EMAIL: callback.onChangePasswordInvalidEmail(); break;
                case INVALID_PASSWORD: callback.onChangePasswordInvalidPassword(); break;
                case REPEATED_PASSWORD: callback.onChangePasswordRepeatedPassword(); break;
                default: callback.onChangePasswordFailure();
            }
        });
    }

    @Override
    public Response<CustomerResetPasswordCallback> resetPassword(String emailAddress, String password, String confirmPassword) {
        int status = SUCCESS;
        try {
            power().resetPassword(getSession().getMarket(), getSession().getLocale(), emailAddress, password, confirmPassword);
        } catch (RuntimeException e) {
            status = FAILURE;
        }
        return SessionResponse.of(status, (callback, response) -> {
            if (response.getStatus() == SUCCESS) {
                callback.onResetSuccess();
            } else {
                callback.onResetFailure();
            }
        });
    }

    // ---- credit cards ---------------------------------------------------------------------------

    @Override
    public Response<CustomerLoadCreditCardsCallback> loadAllCreditCards(AuthorizedCustomer authorizedCustomer) {
        final List<CreditCardPayment> cards;
        try {
            cards = power().loadAllCreditCards(getSession().getMarket(), getSession().getLocale(), authorizedCustomer);
        } catch (Exception e) {
            // Auth errors reach onUnauthenticated or onUnauthorized; any other exception reaches
            // onCardFailure.
            return SessionResponse.failed(authStatus(e), e, (callback, response) -> {
                if (!dispatchAuthFailure(callback, response)) {
                    callback.onCardFailure();
                }
            });
        }
        // The result is stored on the customer even when it is null, and a null list is then
        // reported as FAILURE.
        authorizedCustomer.setCreditCardList(cards);
        return SessionResponse.of(cards == null ? FAILURE : SUCCESS, (callback, response) -> {
            if (response.getStatus() == SUCCESS) {
                callback.onCardSuccess(cards);
            } else {
                callback.onCardFailure();
            }
        });
    }

    /** Re-reads the card list after a change; a failed re-read is the change's optional failure. */
    private CustomerLoadCreditCardsCallback.OptionalFailure reloadCards(AuthorizedCustomer customer) {
        // Returns null when the reload worked, so the success callback gets a null optional
        // failure in that case.
        try {
            customer.setCreditCardList(power().loadAllCreditCards(getSession().getMarket(), getSession().getLocale(), customer));
            return null;
        } catch (Exception e) {
            return CustomerLoadCreditCardsCallback.OptionalFailure.CARD_LIST_RELOAD_FAILED;
        }
    }

    @Override
    public Response<CustomerCreditCardCallback> addCreditCard(AuthorizedCustomer authorizedCustomer, CreditCardPayment payment) {
        return saveCard(authorizedCustomer, payment, false);
    }

    @Override
    public Response<CustomerCreditCardCallback> updateCreditCard(AuthorizedCustomer authorizedCustomer, CreditCardPayment payment) {
        return saveCard(authorizedCustomer, payment, true);
    }

    /**
     * The update flag picks updateCreditCard over addCreditCard; both share the same status
     * mapping and callback.
     */
    private Response<CustomerCreditCardCallback> saveCard(AuthorizedCustomer customer, CreditCardPayment payment, boolean update) {
        int status;
        Exception cause = null;
        CreditCardPayment saved = null;
        CustomerLoadCreditCardsCallback.OptionalFailure failure = null;
        try {
            saved = update ? power().updateCreditCard(getSession().getMarket(), getSession().getLocale(), customer, payment)
                    : power().addCreditCard(getSession().getMarket(), getSession().getLocale(), customer, payment);
            status = saved == null ? FAILURE : SUCCESS;
            if (saved != null) {
                // The list is reread only after a non-null save; a failed reread keeps status
                // SUCCESS and is passed on as the optional failure.
                failure = reloadCards(customer);
            }
        } catch (DuplicateNameException e) {
            status = DUPLICATE;
        } catch (CardLimitException e) {
            status = LIMIT;
        } catch (Exception e) {
            status = authStatus(e);
            cause = e;
        }
        final CreditCardPayment result = saved;
        final CustomerLoadCreditCardsCallback.OptionalFailure optionalFailure = failure;
        return SessionResponse.failed(status, cause, (callback, response) -> {
            if (dispatchAuthFailure(callback, response)) {
                return;
            }
            switch (response.getStatus()) {
                // result is the card the server returned, not the payment the caller passed in.
                case SUCCESS: callback.onCardSuccess(result, optionalFailure); break;
                case DUPLICATE: callback.onCardDuplicateName(); break;
                case LIMIT: callback.onCardLimitReached(); break;
                default: callback.onCardFailure();
            }
        });
    }

    @Override
    public Response<LoyaltyCreditCardCallback> addCreditCardWithCaptcha(AuthorizedCustomer authorizedCustomer, CreditCardPayment payment,
                                                                        String captchaResponse) {
        int status;
        Exception cause = null;
        CreditCardLoyaltyPayment saved = null;
        try {
            saved = power().addCreditCardWithCaptcha(getSession().getMarket(), getSession().getLocale(), authorizedCustomer, payment, captchaResponse);
            status = saved == null ? FAILURE : SUCCESS;
            if (saved != null) {
                // The reload's optional failure is dropped here; this callback's success method
                // has no parameter for it.
                reloadCards(authorizedCustomer);
            }
        } catch (DuplicateNameException e) {
            status = DUPLICATE;
        } catch (CardLimitException e) {
            status = LIMIT;
        } catch (Exception e) {
            status = authStatus(e);
            cause = e;
        }
        final CreditCardLoyaltyPayment result = saved;
        return SessionResponse.failed(status, cause, (callback, response) -> {
            if (dispatchAuthFailure(callback, response)) {
                return;
            }
            switch (response.getStatus()) {
                case SUCCESS: callback.onCardSuccess(result); break;
                case DUPLICATE: callback.onCardDuplicateName(); break;
                case LIMIT: callback.onCardLimitReached(); break;
                default: callback.onCardFailure();
            }
        });
    }

    @Override
    public Response<CustomerDeleteCreditCardCallback> deleteCreditCard(AuthorizedCustomer authorizedCustomer, CreditCardPayment payment) {
        int status;
        Exception cause = null;
        CustomerLoadCreditCardsCallback.OptionalFailure failure = null;
        try {
            power().deleteCreditCard(getSession().getMarket(), getSession().getLocale(), authorizedCustomer, payment);
            status = SUCCESS;
            // The list is reread after every successful delete; its failure is handed to
            // onCardSuccess rather than turning the delete into a failure.
            failure = reloadCards(authorizedCustomer);
        } catch (Exception e) {
            status = authStatus(e);
            cause = e;
        }
        final CustomerLoadCreditCardsCallback.OptionalFailure optionalFailure = failure;
        return SessionResponse.failed(status, cause, (callback, response) -> {
            if (dispatchAuthFailure(callback, response)) {
                return;
            }
            if (response.getStatus() == SUCCESS) {
                callback.onCardSuccess(optionalFailure);
            } else {
                callback.onCardFailure();
            }
        });
    }

    // ---- profile and addresses -----------------------------------------------------------------

    @Override
    public Response<CustomerUpdateCallback> updateCustomer(Customer customer) {
        // save() returns UNAUTHENTICATED for a guest, so a guest update reaches onUnauthenticated.
        int status = save(customer);
        return SessionResponse.of(status, (callback, response) -> {
            if (dispatchAuthFailure(callback, response)) {
                return;
            }
            switch (response.getStatus()) {
                case SUCCESS: callback.onUpdateSucess(); break;
                // A LIMIT status from an already-used address name has no case here and reaches
                // onUpdateFailure.
                case DUPLICATE: callback.onDuplicateEmailFailure(); break;
                case PHONE_USED: callback.onPhoneNumberUpdateFailure(); break;
                default: callback.onUpdateFailure();
            }
        });
    }

    /** Saves the signed-in customer; a guest has nothing to save on the server. */
    private int save(Customer customer) {
        // Only a signed-in customer can be saved; a plain Customer answers UNAUTHENTICATED without
        // any server call.
        if (!(customer instanceof AuthorizedCustomer)) {
            return UNAUTHENTICATED;
        }
        try {
            AuthorizedCustomer saved = power().saveCustomer(getSession().getMarket(), getSession().getLocale(), (AuthorizedCustomer) customer);
            if (saved == null) {
                return FAILURE;
            }
            // When the server returns a new object, the token, cards, history and loyalty held
            // only locally are copied onto it so the persisted customer keeps them.
            if (saved != customer) {
                saved.setOauthToken(((AuthorizedCustomer) customer).getOauthToken());
                saved.setCreditCardList(((AuthorizedCustomer) customer).getCreditCardList());
                saved.setHistoricalOrderList(((AuthorizedCustomer) customer).getHistoricalOrderList());
                saved.setCustomerLoyalty(((AuthorizedCustomer) customer).getCustomerLoyalty());
                saved.loggedIn = true;
            }
            CustomerAgent.setCustomer(getSession(), saved);
            return SUCCESS;
        } catch (EmailAlreadyUsedException e) {
            return DUPLICATE;
        } catch (PhoneNumberAlreadyUsedException e) {
            return PHONE_USED;
        } catch (AddressNameAlreadyUsedException e) {
            // An already-used address name maps to LIMIT, which addressResponse reports as
            // onAddressDuplicateFailure.
            return LIMIT;
        } catch (Exception e) {
            return authStatus(e);
        }
    }

    @Override
    public Response<CustomerSaveAddressCallback> addAddress(CustomerAddress deliveryAddress, boolean isDefault) {
        // The address list is edited in place on the persisted customer, so a failed save has to
        // put it back the way it was.
        Customer customer = CustomerAgent.getCustomer(getSession());
        List<CustomerAddress> addresses = customer.getAddresses();
        if (addresses == null) {
            addresses = new ArrayList<>();
            customer.setAddresses(addresses);
        }
        // Snapshot of the current defaults, taken before applyDefault clears them, so they can be
        // restored if the save fails.
        List<CustomerAddress> defaults = new ArrayList<>(addresses);
        defaults.removeIf(address -> !address.isDefault());
        applyDefault(addresses, deliveryAddress, isDefault);
        addresses.add(deliveryAddress);
        int status = save(customer);
        // Example: A is default and B is not; adding C as default sets A false and C true; if the
        // save fails, C is removed and A is set back to true.
        if (status != SUCCESS) {
            addresses.remove(deliveryAddress);
            defaults.forEach(address -> address.setDefault(true));
        }
        return addressResponse(status);
    }

    @Override
    public Response<CustomerSaveAddressCallback> updateAddress(CustomerAddress deliveryAddress, boolean isDefault, int addressId) {
        Customer customer = CustomerAgent.getCustomer(getSession());
        List<CustomerAddress> addresses = customer.getAddresses();
        // addressId is a position in the customer's list; a missing list or an index out of range
        // fails without a server call.
        if (addresses == null || addressId < 0 || addressId >= addresses.size()) {
            return addressResponse(FAILURE);
        }
        List<CustomerAddress> defaults = new ArrayList<>(addresses);
        defaults.removeIf(address -> !address.isDefault());
        // The default address's form offers no primary checkbox, so its false keeps the default.
        applyDefault(addresses, deliveryAddress, isDefault || addresses.get(addressId).isDefault());
        // The replaced address is kept so it can go back into the same position on failure.
        CustomerAddress previous = addresses.set(addressId, deliveryAddress);
        int status = save(customer);
        if (status != SUCCESS) {
            addresses.set(addressId, previous);
            // Only the former defaults are reset to true; in applyDefault, only setting a new
            // default clears any flags.
            defaults.forEach(address -> address.setDefault(true));
        }
        return addressResponse(status);
    }

    /**
     * Setting a default clears every other address's flag, leaving at most one default; a
     * non-default address changes no other entry.
     */
    private static void applyDefault(List<CustomerAddress> addresses, CustomerAddress address, boolean isDefault) {
        address.setDefault(isDefault);
        if (isDefault) {
            for (CustomerAddress other : addresses) {
                if (other != address) {
                    other.setDefault(false);
                }
            }
        }
    }

    /**
     * LIMIT here means the address name is already used, so it reaches onAddressDuplicateFailure.
     */
    private Response<CustomerSaveAddressCallback> addressResponse(int status) {
        return SessionResponse.of(status, (callback, response) -> {
            if (dispatchAuthFailure(callback, response)) {
                return;
            }
            switch (response.getStatus()) {
                case SUCCESS: callback.onAddressSaved(); break;
                case LIMIT: callback.onAddressDuplicateFailure(); break;
                default: callback.onAddressSaveFailure();
            }
        });
    }

    @Override
    public Response<CustomerDeleteAddressCallback> removeAddress(int addressId) {
        Customer customer = CustomerAgent.getCustomer(getSession());
        List<CustomerAddress> addresses = customer.getAddresses();
        int status;
        if (addresses == null || addressId < 0 || addressId >= addresses.size()) {
            status = FAILURE;
        } else {
            // Removing by position shifts the later addresses down one index; on failure the
            // address goes back into its old position.
            CustomerAddress removed = addresses.remove(addressId);
            status = save(customer);
            if (status != SUCCESS) {
                addresses.add(addressId, removed);
            }
        }
        return SessionResponse.of(status, (callback, response) -> {
            if (dispatchAuthFailure(callback, response)) {
                return;
            }
            if (response.getStatus() == SUCCESS) {
                callback.onAddressDeletedSuccess();
            } else {
                callback.onAddressDeletedFailure();
            }
        });
    }

    // ---- history ------------------------------------------------------------------------------

    @Override
    public Response<CustomerHistoricalOrderCallback> getOrderHistory(AuthorizedCustomer authorizedCustomer, String limit,
                                                                     boolean customerHistoryThreshold) {
        final List<HistoricalOrder> orders;
        try {
            HistoricalOrderList list = power().loadHistoricalOrderList(getSession().getMarket(), getSession().getLocale(),
                    authorizedCustomer, authorizedCustomer.getCustomerId(), customerHistoryThreshold);
            // A missing list or missing orders give an empty list, so the success callback never
            // receives null.
            orders = list == null || list.getCustomerOrders() == null ? new ArrayList<>() : list.getCustomerOrders();
            if (list != null) {
                authorizedCustomer.setHistoricalProducts(list.getProductsByFrequencyRecency());
            }
        } catch (Exception e) {
            return SessionResponse.failed(authStatus(e), e, (callback, response) -> {
                if (!dispatchAuthFailure(callback, response)) {
                    callback.onHistoricalOrdersFailure();
                }
            });
        }
        // Example: limit "5" with 12 orders keeps the first 5 in a new list; a null, blank,
        // non-numeric, zero or negative limit keeps them all.
        int max = parseLimit(limit);
        final List<HistoricalOrder> limited = max > 0 && orders.size() > max ? new ArrayList<>(orders.subList(0, max)) : orders;
        // The customer's stored history is the capped list, not the full server list.
        authorizedCustomer.setHistoricalOrderList(limited);
        return SessionResponse.of(SUCCESS, (callback, response) -> callback.onHistoricalOrdersLoaded(limited));
    }

    private static int parseLimit(String limit) {
        try {
            // Surrounding spaces are trimmed, so " 3 " reads as 3.
            return limit == null ? 0 : Integer.parseInt(limit.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- loyalty -------------------------------------------------------------------------------

    private CustomerLoyalty loyalty() {
        // Null-safe, so the loyalty predicates answer false rather than throwing when the session
        // has no loyalty data.
        return getSession().getLoyaltyData() == null ? null : getSession().getLoyaltyData().getCustomerLoyalty();
    }

    @Override
    public boolean isCustomerEnrolledInLoyalty() {
        CustomerLoyalty loyalty = loyalty();
        // Enrolled means signed in and in either state, ACTIVE or SUSPENDED; the two checks below
        // do not look at sign-in.
        return getSession().getAuthorizedCustomer() != null && loyalty != null
                && (LOYALTY_ACTIVE.equalsIgnoreCase(loyalty.getLoyaltyStatus()) || LOYALTY_SUSPENDED.equalsIgnoreCase(loyalty.getLoyaltyStatus()));
    }

    @Override
    public boolean isCustomerLoyaltyAccountSuspended() {
        CustomerLoyalty loyalty = loyalty();
        return loyalty != null && LOYALTY_SUSPENDED.equalsIgnoreCase(loyalty.getLoyaltyStatus());
    }

    @Override
    public boolean isCustomerLoyaltyAccountActive() {
        CustomerLoyalty loyalty = loyalty();
        return loyalty != null && LOYALTY_ACTIVE.equalsIgnoreCase(loyalty.getLoyaltyStatus());
    }

    @Override
    public Response<CustomerLoyaltyCallback> loadCustomerLoyalty(AuthorizedCustomer authorizedCustomer) {
        int status;
        Exception cause = null;
        try {
            CustomerLoyalty loyalty = power().getCustomerLoyaltyInformation(getSession().getMarket(), getSession().getLocale(), authorizedCustomer);
            // A null answer with no exception leaves the session's loyalty data unchanged and
            // reports FAILURE.
            if (loyalty == null) {
                status = FAILURE;
            } else {
                getSession().getLoyaltyData().setCustomerLoyalty(loyalty);
                // A null customer is allowed here; only the session copy is then updated.
                if (authorizedCustomer != null) {
                    authorizedCustomer.setCustomerLoyalty(loyalty);
                }
                status = SUCCESS;
            }
        } catch (Exception e) {
            status = authStatus(e);
            cause = e;
        }
        return SessionResponse.failed(status, cause, (callback, response) -> {
            if (dispatchAuthFailure(callback, response)) {
                return;
            }
            if (response.getStatus() == SUCCESS) {
                callback.onLoyaltyInformationSuccess();
            } else {
                callback.onLoyaltyInformationFailure();
            }
        });
    }

    @Override
    public Response<CustomerLoyaltyEnrollCallback> enrollCustomerInLoyalty(AuthorizedCustomer authorizedCustomer) {
        int status;
        Exception cause = null;
        try {
            AuthorizedCustomer enrolled = power().activateCustomerLoyalty(getSession().getMarket(), getSession().getLocale(), authorizedCustomer);
            if (enrolled == null) {
                status = FAILURE;
            } else {
                // After a successful activation, loyalty is read again and stored in both places,
                // even if that read returns null.
                CustomerLoyalty loyalty = power().getCustomerLoyaltyInformation(getSession().getMarket(), getSession().getLocale(), authorizedCustomer);
                getSession().getLoyaltyData().setCustomerLoyalty(loyalty);
                authorizedCustomer.setCustomerLoyalty(loyalty);
                status = SUCCESS;
            }
        } catch (InvalidEmailException | InvalidPasswordException | EmailAlreadyUsedException | AddressNameAlreadyUsedException
                 | PhoneNumberAlreadyUsedException e) {
            // Profile validation errors raised during enrolment become LIMIT and reach
            // onSaveCustomerFailure.
            status = LIMIT;
            cause = e;
        } catch (Exception e) {
            // A non-auth exception becomes FAILURE, so it reaches onLoyaltyEnrollFailure just like
            // a null activation result.
            status = authStatus(e);
            cause = e;
        }
        return SessionResponse.failed(status, cause, (callback, response) -> {
            if (dispatchAuthFailure(callback, response)) {
                return;
            }
            switch (response.getStatus()) {
                case SUCCESS: callback.onLoyaltyEnrollSuccess(); break;
                case LIMIT: callback.onSaveCustomerFailure(); break;
                case FAILURE: callback.onLoyaltyEnrollFailure(); break;
                default: callback.onRequestFailure();
            }
        });
    }

    /** Withdraws the loyalty terms on the customer's profile and drops the session's loyalty data. */
    @Override
    public Response<CustomerLoyaltyOptOutCallback> optOutCustomerOfLoyalty(AuthorizedCustomer authorizedCustomer) {
        // The terms flag is cleared on the caller's object before the save; the profile save
        // carries the opt-out.
        authorizedCustomer.setAgreeToLoyaltyTermsOfUse(false);
        int status = save(authorizedCustomer);
        if (status == SUCCESS) {
            // Loyalty is cleared in the session, on the passed customer and on the persisted one,
            // which may be a different object after save() replaced it.
            getSession().getLoyaltyData().setCustomerLoyalty(null);
            authorizedCustomer.setCustomerLoyalty(null);
            Customer current = CustomerAgent.getCustomer(getSession());
            if (current instanceof AuthorizedCustomer) {
                ((AuthorizedCustomer) current).setCustomerLoyalty(null);
            }
        }
        return SessionResponse.of(status, (callback, response) -> {
            if (dispatchAuthFailure(callback, response)) {
                return;
            }
            if (response.getStatus() == SUCCESS) {
                callback.onOptOutSuccess();
            } else {
                callback.onOptOutFailure();
            }
        });
    }
}
