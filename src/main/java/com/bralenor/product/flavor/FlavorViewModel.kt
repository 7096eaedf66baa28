/*
 * Offers a gluten-free crust coupon to loyalty customers on the flavor screen.
 * getGlutenFreeCrustViewStatus runs only when the order already holds a loyalty coupon. It looks
 * up the customer's details on a background coroutine, stores a coupon code, and posts
 * SHOW_GLUTEN_FREE_CRUST_VIEW when that code is non-blank. onGlutenFreeCrustClicked then loads
 * that coupon onto the order, prepares the coupon and product wizards, and posts
 * GLUTEN_FREE_COUPON_LOADED after recording the crust variant. The click path unwraps couponCode
 * with !!, so it depends on the status path having set it first.
 */
package com.bralenor.product.flavor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.core.cart.AddCouponToOrderCallback
import com.bralenor.android.sdk.core.models.CouponWizardLineHolder
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.loyalty.CustomerDetail
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.helper.CartHelper
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.OrderHelper
import com.bralenor.helper.ProductWizardHelper
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FlavorViewModel(val mSession: MobileAppSession) : BaseViewModel() {

    enum class Status {
        SHOW_GLUTEN_FREE_CRUST_VIEW,
        GLUTEN_FREE_COUPON_LOADED,
    }

    private val _loadingData = MutableLiveData<LoadingDataStatus?>()
    val loadingData: LiveData<LoadingDataStatus?>
        get() = _loadingData

    val status = MutableLiveData<Status?>()

    var couponCode: String? = null
    var glutenFreeCrustVariant: Variant? = null

    /**
     * Returns an empty string for a non-authorized customer. Returns null when neither the session
     * nor the data source yields a detail map. Otherwise returns the code chosen from the map. The
     * data source is queried only when the session's map is null.
     */
    private suspend fun getLoyaltyGlutenFreeCouponCode(): String? {
        val customer = CustomerAgent.getCustomer(mSession)
        return if (customer !is AuthorizedCustomer) {
            ""
        } else {
            var customerDetailMap: MutableMap<String, CustomerDetail>? = mSession.customerDetailMap
            if (customerDetailMap == null) {
                customerDetailMap = DataProvider.getCustomerDetailDataSource()
                    .getCustomerDetail(customer.email, customer)
            }

            if (customerDetailMap == null) {
                null
            } else {
                var couponCode: String? = null

                // When the GFCRUST detail's value equals CODECRUST ("1"), that detail's code
                // becomes the coupon code.
                if (customerDetailMap.containsKey(GFCRUST)) {
                    val gfCrustDetail = customerDetailMap[GFCRUST]

                    val customerDetailValue = customerDetailMap[GFCRUST]
                    if (gfCrustDetail?.value.equals(CODECRUST) && customerDetailValue != null) {
                        couponCode = customerDetailValue.code
                    }
                }
                // If the IS_GLUTEN_FREE_CUSTOMER detail has value "1", the literal "GFCRUST"
                // becomes the code and replaces any earlier result; any other value keeps the
                // earlier result. For example, GFCRUST with value "0" and IS_GLUTEN_FREE_CUSTOMER
                // with value "1" gives "GFCRUST".
                if (customerDetailMap.containsKey(GFCRUST_NEW)) {
                    val gfCrustDetail = customerDetailMap[GFCRUST_NEW]
                    couponCode = if (gfCrustDetail?.value.equals(CODECRUST)) {
                        GFCRUST
                    } else {
                        couponCode
                    }
                }
                couponCode
            }
        }
    }

    /**
     * Turns the store-coupon and add-to-order callback chain into one suspend call that resumes
     * with COUPON_LOADED or COUPON_FAILED. Each of the three failure callbacks also posts FAILED
     * to loadingData. A null coupon in onStoreCouponLoaded throws at coupon!!.
     */
    private suspend fun loadCoupon(couponCode: String): Int {
        return suspendCoroutine { continuation ->
            DominosSDK.getManagerFactory().getStoreManager(mSession)
                .loadStoreCoupon(couponCode)
                .setCallback(object : LoadStoreCouponCallback {
                    override fun onStoreCouponLoaded(coupon: Coupon?) {
                        OrderHelper(mSession).removeAllLoyaltyCouponsLines() // clear out any loyalty coupons already on the order
                        CartHelper(mSession)
                            .addCouponToOrder(coupon!!)
                            .setCallback(object : AddCouponToOrderCallback {
                                override fun onCouponAdded(
                                    orderCoupon: OrderCoupon?,
                                    couponStatusType: CouponWizardHelper.CouponErrorType?,
                                ) {
                                    val couponWizardHelper = CouponWizardHelper(mSession)
                                    // The wizard lays out the coupon's lines; the product wizard
                                    // then opens on the first line's product. Both are ready
                                    // before SUCCESS is posted and the coroutine resumes.
                                    couponWizardHelper.initialize(orderCoupon)
                                    // Indexing at 0 relies on the wizard initialization above
                                    // having produced at least one line holder. The target product
                                    // code of that line's group selects the product the wizard
                                    // opens on.
                                    ProductWizardHelper(mSession).initialize(
                                        MenuHelper(mSession).getProductFromVariantCode(
                                            (mSession.couponWizardLineHolders[0] as CouponWizardLineHolder)
                                                .group.targetProductCode
                                        )
                                    )
                                    _loadingData.postValue(LoadingDataStatus.SUCCESS)
                                    continuation.resume(COUPON_LOADED)
                                }

                                override fun onCouponFailed(
                                    orderCoupon: OrderCoupon?,
                                    couponErrorType: CouponWizardHelper.CouponErrorType?,
                                ) {
                                    _loadingData.postValue(LoadingDataStatus.FAILED)
                                    continuation.resume(COUPON_FAILED)
                                }
                            })
                            .execute()
                    }

                    override fun onCouponLoadFailed() {
                        _loadingData.postValue(LoadingDataStatus.FAILED)
                        continuation.resume(COUPON_FAILED)
                    }

                    override fun onRequestFailure() {
                        _loadingData.postValue(LoadingDataStatus.FAILED)
                        continuation.resume(COUPON_FAILED)
                    }
                })
                .execute()
        }
    }

    fun getGlutenFreeCrustViewStatus() {
        // Without a loyalty coupon on the order, nothing is posted and couponCode keeps whatever
        // value it had before.
        if (!CouponUtil.isOrderContainsLoyaltyCoupon(mSession)) {
            return
        }
        bgViewModelScope.launch {
            couponCode = getLoyaltyGlutenFreeCouponCode()
            // A null result (no details) and a blank result (non-authorized customer) both leave
            // status unchanged; only a real code shows the crust view.
            couponCode?.let {
                if (!it.isBlank())
                    status.postValue(Status.SHOW_GLUTEN_FREE_CRUST_VIEW)
            }
        }
    }

    fun onGlutenFreeCrustClicked() {
        // setValue, unlike the postValue calls elsewhere, updates immediately and must be called
        // on the main thread.
        _loadingData.setValue(LoadingDataStatus.IN_PROGRESS)
        bgViewModelScope.launch {
            val result = loadCoupon(couponCode!!)
            // On failure, loadCoupon has already posted FAILED, and status is left unchanged.
            if (result == COUPON_LOADED) {
                // Reads the same first line holder the product wizard used, so the variant belongs
                // to the product the wizard opened on.
                glutenFreeCrustVariant = MenuHelper(mSession).getVariant(
                    (mSession.couponWizardLineHolders[0] as CouponWizardLineHolder)
                        .group.targetProductCode
                )
                status.postValue(Status.GLUTEN_FREE_COUPON_LOADED)
            }
        }
    }

    companion object {
        const val GFCRUST = "GFCRUST"
        const val CODECRUST = "1"
        const val GFCRUST_NEW = "IS_GLUTEN_FREE_CUSTOMER"

        /**
         * These are the result codes loadCoupon resumes with; onGlutenFreeCrustClicked compares
         * against COUPON_LOADED only.
         */
        const val COUPON_LOADED = 0
        const val COUPON_FAILED = 1
    }
}
