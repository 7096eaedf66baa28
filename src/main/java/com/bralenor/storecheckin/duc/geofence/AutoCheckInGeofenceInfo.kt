/*
 * Carries a pending auto check-in request for one order through a Parcel: the order id, the store
 * coordinates, whether location permission was granted and whether the user has already been
 * asked. The Parcel constructor reads the fields in the same order that writeToParcel writes them,
 * and CREATOR rebuilds instances from that data.
 */
package com.bralenor.storecheckin.duc.geofence

import android.os.Parcel
import android.os.Parcelable
import com.bralenor.ecommerce.order.models.store.StoreCoordinates

/**
 * Auto Check-in geofence info model
 *
 * @property orderId Order id
 * @property permissionGranted Tells if the user permission is granted
 */
data class AutoCheckInGeofenceInfo(val orderId: String, val coordinate: StoreCoordinates, val permissionGranted: Boolean, var permissionRequested: Boolean = false) : Parcelable {

    /**
     * The read order must match writeToParcel exactly. readString()!! throws if a null was
     * written, and any non-zero int reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readSerializable() as StoreCoordinates,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeSerializable(coordinate)
        // Booleans are written as 1 or 0 because Parcel is written here with ints, not booleans.
        parcel.writeInt(if (permissionGranted) 1 else 0)
        parcel.writeInt(if (permissionRequested) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutoCheckInGeofenceInfo> {
        override fun createFromParcel(parcel: Parcel): AutoCheckInGeofenceInfo {
            return AutoCheckInGeofenceInfo(parcel)
        }

        override fun newArray(size: Int): Array<AutoCheckInGeofenceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
