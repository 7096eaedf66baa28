/*
 * Holds one dialog entry of image URL, text and resolution as nullable strings, and parcels them
 * in one fixed order so they can be passed through a Parcel.
 */
package com.bralenor.contactless.dto

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class DialogContent(
    val imageUrl: String?,
    val text: String?,
    val resolution: String?
) : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DialogContent> {
            // Reads the strings in the order writeToParcel writes them; reordering only one side
            // would swap field values.
            override fun createFromParcel(source: Parcel): DialogContent {
                return DialogContent(
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<DialogContent?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
        dest.writeString(text)
        dest.writeString(resolution)
    }

}
