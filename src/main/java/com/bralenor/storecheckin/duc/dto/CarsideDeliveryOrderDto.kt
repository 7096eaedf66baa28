/*
 * Holds one carside delivery order as twelve strings and moves it through Android Parcels.
 * writeToParcel writes the fields in constructor order and CREATOR reads them back in that same
 * order, so adding, removing or reordering a field means changing both lists together.
 */
package com.bralenor.storecheckin.duc.dto

import android.os.Parcel
import android.os.Parcelable

data class CarsideDeliveryOrderDto(
    val orderId: String,
    val storeId: String,
    val businessDate: String,
    val carPlaceLocation: String,
    val carMake: String,
    val carModel: String,
    val carColor: String,
    val phone: String,
    val status: String,
    val dateCreated: String,
    val lastUpdated: String,
    val ip: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CarsideDeliveryOrderDto> {
        override fun createFromParcel(parcel: Parcel): CarsideDeliveryOrderDto {
            // Every readString is asserted non-null, so a null string in the parcel throws
            // NullPointerException instead of giving a partly filled order.
            return CarsideDeliveryOrderDto(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        /**
         * The array starts filled with nulls, matching the nullable element type.
         */
        override fun newArray(size: Int): Array<CarsideDeliveryOrderDto?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(orderId)
            writeString(storeId)
            writeString(businessDate)
            writeString(carPlaceLocation)
            writeString(carMake)
            writeString(carModel)
            writeString(carColor)
            writeString(phone)
            writeString(status)
            writeString(dateCreated)
            writeString(lastUpdated)
            writeString(ip)
        }
    }

    /**
     * Zero says the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
