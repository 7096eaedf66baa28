package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.PowerDataSource;
import com.bralenor.ixnoto.models.IxnoToPlaceOrderDTO;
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
import com.bralenor.ecommerce.order.models.dto.DeliverToMeResultDTO;
import com.bralenor.ecommerce.order.models.dto.HotspotResultDTO;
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



import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lombok.Generated;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;



public class SpringPowerDataSource extends PowerDataSource {
	@Generated
	private static final Logger LOGGER = LoggerFactory.getLogger(SpringPowerDataSource.class);
	private static final String CAPTCHA_HEADER = "X-DPZ-CAPTCHA";
	private final SpringRestTemplateHandler mHandler;
	private static final MediaType MEDIA_TYPE_CUSTOMER_CARD = MediaType.parseMediaType("application/vnd.dominos.customer.card+json;version=1.0");

	public SpringPowerDataSource(RestTemplate restTemplate, String activeUrl) {
		super(activeUrl);
		mHandler = new SpringRestTemplateHandler(restTemplate);
	}

	private void addPricePlaceHeader(HttpHeaders httpHeaders, DPZSource dpzSource) {
		if ((dpzSource != null) && (dpzSource != DPZSource.UNKNOWN))
			httpHeaders.set("DPZ-Source", dpzSource.getName());
	}

	private AuthorizedCustomer doLogin(HttpHeaders httpHeaders) throws UnauthenticatedProcessException, UnauthorizedProcessException, RequestFailureException {
		HttpEntity<?> login = new HttpEntity<>(null, httpHeaders);
		ResponseEntity<String> response;
		try {
			response = getRestTemplate().exchange(getURL("login"), HttpMethod.POST, login, String.class);
		} catch (HttpClientErrorException e) {
			LOGGER.warn("Login failed.", e);
			LOGGER.info("Failure body: {}" + e.getResponseBodyAsString());
			if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
				throw new UnauthenticatedProcessException(e);
			} else if (e.getStatusCode() == HttpStatus.FORBIDDEN) {
				throw new UnauthorizedProcessException(e);
			} else {
				throw new RequestFailureException(e);
			}
		} catch (Exception e) {
			LOGGER.error("Unable to log in customer", e);
			throw new RequestFailureException(e);
		}
		String body = response.getBody();
		return Gsons.CUSTOMER_GSON.fromJson(body, AuthorizedCustomer.class);
	}

	private RestTemplate getRestTemplate() {
		return mHandler.getRestTemplate();
	}

	private void handleChangePasswordException(Exception e) throws InvalidEmailException, InvalidPasswordException, RepeatedPasswordException, RequestFailureException {
		if (!(e instanceof HttpClientErrorException)) {
			throw new RequestFailureException(e);
		}
		int statusCode = ((HttpClientErrorException) e).getStatusCode().value();
		if (statusCode == 404) {
			throw new InvalidEmailException();
		} else if (statusCode == 400) {
			throw new RepeatedPasswordException();
		} else {
			throw new InvalidPasswordException();
		}
	}

	private void handleCreditCardException(Exception e) throws DuplicateNameException, CardLimitException {
		if (e instanceof HttpClientErrorException) {
			HttpClientErrorException httpException = (HttpClientErrorException) e;
			ErrorType errorType = ErrorType.UNKNOWN;
			try {
				errorType = Gsons.CREDIT_CARD_ERROR_DESERIALIZER_GSON.fromJson(httpException.getResponseBodyAsString(), ErrorType.class);
			} catch (Exception ex) {
				LOGGER.warn("Unable to parse credit card error", e);
			}
			if (errorType == null) {
				errorType = ErrorType.UNKNOWN;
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
		LOGGER.debug("Request: {}", request);
		HttpHeaders httpHeaders = new HttpHeaders();

		if (oAuthToken != null) {
			httpHeaders.set("Authorization", oAuthToken.getType() + " " + oAuthToken.getAccessToken());
		}

		addMarketToHeader(httpHeaders, market, locale);
		addPricePlaceHeader(httpHeaders, dpzSource);

		HttpEntity<?> entity = new HttpEntity<>(request, httpHeaders);
		try {
			ResponseEntity<String> exchange = getRestTemplate().exchange(getURL(urlSuffix), HttpMethod.POST,
					entity, String.class);
			String responseBody = exchange.getBody();
			LOGGER.debug("Response: {}", responseBody);
			return Gsons.ORDER_DESERIALIZER_GSON.fromJson(responseBody, PricePlaceOrderDTO.class);
		} catch (Exception ex) {
			LOGGER.warn("makePriceValidateCall() failed.", ex);
		}
		return null;
	}

	private AuthorizedCustomer requestSaveUser(Market market, Locale locale, AuthorizedCustomer customer, UriComponents uri) throws InvalidEmailException,
			InvalidPasswordException, EmailAlreadyUsedException, AddressNameAlreadyUsedException, UnauthenticatedProcessException, PhoneNumberAlreadyUsedException {
		if (StringUtil.isEmpty(customer.getEmail())) {
			throw new InvalidEmailException();
		}
		HttpHeaders httpHeaders = new HttpHeaders();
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
		return requestSaveUser(market, locale, customer, UriComponentsBuilder.fromPath(
				"customer/{customerId}/loyalty")
				.buildAndExpand(customer.getCustomerId()));
	}

	@Override
	public CreditCardPayment addCreditCard(Market market, Locale locale, AuthorizedCustomer customer, CreditCardPayment card) throws UnauthenticatedProcessException,
			UnauthorizedProcessException, DuplicateNameException, CardLimitException {
		Gson gson = Gsons.CREDIT_CARD_GSON;
		String request = gson.toJson(card);
		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		httpHeaders.setAccept(Collections.singletonList(MEDIA_TYPE_CUSTOMER_CARD));
		httpHeaders.set("Content-Type", "application/json");
		HttpEntity<?> entity = new HttpEntity<>(request, httpHeaders);
		try {
			String responseBody = getRestTemplate().exchange(getURL("customer/{customerId}/card"), HttpMethod.POST,
					entity, String.class, customer.getCustomerId()).getBody();
			return gson.fromJson(responseBody, CreditCardPayment.class);
		} catch (HttpStatusCodeException httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			} else {
				handleCreditCardException(httpStatusCodeException);
			}
		} catch (Exception e) {
			LOGGER.error("Unable to add credit card", e);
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
		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		httpHeaders.setAccept(Collections.singletonList(MEDIA_TYPE_CUSTOMER_CARD));
		httpHeaders.set("Content-Type", "application/json");
		httpHeaders.set(CAPTCHA_HEADER, captchaToken);
		HttpEntity<?> entity = new HttpEntity<>(request, httpHeaders);
		try {
			String responseBody = getRestTemplate().exchange(getURL("customer/{customerId}/card/captcha"), HttpMethod.POST,
					entity, String.class, customer.getCustomerId()).getBody();
			return gson.fromJson(responseBody, CreditCardLoyaltyPayment.class);
		} catch (HttpStatusCodeException httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			} else {
				handleCreditCardException(httpStatusCodeException);
			}
		} catch (Exception e) {
			LOGGER.error("Unable to add credit card", e);
			handleCreditCardException(e);
		}
		return null;
	}

	@Override
	public BraintreePaymentsPlaceOrderDTO braintreePaymentsPlaceOrder(Market market, Locale locale, Customer customer, OrderDTO order,
																	  DPZSource dpzSource) throws UnauthenticatedProcessException, UnauthorizedProcessException {
		LOGGER.debug("braintreePlaceOrder()");
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.set("Content-Type", "application/json");
		if (customer instanceof AuthorizedCustomer && DominosSDK.getConfiguration().isCreditCardOrdersAccepted()) {
			OAuthUtil.assertCustomersAuthorization((AuthorizedCustomer) customer, httpHeaders);
		}
		BraintreePaymentsPlaceOrderDTO dto = new BraintreePaymentsPlaceOrderDTO();
		dto.setOrderRequestDTO(new PricePlaceOrderDTO());
		dto.getOrderRequestDTO().setOrder(order);
		String braintreeRequest = Gsons.ORDER_SERIALIZER_GSON.toJson(dto);
		LOGGER.debug("BraintreeRequest: {}", braintreeRequest);
		addPricePlaceHeader(httpHeaders, dpzSource);
		addMarketToHeader(httpHeaders, market, locale);
		HttpEntity<?> entity = new HttpEntity<>(braintreeRequest, httpHeaders);
		try {
			ResponseEntity<String> exchange = getRestTemplate().exchange(getURL("paymentGatewayService"),
					HttpMethod.POST, entity, String.class);
			String responseBody = exchange.getBody();
			LOGGER.debug("BraintreeResponse: {}", responseBody);
			return Gsons.ORDER_DESERIALIZER_GSON.fromJson(responseBody, BraintreePaymentsPlaceOrderDTO.class);
		} catch (HttpStatusCodeException httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
		} catch (Exception e) {
			LOGGER.error("Unable to place order", e);
		}
		return null;
	}

	@Override
	public void changePassword(Market market, Locale locale, Customer customer, String username, String currentPassword, String newPassword) throws InvalidEmailException, InvalidPasswordException, RepeatedPasswordException, UnauthenticatedProcessException, UnauthorizedProcessException, RequestFailureException {
		MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
		map.add("u", username);
		map.add("p", currentPassword);
		map.add("n", newPassword);
		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);
		if (!(customer instanceof AuthorizedCustomer)) {
			throw new UnauthorizedProcessException();
		}
		OAuthUtil.assertCustomersAuthorization((AuthorizedCustomer) customer, httpHeaders);
		httpHeaders.setAccept(Collections.singletonList(MediaType.APPLICATION_FORM_URLENCODED));
		HttpEntity<?> entity = new HttpEntity<>(map, httpHeaders);
		try {
			getRestTemplate().exchange(getURL("change-password"), HttpMethod.POST, entity, String.class).getBody();
		} catch (HttpStatusCodeException httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
			handleChangePasswordException(httpStatusCodeException);
		} catch (Exception e) {
			LOGGER.error("Unable to change password", e);
			handleChangePasswordException(e);
		}
	}

	@Override
	public IxnoToPlaceOrderDTO ixnoToPlaceOrder(Market market, Locale locale, Customer customer, OrderDTO order, DPZSource dpzSource,
														String captchaToken) throws UnauthenticatedProcessException, UnauthorizedProcessException {
		LOGGER.debug("placeIxnoToOrder()");
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.set("Content-Type", "application/json");
		if (customer instanceof AuthorizedCustomer && DominosSDK.getConfiguration().isCreditCardOrdersAccepted()) {
			OAuthUtil.assertCustomersAuthorization((AuthorizedCustomer) customer, httpHeaders);
		}
		PricePlaceOrderDTO pricePlaceOrderDTO = new PricePlaceOrderDTO();
		pricePlaceOrderDTO.setOrder(order);
		IxnoToPlaceOrderDTO dto = new IxnoToPlaceOrderDTO(null, pricePlaceOrderDTO, null, null, null);
		if (StringUtil.isNotBlank(captchaToken)) {
			httpHeaders.set(CAPTCHA_HEADER, captchaToken);
		}
		String braintreeRequest = Gsons.ORDER_SERIALIZER_GSON.toJson(dto);
		LOGGER.debug("Request: {}", braintreeRequest);
		addPricePlaceHeader(httpHeaders, dpzSource);
		addMarketToHeader(httpHeaders, market, locale);
		HttpEntity<?> entity = new HttpEntity<>(braintreeRequest, httpHeaders);
		try {
			ResponseEntity<String> exchange = getRestTemplate().exchange(getURL("paymentGatewayService"),
					HttpMethod.POST, entity, String.class);
			String responseBody = exchange.getBody();
			LOGGER.debug("Response: {}", responseBody);
			return Gsons.ORDER_DESERIALIZER_GSON.fromJson(responseBody, IxnoToPlaceOrderDTO.class);
		} catch (HttpStatusCodeException httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
		} catch (Exception e) {
			LOGGER.error("Unable to place order", e);
		}
		return null;
	}

	@Override
	public void deleteCreditCard(Market market, Locale locale, AuthorizedCustomer customer, CreditCardPayment card) throws UnauthorizedProcessException, RequestFailureException {
		try {
			HttpHeaders httpHeaders = new HttpHeaders();
			addMarketToHeader(httpHeaders, market, locale);
			OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
			httpHeaders.setAccept(Collections.singletonList(MEDIA_TYPE_CUSTOMER_CARD));
			httpHeaders.set("Content-Type", "application/json");
			HttpEntity<?> entity = new HttpEntity<>(httpHeaders);
			getRestTemplate().exchange(getURL("customer/{customerId}/card/{cardId}"),
					HttpMethod.DELETE, entity, String.class, customer.getCustomerId(), card.getCardId());
		} catch (HttpStatusCodeException httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
			throw new RequestFailureException(httpStatusCodeException);
		} catch (Exception e) {
			LOGGER.error("Unable to delete credit card", e);
			throw new RequestFailureException(e);
		}
	}

	@Override
	public EmailOptInStatus doEmailOptIn(Market market, Locale locale, EmailOptIn emailOptIn) {
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.set("Content-Type", "application/json");
		addMarketToHeader(httpHeaders, market, locale);
		Gson gson = Gsons.DEFAULT_GSON;
		HttpEntity<?> entity = new HttpEntity<>(gson.toJson(emailOptIn), httpHeaders);
		try {
			ResponseEntity<String> exchange = getRestTemplate().exchange(getURL("opt-in-and-opt-out"), HttpMethod.POST, entity,
					String.class);
			String responseBody = exchange.getBody();
			return gson.fromJson(responseBody, EmailOptInStatus.class);
		} catch (Exception e) {
			LOGGER.error("Unable to email opt in customer", e);
		}
		return null;
	}

	@Override
	public CustomerLoyalty getCustomerLoyaltyInformation(Market market, Locale locale, AuthorizedCustomer customer) throws UnauthenticatedProcessException {
		LOGGER.debug("getCustomerLoyaltyInformation()");
		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);

		HttpEntity<?> entity = new HttpEntity<>(httpHeaders);
		try {
			ResponseEntity<String> exchange = getRestTemplate().exchange(getURL("customer/{customerId}/loyalty"),
					HttpMethod.GET, entity, String.class, customer.getCustomerId());
			String responseBody = exchange.getBody();
			return Gsons.DEFAULT_GSON.fromJson(responseBody, CustomerLoyalty.class);
		} catch (Exception e) {
			if (HttpUtil.isHttpErrorCausedByCode(e, HttpStatus.NOT_FOUND)) {
				return new CustomerLoyalty();
			}
			if (HttpUtil.isHttpErrorCausedByCode(e, HttpStatus.UNAUTHORIZED)) {
				throw new UnauthenticatedProcessException(e);
			}
			LOGGER.error("Customer Loyalty information failed.", e);
		}
		return null;
	}

	@Override
	public OrderDTO getOrder(String orderId) {
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.set("Content-Type", "application/json");
		HttpEntity<?> entity = new HttpEntity<>(httpHeaders);
		try {
			ResponseEntity<String> exchange = getRestTemplate().exchange(getURL("order-session/{orderId}"),
					HttpMethod.GET, entity, String.class, orderId);
			String orderResponse = exchange.getBody();
			return Gsons.ORDER_GET_DESERIALIZER_GSON.fromJson(orderResponse, OrderDTO.class);
		} catch (Exception e) {
			LOGGER.error("Unable to retrieve order", e);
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
			HttpHeaders httpHeaders = new HttpHeaders();
			addMarketToHeader(httpHeaders, market, locale);
			httpHeaders.set("Content-Type", "application/json");
			httpHeaders.set(CAPTCHA_HEADER, captchaToken);
			HttpEntity<?> entity = new HttpEntity<>(gsonRequest, httpHeaders);
			ResponseEntity<String> exchange = getRestTemplate().exchange(getURL("gift-card-balance-inquiry"), HttpMethod.POST, entity,
					String.class);
			String responseBody = exchange.getBody();
			giftCardDTO = gson.fromJson(responseBody, GiftCardDTO.class);
			// If there are gift cards in the list, then we will set the type of payment
			if (giftCardDTO != null && giftCardDTO.getGiftCards() != null) {
				for (GiftCardPayment giftCard : giftCardDTO.getGiftCards()) {
					giftCard.setTypeOfPayment(PaymentType.GIFT_CARD);
				}
			}
			return giftCardDTO;
		} catch (Exception e) {
			LOGGER.error("giftCardBalance() failed.", e);
		}
		return null;
	}

	@Override
	public List<CreditCardPayment> loadAllCreditCards(Market market, Locale locale, AuthorizedCustomer customer) throws UnauthenticatedProcessException, UnauthorizedProcessException {

		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);

		HttpEntity<?> entity = new HttpEntity<>(httpHeaders);
		try {
			ResponseEntity<String> response = getRestTemplate().exchange(getURL("customer/{customerId}/card/"), HttpMethod.GET, entity,
					String.class, customer.getCustomerId());
			String responseBody = response.getBody();
			CreditCardPayment[] creditCardPayments = Gsons.CREDIT_CARD_GSON.fromJson(responseBody, CreditCardPayment[].class);
			return new ArrayList<>(Arrays.asList(creditCardPayments));
		} catch (HttpStatusCodeException httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
		} catch (Exception e) {
			LOGGER.error("Failed to load all credit cards", e);
		}
		return null;
	}

	@Override
	public String loadHistoricalOrderJson(Market market, Locale locale, AuthorizedCustomer customer, String limit, boolean filterDeliveryHotspot)
			throws UnauthenticatedProcessException, UnauthorizedProcessException {
		LOGGER.debug("loadHistoricalOrderList()");
		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);

		UriComponents builder = UriComponentsBuilder.newInstance()
				.path("customer/{customerId}/order")
				.queryParam("limit", limit)
				.queryParam("filterDeliveryHotspot", filterDeliveryHotspot)
				.build()
				.expand(customer.getCustomerId());

		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
		HttpEntity<?> entity = new HttpEntity<>(httpHeaders);
		try {
			ResponseEntity<String> exchange = getRestTemplate().exchange(getURL(builder.toUriString()), HttpMethod.GET,
					entity, String.class);
			return exchange.getBody();
		} catch (HttpStatusCodeException httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
		} catch (Exception ex) {
			LOGGER.warn("Failed to retrieve historical order list due to generic exception", ex);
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
		HttpHeaders httpHeaders = new HttpHeaders();
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		addMarketToHeader(httpHeaders, market, locale);
		HttpEntity<?> entity = new HttpEntity<>(httpHeaders);
		try {
			ResponseEntity<String> exchange = getRestTemplate().exchange(getURL("customer/{customerId}/loyalty/history/summary"),
					HttpMethod.GET, entity, String.class, customer.getCustomerId());
			return Gsons.DEFAULT_GSON.fromJson(exchange.getBody(), LoyaltyHistory.class);
		} catch (Exception e) {
			LOGGER.error("Unable to load loyalty history", e);
		}
		return null;
	}

	@Override
	public History loadLoyaltyHistoryTransaction(Market market, Locale locale, AuthorizedCustomer customer, String transactionId) throws UnauthenticatedProcessException {

		HttpHeaders httpHeaders = new HttpHeaders();
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		addMarketToHeader(httpHeaders, market, locale);

		HttpEntity<?> entity = new HttpEntity<>(httpHeaders);
		try {
			ResponseEntity<String> exchange = getRestTemplate().exchange(getURL("customer/{customerId}/loyalty/transaction/{transactionId}"),
					HttpMethod.GET, entity, String.class, customer.getCustomerId(), transactionId);
			return Gsons.DEFAULT_GSON.fromJson(exchange.getBody(), History.class);
		} catch (Exception e) {
			LOGGER.error("Unable to load loyalty history transaction", e);
		}
		return null;
	}

	@Override
	public Coupon loadStoreCoupon(Market market, Locale locale, String storeId, String couponId) {
		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);
		HttpEntity<?> entity = new HttpEntity<>(httpHeaders);
		try {
			ResponseEntity<String> exchange = getRestTemplate().exchange(getURL("store/{storeId}/coupon/{couponId}"), HttpMethod.GET,
					entity, String.class, storeId, couponId);
			String couponResponse = exchange.getBody();
			return Gsons.MENU_COUPON_DESERIALIZER_GSON.fromJson(couponResponse, Coupon.class);
		} catch (Exception e) {
			LOGGER.error("loadStoreCoupon(storeId=[{}], couponId=[{}]) failed.", new Object[]{storeId, couponId, e});
		}
		return null;
	}

	@Override
	public Menu loadStoreMenu(Market market, Locale locale, String storeID) {

		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);

		HttpEntity<?> entity = new HttpEntity<>(httpHeaders);
		try {
			ResponseEntity<String> response = getRestTemplate().exchange(getURL("store/{storeId}/menu?structured"),
					HttpMethod.GET, entity, String.class, storeID);
			String body = response.getBody();
			return parseStoreProfileMenuResponse(body);
		} catch (Exception e) {
			LOGGER.error("loadStoreMenu(storeId=[{}]) failed.", storeID, e);
		}
		return null;
	}

	@Override
	public StoreProfile loadStoreProfile(Market market, Locale locale, String storeID) {
		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);
		HttpEntity<?> entity = new HttpEntity<>(httpHeaders);
		try {
			ResponseEntity<String> response = getRestTemplate().exchange(getURL("store/{storeId}/profile"),
					HttpMethod.GET, entity, String.class, storeID);
			String body = response.getBody();
			return Gsons.STORE_PROFILE_DESERIALIZER_GSON.fromJson(body, StoreProfile.class);
		} catch (Exception e) {
			LOGGER.error("loadStoreProfile(storeId=[{}]) failed.", storeID, e);
		}
		return null;
	}

	@Override
	public StoreLocatorResultDTO locateStores(Market market, Locale locale, String state, String city, Double latitude, Double longitude) {
		LOGGER.debug("locateStores({}, {}, {}, {})", state, city, latitude, longitude);
		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);
		HttpEntity<?> entity = new HttpEntity<>(httpHeaders);
		UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(getURL("store-locator"))
				.queryParam("s", state)
				.queryParam("c", city);
		if (latitude != null && longitude != null) {
			builder.queryParam("lat", latitude).queryParam("long", longitude);
		}
		try {
			ResponseEntity<String> response = getRestTemplate().exchange(builder.build().encode().toUri(), HttpMethod.GET, entity, String.class);
			LOGGER.debug("Store Locator result: [{}]", response.getBody());
			String body = response.getBody();
			return Gsons.CUSTOMER_GSON.fromJson(body, StoreLocatorResultDTO.class);
		} catch (Exception e) {
			LOGGER.error("Unable to locate stores", e);
		}
		return null;
	}

	@Override
	public AuthorizedCustomer login(Market market, Locale locale, OAuthToken token) throws UnauthorizedProcessException, RequestFailureException, UnauthenticatedProcessException {
		LOGGER.debug("login({})", token.toString());
		String authHeader = token.getType() + " " + token.getAccessToken();
		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);
		httpHeaders.set("Authorization", authHeader);
		httpHeaders.setAccept(Collections.singletonList(MediaType.APPLICATION_FORM_URLENCODED));
		AuthorizedCustomer authorizedCustomer = doLogin(httpHeaders);
		if (authorizedCustomer != null) {
			authorizedCustomer.setOauthToken(token);
		}
		return authorizedCustomer;
	}

	@Override
	public void logout(Market market, Locale locale, String clientId, String refreshToken) {
		MultiValueMap<String, String> object = new LinkedMultiValueMap<>();
		object.add("client_id", clientId);
		object.add("refresh_token", refreshToken);
		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);
		httpHeaders.setAccept(Collections.singletonList(MediaType.APPLICATION_FORM_URLENCODED));
		HttpEntity<?> entity = new HttpEntity<>(object, httpHeaders);
		try {
			getRestTemplate().exchange(getURL("logout"), HttpMethod.POST, entity, String.class).getBody();
		} catch (Exception ex) {
			LOGGER.warn("Customer log out failed.", ex);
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
			LOGGER.error("loadStoreMenu failed.", e);
		}
		return null;
	}

	@Override
	public PricePlaceOrderDTO placeOrder(Market market, Locale locale, Customer customer, OrderDTO order, DPZSource dpzSource,
										 String captchaToken) throws UnauthenticatedProcessException, UnauthorizedProcessException {
		LOGGER.debug("placeOrder()");
		HttpHeaders httpHeaders = new HttpHeaders();
		if (customer instanceof AuthorizedCustomer && DominosSDK.getConfiguration().isCreditCardOrdersAccepted()) {
			OAuthUtil.assertCustomersAuthorization((AuthorizedCustomer) customer, httpHeaders);
		}
		PricePlaceOrderDTO dto = new PricePlaceOrderDTO();
		dto.setOrder(order);
		if (StringUtil.isNotBlank(captchaToken)) {
			httpHeaders.set(CAPTCHA_HEADER, captchaToken);
		}
		String request = Gsons.ORDER_SERIALIZER_GSON.toJson(dto);
		LOGGER.debug("Request: {}", request);
		addPricePlaceHeader(httpHeaders, dpzSource);
		addMarketToHeader(httpHeaders, market, locale);
		HttpEntity<?> entity = new HttpEntity<>(request, httpHeaders);
		try {
			ResponseEntity<String> response = getRestTemplate().exchange(getURL("place-order"), HttpMethod.POST, entity,
					String.class);
			String responseBody = response.getBody();
			LOGGER.debug("Response: {}", responseBody);
			return Gsons.ORDER_DESERIALIZER_GSON.fromJson(responseBody, PricePlaceOrderDTO.class);
		} catch (HttpStatusCodeException httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			}
		} catch (Exception e) {
			LOGGER.error("Unable to place order", e);
		}
		return null;
	}

	@Override
	public PricePlaceOrderDTO priceOrder(OAuthToken oauthToken, Market market, Locale locale, OrderDTO order, DPZSource dpzSource) {
		return makePriceValidateCall(oauthToken, market, locale, order, dpzSource, "price-order");
	}

	@Override
	public PricePlaceOrderDTO priceOrder(Market market, Locale locale, OrderDTO order, DPZSource dpzSource) {
		LOGGER.debug("priceOrder()");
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
			HttpHeaders httpHeaders = new HttpHeaders();
			addMarketToHeader(httpHeaders, market, locale);
			if (StringUtil.isNotBlank(captchaToken)) {
				httpHeaders.set(CAPTCHA_HEADER, captchaToken);
			}
			return saveCustomer(httpHeaders, customer, UriComponentsBuilder.fromPath("customer").build());
		} catch (UnauthenticatedProcessException e) {
			return null;
		}
	}

	@Override
	public void resendLoyaltyVerificationCode(Market market, Locale locale, AuthorizedCustomer customer) throws LoyaltyVerificationException, UnauthenticatedProcessException, RequestFailureException {
		HttpHeaders httpHeaders = new HttpHeaders();
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		addMarketToHeader(httpHeaders, market, locale);
		HttpEntity<?> entity = new HttpEntity<>(httpHeaders);
		try {
			getRestTemplate().exchange(getURL("resend-code"), HttpMethod.POST, entity, String.class).getBody();
		} catch (HttpStatusCodeException httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == HttpStatus.BAD_REQUEST) {
				throw new LoyaltyVerificationException();
			} else {
				throw new RequestFailureException(httpStatusCodeException);
			}
		} catch (Exception e) {
			LOGGER.error("Unable to resend verification code", e);
			throw new RequestFailureException(e);
		}
	}

	@Override
	public void resetPassword(Market market, Locale locale, String userEmail, String captacha, String src) {
		MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
		map.add("u", userEmail);
		map.add("SourceOrganizationURI", src);
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.set(CAPTCHA_HEADER, captacha);
		addMarketToHeader(httpHeaders, market, locale);
		httpHeaders.setAccept(Collections.singletonList(MediaType.APPLICATION_FORM_URLENCODED));
		HttpEntity<?> entity = new HttpEntity<>(map, httpHeaders);
		try {
			getRestTemplate().exchange(getURL("change-password"), HttpMethod.POST, entity, String.class).getBody();
		} catch (Exception e) {
			LOGGER.error("Unable to reset password", e);
		}
	}

	@Override
	public AuthorizedCustomer saveCustomer(Market market, Locale locale, AuthorizedCustomer customer) throws InvalidEmailException, InvalidPasswordException,
			EmailAlreadyUsedException, AddressNameAlreadyUsedException, UnauthenticatedProcessException, PhoneNumberAlreadyUsedException {
		return requestSaveUser(market, locale, customer, UriComponentsBuilder.fromPath("customer").build());
	}

	@Override
	public void setUserAgent(String userAgent) {
		mHandler.setUserAgent(userAgent);
	}

	@Override
	public CreditCardPayment updateCreditCard(Market market, Locale locale, AuthorizedCustomer customer, CreditCardPayment card) throws DuplicateNameException, CardLimitException, UnauthenticatedProcessException, UnauthorizedProcessException {
		Gson gson = Gsons.CREDIT_CARD_GSON;
		String request = gson.toJson(card);
		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);
		OAuthUtil.assertCustomersAuthorization(customer, httpHeaders);
		httpHeaders.setAccept(Collections.singletonList(MEDIA_TYPE_CUSTOMER_CARD));
		httpHeaders.set("Content-Type", "application/json");
		HttpEntity<?> entity = new HttpEntity<>(request, httpHeaders);
		try {
			String responseBody = getRestTemplate().exchange(getURL("customer/{customerId}/card/{cardId}"), HttpMethod.PUT,
					entity, String.class, customer.getCustomerId(), card.getCardId()).getBody();
			return gson.fromJson(responseBody, CreditCardPayment.class);
		} catch (HttpStatusCodeException httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
				throw new UnauthorizedProcessException();
			} else {
				handleCreditCardException(httpStatusCodeException);
			}
		} catch (Exception e) {
			LOGGER.error("Unable to edit credit card", e);
			handleCreditCardException(e);
		}
		return null;
	}

	@Override
	public PricePlaceOrderDTO validateOrder(Market market, Locale locale, OrderDTO order, DPZSource dpzSource) {
		LOGGER.debug("validateOrder()");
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

	private AuthorizedCustomer saveCustomer(HttpHeaders httpHeaders, Customer customer, UriComponents uriBuilder) throws EmailAlreadyUsedException, InvalidPasswordException, InvalidEmailException, AddressNameAlreadyUsedException, UnauthenticatedProcessException, PhoneNumberAlreadyUsedException {
		String request = Gsons.SAVE_CUSTOMER_GSON.toJson(customer);
		httpHeaders.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<?> entity = new HttpEntity<>(request, httpHeaders);
		try {
			ResponseEntity<String> httpEntityExchange = getRestTemplate().exchange(getURL(uriBuilder.toUriString()),
					HttpMethod.POST, entity, String.class);
			String response = httpEntityExchange.getBody();
			return Gsons.CUSTOMER_GSON.fromJson(response, AuthorizedCustomer.class);
		} catch (HttpStatusCodeException httpStatusCodeException) {
			if (httpStatusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
				throw new UnauthenticatedProcessException();
			}

			String exceptionResponse = httpStatusCodeException.getResponseBodyAsString();
			if (exceptionResponse != null) {
				try {
					CustomerDTO customerDTO = Gsons.DEFAULT_GSON.fromJson(exceptionResponse, CustomerDTO.class);
					if (customerDTO != null) {
						handleSaveCustomerError(customerDTO);
					}
				} catch (IllegalStateException | JsonSyntaxException ex) {
					LOGGER.error("Unable to save customer", ex);
				}
			}
		} catch (Exception ex) {
			LOGGER.error("Unable to save customer", ex);
		}
		return null;
	}

	@Override
	public HotspotResultDTO locateHotspots(Market market, Locale locale, Double latitude, Double longitude, Double radius,
										   String street, String city) {
		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);
		UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(getURL("store-locator/hotspots"));
		if (latitude != null && longitude != null) {
			builder.queryParam("lat", latitude).queryParam("long", longitude);
		}
		if (radius != null) {
			builder.queryParam("radius", radius);
		}
		if (street != null) {
			builder.queryParam("s", street);
		}
		if (city != null) {
			builder.queryParam("c", city);
		}
		try {
			ResponseEntity<String> response = getRestTemplate().exchange(builder.build().encode().toUri(), HttpMethod.GET,
					new HttpEntity<>(httpHeaders), String.class);
			return Gsons.CUSTOMER_GSON.fromJson(response.getBody(), HotspotResultDTO.class);
		} catch (Exception e) {
			LOGGER.error("Unable to locate hotspots", e);
		}
		return null;
	}

	@Override
	public DeliverToMeResultDTO locateDeliverToMe(Market market, Locale locale, double latitude, double longitude) {
		HttpHeaders httpHeaders = new HttpHeaders();
		addMarketToHeader(httpHeaders, market, locale);
		UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(getURL("store-locator/deliver-to-me"))
				.queryParam("lat", latitude).queryParam("long", longitude);
		try {
			ResponseEntity<String> response = getRestTemplate().exchange(builder.build().encode().toUri(), HttpMethod.GET,
					new HttpEntity<>(httpHeaders), String.class);
			return Gsons.CUSTOMER_GSON.fromJson(response.getBody(), DeliverToMeResultDTO.class);
		} catch (Exception e) {
			LOGGER.error("Unable to locate a deliver-to-me spot", e);
		}
		return null;
	}
}
