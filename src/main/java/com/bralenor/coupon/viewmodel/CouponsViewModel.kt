/*
 * Turns a coupon choice into a store coupon load and then an add to the order, and reports each
 * stage to observers as a pair of a LoadingDataStatus and a payload. handleCouponSelected rewrites
 * the code under the new or legacy rules. It may add a mix and match coupon from the power data
 * source straight away; otherwise it passes the code to loadStoreCoupon, which calls
 * checkLoyaltyHandleLoadedCoupon and then addCouponToOrder. Callback-based Response objects become
 * suspend calls through suspendCoroutine in getCoupon and getCouponStatus. The national and
 * featured loaders fetch coupon details in parallel and store them in the session's
 * menu.couponMap, which other code reading the session also sees.
 */
package com.bralenor.coupon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.analytics.AnalyticsUtil
import com.bralenor.android.sdk.common.CouponUtil
import com.bralenor.android.sdk.core.cart.AddCouponToOrderCallback
import com.bralenor.android.sdk.core.models.utils.getInformationalCouponList
import com.bralenor.cokeupsell.CokeUpsellUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.coupon.Coupon
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.util.LoyaltyUtil
import com.bralenor.helper.CartHelper
import com.bralenor.helper.CouponWizardHelper
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.helper.OrderHelper
import com.bralenor.utils.CanadaAnalyticsUtils
import com.bralenor.utils.CanadaCouponUtils
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.setAnalyticTags
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Every LiveData update uses postValue, which may be called off the main thread, because each
 * public entry point does its work in a bgViewModelScope coroutine.
 */
class CouponsViewModel : BaseViewModel() {

    /**
     * Holds the code being loaded or added: the requested code in loadStoreCoupon, or the power
     * data source coupon's code on the mix and match paths. It is cleared only when a manually
     * entered upsell coupon is rejected.
     */
    var pendingCouponCode: String? = null
    /**
     * The payload is null for IN_PROGRESS and most failures; for an invalid loyalty redemption it
     * is a Pair of the cause and the loaded coupon, which is why the type is Any?.
     */
    private val _loadStoreCouponResponse =
        MutableLiveData<Pair<LoadingDataStatus, Any?>>()
    val loadStoreCouponResponse: LiveData<Pair<LoadingDataStatus, Any?>>
        get() = _loadStoreCouponResponse
    /**
     * The payload pairs the order coupon with the error type from the add callback; on failure
     * either of them may be null.
     */
    private val _addCouponToOrderResponse =
        MutableLiveData<Pair<LoadingDataStatus, Pair<OrderCoupon?, CouponWizardHelper.CouponErrorType?>>>()
    val addCouponToOrderResponse: LiveData<Pair<LoadingDataStatus, Pair<OrderCoupon?, CouponWizardHelper.CouponErrorType?>>>
        get() = _addCouponToOrderResponse

    private val _loadNationalCouponList =
        MutableLiveData<Pair<LoadingDataStatus, List<Coupon>?>>()
    /**
     * On SUCCESS the list holds the configured national coupons followed by the national
     * informational coupons.
     */
    val loadNationalCouponListResponse: MutableLiveData<Pair<LoadingDataStatus, List<Coupon>?>>
        get() = _loadNationalCouponList

    private val _loadFeaturedCoupon =
        MutableLiveData<LoadingDataStatus>()
    /**
     * Carries only a status, because the fetched featured coupons are written into menu.couponMap
     * instead of being posted.
     */
    val loadFeaturedCoupon: MutableLiveData<LoadingDataStatus>
        get() = _loadFeaturedCoupon

    /**
     * With manual entry, any of the four listed codes is swapped for the store's own mix and match
     * coupon; every other code, and every code that was not typed, is returned unchanged. For
     * example, a typed "8682" becomes the store's coupon, while "8682" picked from a list stays
     * "8682".
     */
    private fun getNewCouponCode(
        mobileAppSession: MobileAppSession,
        couponCodeFrom: String,
        manualEntry: Boolean,
    ): String? {
        var couponCode = couponCodeFrom

        if (manualEntry) {
            couponCode = when (couponCode) {
                "5189",
                "5190",
                "8682",
                "893WS" -> {
                    // Manually entered mix and match codes are replaced by the store's own mix and match coupon.
                    CouponUtil.getStoreMixAndMatchCoupon(mobileAppSession)!!
                }
                else -> {
                    couponCode
                }
            }
        }

        return couponCode
    }

    /**
     * Returns null when it has already started adding the coupon itself, so that the caller stops
     * instead of loading the code a second time.
     */
    private fun getLegacyCouponCode(
        mobileAppSession: MobileAppSession,
        couponCodeFrom: String,
        manualEntry: Boolean,
    ): String? {
        var couponCode = couponCodeFrom
        if (manualEntry && (
                couponCode == "893WS" && mobileAppSession.orderData.serviceMethod == ServiceMethod.DELIVERY ||
                    couponCode == "893WS" && mobileAppSession.orderData.serviceMethod == ServiceMethod.CARRYOUT ||
                    "893WS" == couponCode && mobileAppSession.orderData.serviceMethod == ServiceMethod.DELIVERY ||
                    "893WS" == couponCode && mobileAppSession.orderData.serviceMethod == ServiceMethod.CARRYOUT
                )
        ) {
            couponCode = "893WS"
        }

        // If the speciality coupon is not found, the code falls through and is returned for the
        // normal store load.
        if (CouponUtil.isMixAndMatchCoupon(couponCode)) {
            // The speciality coupon is read straight from the power data source.
            val powerCouponList = DataProvider.getPowerDataSource().loadStoreCoupon(
                mobileAppSession.market,
                mobileAppSession.locale,
                mobileAppSession.storeProfile.storeId,
                CouponUtil.getMixAndMatchSpecialityCoupon(couponCode)
            )

            if (powerCouponList != null) {
                pendingCouponCode = powerCouponList.code

                addCouponToOrder(mobileAppSession, powerCouponList, "feature local")
                // The coupon is already being added, so there is nothing left to load
                return null
            }
        }

        return couponCode
    }

    /**
     * Loyalty coupons must pass validateRedemption against the store profile before they are
     * added, and they are tagged with the method "homepage". An invalid redemption is posted as
     * FAILED on the load response, not the add response, with the cause and the coupon as payload.
     * Other coupons are added at once, with a method worked out from the session, the code and
     * manualEntry.
     */
    private fun checkLoyaltyHandleLoadedCoupon(
        mobileAppSession: MobileAppSession,
        couponLoaded: Coupon,
        manualEntry: Boolean,
    ) {
        if (LoyaltyUtil.isLoyaltyCoupon(couponLoaded)) {
            val loyaltyHelper = LoyaltyHelper(mobileAppSession)
            loyaltyHelper.validateRedemption(
                couponLoaded,
                mobileAppSession.storeProfile,
                object : LoyaltyHelper.ValidateRedemptionCallback {
                    override fun onValidRedemption() {
                        addCouponToOrder(
                            mobileAppSession,
                            couponLoaded,
                            "homepage"
                        )
                    }

                    override fun onInvalidRedemption(cause: LoyaltyHelper.InvalidRedemptionCause) {
                        val pair = LoadingDataStatus.FAILED to Pair<Any, Any>(
                            cause,
                            couponLoaded
                        )
                        _loadStoreCouponResponse.postValue(pair)
                    }
                }
            )
        } else {
            addCouponToOrder(
                mobileAppSession,
                couponLoaded,
                CanadaAnalyticsUtils.getCouponMethod(mobileAppSession, couponLoaded.code, manualEntry)
            )
        }
    }

    /**
     * Launches its own coroutine and returns the Job, so callers do not wait for the add. The
     * callback result is awaited before the status is read, so both branches post the pair that
     * the callback supplied. Statuses -2 and -1 become FAILED, 0 becomes SUCCESS, and any other
     * status posts nothing.
     */
    private fun addCouponToOrder(mobileAppSession: MobileAppSession, couponLoaded: Coupon, couponMethod: String) =
        bgViewModelScope.launch {
            val response =
                CartHelper(mobileAppSession).addCouponToOrder(couponLoaded)
            val couponInfo = getCouponStatus(response)
            val couponOrderCoupon: OrderCoupon? = couponInfo.first
            val couponErrorType = couponInfo.second
            when (response.status) {
                -2, -1 -> {
                    _addCouponToOrderResponse.postValue(LoadingDataStatus.FAILED to Pair(
                            couponOrderCoupon,
                            couponErrorType
                        ))
                }
                0 -> {
                    // Analytics tags and the add event are recorded before SUCCESS is posted,
                    // using the same couponMethod for both.
                    couponOrderCoupon?.setAnalyticTags(couponMethod)
                    AnalyticsUtil.addCoupon(
                        couponLoaded.code,
                        couponMethod,
                        CanadaAnalyticsUtils.getCouponType(mobileAppSession, couponLoaded.code)
                    )
                    // When the coupon carries a feast upsell tag, SUCCESS is posted only after the
                    // price fetch has finished, whether it succeeded or not, so observers act
                    // after that fetch has run.
                    if (couponLoaded.getTags().feastUpsell != null) {
                        fetchFeastUpsellPrice(mobileAppSession) { success ->
                            if (success) {
                                println("Feast Upsell Price fetched successfully!")
                            } else {
                                println("Failed to fetch Feast Upsell Price.")
                            }
                            _addCouponToOrderResponse.postValue(LoadingDataStatus.SUCCESS to Pair(
                                couponOrderCoupon,
                                couponErrorType
                            ))
                        }
                    } else {
                        _addCouponToOrderResponse.postValue(LoadingDataStatus.SUCCESS to Pair(
                            couponOrderCoupon,
                            couponErrorType
                        ))
                    }
                }

                else -> {}
            }
        }

    /**
     * Passes an OAuth token only when the session's customer is an AuthorizedCustomer; for any
     * other customer the token is null. onComplete receives the success flag from
     * getFeastUpsellPrice.
     */
    fun fetchFeastUpsellPrice(session: MobileAppSession, onComplete: (Boolean) -> Unit) {
        bgViewModelScope.launch {
            val customer = CustomerAgent.getCustomer(session)
            val token = ((customer as? AuthorizedCustomer)?.getOauthToken())
            CanadaCouponUtils.getFeastUpsellPrice(token, session) { success, price ->
                if (success) {
                    println("Feast Upsell Price: ${session.getFeastUpsellProductPrice()}")
                } else {
                    println("Failed to get price: $price")
                }
                onComplete(success)
            }
        }
    }

    /**
     * Suspends until the add callback fires and resumes with a pair of the order coupon and the
     * status or error type. onCouponAdded always gives a non-null pair, while onCouponFailed may
     * give nulls. The callback must fire only once, because resuming the continuation a second
     * time throws IllegalStateException.
     */
    private suspend fun getCouponStatus(response: Response<AddCouponToOrderCallback>) =
        suspendCoroutine { cont ->
            response.setCallback(object : AddCouponToOrderCallback {
                override fun onCouponAdded(
                    orderCoupon: OrderCoupon,
                    couponStatusType: CouponWizardHelper.CouponErrorType,
                ) {
                    cont.resume(orderCoupon to couponStatusType)
                }

                override fun onCouponFailed(
                    orderCoupon: OrderCoupon?,
                    couponErrorType: CouponWizardHelper.CouponErrorType?,
                ) {
                    cont.resume(orderCoupon to couponErrorType)
                }
            }).execute()
        }

    /**
     * Both onCouponLoadFailed and onRequestFailure resume with null, so a caller cannot tell a
     * rejected coupon from a failed request.
     */
    private suspend fun getCoupon(response: Response<LoadStoreCouponCallback>) =
        suspendCoroutine { cont ->
            response.setCallback(object : LoadStoreCouponCallback {
                override fun onStoreCouponLoaded(coupon: Coupon) {
                    cont.resume(coupon)
                }

                override fun onCouponLoadFailed() {
                    cont.resume(null)
                }

                override fun onRequestFailure() {
                    cont.resume(null)
                }
            }).execute()
        }

    /**
     * A non-zero status returns null without executing the request, so the same null means either
     * an early failure or a failed load.
     */
    private suspend fun loadCouponDetail(mobileAppSession: MobileAppSession, couponCode: String): Coupon? {
        val response =
            DominosSDK.getManagerFactory().getStoreManager(mobileAppSession).loadStoreCoupon(couponCode)

        if (response.status == 0) {
            return getCoupon(response)
        }
        return null
    }

    /**
     * Fetches only the configured national codes that are missing from couponMap, loads them in
     * parallel, and returns once all of them finish, because coroutineScope waits for its
     * children. For example, with codes [A, B, C] where B is already in the map and C fails, two
     * loads run and only A is added. A null config list yields no jobs.
     */
    private suspend fun loadHiddenNationalCoupons(mobileAppSession: MobileAppSession) {
        coroutineScope {
            val couponDetailJobs = ConfigUtil.getNationalCoupons(mobileAppSession)?.filter { code ->
                !mobileAppSession.menu.couponMap.containsKey(code)
            }?.map { couponCode ->
                async {
                    loadCouponDetail(mobileAppSession, couponCode)
                }
            } ?: listOf()

            val couponDetailsList = couponDetailJobs.awaitAll()

            // The map is written here, one coupon after another once all loads are done, and not
            // from inside the parallel async blocks.
            couponDetailsList.forEach {
                if (it != null) {
                    mobileAppSession.menu.couponMap[it.code] = it
                }
            }
        }
    }

    /**
     * isNational picks the national or the local timer-based banners. A null session or a null
     * applicationConfiguration gives an empty list.
     */
    fun getInformationalCouponList(
        session: MobileAppSession?,
        isNational: Boolean = true,
    ): List<Coupon> {
        if (session?.applicationConfiguration != null) {
            val countInformationalCoupon = if (isNational) {
                session.applicationConfiguration.getTimerBasedNationalInformationalCouponBanners()
            } else {
                session.applicationConfiguration.getTimerBasedLocalInformationalCouponBanners()
            }.getInformationalCouponList()

            return countInformationalCoupon
        }
        return emptyList()
    }

    fun handleCouponSelected(
        session: MobileAppSession,
        couponCodeFrom: String,
        manualEntry: Boolean = false,
    ) = bgViewModelScope.launch {
        // IN_PROGRESS is posted before the code is rewritten, because getLegacyCouponCode may
        // block on a power data source read.
        _loadStoreCouponResponse.postValue(LoadingDataStatus.IN_PROGRESS to null)
        val couponCode: String? = if (ConfigUtil.isUsingNewCoupons(session)) {
            getNewCouponCode(session, couponCodeFrom, manualEntry)
        } else {
            getLegacyCouponCode(session, couponCodeFrom, manualEntry)
        }

        // A null code here means the legacy rewrite has already launched the add, and its result
        // arrives on addCouponToOrderResponse.
        if (couponCode.isNullOrEmpty()) {
            return@launch
        }
        // For a code that this check treats as mix and match, coupon "893WS" is read from the
        // power data source and added directly; if it is not found, the normal store load below
        // runs with the original code.
        if(CanadaCouponUtils.isJustMixAndMatchCouponCANADA(couponCode)) {
            val powerCouponList = DataProvider.getPowerDataSource().loadStoreCoupon(
                session.market,
                session.locale,
                session.storeProfile.storeId,
                "893WS"
            )
            if (powerCouponList != null) {
                pendingCouponCode = powerCouponList.code
                addCouponToOrder(session, powerCouponList, "feature local")
                return@launch
            }
        }
        // Coupon 9174 is loaded under code 9220
        if(couponCode == "9174"){
            // loadStoreCoupon starts its own coroutine, so this one finishes right after starting
            // it, and IN_PROGRESS is posted once more.
            loadStoreCoupon(session, "9220", manualEntry)
        }else{
            loadStoreCoupon(session, couponCode, manualEntry)
        }
    }

    /**
     * Also public, so it can be called without the rewrite rules of handleCouponSelected.
     * pendingCouponCode is set to the code actually requested, which is "9220" when "9174" was
     * selected. Statuses -2 and -1 are reported as FAILED, and only status 0 goes on to run the
     * callback.
     */
    fun loadStoreCoupon(
        session: MobileAppSession,
        couponCode: String,
        manualEntry: Boolean = false,
    ) = bgViewModelScope.launch {
        pendingCouponCode = couponCode
        _loadStoreCouponResponse.postValue(LoadingDataStatus.IN_PROGRESS to null)
        val response: Response<LoadStoreCouponCallback> =
            DominosSDK.getManagerFactory().getStoreManager(session).loadStoreCoupon(couponCode)

        when (response.status) {
            -2, -1 -> {
                _loadStoreCouponResponse.postValue(LoadingDataStatus.FAILED to null)
            }
            0 -> {
                // A load failure or request failure resumes with null, which is reported as
                // FAILED.
                val couponLoaded = getCoupon(response)
                if (couponLoaded == null) {
                    _loadStoreCouponResponse.postValue(LoadingDataStatus.FAILED to null)
                    return@launch
                }

                // A manually typed upsell coupon is rejected and pendingCouponCode is cleared,
                // while the same coupon chosen any other way goes through the loyalty check and
                // the add.
                if (manualEntry && CokeUpsellUtil.isCokeUpsellCoupon(couponCode)) {
                    pendingCouponCode = null
                    _loadStoreCouponResponse.postValue(LoadingDataStatus.FAILED to null)
                } else {
                    checkLoyaltyHandleLoadedCoupon(session, couponLoaded, manualEntry)
                }
            }
        }
    }


    /**
     * The hidden national coupons are loaded and awaited first, so couponMap is filled before
     * getNationalCouponsList is called. The configured list comes first and the informational
     * coupons are appended after it.
     */
    fun loadNationalCouponList(session: MobileAppSession, orderHelper: OrderHelper) =
        bgViewModelScope.launch {
            _loadNationalCouponList.postValue(LoadingDataStatus.IN_PROGRESS to null)
            loadHiddenNationalCoupons(session)
            val pnlList = getInformationalCouponList(session)
            val basicList = ConfigUtil.getNationalCouponsList(session, orderHelper)
            val nationalList = basicList + pnlList
            _loadNationalCouponList.postValue(LoadingDataStatus.SUCCESS to nationalList)
        }

    /**
     * Follows the same pattern as loadHiddenNationalCoupons, except that the async jobs here are
     * children of the launched coroutine. SUCCESS is posted even when some codes failed to load,
     * because a failed code only leaves its entry missing from couponMap.
     */
    fun loadFeaturedCouponIfHidden(mobileAppSession: MobileAppSession) =
        bgViewModelScope.launch {
            _loadFeaturedCoupon.postValue(LoadingDataStatus.IN_PROGRESS)

            val couponDetailJobs =
                ConfigUtil.getFeaturedCoupons(mobileAppSession)?.filter { code ->
                !mobileAppSession.menu.couponMap.containsKey(code)
                }?.map { couponCode ->
                    async {
                        loadCouponDetail(mobileAppSession, couponCode)
                    }
                } ?: listOf()

            val couponDetailsList = couponDetailJobs.awaitAll()

            couponDetailsList.forEach {
                if (it != null) {
                    mobileAppSession.menu.couponMap[it.code] = it
                }
            }

            _loadFeaturedCoupon.postValue(LoadingDataStatus.SUCCESS)
        }

}
