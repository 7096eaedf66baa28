package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewDeliveryOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewHotspotDeliveryOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewOrderFromHistoricalOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.PlaceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.ValidateOrderCallback;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.Notifications;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;

import java.util.Map;

/**
 * Provides access to manipulation of orders: creating, pricing (priceOrder), validating (validateOrder)
 * and placing (placeOrder) them. The payment gateway variant is available via the
 * placeOrderPaymentGateway method.
 */
public interface OrderManager {

    /**
     * Starts a carryout order at the given store. The store is identified by a String, not a Store
     * object.
     */
    Response<NewCarryoutOrderCallback> createOrderForCarryout(String store);

    /**
     * Starts a delivery order to the given address. Unlike carryout, no store argument is taken,
     * so the caller does not pick the store here.
     */
    Response<NewDeliveryOrderCallback> createOrderForDelivery(CustomerAddress address);

    /**
     * Starts a delivery order to a hotspot. The customer address is passed along with the hotspot.
     */
    Response<NewHotspotDeliveryOrderCallback> createOrderForHotspotDelivery(CustomerAddress customerAddress,
                                                                         Hotspot hotspot, boolean submitAndSearch);

    /**
     * Places the current order.
     *
     * @param eStoreUserId
     * Id of the user currently attached to the session.
     * @param source
     * The source of the current order being placed
     */
    Response<PlaceOrderCallback> placeOrder(String eStoreUserId, DPZSource source);

    /**
     * Takes the same parameters as the three-argument placeOrder overload. Because the two are
     * separate methods, callers choose the payment flow by method name, not by arguments.
     */
    Response<PlaceOrderCallback> placeOrderForIxnoTo(String eStoreUserId,
                                                         DPZSource source,
                                                         String paymentGatewayToken);

    /**
     * Overload of placeOrder that also carries a payment gateway token.
     */
    Response<PlaceOrderCallback> placeOrder(String eStoreUserId,
                                            DPZSource source,
                                            String paymentGatewayToken);

    /**
     * Validation method for an order.
     *
     * @param source The source of the current order being placed
     * @return
     */
    Response<ValidateOrderCallback> validateOrder(DPZSource source);

    /**
     * Convenience method for {@link OrderManager#validateOrder(DPZSource source)} with a default {@link DPZSource}.
     *
     * @return
     */
    Response<ValidateOrderCallback> validateOrder();


    /**
     * Price the order with the given source.
     *
     * @param source The source of the current order being placed
     * @param storeId
     * 
     * @return
     *
     */
    Response<PriceOrderCallback> priceOrder(DPZSource source,
                                            String storeId);

    /**
     * Places the order through the payment gateway for secure credit card processing.
     * 
     * @param eStoreUserId
     *            - the customers eStore user id
     * @param source
     * @return
     */
    Response<PlaceOrderCallback> placeOrderPaymentGateway(String eStoreUserId, DPZSource source);

    /**
     * Creates a new order from the given historical order.
     */
    Response<NewOrderFromHistoricalOrderCallback> createNewOrderFromHistoricalOrder(HistoricalOrder historicalOrder);


    /**
     * This will associate notifications with an order.
     *
     * @param notifications
     */
    void setNotifications(Notifications notifications);

    /**
     * This will associate additional information with an order.
     *
     * @param additionalInformation
     */
    void setAdditionalOrderInformation(Map<String, String> additionalInformation);
    
     /**
     * calling this will mark the order as easy order.
     *
     * @param orderId the ID of the order.
     *
     */
    void setOrderAsEasyOrder(String orderId);

}
