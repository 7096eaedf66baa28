/*
 * Holds the cart screen's state. It runs cart work in bgViewModelScope and reports results to the
 * UI through private MutableLiveData fields, each exposed as a read-only LiveData. That work
 * covers coupon adds, order pricing, loyalty loading, the A/B config fetch, upsell coupon lookups
 * and payment-provider setup. Background jobs publish with postValue, while plain UI events such
 * as refresh, cart count, checkout click and button enable use setValue, so those must be called
 * on the main thread. Status streams pair a LoadingDataStatus with an untyped payload that
 * observers must cast, and pricing and code-based coupon adds tag session.orderData with the cart
 * funnel value only while that call runs.
 */
package com.bralenor.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.afterpay.android.Afterpay
import com.afterpay.android.AfterpayEnvironment
import com.afterpay.android.AfterpayRegion
import com.afterpay.android.model.CheckoutV3Configuration
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.analytics.FirebaseLogger
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigABTestKey
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.factory.Factory
import com.bralenor.helper.CartHelper
import com.bralenor.utils.BuildConfigUtil
import com.bralenor.utils.CanadaCartUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every background method except initializeCashApp returns its launched Job, so callers can cancel
 * or join it.
 */
class CartMainViewModel : BaseViewModel() {

    private val _loadCustomerLoyaltyLiveData = MutableLiveData<LoadingDataStatus>()
    /**
     * The second element is the pricing Response once the status is ON_FINISH, and it is null
     * while IN_PROGRESS.
     */
    private val _priceOrderStatusLiveData = MutableLiveData<Pair<LoadingDataStatus, Any?>>()
    private val _refreshCartViewsLiveData = MutableLiveData<Boolean>()
    private val _updateCartCountLiveData = MutableLiveData<Boolean>()
    private val _handleCouponNeedCustomizationLiveData = MutableLiveData<OrderCoupon>()
    private val _handlePriceOrderCouponErrorLiveData = MutableLiveData<Pair<PriceOrderErrorCode, OrderCoupon>>()
    /**
     * On SUCCESS the payload is Pair(loadCartStatus, shouldCheckout), and IN_PROGRESS and FAILED
     * carry null, so observers must cast the Any? before use.
     */
    private val _addCouponToOrderStatus = MutableLiveData<Pair<LoadingDataStatus, Any?>>()
    private val _onCheckoutClickedLiveData = MutableLiveData<Boolean>()
    private val _onEnableDisableCheckoutButtonLiveData = MutableLiveData<Boolean>()
    private val _loadCheckoutAbTestLiveData = MutableLiveData<LoadingDataStatus>()
    private val _digitalWalletExperience = MutableLiveData<Boolean>()
    /**
     * SUCCESS carries the loaded Coupon and the other states carry null, and the emergency upsell
     * stream below has the same shape.
     */
    private val _pbbUpsellCouponLiveData = MutableLiveData<Pair<LoadingDataStatus, Any?>>()
    private val _emergencyPizzaUpsellCouponLiveData = MutableLiveData<Pair<LoadingDataStatus, Any?>>()
    /**
     * Built by cashAppConfigurationDelegate on first read, which happens inside the coroutine
     * launched by initializeCashApp.
     */
    private val cashAppConfiguration: CheckoutV3Configuration by lazy(::cashAppConfigurationDelegate)

    /**
     * Read-only views over the private streams, so only this class can push values.
     */
    val loadCustomerLoyaltyData: LiveData<LoadingDataStatus> get() = _loadCustomerLoyaltyLiveData
    val priceOrderStatusData: LiveData<Pair<LoadingDataStatus, Any?>> get() = _priceOrderStatusLiveData
    val refreshCartViewsData: LiveData<Boolean> get() = _refreshCartViewsLiveData
    val updateCartCountData: LiveData<Boolean> get() = _updateCartCountLiveData
    val handleCouponNeedCustomizationData: LiveData<OrderCoupon> get() = _handleCouponNeedCustomizationLiveData
    val handlePriceOrderCouponErrorData: LiveData<Pair<PriceOrderErrorCode, OrderCoupon>> get() = _handlePriceOrderCouponErrorLiveData
    val addCouponToOrderStatus: LiveData<Pair<LoadingDataStatus, Any?>> get() = _addCouponToOrderStatus
    val onCheckoutSelectedData: LiveData<Boolean> get() = _onCheckoutClickedLiveData
    val onEnableDisableCheckoutButtonData: LiveData<Boolean> get() = _onEnableDisableCheckoutButtonLiveData
    val loadCheckoutAbTestLiveData: LiveData<LoadingDataStatus> get() = _loadCheckoutAbTestLiveData
    val digitalWalletExperience: LiveData<Boolean> get() = _digitalWalletExperience
    val pbbUpsellCouponLiveData: LiveData<Pair<LoadingDataStatus, Any?>> get() = _pbbUpsellCouponLiveData
    val emergencyPizzaUpsellCouponLiveData: LiveData<Pair<LoadingDataStatus, Any?>> get() = _emergencyPizzaUpsellCouponLiveData
    /**
     * The value is always true, so only the emission itself carries meaning; setValue needs the
     * main thread.
     */
    fun refreshCartViews() {
        _refreshCartViewsLiveData.setValue(true)
    }

    fun loadCheckoutAbTest(
        session: MobileAppSession,
        keyList: MutableList<ConfigABTestKey>
    ): Job {
        return bgViewModelScope.launch {
            // postValue hands the value to the main thread, so if the fetch returns quickly
            // IN_PROGRESS and SUCCESS can coalesce and observers may see only SUCCESS.
            _loadCheckoutAbTestLiveData.postValue(LoadingDataStatus.IN_PROGRESS)
            Factory.getRemoteConfiguration().fetchTargetLocation(keyList, session, "Cart")
            // Posted only after fetchTargetLocation returns for the given keys with the "Cart"
            // location argument.
            _loadCheckoutAbTestLiveData.postValue(LoadingDataStatus.SUCCESS)
        }
    }

    /**
     * Sends the error code and its coupon as one pair, so the observer gets both in a single
     * event, and it must run on the main thread.
     */
    fun handlePriceOrderCouponError(
        errorType: PriceOrderErrorCode,
        orderCoupon: OrderCoupon
    ) {
        _handlePriceOrderCouponErrorLiveData.value = Pair(errorType, orderCoupon)
    }

    fun handleCouponNeedCustomization(orderCoupon: OrderCoupon) {
        _handleCouponNeedCustomizationLiveData.value = orderCoupon
    }

    fun updateCartCount() {
        _updateCartCountLiveData.value = true
    }

    /**
     * Adds an already-loaded coupon, and shouldCheckout is only echoed back in the SUCCESS payload
     * so the observer can decide whether to continue to checkout.
     */
    fun addCouponToOrder(
        cartHelper: CartHelper,
        coupon: Coupon,
        shouldCheckout: Boolean
    ): Job {
        return bgViewModelScope.launch {
            _addCouponToOrderStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            val loadCartStatus = cartHelper.addCouponToOrder(coupon)
            _addCouponToOrderStatus.postValue(Pair(LoadingDataStatus.SUCCESS, Pair(loadCartStatus, shouldCheckout)))
        }
    }

    /**
     * Resolves couponCode through the session's store manager first, then adds the returned coupon
     * the same way as the overload above.
     */
    fun addCouponToOrder(
        session: MobileAppSession,
        cartHelper: CartHelper,
        couponCode: String,
        shouldCheckout: Boolean
    ): Job {
        return bgViewModelScope.launch {
            _addCouponToOrderStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            DominosSDK.getManagerFactory().getStoreManager(session)
                .loadStoreCoupon(couponCode).setCallback(object : LoadStoreCouponCallback {
                    override fun onStoreCouponLoaded(coupon: Coupon) {
                        // Tags session.orderData with the cart funnel value only for the duration
                        // of cartHelper.addCouponToOrder.
                        MetaDataUtil.setOrderFunnelMetaData(
                            session.orderData,
                            MetaDataUtil.OrderFunnel.META_DATA_ORDER_FUNNEL_VALUE_CART
                        )
                        val loadCartStatus = cartHelper.addCouponToOrder(coupon)
                        // Reset OrderFunnel Metadata to null after adding coupon to order is finished
                        MetaDataUtil.setOrderFunnelMetaData(
                            session.orderData,
                            null
                        )
                        _addCouponToOrderStatus.postValue(Pair(
                                LoadingDataStatus.SUCCESS,
                                Pair(loadCartStatus, shouldCheckout)
                            ))
                    }

                    // Both failure callbacks post FAILED with a null payload, so the observer
                    // cannot tell a missing coupon from a failed request.
                    override fun onCouponLoadFailed() {
                        _addCouponToOrderStatus.postValue(Pair(LoadingDataStatus.FAILED, null))
                    }

                    override fun onRequestFailure() {
                        _addCouponToOrderStatus.postValue(Pair(LoadingDataStatus.FAILED, null))
                    }
                }).execute()
        }
    }

    /**
     * Always true and sent with setValue, so it must be called on the main thread.
     */
    fun onCheckoutSelected() {
        _onCheckoutClickedLiveData.setValue(true)
    }

    fun loadCustomerLoyalty(session: MobileAppSession): kotlinx.coroutines.Job {
        return bgViewModelScope.launch {
            _loadCustomerLoyaltyLiveData.postValue(LoadingDataStatus.IN_PROGRESS)
            val customerManager = DominosSDK.getManagerFactory().getCustomerManager(session)
            // Precondition: the session's customer must be an AuthorizedCustomer, because any
            // other type makes this cast throw ClassCastException inside the coroutine and SUCCESS
            // is never posted.
            customerManager.loadCustomerLoyalty(CustomerAgent.getCustomer(session) as AuthorizedCustomer)
            _loadCustomerLoyaltyLiveData.postValue(LoadingDataStatus.SUCCESS)
        }
    }

    fun priceOrder(session: MobileAppSession): kotlinx.coroutines.Job {
        return bgViewModelScope.launch {
            _priceOrderStatusLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            // Steps run in a fixed order: loyalty setup, then the funnel tag, then the price
            // request, then the funnel tag is cleared.
            DominosSDK.getManagerFactory().getLoyaltyManager(session).setUpPricePlaceLoyalty()
            MetaDataUtil.setOrderFunnelMetaData(
                session.orderData,
                MetaDataUtil.OrderFunnel.META_DATA_ORDER_FUNNEL_VALUE_CART
            )
            val response: Response<*> = OrderUtil.makePriceOrder(DPZSource.PRICE_ORDER, session)
            MetaDataUtil.setOrderFunnelMetaData(
                session.orderData,
                null
            )
            // Posts ON_FINISH instead of SUCCESS with the raw Response whatever it holds, so the
            // observer must read success or error from the response itself.
            _priceOrderStatusLiveData.postValue(Pair(LoadingDataStatus.ON_FINISH, response))
        }
    }

    fun fetchDigitalWalletExperience(session: MobileAppSession) {
        // Only ever emits true, so with no digital wallet session nothing is posted and observers
        // keep their last value, which starts unset.
        if (session.digitalWalletSession != null) {
            _digitalWalletExperience.value = true
        }
    }

    /**
     * Passes the flag through unchanged via setValue, so it must be called on the main thread.
     */
    fun enableDisableCheckoutButton(enable: Boolean) {
        _onEnableDisableCheckoutButtonLiveData.value = enable
    }

    /**
     * Looks up a fixed store coupon code, then publishes the Coupon on SUCCESS or FAILED with null
     * from either failure callback.
     */
    fun fetchPbbUpsellCoupon(session: MobileAppSession): Job {
        return bgViewModelScope.launch {
            _pbbUpsellCouponLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            DominosSDK.getManagerFactory().getStoreManager(session)
                .loadStoreCoupon("8063")
                .setCallback(object : LoadStoreCouponCallback {
                    override fun onStoreCouponLoaded(coupon: Coupon) {
                        _pbbUpsellCouponLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, coupon))
                    }

                    override fun onRequestFailure() {
                        _pbbUpsellCouponLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                    }

                    override fun onCouponLoadFailed() {
                        _pbbUpsellCouponLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                    }
                }).execute()
        }
    }

    /**
     * Uses the same lookup and coupon code as fetchPbbUpsellCoupon but posts to its own stream, so
     * the two results are observed separately.
     */
    fun fetchEmergencyPizzaUpsellCoupon(session: MobileAppSession):Job{
        return bgViewModelScope.launch {
            _emergencyPizzaUpsellCouponLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            DominosSDK.getManagerFactory().getStoreManager(session).loadStoreCoupon("8063")
                .setCallback(object : LoadStoreCouponCallback {
                    override fun onStoreCouponLoaded(coupon: Coupon) {
                        _emergencyPizzaUpsellCouponLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, coupon))
                    }

                    override fun onRequestFailure() {
                        _emergencyPizzaUpsellCouponLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                    }

                    override fun onCouponLoadFailed() {
                        _emergencyPizzaUpsellCouponLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                    }
                }).execute()
        }
    }

    fun getDeliveryFeeFromPriceOrder(
        session: MobileAppSession,
        returnDeliveryFee: (String) -> Unit
    ): kotlinx.coroutines.Job {
        return bgViewModelScope.launch {
            val deliveryFee = CanadaCartUtils.getDeliveryFeeFromPriceOrder(session)
            // Switches to Main before invoking the callback so it can update views, and a null fee
            // from CanadaCartUtils reaches the callback as an empty string.
            withContext(Dispatchers.Main) {
                returnDeliveryFee(deliveryFee ?: "")
            }
        }
    }

    fun initializeCashApp() {
        // A configuration stored in the session marks setup as done, so repeat calls return
        // without fetching; it is stored only on success, so a failed attempt is retried on the
        // next call.
        if (Factory.appManager.session.checkoutV3Configuration != null) {
            return
        }

        bgViewModelScope.launch {
            // Reading cashAppConfiguration here triggers its lazy creation, and the Result wraps
            // either the merchant configuration or the failure.
            val result = Afterpay.fetchMerchantConfigurationV3(cashAppConfiguration)

            withContext(Dispatchers.IO) {
                if (result.isSuccess) {
                    // getOrThrow cannot throw here because isSuccess was just checked, and the
                    // session then keeps the local request configuration rather than the fetched
                    // result.
                    Afterpay.setConfiguration(result.getOrThrow())
                    FirebaseLogger.logEvent("cash_app_init_start", null)
                    Factory.appManager.session.checkoutV3Configuration = cashAppConfiguration
                }

                // isSuccess and isFailure are exclusive, so exactly one of the two blocks runs for
                // each fetch.
                if (result.isFailure) {
                    FirebaseLogger.logEvent("cash_app_init_failed", null)
                }
            }
        }
    }

    companion object {
        /**
         * Merchant id and environment come from build config, giving PRODUCTION when
         * shouldUseProdCashApp returns true and SANDBOX otherwise, while the region is always US.
         */
        private fun cashAppConfigurationDelegate(): CheckoutV3Configuration {
            val merchantId = BuildConfigUtil.getCashAppMerchantId()
            val region = AfterpayRegion.US
            val environment = if (BuildConfigUtil.shouldUseProdCashApp()) AfterpayEnvironment.PRODUCTION else AfterpayEnvironment.SANDBOX
            return CheckoutV3Configuration(
                merchantId,
                region,
                environment
            )
        }
    }
}
