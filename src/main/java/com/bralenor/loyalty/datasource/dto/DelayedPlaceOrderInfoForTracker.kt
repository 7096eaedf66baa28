/*
 * Packs tracker info, place-order tracker info and a store profile into one Parcelable.
 */
package com.bralenor.loyalty.datasource.dto

import android.os.Parcel
import android.os.Parcelable
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.model.PlaceOrderTrackerInfo

data class DelayedPlaceOrderInfoForTracker(
    val trackerInfo: TrackerInfo,
    val placeOrderTrackerInfo: PlaceOrderTrackerInfo,
    val storeProfile: StoreProfile
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is fixed: TrackerInfo inline, then the two serialized objects; Creator reads in the
     * same order, so changing one side breaks the other.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        trackerInfo.writeToParcel(dest, flags)
        dest.writeSerializable(placeOrderTrackerInfo)
        dest.writeSerializable(storeProfile)
    }

    class Creator : Parcelable.Creator<DelayedPlaceOrderInfoForTracker> {
        /**
         * The casts throw if the parcel holds null or another type at these positions.
         */
        override fun createFromParcel(source: Parcel): DelayedPlaceOrderInfoForTracker {
            // TrackerInfo is written inline, so it is read back through its own creator
            return DelayedPlaceOrderInfoForTracker(
                TrackerInfo.CREATOR.createFromParcel(source),
                source.readSerializable() as PlaceOrderTrackerInfo,
                source.readSerializable() as StoreProfile
            )
        }

        override fun newArray(size: Int): Array<DelayedPlaceOrderInfoForTracker?> {
            return arrayOfNulls<DelayedPlaceOrderInfoForTracker>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DelayedPlaceOrderInfoForTracker> = Creator()
    }
}
