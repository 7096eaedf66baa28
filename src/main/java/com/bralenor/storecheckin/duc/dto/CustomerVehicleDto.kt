/*
 * Holds a customer's vehicle make, model and color, each defaulting to an empty string and
 * mutable, and sends them through a Parcel as three strings.
 */
package com.bralenor.storecheckin.duc.dto

import android.os.Parcel
import android.os.Parcelable

data class CustomerVehicleDto(var make: String = "", var model: String = "", var color: String = "") : Parcelable {

    companion object CREATOR : Parcelable.Creator<CustomerVehicleDto> {
        override fun createFromParcel(parcel: Parcel): CustomerVehicleDto {
            return CustomerVehicleDto(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CustomerVehicleDto?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The write order make, model, color must match the read order in createFromParcel, or the
     * values come back swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(make)
            writeString(model)
            writeString(color)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
