/*
 * Passes the outcome of one order's geofence check-in as a Parcelable. It writes the order id,
 * then the success flag, and Creator reads them back in that order.
 */
package com.bralenor.storecheckin.duc.dto

import android.os.Parcel
import android.os.Parcelable

data class DucGeofenceCheckInStatusDto(
    val orderId: String,
    val successFull: Boolean,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DucGeofenceCheckInStatusDto> = Creator()
    }

    class Creator : Parcelable.Creator<DucGeofenceCheckInStatusDto> {
        override fun createFromParcel(parcel: Parcel) = DucGeofenceCheckInStatusDto(
            orderId = parcel.readString()!!,
            successFull =  parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<DucGeofenceCheckInStatusDto>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderId)
        // The flag is written as 1 or 0, and Creator reads any nonzero value back as true.
        dest.writeInt(if (successFull) 1 else 0)
    }
}
