/*
 * Carries an order's check-in status, placement and customer vehicle between Android components as
 * a Parcelable. writeToParcel writes the fields in a fixed order, and Creator reads them back in
 * the same order. Any field that is added or moved must therefore change both sides together. A
 * nullable status is sent as an int presence flag, followed by its enum name only when present.
 */
package com.bralenor.storecheckin.duc.dto

import android.os.Parcel
import android.os.Parcelable
import com.bralenor.ecommerce.order.models.tracker.FulfillmentState

data class DucCheckInStatusDto(
    val orderId: String?,
    val storeNumber: String?,
    val lastUpdatedAt: String?,
    val status: FulfillmentState?,
    var orderPlacement: String = "",
    var customerVehicle: CustomerVehicleDto = CustomerVehicleDto()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DucCheckInStatusDto> = Creator()
    }

    class Creator : Parcelable.Creator<DucCheckInStatusDto> {
        override fun createFromParcel(parcel: Parcel) = DucCheckInStatusDto(
            orderId = parcel.readString(),
            storeNumber = parcel.readString(),
            lastUpdatedAt = parcel.readString(),
            status =
                parcel.readInt().let {
                    // A 0 flag means the status was null and no name follows, so reading a string
                    // here would shift every later field.
                    if (it == 0) {
                        null
                    } else {
                        FulfillmentState.valueOf(parcel.readString()!!)
                    }
                },
            orderPlacement = parcel.readString()!!,
            customerVehicle = CustomerVehicleDto.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<DucCheckInStatusDto>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(orderId)
        dest.writeString(storeNumber)
        dest.writeString(lastUpdatedAt)
        if (null == status) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(status.name)
        }
        dest.writeString(orderPlacement)
        // The vehicle writes its own fields last, matching the CREATOR call that reads it last.
        customerVehicle.writeToParcel(dest, flags)
    }
}
