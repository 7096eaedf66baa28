/*
 * Makes an offer passable through Android Parcels: writeToParcel writes the three strings and then
 * the metadata map, and the private constructor, reached through CREATOR, reads them back in the
 * same order.
 */
package com.bralenor.loyalty.datasource.dto

import android.os.Parcel
import android.os.Parcelable

data class OfferToDisplay(val id: String?, val type: String?, val description: String?, val metaData: Map<String, String>?):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the reads in the private constructor exactly, because a
     * Parcel stores values by position, not by name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type)
        dest.writeString(description)
        metaData?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach{entry ->
                dest.writeString(entry.key)
                dest.writeString(entry.value)
            }
        } ?:run{
            dest.writeInt(0)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfferToDisplay> = Creator()
    }

    class Creator : Parcelable.Creator<OfferToDisplay> {
        override fun createFromParcel(parcel: Parcel): OfferToDisplay {
            return OfferToDisplay(parcel)
        }

        override fun newArray(size: Int): Array<OfferToDisplay?> {
            return arrayOfNulls(size)
        }
    }

    // A map flag of 0 means the map was null; otherwise its size and entries follow
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else mutableMapOf<String?, String?>().apply {
            repeat(parcel.readInt()) {
                // Each pass reads a key and then its value, mirroring the order of the forEach in
                // writeToParcel.
                this[parcel.readString()] = parcel.readString()
            }
        } as Map<String, String>
    )
}
