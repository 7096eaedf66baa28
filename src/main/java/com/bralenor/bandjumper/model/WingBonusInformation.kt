/*
 * Carries wing bonus details between Android components as a Parcelable: an optional flag, two
 * optional lists of order products and products, and two strings. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order (flag, order products,
 * products, points, coupon code) because a parcel stores no field names. The static CREATOR field
 * is what Android looks up to rebuild an instance.
 */
package com.bralenor.bandjumper.model

import android.os.Parcel
import android.os.Parcelable
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.ecommerce.order.models.order.OrderProduct

data class WingBonusInformation(
    val isTenPiece: Boolean? = null,
    val orderProduct: List<OrderProduct?>?,
    val products: List<Product?>?,
    val points: String?,
    val couponCode: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        // A nullable value gets a leading int, 0 for null and 1 for present. For example,
        // isTenPiece false writes 1 then 0, and null writes only 0.
        if (isTenPiece == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isTenPiece) 1 else 0)
        }

        if (orderProduct == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size goes before the items so the reader knows how many to read. A null item
            // stays in its place in the list.
            out.writeInt(orderProduct.size)
            for (nextItem in orderProduct) {
                // Items go through Java serialization one at a time, so each must be Serializable
                // or null.
                out.writeSerializable(nextItem)
            }
        }

        if (products == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(products.size)
            for (nextItem in products) {
                out.writeSerializable(nextItem)
            }
        }

        // Strings need no presence flag because writeString records null itself.
        out.writeString(points)
        out.writeString(couponCode)
    }

    class Creator : Parcelable.Creator<WingBonusInformation> {
        override fun createFromParcel(parcel: Parcel): WingBonusInformation {
            // The second int is read only when the flag is nonzero. A null field uses one int and
            // a present one uses two.
            val isTenPiece: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            // Each list is preceded by a presence flag, then its size
            val orderProduct: MutableList<OrderProduct?>? = if (parcel.readInt() == 0) {
                null
            } else {
                val orderProductSize: Int = parcel.readInt()
                MutableList(orderProductSize) {
                    // A value that does not deserialize as an OrderProduct becomes null instead of
                    // throwing.
                    parcel.readSerializable() as? OrderProduct
                }
            }

            val products: MutableList<Product?>? = if (parcel.readInt() == 0) {
                null
            } else {
                val productsSize: Int = parcel.readInt()
                MutableList(productsSize) {
                    parcel.readSerializable() as? Product
                }
            }

            val points: String? = parcel.readString()

            val couponCode: String? = parcel.readString()

            return WingBonusInformation(
                isTenPiece = isTenPiece,
                orderProduct = orderProduct,
                products = products,
                points = points,
                couponCode = couponCode,
            )
        }

        /**
         * Android calls this to allocate arrays of this type, and every slot starts as null.
         */
        override fun newArray(i: Int): Array<WingBonusInformation?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is the name Android looks up to
         * unparcel this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WingBonusInformation> = Creator()
    }
}
