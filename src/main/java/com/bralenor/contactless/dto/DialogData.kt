/*
 * Holds a dialog's ack, title, initial description and an optional list of DialogContent entries,
 * and parcels them field by field. writeToParcel and createFromParcel must agree on the order:
 * ack, then content, then initialDesc, then title. Each content item is written and read through
 * DialogContent's own parcel methods.
 */
package com.bralenor.contactless.dto

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class DialogData(val ack: String?,
            val content: List<DialogContent>?,
            val initialDesc: String?,
            val title: String?) : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DialogData> {
            override fun createFromParcel(source: Parcel): DialogData {

                // Kotlin evaluates arguments left to right, so getContentList consumes its flag,
                // size and items right after ack, matching the write order.
                return DialogData(
                    source.readString(),
                    getContentList(source),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<DialogData?> {
                return arrayOfNulls(size)
            }
        }


        // A leading 0 marks a null list; otherwise the size follows, then the items.
        private fun getContentList(parcel: Parcel): MutableList<DialogContent>? {
            if (parcel.readInt() == 0) return null
            val size = parcel.readInt()
            return MutableList(size) {
                DialogContent.CREATOR.createFromParcel(parcel)
            }
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(ack)

        // Example: a two-item list writes 1, 2, then both items; a null list writes only 0.
        if (null != content) {
            dest.writeInt(1)
            dest.writeInt(content.size)
            content.forEach {
                it.writeToParcel(dest, flags)
            }
        } else {
            dest.writeInt(0)
        }

        dest.writeString(initialDesc)
        dest.writeString(title)
    }
}
