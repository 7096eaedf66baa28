/*
 * Loads upsell suggestions in the background on bgViewModelScope and publishes them through
 * LiveData with postValue, so observers get updates on the main thread. setupUpsell asks the
 * service for up to three BEST items and, on a null or empty answer, marks upsellList FAILED and
 * falls back to loadDefaultUpsell. loadDefaultUpsell posts IN_PROGRESS to upsellList, but sends
 * its finished product codes to the separate loadDefaultUpsell stream. upsellServiceType is a
 * plain mutable field; only setupUpsell changes it.
 */
package com.bralenor.upsell

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.helper.UpsellHelper
import com.bralenor.model.UpsellInfo
import kotlinx.coroutines.launch

class UpsellViewModel : BaseViewModel() {

    private val _upsellList = MutableLiveData<Pair<LoadingDataStatus, List<UpsellInfo>?>>()
    private val _loadDefaultUpsell = MutableLiveData<Pair<LoadingDataStatus, List<String>>>()
    private val _defaultUpsell = MutableLiveData<Boolean>()
    private val _emptyList = MutableLiveData<Boolean>()
    /**
     * Caps only the shuffled substitute list. The helper calls get the store's storeUpsellLimit
     * instead.
     */
    private val maxUpsellProductLimit = 3
    var upsellServiceType = UpsellUtil.UpsellServiceType.DEFAULT

    fun loadDefaultUpsell(
        session: MobileAppSession,
        upsellHelper: UpsellHelper,
        nutritionErrorMsg: String,
    ) = bgViewModelScope.launch {
        _upsellList.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        val upsellLimit = session.applicationConfiguration.storeUpsellLimit
        // CDROP1 is checked first, so a session holding both coupons uses CDROP1.
        val default = if (session.couponMap["CDROP1"] != null) {
            "CDROP1"
        } else if (session.couponMap["EMERPZ"] != null) {
            "EMERPZ"
        } else {
            null
        }
        val upsellList =
            if (default != null) {
                val upsellCodeList =
                    upsellHelper.getUpsellCodeList(
                        nutritionErrorMsg, session.applicationConfiguration.storeUpsellLimit,
                        default,
                    )

                val upsellSubs =
                    upsellHelper.getUpsellSubstitutes(session.applicationConfiguration.storeUpsellLimit)

                // Keeps only the substitutes not already in the coupon's code list; the !!
                // operators throw if either helper call returns null.
                val deletedSubList = upsellSubs!! subtract upsellCodeList!!
                if (deletedSubList.isNotEmpty()) {
                    // Shuffling all the upsell substitutes
                    val shuffledUpsellSubstitutes = deletedSubList.shuffled()

                    // Taking the first three shuffled upsell substitutes
                    val threeShuffledUpsellSubstitutes =
                        shuffledUpsellSubstitutes.take(maxUpsellProductLimit)
                    threeShuffledUpsellSubstitutes
                } else {
                    // Every substitute was already in the code list, so the plain list is fetched
                    // with no coupon code.
                    upsellHelper.getUpsellCodeList(
                        nutritionErrorMsg,
                        upsellLimit,
                        null,
                    )
                }
            } else {
                upsellHelper.getUpsellCodeList(
                    nutritionErrorMsg,
                    upsellLimit,
                    null,
                )
            }

        // The list is copied into an ArrayList before it is posted.
        _loadDefaultUpsell.postValue(Pair(LoadingDataStatus.SUCCESS, ArrayList(upsellList)))
    }

    private fun setupUpsell(
        session: MobileAppSession,
        upsellHelper: UpsellHelper,
        nutritionErrorMsg: String,
        customer: Customer?,
    ) = bgViewModelScope.launch {
        _upsellList.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        val orderForUpsell =
            upsellHelper.getUpsellFromService(
                nutritionErrorMsg,
                customer as? AuthorizedCustomer,
                3,
                UpsellUtil.UpsellServiceType.BEST,
            )
        if (orderForUpsell != null && orderForUpsell.isNotEmpty()) {
            // Uses the first item whose type is not DEFAULT: [DEFAULT, LOYALTY] gives LOYALTY,
            // while a list of only DEFAULT items gives WATERFALL.
            upsellServiceType =
                orderForUpsell.firstOrNull { it.type.name != "DEFAULT" }?.type
                    ?: UpsellUtil.UpsellServiceType.WATERFALL
            _upsellList.postValue(Pair(LoadingDataStatus.SUCCESS, orderForUpsell))
        } else {
            _upsellList.postValue(Pair(LoadingDataStatus.FAILED, null))
            // FAILED goes out first. The fallback then posts IN_PROGRESS to upsellList and sends
            // its result to loadDefaultUpsell.
            loadDefaultUpsell(session, upsellHelper, nutritionErrorMsg)
        }
    }

    /**
     * This path never calls the upsell service; its items come from loadDefaultUpsell.
     */
    fun loadWaterfallUpsell(
        session: MobileAppSession,
        upsellHelper: UpsellHelper,
        nutritionErrorMsg: String,
    ) {
        CustomerAgent.getCustomer(session)
        loadDefaultUpsell(session, upsellHelper, nutritionErrorMsg)
    }

    val upsellList: LiveData<Pair<LoadingDataStatus, List<UpsellInfo>?>> get() = _upsellList

    val loadDefaultUpsell: LiveData<Pair<LoadingDataStatus, List<String>>> get() = _loadDefaultUpsell

    val defaultUpsell: LiveData<Boolean> get() = _defaultUpsell

    val emptyList: LiveData<Boolean> get() = _emptyList
}
