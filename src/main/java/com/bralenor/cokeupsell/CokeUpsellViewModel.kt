/*
 * Loads the upsell coupon for a store and publishes the outcome through loadCokeUpsellCoupon as a
 * status paired with the coupon and a hash. The first successful load is cached in coupon, and
 * later calls post that cached coupon as SUCCESS without a request, whatever couponCode they pass.
 * Observers see IN_PROGRESS before a request and FAILED when the request cannot start or fails.
 */
package com.bralenor.cokeupsell

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.coupon.Coupon

import kotlinx.coroutines.launch

class CokeUpsellViewModel : BaseViewModel() {
    private var coupon: Coupon? = null

    private val _loadCokeUpsellCoupon = MutableLiveData<Pair<LoadingDataStatus, Pair<Coupon, String?>?>>()
    val loadCokeUpsellCoupon: LiveData<Pair<LoadingDataStatus, Pair<Coupon, String?>?>>
        get() = _loadCokeUpsellCoupon

    /**
     * Runs on bgViewModelScope, so results go out with postValue; the hash argument is passed back
     * unchanged, or null when none is given.
     */
    fun loadCokeUpsellCoupon(session: MobileAppSession, hash: String? = null, couponCode: String) = bgViewModelScope.launch {
        coupon?.run {
            _loadCokeUpsellCoupon.postValue(LoadingDataStatus.SUCCESS to Pair(this, hash))
        } ?: apply {
            _loadCokeUpsellCoupon.postValue(LoadingDataStatus.IN_PROGRESS to null)
            // Only status 0 registers the callback. The two failure callbacks post FAILED.
            val response = DominosSDK.getManagerFactory().getStoreManager(session).loadStoreCoupon(couponCode) as Response<LoadStoreCouponCallback>
            if (response.status == 0)
                response.setCallback(object : LoadStoreCouponCallback {
                    override fun onCouponLoadFailed() {
                        _loadCokeUpsellCoupon.postValue(LoadingDataStatus.FAILED to null)
                    }
                    override fun onRequestFailure() {
                        _loadCokeUpsellCoupon.postValue(LoadingDataStatus.FAILED to null)
                    }
                    override fun onStoreCouponLoaded(coupon: Coupon) {
                        session.applicationConfiguration.cokeUpsellExcludedProducts?.let {
                            // Codes listed in the app configuration's cokeUpsellExcludedProducts
                            // are removed from the first group before caching, so later cached
                            // results stay filtered.
                            coupon.productGroups[0].productCodes.removeAll(it)
                        }
                        this@CokeUpsellViewModel.coupon = coupon
                        _loadCokeUpsellCoupon.postValue(LoadingDataStatus.SUCCESS to Pair(coupon, hash))
                    }
                }).execute()
            else {
                _loadCokeUpsellCoupon.postValue(LoadingDataStatus.FAILED to null)
            }
        }
    }
}
