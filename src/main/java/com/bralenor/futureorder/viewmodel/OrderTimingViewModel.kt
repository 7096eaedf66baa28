/*
 * Builds the list of order timing options shown to the user, and loads the store profile needed
 * before that choice. getAllOrderTimingOptions picks carryout or delivery from the service method.
 * For carryout it adds pick up window and drive up carryout variants when they are allowed. It
 * stores the result in a list that orderTimingOptions and defaultOption read, and posts whether
 * more than one option exists. loadStoreProfile separately adjusts the SDK configuration, loads
 * the store and reports progress through loadingDataStatus, while onCleared empties the stored
 * list and resets the flag.
 */
package com.bralenor.futureorder.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.contactless.ContactlessType
import com.bralenor.contactless.getContactlessType
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.futureorder.OrderTimingType
import com.bralenor.futureorder.OrderingType
import com.bralenor.utils.CanadaUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel holding order timing options (carryout, pick up window carryout, drive up carryout, delivery)
 */
class OrderTimingViewModel : BaseViewModel() {
    private companion object {
        /**
         * More options than this count turn on the multiple-options flag and relabel plain
         * carryout as store pickup; at or below it a single option is shown.
         */
        const val ORDER_TIMING_DEFAULT_SIZE = 1
    }

    /**
     * Holds the last list built by getAllOrderTimingOptions; it is empty until that call and again
     * after onCleared.
     */
    private val _orderTimingOptions = ArrayList<OrderTimingType>()
    private val _shouldShowMultipleOptionsLiveData = MutableLiveData<Boolean?>()
    private val _loadingDataStatus = MutableLiveData<LoadingDataStatus?>()

    private fun getCarryoutOption(): OrderTimingType {
        return OrderTimingType(
            OrderingType.CARRYOUT,
            iconId = CanadaUtils.getLangSpecificCarryoutIcon(),
        )
    }

    /**
     * Only the exact string "DELIVERY" yields delivery; any other value, including lowercase or
     * empty text, falls back to carryout.
     */
    private fun getDefaultOrderingType(serviceMethod: String): OrderTimingType {
        return when (serviceMethod) {
            "DELIVERY" -> getDeliveryOption()
            else -> getCarryoutOption()
        }
    }

    private fun getDeliveryOption(): OrderTimingType {
        return OrderTimingType(
            OrderingType.DELIVERY,
            iconId = R.drawable.ic_delivery_blue,
        )
    }

    private fun getDriveUpCarryoutOrderingType(isAllowDuc: Boolean): OrderTimingType? {
        return if (isAllowDuc) {
            OrderTimingType(
                OrderingType.DRIVE_UP_CARRYOUT,
                R.drawable.ic_cardside_delivery_blue,
                R.string.drive_up_carryout,
                null,
                false,
                shouldShowImages = true,
            )
        } else {
            null
        }
    }

    private fun getPickUpWindowCarryoutOrderingType(
        isAllowPuw: Boolean,
        isAllowDuc: Boolean,
    ): OrderTimingType? {
        return if (isAllowPuw) {
            // The description is attached only when drive up carryout is not allowed and the
            // contactless type is anything other than DISABLE.
            val descriptionId: Int? = if (!isAllowDuc && getContactlessType() != ContactlessType.DISABLE) {
                R.string.pick_up_window_carryout_description
            } else {
                null
            }
            OrderTimingType(
                OrderingType.PICK_UP_WINDOW_CARRYOUT,
                R.drawable.ic_puw_carryout_blue,
                R.string.pick_up_window_carryout,
                description = descriptionId,
                shouldShowImages = true,
            )
        } else {
            null
        }
    }

    fun getAllOrderTimingOptions(
        serviceMethod: String,
        isAllowDuc: Boolean,
        isAllowPuw: Boolean,
    ): List<OrderTimingType> {
        val orderTimingOptions = arrayListOf<OrderTimingType>()
        val defaultOrderingType = getDefaultOrderingType(serviceMethod)
        // == calls the equals of OrderTimingType against a freshly built carryout option, so
        // carryout detection depends on how that type defines equality.
        val isCarryout = defaultOrderingType == getCarryoutOption()

        // Make sure carryout service method is in order
        // PUW Carryout -> Carryout -> DUC Carryout
        if (isCarryout) {
            val pickUpWindowCarryoutOrderingType =
                getPickUpWindowCarryoutOrderingType(isAllowPuw, isAllowDuc)
            val driveUpCarryoutOrderingType = getDriveUpCarryoutOrderingType(isAllowDuc)
            // Both variants exist only when both flags are true; otherwise at most one is non-null
            // and it goes after plain carryout. For example, isAllowPuw true and isAllowDuc false
            // gives carryout, then pick up window.
            if (pickUpWindowCarryoutOrderingType != null && driveUpCarryoutOrderingType != null) {
                orderTimingOptions.add(pickUpWindowCarryoutOrderingType)
                orderTimingOptions.add(defaultOrderingType)
                orderTimingOptions.add(driveUpCarryoutOrderingType)
            } else {
                orderTimingOptions.add(defaultOrderingType)
                driveUpCarryoutOrderingType?.let { orderTimingOptions.add(it) }
                pickUpWindowCarryoutOrderingType?.let { orderTimingOptions.add(it) }
            }
            // The object already in the list is changed in place, so with two or three options the
            // plain carryout entry shows as store pickup with images.
            if (orderTimingOptions.size > ORDER_TIMING_DEFAULT_SIZE) {
                defaultOrderingType.iconId = R.drawable.ic_store_pickup_blue
                defaultOrderingType.nameId = R.string.store_pickup
                defaultOrderingType.shouldShowImages = true
            }
        } else {
            orderTimingOptions.add(defaultOrderingType)
        }
        // postValue delivers asynchronously, so observers may receive the flag after this method
        // returns.
        _shouldShowMultipleOptionsLiveData.postValue(orderTimingOptions.size > ORDER_TIMING_DEFAULT_SIZE)

        // Store the computed options before returning them
        _orderTimingOptions.clear()
        _orderTimingOptions.addAll(orderTimingOptions)
        return orderTimingOptions
    }

    /**
     * Returns the first stored option, which is pick up window when both variants are allowed,
     * otherwise carryout or delivery; throws NoSuchElementException while the list is empty.
     */
    val defaultOption: OrderTimingType
        get() = _orderTimingOptions.first()

    val loadingDataStatus: LiveData<LoadingDataStatus?>
        get() = _loadingDataStatus

    val orderTimingOptions: List<OrderTimingType>
        get() = _orderTimingOptions

    val shouldShowMultipleOptionsLiveData: LiveData<Boolean?>
        get() = _shouldShowMultipleOptionsLiveData

    fun loadStoreProfile(session: MobileAppSession): Job {
        // Posts IN_PROGRESS first, then SUCCESS or FAILED once loadStore returns.
        return bgViewModelScope.launch {
            _loadingDataStatus.postValue(LoadingDataStatus.IN_PROGRESS)
            // The configuration object returned by the SDK is changed before loadStore is called.
            val applicationConfiguration = DominosSDK.getConfiguration()
            applicationConfiguration.isFutureOrderEnabled =
                session.applicationConfiguration.isFutureOrderingEnabled

            // Disable store menu loading
            applicationConfiguration.isStoreMenuLoadingEnabled = false
            val loadStoreResult = DominosSDK.getManagerFactory().getStoreManager(session).loadStore(
                session.storeProfile.storeId,
                session.orderData.serviceMethod,
            )
            // Only a status of 0 counts as success; every other value posts FAILED.
            if (loadStoreResult.status == 0) {
                _loadingDataStatus.postValue(LoadingDataStatus.SUCCESS)
            } else {
                _loadingDataStatus.postValue(LoadingDataStatus.FAILED)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        _orderTimingOptions.clear()
        // Posting null lets observers tell a cleared state apart from false.
        _shouldShowMultipleOptionsLiveData.postValue(null)
    }
}
