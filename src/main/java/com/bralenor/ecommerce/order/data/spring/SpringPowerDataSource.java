package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.PowerDataSource;
import com.bralenor.ecommerce.order.data.ixnoto.IxnoToPlaceOrderDTO;
import com.bralenor.ecommerce.order.error.ErrorType;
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
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.EmailOptIn;
import com.bralenor.ecommerce.order.models.customer.EmailOptInStatus;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.dto.BraintreePaymentsPlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.CustomerDTO;
import com.bralenor.ecommerce.order.models.dto.GiftCardDTO;
import com.bralenor.ecommerce.order.models.dto.HistoricalOrderList;
import com.bralenor.ecommerce.order.models.dto.HistoricalOrderSummaryList;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.dto.StoreLocatorResultDTO;
import com.bralenor.ecommerce.order.models.loyalty.CustomerLoyalty;
import com.bralenor.ecommerce.order.models.loyalty.History;
import com.bralenor.ecommerce.order.models.loyalty.LoyaltyHistory;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.payment.CreditCardLoyaltyPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.ecommerce.order.models.payment.PaymentType;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.util.HttpUtil;
import com.bralenor.ecommerce.order.util.OAuthUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import cp.b_2;
import cp.d_2;

import ip.c_2;
import ip.g_2;
import ip.j_2;
import ip.k;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lombok.Generated;

import qp.f_2;
import qp.p_2;

import rp.h_2;
import rp.l;

public class SpringPowerDataSource extends PowerDataSource {
	@Generated
	private static final b_2 LOGGER = d_2.b(SpringPowerDataSource.class);
	private static final String CAPTCHA_HEADER = "X-DPZ-CAPTCHA";
	private final SpringRestTemplateHandler mHandler;
	private static final k MEDIA_TYPE_CUSTOMER_CARD = k.parseMediaType("application/vnd.dominos.customer.card+json;version=1.0");

	public SpringPowerDataSource(p_2 restTemplate, String activeUrl) {
		super(activeUrl);
		mHandler = new SpringRestTemplateHandler(restTemplate);
	}

	private void addPricePlaceHeader(ip.d_2 httpHeaders, DPZSource dpzSource) {
		if ((dpzSource != null) && (dpzSource != DPZSource.UNKNOWN))
			httpHeaders.set("DPZ-Source", dpzSource.getName());
	}

	private AuthorizedCustomer doLogin(ip.d_2 httpHeaders) throws UnauthenticatedProcessException, UnauthorizedProcessException, RequestFailureException {
		c_2 login = new c_2(null, httpHeaders);
		c_2 response;
		try {
			response = getRestTemplate().exchange(getURL("login"), g_2.POST, login, String.class);
		} catch (f_2 e) {
			LOGGER.l("Login failed.", e);
			LOGGER.info("Failure body: {}" + e.getResponseBodyAsString());
			if (e.getStatusCode() == j_2.UNAUTHORIZED) {
				throw new UnauthenticatedProcessException(e);
			} else if (e.getStatusCode() == j_2.FORBIDDEN) {
				throw new UnauthorizedProcessException(e);
			} else {
				throw new RequestFailureException(e);
			}
		} catch (Exception e) {
			LOGGER.t("Unable to log in customer", e);
			throw new RequestFailureException(e);
		}
		String body = (String) response.getBody();
		return Gsons.CUSTOMER_GSON.fromJson(body, AuthorizedCustomer.class);
	}

	private p_2 getRestTemplate() {
		return mHandler.getRestTemplate();
	}

	private void handleChangePasswordException(Exception e) throws InvalidEmailException, InvalidPasswordException, RepeatedPasswordException, RequestFailureException {
		if (!(e instanceof f_2)) {
			throw new RequestFailureException(e);
		}
		int statusCode = ((f_2) e).getStatusCode().value();
		if (statusCode == 404) {
			throw new InvalidEmailException();
		} else if (statusCode == 400) {
			throw new RepeatedPasswordException();
		} else {
			throw new InvalidPasswordException();
		}
	}

	private void handleCreditCardException(Exception e) throws DuplicateNameException, CardLimitException {
		if (e instanceof f_2) {
			f_2 httpException = (f_2) e;
			ErrorType errorType = ErrorType.UNKNOWN;
			try {
				errorType = Gsons.CREDIT_CARD_ERROR_DESERIALIZER_GSON.fromJson(httpException.getResponseBodyAsString(), ErrorType.class);
			} catch (Exception ex) {
				LOGGER.k("Unable to parse credit card error", e);
			}

			switch (errorType) {
				case DUPLICATE_CREDIT_CARD_NAME:
					throw new DuplicateNameException();
				case CARD_ON_FILE_LIMIT_EXCEEDED:
					throw new CardLimitException();
			}
		}
	}

	private void handleSaveCustomerError(CustomerDTO customer) throws EmailAlreadyUsedException, InvalidPasswordException,
			InvalidEmailException, AddressNameAlreadyUsedException, PhoneNumberAlreadyUsedException {

		List<StatusItem> statusItems = customer.getStatusItems();
		for (StatusItem statusItem : statusItems) {
			String field = statusItem.getField();
			if (StringUtil.equals(field, "EmailAlreadyUsed")) {
				throw new EmailAlreadyUsedException();
			} else if (StringUtil.equals(field, "Customer.Password")) {
				throw new InvalidPasswordException();
			} else if (StringUtil.equals(field, "Customer.Email")) {
				throw new InvalidEmailException();
			} else if (StringUtil.equals(field, "LocationNameUsed")) {
				throw new AddressNameAlreadyUsedException();
			} else if (StringUtil.equals(field, "CustomerPhoneUsedTooManyTimes")) {
				throw new PhoneNumberAlreadyUsedException();
			}
		}

	}

	private PricePlaceOrderDTO makePriceValidateCall(OAuthToken oAuthToken, Market market, Locale locale, OrderDTO order, DPZSource dpzSource, String urlSuffix) {
		PricePlaceOrderDTO dto = new PricePlaceOrderDTO();
		dto.setOrder(order);

		String request = Gsons.ORDER_SERIALIZER_GSON.toJson(dto);
		LOGGER.m(request, "Request: {}");
		ip.d_2 httpHeaders = new ip.d_2();

		if (oAuthToken != null) {
			httpHeaders.set("Authorization", oAuthToken.getType() + " " + oAuthToken.getAccessToken());
		}

		addMarketToHeader(httpHeaders, market, locale);
		addPricePlaceHeader(httpHeaders, dpzSource);

		c_2 entity = new c_2(request, httpHeaders);
		try {
			c_2 exchange = getRestTemplate().exchange(getURL(urlSuffix), g_2.POST,
					entity, String.class);
			String responseBody = (String) exchange.getBody();
			LOGGER.m(responseBody, "Response: {}");
			return Gsons.ORDER_DESERIALIZER_GSON.fromJson(responseBody, PricePlaceOrderDTO.class);
		} catch (Exception ex) {
			LOGGER.k("makePriceValidateCall() failed.", ex);
		}
		return null;
	}

	private AuthorizedCustomer requestSaveUser(Market market, Locale locale, AuthorizedCustomer customer, h_2 uri) throws InvalidEmailException,
			InvalidPasswordException, EmailAlreadyUsedException, AddressNameAlreadyUsedException, UnauthenticatedProcessException, PhoneNumberAlreadyUsedException {
		if (StringUtil.isEmpty(customer.getEmail())) {
			throw new InvalidEmailException();
		}
		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		AuthorizedCustomer authorizedCustomer = saveCustomer(httpHeaders, customer, uri);
		if (authorizedCustomer != null) {
			authorizedCustomer.setOauthToken(customer.getOauthToken());
			authorizedCustomer.setHistoricalOrderList(customer.getHistoricalOrderList());
			authorizedCustomer.setEasyOrder(customer.getEasyOrder());
			authorizedCustomer.setCreditCardList(customer.getCreditCardList());
			authorizedCustomer.setAuthorizationScope(customer.getAuthorizationScope());
			authorizedCustomer.setClientID(customer.getClientID());
		}
		return authorizedCustomer;
	}

	@Override
	public AuthorizedCustomer activateCustomerLoyalty(Market market, Locale locale, AuthorizedCustomer customer) throws
			InvalidEmailException, InvalidPasswordException, EmailAlreadyUsedException, AddressNameAlreadyUsedException,
			UnauthenticatedProcessException, PhoneNumberAlreadyUsedException {
		return requestSaveUser(market, locale, customer, l.fromPath(
				"customer/{customerId}/loyalty")
				.buildAndExpand(customer.getCustomerId()));
	}

	@Override
	public CreditCardPayment addCreditCard(Market market, Locale locale, AuthorizedCustomer customer, CreditCardPayment card) throws UnauthenticatedProcessException,
			UnauthorizedProcessException, DuplicateNameException, CardLimitException {
		Gson gson = Gsons.CREDIT_CARD_GSON;
		String request = gson.toJson(card);
		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		httpHeaders.setAccept(Collections.singletonList(MEDIA_TYPE_CUSTOMER_CARD));
		httpHeaders.set("Content-Type", "application/json");
		c_2 entity = new c_2(request, httpHeaders);
		try {
			String responseBody = (String) getRestTemplate().exchange(getURL("customer/{customerId}/card"), g_2.POST,
					entity, String.class, customer.getCustomerId()).getBody();
			return gson.fromJson(responseBody, CreditCardPayment.class);
		} catch (qp.c_2 httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == j_2.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			} else {
				handleCreditCardException(httpStatusCodeException);
			}
		} catch (Exception e) {
			LOGGER.t("Unable to add credit card", e);
			handleCreditCardException(e);
		}
		return null;
	}

	@Override
	public CreditCardLoyaltyPayment addCreditCardWithCaptcha(Market market, Locale locale, AuthorizedCustomer customer, CreditCardPayment card,
															 String captchaToken) throws UnauthenticatedProcessException, UnauthorizedProcessException,
			DuplicateNameException, CardLimitException {
		Gson gson = Gsons.CREDIT_CARD_GSON;
		String request = gson.toJson(card);
		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		httpHeaders.setAccept(Collections.singletonList(MEDIA_TYPE_CUSTOMER_CARD));
		httpHeaders.set("Content-Type", "application/json");
		httpHeaders.set(CAPTCHA_HEADER, captchaToken);
		c_2 entity = new c_2(request, httpHeaders);
		try {
			String responseBody = (String) getRestTemplate().exchange(getURL("customer/{customerId}/card/captcha"), g_2.POST,
					entity, String.class, customer.getCustomerId()).getBody();
			return gson.fromJson(responseBody, CreditCardLoyaltyPayment.class);
		} catch (qp.c_2 httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == j_2.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			} else {
				handleCreditCardException(httpStatusCodeException);
			}
		} catch (Exception e) {
			LOGGER.t("Unable to add credit card", e);
			handleCreditCardException(e);
		}
		return null;
	}

	@Override
	public BraintreePaymentsPlaceOrderDTO braintreePaymentsPlaceOrder(Market market, Locale locale, Customer customer, OrderDTO order,
																	  DPZSource dpzSource) throws UnauthenticatedProcessException, UnauthorizedProcessException {
		LOGGER.o("braintreePlaceOrder()");
		ip.d_2 httpHeaders = new ip.d_2();
		httpHeaders.set("Content-Type", "application/json");
		if (customer instanceof AuthorizedCustomer && DominosSDK.getConfiguration().isCreditCardOrdersAccepted()) {
			OAuthUtil.assertCustomersAuthorization((AuthorizedCustomer) customer, httpHeaders);
		}
		BraintreePaymentsPlaceOrderDTO dto = new BraintreePaymentsPlaceOrderDTO();
		dto.setOrderRequestDTO(new PricePlaceOrderDTO());
		dto.getOrderRequestDTO().setOrder(order);
		String braintreeRequest = Gsons.ORDER_SERIALIZER_GSON.toJson(dto);
		LOGGER.m(braintreeRequest, "BraintreeRequest: {}");
		addPricePlaceHeader(httpHeaders, dpzSource);
		addMarketToHeader(httpHeaders, market, locale);
		c_2 entity = new c_2(braintreeRequest, httpHeaders);
		try {
			c_2 exchange = getRestTemplate().exchange(getURL("paymentGatewayService"),
					g_2.POST, entity, String.class);
			String responseBody = (String) exchange.getBody();
			LOGGER.m(responseBody, "BraintreeResponse: {}");
			return Gsons.ORDER_DESERIALIZER_GSON.fromJson(responseBody, BraintreePaymentsPlaceOrderDTO.class);
		} catch (qp.c_2 httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == j_2.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
		} catch (Exception e) {
			LOGGER.t("Unable to place order", e);
		}
		return null;
	}

	@Override
	public void changePassword(Market market, Locale locale, Customer customer, String username, String currentPassword, String newPassword) throws InvalidEmailException, InvalidPasswordException, RepeatedPasswordException, UnauthenticatedProcessException, UnauthorizedProcessException, RequestFailureException {
		pp.h_2 map = new pp.g_2();
		map.add("u", username);
		map.add("p", currentPassword);
		map.add("n", newPassword);
		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);
		if (!(customer instanceof AuthorizedCustomer)) {
			throw new UnauthorizedProcessException();
		}
		OAuthUtil.assertCustomersAuthorization((AuthorizedCustomer) customer, httpHeaders);
		httpHeaders.setAccept(Collections.singletonList(k.APPLICATION_FORM_URLENCODED));
		c_2 entity = new c_2(map, httpHeaders);
		try {
			getRestTemplate().exchange(getURL("change-password"), g_2.POST, entity, String.class).getBody();
		} catch (qp.c_2 httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == j_2.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
			handleChangePasswordException(httpStatusCodeException);
		} catch (Exception e) {
			LOGGER.t("Unable to change password", e);
			handleChangePasswordException(e);
		}
	}

	@Override
	public IxnoToPlaceOrderDTO ixnoToPlaceOrder(Market market, Locale locale, Customer customer, OrderDTO order, DPZSource dpzSource,
														String captchaToken) throws UnauthenticatedProcessException, UnauthorizedProcessException {
		LOGGER.o("placeIxnoToOrder()");
		ip.d_2 httpHeaders = new ip.d_2();
		httpHeaders.set("Content-Type", "application/json");
		if (customer instanceof AuthorizedCustomer && DominosSDK.getConfiguration().isCreditCardOrdersAccepted()) {
			OAuthUtil.assertCustomersAuthorization((AuthorizedCustomer) customer, httpHeaders);
		}
		IxnoToPlaceOrderDTO dto = new IxnoToPlaceOrderDTO();
		PricePlaceOrderDTO pricePlaceOrderDTO = new PricePlaceOrderDTO();
		pricePlaceOrderDTO.setOrder(order);
		dto.setOrderRequestDTO(pricePlaceOrderDTO);
		if (StringUtil.isNotBlank(captchaToken)) {
			httpHeaders.set(CAPTCHA_HEADER, captchaToken);
		}
		String braintreeRequest = Gsons.ORDER_SERIALIZER_GSON.toJson(dto);
		LOGGER.m(braintreeRequest, "Request: {}");
		addPricePlaceHeader(httpHeaders, dpzSource);
		addMarketToHeader(httpHeaders, market, locale);
		c_2 entity = new c_2(braintreeRequest, httpHeaders);
		try {
			c_2 exchange = getRestTemplate().exchange(getURL("paymentGatewayService"),
					g_2.POST, entity, String.class);
			String responseBody = (String) exchange.getBody();
			LOGGER.m(responseBody, "Response: {}");
			return Gsons.ORDER_DESERIALIZER_GSON.fromJson(responseBody, IxnoToPlaceOrderDTO.class);
		} catch (qp.c_2 httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == j_2.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
		} catch (Exception e) {
			LOGGER.t("Unable to place order", e);
		}
		return null;
	}

	@Override
	public void deleteCreditCard(Market market, Locale locale, AuthorizedCustomer customer, CreditCardPayment card) throws UnauthorizedProcessException, RequestFailureException {
		try {
			ip.d_2 httpHeaders = new ip.d_2();
			addMarketToHeader(httpHeaders, market, locale);
			OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
			httpHeaders.setAccept(Collections.singletonList(MEDIA_TYPE_CUSTOMER_CARD));
			httpHeaders.set("Content-Type", "application/json");
			c_2 entity = new c_2(httpHeaders);
			getRestTemplate().exchange(getURL("customer/{customerId}/card/{cardId}"),
					g_2.DELETE, entity, String.class, customer.getCustomerId(), card.getCardId());
		} catch (qp.c_2 httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == j_2.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
		} catch (Exception e) {
			LOGGER.t("Unable to delete credit card", e);
			throw new RequestFailureException(e);
		}
	}

	@Override
	public EmailOptInStatus doEmailOptIn(Market market, Locale locale, EmailOptIn emailOptIn) {
		ip.d_2 httpHeaders = new ip.d_2();
		httpHeaders.set("Content-Type", "application/json");
		addMarketToHeader(httpHeaders, market, locale);
		Gson gson = Gsons.DEFAULT_GSON;
		c_2 entity = new c_2(gson.toJson(emailOptIn), httpHeaders);
		try {
			c_2 exchange = getRestTemplate().exchange(getURL("opt-in-and-opt-out"), g_2.POST, entity,
					String.class);
			String responseBody = (String) exchange.getBody();
			return gson.fromJson(responseBody, EmailOptInStatus.class);
		} catch (Exception e) {
			LOGGER.t("Unable to email opt in customer", e);
		}
		return null;
	}

	@Override
	public CustomerLoyalty getCustomerLoyaltyInformation(Market market, Locale locale, AuthorizedCustomer customer) throws UnauthenticatedProcessException {
		LOGGER.o("getCustomerLoyaltyInformation()");
		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);

		c_2 entity = new c_2(httpHeaders);
		try {
			c_2 exchange = getRestTemplate().exchange(getURL("customer/{customerId}/loyalty"),
					g_2.GET, entity, String.class, customer.getCustomerId());
			String responseBody = (String) exchange.getBody();
			return Gsons.DEFAULT_GSON.fromJson(responseBody, CustomerLoyalty.class);
		} catch (Exception e) {
			if (HttpUtil.isHttpErrorCausedByCode(e, j_2.NOT_FOUND)) {
				return new CustomerLoyalty();
			}
			LOGGER.t("Customer Loyalty information failed.", e);
		}
		return null;
	}

	@Override
	public OrderDTO getOrder(String orderId) {
		ip.d_2 httpHeaders = new ip.d_2();
		httpHeaders.set("Content-Type", "application/json");
		c_2 entity = new c_2(httpHeaders);
		try {
			c_2 exchange = getRestTemplate().exchange(getURL("order-session/{orderId}"),
					g_2.GET, entity, String.class, orderId);
			String orderResponse = (String) exchange.getBody();
			return Gsons.ORDER_GET_DESERIALIZER_GSON.fromJson(orderResponse, OrderDTO.class);
		} catch (Exception e) {
			LOGGER.t("Unable to retrieve order", e);
		}
		return null;
	}

	@Override
	public GiftCardDTO giftCardBalance(Market market, Locale locale, GiftCardPayment card, String captchaToken) {
		try {
			List<GiftCardPayment> giftCards = new ArrayList<>();
			giftCards.add(card);
			GiftCardDTO giftCardDTO = new GiftCardDTO();
			giftCardDTO.setGiftCards(giftCards);
			Gson gson = Gsons.DEFAULT_GSON;
			String gsonRequest = gson.toJson(giftCardDTO);
			ip.d_2 httpHeaders = new ip.d_2();
			addMarketToHeader(httpHeaders, market, locale);
			httpHeaders.set("Content-Type", "application/json");
			httpHeaders.set(CAPTCHA_HEADER, captchaToken);
			c_2 entity = new c_2(gsonRequest, httpHeaders);
			c_2 exchange = getRestTemplate().exchange(getURL("gift-card-balance-inquiry"), g_2.POST, entity,
					String.class);
			String responseBody = (String) exchange.getBody();
			giftCardDTO = gson.fromJson(responseBody, GiftCardDTO.class);
			// If there are gift cards in the list, then we will set the type of payment
			if (giftCardDTO != null && giftCardDTO.getGiftCards() != null) {
				for (GiftCardPayment giftCard : giftCardDTO.getGiftCards()) {
					giftCard.setTypeOfPayment(PaymentType.GIFT_CARD);
				}
			}
			return giftCardDTO;
		} catch (Exception e) {
			LOGGER.t("giftCardBalance() failed.", e);
		}
		return null;
	}

	@Override
	public List<CreditCardPayment> loadAllCreditCards(Market market, Locale locale, AuthorizedCustomer customer) throws UnauthenticatedProcessException, UnauthorizedProcessException {

		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);

		c_2 entity = new c_2(httpHeaders);
		try {
			c_2 response = getRestTemplate().exchange(getURL("customer/{customerId}/card/"), g_2.GET, entity,
					String.class, customer.getCustomerId());
			String responseBody = (String) response.getBody();
			CreditCardPayment[] creditCardPayments = Gsons.CREDIT_CARD_GSON.fromJson(responseBody, CreditCardPayment[].class);
			return new ArrayList<>(Arrays.asList(creditCardPayments));
		} catch (qp.c_2 httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == j_2.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
		} catch (Exception e) {
			LOGGER.t("Failed to load all credit cards", e);
		}
		return null;
	}

	@Override
	public String loadHistoricalOrderJson(Market market, Locale locale, AuthorizedCustomer customer, String limit, boolean filterDeliveryHotspot)
			throws UnauthenticatedProcessException, UnauthorizedProcessException {
		LOGGER.o("loadHistoricalOrderList()");
		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);

		h_2 builder = l.newInstance()
				.path("customer/{customerId}/order")
				.queryParam("limit", limit)
				.queryParam("filterDeliveryHotspot", filterDeliveryHotspot)
				.build()
				.expand(customer.getCustomerId());

		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		httpHeaders.setAccept(Collections.singletonList(k.parseMediaType("application/json")));
		c_2 entity = new c_2(httpHeaders);
		try {
			c_2 exchange = getRestTemplate().exchange(getURL(builder.toUriString()), g_2.GET,
					entity, String.class);
			return (String) exchange.getBody();
		} catch (qp.c_2 httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == j_2.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
		} catch (Exception ex) {
			LOGGER.l("Failed to retrieve historical order list due to generic exception", ex);
		}
		return null;
	}

	@Override
	public HistoricalOrderList loadHistoricalOrderList(Market market, Locale locale, AuthorizedCustomer customer, String limit, boolean filterDeliveryHotspot)
			throws UnauthenticatedProcessException, UnauthorizedProcessException {

		String responseBody = loadHistoricalOrderJson(market, locale, customer, limit, filterDeliveryHotspot);
		if (responseBody == null) {
			return null;
		}
		return Gsons.HISTORICAL_ORDER_DESERIALIZER_GSON.fromJson(responseBody, HistoricalOrderList.class);
	}

	@Override
	public HistoricalOrderSummaryList loadHistoricalOrderSummaryList(Market market, Locale locale, AuthorizedCustomer customer, String limit, boolean filterDeliveryHotspot)
			throws UnauthenticatedProcessException, UnauthorizedProcessException {

		String responseBody = loadHistoricalOrderJson(market, locale, customer, limit, filterDeliveryHotspot);
		if (responseBody == null) {
			return null;
		}
		return Gsons.HISTORICAL_ORDER_SUMMARY_DESERIALIZER_GSON.fromJson(responseBody, HistoricalOrderSummaryList.class);
	}

	@Override
	public LoyaltyHistory loadLoyaltyHistory(Market market, Locale locale, AuthorizedCustomer customer) throws UnauthenticatedProcessException {
		ip.d_2 httpHeaders = new ip.d_2();
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		addMarketToHeader(httpHeaders, market, locale);
		c_2 entity = new c_2(httpHeaders);
		try {
			c_2 exchange = getRestTemplate().exchange(getURL("customer/{customerId}/loyalty/history/summary"),
					g_2.GET, entity, String.class, customer.getCustomerId());
			return Gsons.DEFAULT_GSON.fromJson((String) exchange.getBody(), LoyaltyHistory.class);
		} catch (Exception e) {
			LOGGER.t("Unable to load loyalty history", e);
		}
		return null;
	}

	@Override
	public History loadLoyaltyHistoryTransaction(Market market, Locale locale, AuthorizedCustomer customer, String transactionId) throws UnauthenticatedProcessException {

		ip.d_2 httpHeaders = new ip.d_2();
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		addMarketToHeader(httpHeaders, market, locale);

		c_2 entity = new c_2(httpHeaders);
		try {
			c_2 exchange = getRestTemplate().exchange(getURL("customer/{customerId}/loyalty/transaction/{transactionId}"),
					g_2.GET, entity, String.class, customer.getCustomerId(), transactionId);
			return Gsons.DEFAULT_GSON.fromJson((String) exchange.getBody(), History.class);
		} catch (Exception e) {
			LOGGER.t("Unable to load loyalty history transaction", e);
		}
		return null;
	}

	@Override
	public Coupon loadStoreCoupon(Market market, Locale locale, String storeId, String couponId) {
		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);
		c_2 entity = new c_2(httpHeaders);
		try {
			c_2 exchange = getRestTemplate().exchange(getURL("store/{storeId}/coupon/{couponId}"), g_2.GET,
					entity, String.class, storeId, couponId);
			String couponResponse = (String) exchange.getBody();
			return Gsons.MENU_COUPON_DESERIALIZER_GSON.fromJson(couponResponse, Coupon.class);
		} catch (Exception e) {
			LOGGER.h("loadStoreCoupon(storeId=[{}], couponId=[{}]) failed.", new Object[]{storeId, couponId, e});
		}
		return null;
	}

	@Override
	public Menu loadStoreMenu(Market market, Locale locale, String storeID) {

		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);

		c_2 entity = new c_2(httpHeaders);
		try {
			c_2 response = getRestTemplate().exchange(getURL("store/{storeId}/menu?structured"),
					g_2.GET, entity, String.class, storeID);
			String body = (String) response.getBody();
			return parseStoreProfileMenuResponse(body);
		} catch (Exception e) {
			LOGGER.v(e, "loadStoreMenu(storeId=[{}]) failed.", storeID);
		}
		return null;
	}

	@Override
	public StoreProfile loadStoreProfile(Market market, Locale locale, String storeID) {
		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);
		c_2 entity = new c_2(httpHeaders);
		try {
			c_2 response = getRestTemplate().exchange(getURL("store/{storeId}/profile"),
					g_2.GET, entity, String.class, storeID);
			String body = (String) response.getBody();
			return Gsons.STORE_PROFILE_DESERIALIZER_GSON.fromJson(body, StoreProfile.class);
		} catch (Exception e) {
			LOGGER.v(e, "loadStoreProfile(storeId=[{}]) failed.", storeID);
		}
		return null;
	}

	@Override
	public StoreLocatorResultDTO locateStores(Market market, Locale locale, String state, String city, Double latitude, Double longitude) {
		LOGGER.u(state, city, latitude, longitude);
		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);
		c_2 entity = new c_2(httpHeaders);
		l builder = l.fromUriString(getURL("store-locator"))
				.queryParam("s", state)
				.queryParam("c", city);
		if (latitude != null && longitude != null) {
			builder.queryParam("lat", latitude).queryParam("long", longitude);
		}
		try {
			c_2 response = getRestTemplate().exchange(builder.build().encode().toUri(), g_2.GET, entity, String.class);
			LOGGER.s(response.getBody(), "Store Locator result: [{}]");
			String body = (String) response.getBody();
			return Gsons.CUSTOMER_GSON.fromJson(body, StoreLocatorResultDTO.class);
		} catch (Exception e) {
			LOGGER.t("Unable to locate stores", e);
		}
		return null;
	}

	@Override
	public AuthorizedCustomer login(Market market, Locale locale, OAuthToken token) throws UnauthorizedProcessException, RequestFailureException, UnauthenticatedProcessException {
		LOGGER.s(token.toString(), "login({})");
		String authHeader = token.getType() + " " + token.getAccessToken();
		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);
		httpHeaders.set("Authorization", authHeader);
		httpHeaders.setAccept(Collections.singletonList(k.APPLICATION_FORM_URLENCODED));
		AuthorizedCustomer authorizedCustomer = doLogin(httpHeaders);
		if (authorizedCustomer != null) {
			authorizedCustomer.setOauthToken(token);
		}
		return authorizedCustomer;
	}

	@Override
	public void logout(Market market, Locale locale, String clientId, String refreshToken) {
		pp.h_2 object = new pp.g_2();
		object.add("client_id", clientId);
		object.add("refresh_token", refreshToken);
		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);
		httpHeaders.setAccept(Collections.singletonList(k.APPLICATION_FORM_URLENCODED));
		c_2 entity = new c_2(object, httpHeaders);
		try {
			getRestTemplate().exchange(getURL("logout"), g_2.POST, entity, String.class).getBody();
		} catch (Exception ex) {
			LOGGER.l("Customer log out failed.", ex);
		}
	}

	@Override
	public Menu parseStoreProfileMenuResponse(String response) {
		try {
			if (DominosSDK.getConfiguration().isStreamMenuDeserializationEnabled()) {
				return Gsons.STREAM_MENU_DESERIALIZER_GSON.deserialize(response);
			} else {
				return Gsons.MENU_DESERIALIZER_GSON.fromJson(response, Menu.class);
			}
		} catch (Exception e) {
			LOGGER.t("loadStoreMenu failed.", e);
		}
		return null;
	}

	@Override
	public PricePlaceOrderDTO placeOrder(Market market, Locale locale, Customer customer, OrderDTO order, DPZSource dpzSource,
										 String captchaToken) throws UnauthenticatedProcessException, UnauthorizedProcessException {
		LOGGER.o("placeOrder()");
		ip.d_2 httpHeaders = new ip.d_2();
		if (customer instanceof AuthorizedCustomer && DominosSDK.getConfiguration().isCreditCardOrdersAccepted()) {
			OAuthUtil.assertCustomersAuthorization((AuthorizedCustomer) customer, httpHeaders);
		}
		PricePlaceOrderDTO dto = new PricePlaceOrderDTO();
		dto.setOrder(order);
		if (StringUtil.isNotBlank(captchaToken)) {
			httpHeaders.set(CAPTCHA_HEADER, captchaToken);
		}
		String request = Gsons.ORDER_SERIALIZER_GSON.toJson(dto);
		LOGGER.m(request, "Request: {}");
		addPricePlaceHeader(httpHeaders, dpzSource);
		addMarketToHeader(httpHeaders, market, locale);
		c_2 entity = new c_2(request, httpHeaders);
		try {
			c_2 response = getRestTemplate().exchange(getURL("place-order"), g_2.POST, entity,
					String.class);
			String responseBody = (String) response.getBody();
			LOGGER.m(responseBody, "Response: {}");
			return Gsons.ORDER_DESERIALIZER_GSON.fromJson(responseBody, PricePlaceOrderDTO.class);
		} catch (qp.c_2 httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == j_2.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
		} catch (Exception e) {
			LOGGER.t("Unable to place order", e);
		}
		return null;
	}

	@Override
	public PricePlaceOrderDTO priceOrder(OAuthToken oauthToken, Market market, Locale locale, OrderDTO order, DPZSource dpzSource) {
		return makePriceValidateCall(oauthToken, market, locale, order, dpzSource, "price-order");
	}

	@Override
	public PricePlaceOrderDTO priceOrder(Market market, Locale locale, OrderDTO order, DPZSource dpzSource) {
		LOGGER.o("priceOrder()");
		return makePriceValidateCall(null, market, locale, order, dpzSource, "price-order");
	}

	@Override
	public AuthorizedCustomer registerCustomer(Market market, Locale locale, Customer customer, String captchaToken) throws InvalidEmailException, InvalidPasswordException, EmailAlreadyUsedException, AddressNameAlreadyUsedException, PhoneNumberAlreadyUsedException {
		if (StringUtil.isEmpty(customer.getEmail())) {
			throw new InvalidEmailException();
		}
		if (StringUtil.isEmpty(customer.getPassword())) {
			throw new InvalidPasswordException();
		}
		try {
			ip.d_2 httpHeaders = new ip.d_2();
			addMarketToHeader(httpHeaders, market, locale);
			if (StringUtil.isNotBlank(captchaToken)) {
				httpHeaders.set(CAPTCHA_HEADER, captchaToken);
			}
			return saveCustomer(httpHeaders, customer, l.fromPath("customer").build());
		} catch (UnauthenticatedProcessException e) {
			return null;
		}
	}

	@Override
	public void resendLoyaltyVerificationCode(Market market, Locale locale, AuthorizedCustomer customer) throws LoyaltyVerificationException, UnauthenticatedProcessException, RequestFailureException {
		ip.d_2 httpHeaders = new ip.d_2();
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		addMarketToHeader(httpHeaders, market, locale);
		c_2 entity = new c_2(httpHeaders);
		try {
			getRestTemplate().exchange(getURL("resend-code"), g_2.POST, entity, String.class).getBody();
		} catch (qp.c_2 httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == j_2.BAD_REQUEST) {
				throw new LoyaltyVerificationException();
			} else {
				throw new RequestFailureException(httpStatusCodeException);
			}
		} catch (Exception e) {
			LOGGER.t("Unable to resend verification code", e);
			throw new RequestFailureException(e);
		}
	}

	@Override
	public void resetPassword(Market market, Locale locale, String userEmail, String captacha, String src) {
		pp.h_2 map = new pp.g_2();
		map.add("u", userEmail);
		map.add("SourceOrganizationURI", src);
		ip.d_2 httpHeaders = new ip.d_2();
		httpHeaders.set(CAPTCHA_HEADER, captacha);
		addMarketToHeader(httpHeaders, market, locale);
		httpHeaders.setAccept(Collections.singletonList(k.APPLICATION_FORM_URLENCODED));
		c_2 entity = new c_2(map, httpHeaders);
		try {
			getRestTemplate().exchange(getURL("change-password"), g_2.POST, entity, String.class).getBody();
		} catch (Exception e) {
			LOGGER.t("Unable to reset password", e);
		}
	}

	@Override
	public AuthorizedCustomer saveCustomer(Market market, Locale locale, AuthorizedCustomer customer) throws InvalidEmailException, InvalidPasswordException,
			EmailAlreadyUsedException, AddressNameAlreadyUsedException, UnauthenticatedProcessException, PhoneNumberAlreadyUsedException {
		return requestSaveUser(market, locale, customer, l.fromPath("customer").build());
	}

	@Override
	public void setUserAgent(String userAgent) {
		mHandler.setUserAgent(userAgent);
	}

	@Override
	public CreditCardPayment updateCreditCard(Market market, Locale locale, AuthorizedCustomer customer, CreditCardPayment card) throws DuplicateNameException, CardLimitException, UnauthenticatedProcessException, UnauthorizedProcessException {
		Gson gson = Gsons.CREDIT_CARD_GSON;
		String request = gson.toJson(card);
		ip.d_2 httpHeaders = new ip.d_2();
		addMarketToHeader(httpHeaders, market, locale);
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		httpHeaders.setAccept(Collections.singletonList(MEDIA_TYPE_CUSTOMER_CARD));
		httpHeaders.set("Content-Type", "application/json");
		c_2 entity = new c_2(request, httpHeaders);
		try {
			String responseBody = (String) getRestTemplate().exchange(getURL("customer/{customerId}/card/{cardId}"), g_2.PUT,
					entity, String.class, customer.getCustomerId(), card.getCardId()).getBody();
			return gson.fromJson(responseBody, CreditCardPayment.class);
		} catch (qp.c_2 httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == j_2.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			} else {
				handleCreditCardException(httpStatusCodeException);
			}
		} catch (Exception e) {
			LOGGER.t("Unable to edit credit card", e);
			handleCreditCardException(e);
		}
		return null;
	}

	@Override
	public PricePlaceOrderDTO validateOrder(Market market, Locale locale, OrderDTO order, DPZSource dpzSource) {
		LOGGER.o("validateOrder()");
		return makePriceValidateCall(null, market, locale, order, dpzSource, "validate-order");
	}

	@Override
	public HistoricalOrderList loadHistoricalOrderList(String json) {
		return Gsons.HISTORICAL_ORDER_DESERIALIZER_GSON.fromJson(json, HistoricalOrderList.class);
	}

	@Override
	public HistoricalOrderSummaryList loadHistoricalOrderSummaryList(String json) {
		return Gsons.HISTORICAL_ORDER_SUMMARY_DESERIALIZER_GSON.fromJson(json, HistoricalOrderSummaryList.class);
	}

	private AuthorizedCustomer saveCustomer(ip.d_2 httpHeaders, Customer customer, h_2 uriBuilder) throws EmailAlreadyUsedException, InvalidPasswordException, InvalidEmailException, AddressNameAlreadyUsedException, UnauthenticatedProcessException, PhoneNumberAlreadyUsedException {
		String request = Gsons.SAVE_CUSTOMER_GSON.toJson(customer);
		httpHeaders.setContentType(k.APPLICATION_JSON);
		c_2 entity = new c_2(request, httpHeaders);
		try {
			c_2 httpEntityExchange = getRestTemplate().exchange(getURL(uriBuilder.toUriString()),
					g_2.POST, entity, String.class);
			String response = (String) httpEntityExchange.getBody();
			return Gsons.CUSTOMER_GSON.fromJson(response, AuthorizedCustomer.class);
		} catch (qp.c_2 httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == j_2.UNAUTHORIZED) {
				throw new UnauthenticatedProcessException();
			}

			String exceptionResponse = httpStatusCodeException.getResponseBodyAsString();
			if (exceptionResponse != null) {
				try {
					CustomerDTO customerDTO = Gsons.DEFAULT_GSON.fromJson(exceptionResponse, CustomerDTO.class);
					handleSaveCustomerError(customerDTO);
				} catch (IllegalStateException | JsonSyntaxException ex) {
					LOGGER.t("Unable to save customer", ex);
				}
			}
		} catch (Exception ex) {
			LOGGER.t("Unable to save customer", ex);
		}
		return null;
	}
}
