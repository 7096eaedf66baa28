/*
 * Declares the operations the SDK performs against the order service and leaves every body to a
 * concrete subclass. These cover gift card balance, pricing, validating and placing orders,
 * customer accounts and loyalty, passwords, saved credit cards, store profile, menu and coupon
 * lookups, store location and order history. Most methods take a Market and a Locale, which the
 * inherited addMarketToHeader can turn into language and market headers. A subclass can build each
 * endpoint with getURL from the root URL given to the constructor. The checked exceptions on each
 * signature list the failures a caller must handle, and DataProvider.getPowerDataSource hands out
 * the shared instance.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ixnoto.models.IxnoToPlaceOrderDTO;
import com.bralenor.ecommerce.order.exception.CardLimitException;
import com.bralenor.ecommerce.order.exception.DuplicateNameException;
import com.bralenor.ecommerce.order.exception.LoyaltyVerificationException;
import com.bralenor.ecommerce.order.exception.RequestFailureException;
import com.bralenor.ecommerce.order.exception.UnauthenticatedProcessException;
import com.bralenor.ecommerce.order.exception.UnauthorizedProcessException;
import com.bralenor.ecommerce.order.exception.customer.AddressNameAlreadyUsedException;
import com.bralenor.ecommerce.order.exception.customer.EmailAlreadyUsedException;
import com.bralenor.ecommerce.order.exception.customer.InvalidEmailException;
import com.bralenor.ecommerce.order.exception.customer.InvalidPasswordException;
import com.bralenor.ecommerce.order.exception.customer.PhoneNumberAlreadyUsedException;
import com.bralenor.ecommerce.order.exception.customer.RepeatedPasswordException;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.EmailOptIn;
import com.bralenor.ecommerce.order.models.customer.EmailOptInStatus;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.dto.BraintreePaymentsPlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.DeliverToMeResultDTO;
import com.bralenor.ecommerce.order.models.dto.HotspotResultDTO;
import com.bralenor.ecommerce.order.models.dto.GiftCardDTO;
import com.bralenor.ecommerce.order.models.dto.HistoricalOrderList;
import com.bralenor.ecommerce.order.models.dto.HistoricalOrderSummaryList;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.StoreLocatorResultDTO;
import com.bralenor.ecommerce.order.models.loyalty.CustomerLoyalty;
import com.bralenor.ecommerce.order.models.loyalty.History;
import com.bralenor.ecommerce.order.models.loyalty.LoyaltyHistory;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.payment.CreditCardLoyaltyPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.ecommerce.order.models.store.StoreProfile;

import java.util.List;
import java.util.Locale;

/**
 * Abstract so that transport and parsing live in a subclass; this type fixes only the method
 * contracts and inherits root URL handling.
 */
public abstract class PowerDataSource extends HttpDataSource {
    /**
     * Passes the root URL up to HttpDataSource. A null value is accepted here; getURL then throws
     * SDKConfigurationException unless setRootURL supplies a URL first.
     */
    public PowerDataSource(final String rootURL) {
        super(rootURL);
    }

    /**
     * Takes the client user agent as an explicit argument, unlike the pricing and validation
     * calls.
     */
    public abstract GiftCardDTO giftCardBalance(Market market, Locale locale, GiftCardPayment giftCard, String clientUserAgent);

    /**
     * Overload without a token; the next overload adds an OAuthToken as its first parameter, so
     * the caller picks one by whether it holds a token.
     */
    public abstract PricePlaceOrderDTO priceOrder(Market market, Locale locale, OrderDTO order, DPZSource source);

    public abstract PricePlaceOrderDTO priceOrder(OAuthToken oAuthToken, Market market, Locale locale, OrderDTO order, DPZSource source);

    /**
     * Returns the same PricePlaceOrderDTO type as pricing, so validation and pricing results are
     * read through one shape.
     */
    public abstract PricePlaceOrderDTO validateOrder(Market market, Locale locale, OrderDTO order, DPZSource source);

    /**
     * The only order call without Market or Locale; the lookup takes the order id alone.
     */
    public abstract OrderDTO getOrder(final String orderId);

    /**
     * Declares both UnauthenticatedProcessException and UnauthorizedProcessException, so callers
     * must handle both session failures; userAgent is passed per call, separate from setUserAgent.
     */
    public abstract PricePlaceOrderDTO placeOrder(Market market, Locale locale, Customer customer, OrderDTO order, DPZSource source, String userAgent)
            throws UnauthenticatedProcessException, UnauthorizedProcessException;

    /**
     * Same inputs as placeOrder except that a token String replaces the user agent, and the result
     * comes back as IxnoToPlaceOrderDTO.
     */
    public abstract IxnoToPlaceOrderDTO ixnoToPlaceOrder(Market market, Locale locale, Customer customer, OrderDTO order, DPZSource source,  String token)
            throws UnauthenticatedProcessException, UnauthorizedProcessException;

    /**
     * Takes neither user agent nor token and returns its own result type, so each place-order
     * variant has a distinct result DTO.
     */
    public abstract BraintreePaymentsPlaceOrderDTO braintreePaymentsPlaceOrder(Market market, Locale locale, Customer customer, OrderDTO order, DPZSource source)
            throws UnauthenticatedProcessException, UnauthorizedProcessException;

    /**
     * The only method here that takes a plain Customer and returns an AuthorizedCustomer; its five
     * checked exceptions keep each validation and uniqueness failure apart, so a caller can react
     * to each one separately.
     */
    public abstract AuthorizedCustomer registerCustomer(
            Market market,
            Locale locale,
            Customer customer,
            String userAgent
    ) throws InvalidEmailException,
            InvalidPasswordException,
            EmailAlreadyUsedException,
            AddressNameAlreadyUsedException,
            PhoneNumberAlreadyUsedException;

    /**
     * Works on an already authorized customer, so it adds UnauthenticatedProcessException to the
     * set declared by registerCustomer.
     */
    public abstract AuthorizedCustomer saveCustomer(
            Market market,
            Locale locale,
            AuthorizedCustomer customer)
            throws InvalidEmailException,
            InvalidPasswordException,
            EmailAlreadyUsedException,
            AddressNameAlreadyUsedException,
            UnauthenticatedProcessException,
            PhoneNumberAlreadyUsedException;

    /**
     * Exchanges an OAuthToken for an AuthorizedCustomer and declares RequestFailureException in
     * addition to the two session exceptions.
     */
    public abstract AuthorizedCustomer login(Market market, Locale locale, OAuthToken token) throws UnauthenticatedProcessException, UnauthorizedProcessException, RequestFailureException;

    /**
     * Loyalty reads need an AuthorizedCustomer; the single-transaction lookup below also takes a
     * transaction id and declares only UnauthenticatedProcessException.
     */
    public abstract CustomerLoyalty getCustomerLoyaltyInformation(Market market, Locale locale, AuthorizedCustomer customer) throws UnauthenticatedProcessException, UnauthorizedProcessException;

    public abstract LoyaltyHistory loadLoyaltyHistory(Market market, Locale locale, AuthorizedCustomer customer) throws UnauthenticatedProcessException, UnauthorizedProcessException;

    public abstract History loadLoyaltyHistoryTransaction(Market market, Locale locale, AuthorizedCustomer customer, String transactionId) throws UnauthenticatedProcessException;

    /**
     * Declares the same six checked exceptions as saveCustomer and also returns an
     * AuthorizedCustomer.
     */
    public abstract AuthorizedCustomer activateCustomerLoyalty(
            Market market,
            Locale locale,
            AuthorizedCustomer customer)
            throws InvalidEmailException,
            InvalidPasswordException,
            EmailAlreadyUsedException,
            AddressNameAlreadyUsedException,
            UnauthenticatedProcessException,
            PhoneNumberAlreadyUsedException;

    /**
     * Takes no customer or token and declares no checked exceptions; the outcome comes back as an
     * EmailOptInStatus.
     */
    public abstract EmailOptInStatus doEmailOptIn(Market market, Locale locale, EmailOptIn value);

    /**
     * Returns nothing, so failure reaches the caller only through the three declared exceptions,
     * LoyaltyVerificationException among them.
     */
    public abstract void resendLoyaltyVerificationCode(Market market, Locale locale, AuthorizedCustomer authorizedCustomer) throws LoyaltyVerificationException, UnauthenticatedProcessException, RequestFailureException;

    /**
     * Takes the email, the current password and the new one; RepeatedPasswordException is declared
     * separately from InvalidPasswordException, so callers can tell the two cases apart.
     */
    public abstract void changePassword(
            final Market market,
            final Locale locale,
            final Customer customer,
            final String email,
            final String userPassword,
            final String newPassword)
            throws InvalidEmailException,
            InvalidPasswordException,
            UnauthenticatedProcessException,
            RepeatedPasswordException,
            UnauthorizedProcessException,
            RequestFailureException;

    /**
     * Unlike changePassword, it takes no current password, no Customer and declares no checked
     * exceptions.
     */
    public abstract void resetPassword(Market market, Locale locale, String email, String newPassword, String userAgent);

    /**
     * Lists the saved cards of an authorized customer; the add, update and delete calls below
     * declare the same two session exceptions.
     */
    public abstract List<CreditCardPayment> loadAllCreditCards(Market market, Locale locale, AuthorizedCustomer customer)
            throws UnauthenticatedProcessException, UnauthorizedProcessException;

    /**
     * Store lookups by storeId take no customer and declare no checked exceptions, as do the menu
     * and coupon lookups that follow.
     */
    public abstract StoreProfile loadStoreProfile(Market market, Locale locale, String storeId);

    public abstract Menu loadStoreMenu(Market market, Locale locale, String storeId);

    public abstract Coupon loadStoreCoupon(Market market, Locale  locale, String storeId, String couponId);

    /**
     * Parses a response String into a Menu with no Market, Locale or store id, so a response body
     * obtained elsewhere can be turned into a Menu.
     */
    public abstract Menu parseStoreProfileMenuResponse(String string);

    /**
     * radiusMiles and maximumReturned are boxed Double values, so a caller can pass null for
     * either; the subclass decides how null is treated.
     */
    public abstract StoreLocatorResultDTO locateStores(Market market, Locale locale, String address, String postalCode, Double radiusMiles, Double maximumReturned);

    /**
     * Returns the history as raw JSON text; fromLocalDiskCache is passed through to the subclass,
     * as in the two typed history loaders below.
     */
    public abstract String loadHistoricalOrderJson(
            Market market,
            Locale locale,
            AuthorizedCustomer customer,
            String customerId,
            boolean fromLocalDiskCache
    ) throws UnauthenticatedProcessException, UnauthorizedProcessException;

    /**
     * Typed form of loadHistoricalOrderJson with the same parameters.
     */
    public abstract HistoricalOrderList loadHistoricalOrderList(Market market, Locale locale, AuthorizedCustomer customer, String customerId, boolean fromLocalDiskCache)
            throws UnauthenticatedProcessException, UnauthorizedProcessException;
    /**
     * Builds the list from text the caller already holds, without Market, Locale or customer.
     */
    public abstract HistoricalOrderList loadHistoricalOrderList(String string);

    /**
     * Summary counterpart of loadHistoricalOrderList with identical parameters and exceptions; the
     * next overload parses summary text the caller already holds.
     */
    public abstract HistoricalOrderSummaryList loadHistoricalOrderSummaryList(Market market, Locale locale, AuthorizedCustomer customer, String customerId, boolean fromLocalDiskCache)
            throws UnauthenticatedProcessException, UnauthorizedProcessException;

    public abstract HistoricalOrderSummaryList loadHistoricalOrderSummaryList(String string);

    /**
     * Declares DuplicateNameException and CardLimitException alongside the session exceptions, so
     * callers must handle both card-specific failures.
     */
    public abstract CreditCardPayment addCreditCard(
            Market market,
            Locale locale,
            AuthorizedCustomer customer,
            CreditCardPayment creditCard
    ) throws UnauthenticatedProcessException, UnauthorizedProcessException, DuplicateNameException, CardLimitException;

    /**
     * Same inputs as addCreditCard plus a captcha token, but it returns CreditCardLoyaltyPayment
     * instead of CreditCardPayment.
     */
    public abstract CreditCardLoyaltyPayment addCreditCardWithCaptcha(
            Market market,
            Locale locale,
            AuthorizedCustomer customer,
            CreditCardPayment creditCard,
            String captchaToken
    ) throws UnauthenticatedProcessException, UnauthorizedProcessException, DuplicateNameException, CardLimitException;

    /**
     * Declares the same four checked exceptions as addCreditCard and returns the card as a
     * CreditCardPayment.
     */
    public abstract CreditCardPayment updateCreditCard(Market market, Locale locale, AuthorizedCustomer customer, CreditCardPayment creditCard)
            throws UnauthenticatedProcessException, UnauthorizedProcessException, DuplicateNameException, CardLimitException;

    /**
     * Drops the card-specific exceptions in favour of RequestFailureException and returns nothing.
     */
    public abstract void deleteCreditCard(Market market, Locale locale, AuthorizedCustomer customer, CreditCardPayment creditCard)
            throws UnauthenticatedProcessException, UnauthorizedProcessException, RequestFailureException;

    /**
     * Takes an email and password instead of an AuthorizedCustomer or token, and declares no
     * checked exceptions.
     */
    public abstract void logout(Market market, Locale locale, String email, String password);

    /**
     * Hotspots (delivery points such as parks or beaches) near a position or an address, with the
     * stores that serve them. Null on failure.
     */
    public abstract HotspotResultDTO locateHotspots(Market market, Locale locale, Double latitude, Double longitude, Double radius,
                                                    String street, String city);

    /** The deliver-to-me spot and store for a position. Null on failure. */
    public abstract DeliverToMeResultDTO locateDeliverToMe(Market market, Locale locale, double latitude, double longitude);
}
