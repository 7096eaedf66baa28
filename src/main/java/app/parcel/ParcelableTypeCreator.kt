/*
 * Builds one of thirty kinds of objects from a Parcel, picked by the integer given to the
 * constructor: values 0 to 28 each select one branch, and any other value falls through to
 * Profile. createFromParcel either passes the Parcel to that type's own Parcel constructor or
 * reads the fields one at a time into a new object. newArray allocates an empty typed array for
 * the same selection. Both methods branch on the same type value with the same mapping, and the
 * branches that read by hand depend on reading values in exactly the order they were written.
 */
package app.parcel

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.os.ResultReceiver
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.AuthenticationTokenClaims
import com.facebook.AuthenticationTokenHeader
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.Profile
import com.google.android.material.badge.BadgeState.State
import com.google.android.material.internal.ParcelableSparseBooleanArray
import com.google.android.material.internal.ParcelableSparseIntArray
import com.oppwa.mobile.connect.checkout.meta.CheckoutMsdkUi
import com.oppwa.mobile.connect.checkout.meta.CheckoutThreeDS2Flow
import com.oppwa.mobile.connect.payment.BillingAddress
import com.oppwa.mobile.connect.payment.BrandInfo
import com.oppwa.mobile.connect.payment.BrandsValidation
import com.oppwa.mobile.connect.payment.CVVMode
import com.oppwa.mobile.connect.payment.CardBrandInfo
import com.oppwa.mobile.connect.payment.CheckoutInfo
import com.oppwa.mobile.connect.payment.ImageDetail
import com.oppwa.mobile.connect.payment.ImagesRequest
import com.oppwa.mobile.connect.payment.PaymentParams
import com.oppwa.mobile.connect.payment.card.CardPaymentParams
import com.oppwa.mobile.connect.payment.card.IkanoPrivateLabelVAPaymentParams
import com.oppwa.mobile.connect.payment.chinaunionpay.ChinaUnionPayPaymentParams
import com.oppwa.mobile.connect.payment.googlepay.GooglePayPaymentParams
import com.oppwa.mobile.connect.payment.token.Token
import com.oppwa.mobile.connect.provider.ThreeDS2Info
import com.oppwa.mobile.connect.provider.Transaction
import com.oppwa.mobile.connect.provider.TransactionType
import metadata.ContentKind
import metadata.ContentValueKind
import metadata.FragmentClickListener
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.LinkProperties
import receiver.CheckedChangeForwarder
import receiver.CheckedChangeForwarderProxy
import receiver.CheckedChangeForwarderStub
import java.util.Locale

// One creator shared by many parcelable types; `type` selects which one is built.
class ParcelableTypeCreator(@JvmField val type: Int) : Parcelable.Creator<Any?> {
    /**
     * Every read takes the next value at the parcel's current position. Branches that read fields
     * by hand must therefore match the write order exactly, and moving a single line shifts every
     * later read onto the wrong data.
     */
    override fun createFromParcel(parcel: Parcel): Any? {
        // Shared only with the type 15 branch, where it serves as the loop index starting at 0.
        var ordinal = 0
        // Branches are tested one after another from 0 upward. A new type number needs a matching
        // branch in newArray with the same number, or the two methods disagree.
        return if(type==0) {
            val state: State =
                State(0)
            state.i = 255
            state.k = -2
            state.l = -2
            state.m = -2
            state.t = true
            // Read order is one int, seven nullable Integers through serialization, then ints and
            // strings, then more nullable Integers, a Boolean, a Locale and a Boolean. Each
            // readSerializable result is cast, so null passes through but a value of another class
            // throws ClassCastException.
            state.a = parcel.readInt()
            state.b = parcel.readSerializable() as Int?
            state.c = parcel.readSerializable() as Int?
            state.d = parcel.readSerializable() as Int?
            state.e = parcel.readSerializable() as Int?
            state.f = parcel.readSerializable() as Int?
            state.g = parcel.readSerializable() as Int?
            state.h = parcel.readSerializable() as Int?
            state.i = parcel.readInt()
            state.j = parcel.readString()
            state.k = parcel.readInt()
            state.l = parcel.readInt()
            state.m = parcel.readInt()
            state.o = parcel.readString()
            state.p = parcel.readString()
            state.q = parcel.readInt()
            state.s = parcel.readSerializable() as Int?
            state.u = parcel.readSerializable() as Int?
            state.v = parcel.readSerializable() as Int?
            state.w = parcel.readSerializable() as Int?
            state.x = parcel.readSerializable() as Int?
            state.y = parcel.readSerializable() as Int?
            state.z = parcel.readSerializable() as Int?
            state.C = parcel.readSerializable() as Int?
            state.A = parcel.readSerializable() as Int?
            state.B = parcel.readSerializable() as Int?
            state.t = parcel.readSerializable() as Boolean?
            state.n = parcel.readSerializable() as Locale?
            state.D = parcel.readSerializable() as Boolean?
            state
        }
        else if(type==1) {
            // Types 1, 2, 9, 10, 11, 13, 16, 17, 19 and 23 to 26 hand the whole parcel to the
            // class's own constructor, which decides what to read.
            BillingAddress(parcel)
        }
        else if(type==2) {
            BrandInfo(parcel)
        }
        else if(type==3) {
            // Layout is an entry count followed by that many key and value pairs.
            val brandsValidation = BrandsValidation()
            brandsValidation.a = LinkedHashMap()
            // A count of zero or below skips both the loop and the call to c(), which leaves an
            // empty map.
            val readInt = parcel.readInt()
            if (readInt > 0) {
                brandsValidation.a = LinkedHashMap()
                for (i in 0 until readInt) {
                    val readString = parcel.readString()
                    // Each entry is a string key followed by a nested BrandInfo. BrandInfo's class
                    // loader is passed so that its creator can be found.
                    val brandInfo = parcel.readParcelable<BrandInfo>(BrandInfo::class.java.classLoader)
                    brandsValidation.a.put(readString, brandInfo)
                }
                // c() runs only after every entry is in place, so it sees the complete map.
                brandsValidation.c()
            }
            brandsValidation
        }
        else if(type==4) {
            // The enum is restored by ordinal. An out-of-range int throws
            // ArrayIndexOutOfBoundsException, and reordering CVVMode's constants would change
            // which value an existing parcel maps to.
            CVVMode.values()[parcel.readInt()]
        }
        else if(type==5) {
            // Parcel layout is three strings, a nested CVVMode, an int and three flags, in that
            // order.
            val cardBrandInfo = CardBrandInfo(0)
            cardBrandInfo.a = "[0-9]{10,19}"
            cardBrandInfo.c = "#### #### #### #### ###"
            cardBrandInfo.d = CVVMode.REQUIRED
            cardBrandInfo.e = 3
            cardBrandInfo.f = true
            cardBrandInfo.g = false
            cardBrandInfo.h = false
            cardBrandInfo.a = parcel.readString()
            cardBrandInfo.b = parcel.readString()
            cardBrandInfo.c = parcel.readString()
            cardBrandInfo.d = parcel.readParcelable(CVVMode::class.java.classLoader)
            cardBrandInfo.e = parcel.readInt()
            // Booleans travel as single bytes, and any non-zero byte reads as true. For example, 1
            // and -1 both give true, and only 0 gives false.
            cardBrandInfo.f = parcel.readByte().toInt() != 0
            cardBrandInfo.g = parcel.readByte().toInt() != 0
            cardBrandInfo.h = parcel.readByte().toInt() != 0
            cardBrandInfo
        }
        else if(type==6) {
            val checkoutInfo = CheckoutInfo()
            checkoutInfo.a = parcel.readString()
            checkoutInfo.b = parcel.readString()
            // Nested parcelables are read with their own class loader so that their creators
            // resolve.
            checkoutInfo.n = parcel.readParcelable(CheckoutMsdkUi::class.java.classLoader)
            checkoutInfo.g = parcel.readParcelable(CheckoutThreeDS2Flow::class.java.classLoader)
            checkoutInfo.c = parcel.readDouble()
            checkoutInfo.d = parcel.readString()
            checkoutInfo.h = parcel.readByte().toInt() != 0
            checkoutInfo.i = parcel.readByte().toInt() != 0
            // createStringArray allocates a new array of the written length, or returns null when
            // a negative length was written.
            checkoutInfo.e = parcel.createStringArray()
            checkoutInfo.f = parcel.createStringArray()
            // Each element of the typed array is rebuilt by Token.CREATOR.
            checkoutInfo.j = parcel.createTypedArray(Token.CREATOR)
            checkoutInfo.k = parcel.createStringArray()
            checkoutInfo.l = parcel.readByte().toInt() != 0
            checkoutInfo.m = parcel.readByte().toInt() != 0
            checkoutInfo
        }
        else if(type==7) {
            // Exactly five strings follow, and any of them may be null.
            val imageDetail = ImageDetail()
            imageDetail.a = parcel.readString()
            imageDetail.b = parcel.readString()
            imageDetail.c = parcel.readString()
            imageDetail.d = parcel.readString()
            imageDetail.e = parcel.readString()
            imageDetail
        }
        else if(type==8) {
            val imagesRequest = ImagesRequest()
            // With a count of zero or below, the map field keeps whatever the constructor set.
            // Otherwise a new LinkedHashMap holds the entries in the order they were read.
            val count = parcel.readInt()
            if (count > 0) {
                imagesRequest.a = LinkedHashMap()
                var i = 0
                while (i < count) {
                    val key = parcel.readString()
                    val imageDetail: ImageDetail? =
                        parcel.readParcelable(ImageDetail::class.java.classLoader)
                    imagesRequest.a.put(key, imageDetail)
                    i++
                }
            }
            imagesRequest
        }
        else if(type==9) {
            PaymentParams(parcel)
        }
        else if(type==10) {
            CardPaymentParams(parcel)
        }
        else if(type==11) {
            IkanoPrivateLabelVAPaymentParams(parcel)
        }
        else if(type==12) {
            val branchUniversalObject = BranchUniversalObject()
            // Reads start with a long, then five strings, another long and an enum ordinal. Fields
            // g and j both come from BranchUniversalObject.a_2 by ordinal, so an unknown ordinal
            // throws ArrayIndexOutOfBoundsException.
            branchUniversalObject.k = parcel.readLong()
            branchUniversalObject.a = parcel.readString()
            branchUniversalObject.b = parcel.readString()
            branchUniversalObject.c = parcel.readString()
            branchUniversalObject.d = parcel.readString()
            branchUniversalObject.e = parcel.readString()
            branchUniversalObject.i = parcel.readLong()
            branchUniversalObject.g = BranchUniversalObject.a_2.values()[parcel.readInt()]
            // A null list leaves h unchanged. Otherwise the items are appended to the list h
            // already holds.
            val arrayList = parcel.readSerializable() as ArrayList<String?>?
            if (arrayList != null) {
                branchUniversalObject.h.addAll(arrayList)
            }
            // The nested ContentMetadata is itself read by the type 20 layout when this creator is
            // the one registered for it.
            branchUniversalObject.f = parcel.readParcelable(ContentMetadata::class.java.classLoader)
            branchUniversalObject.j = BranchUniversalObject.a_2.values()[parcel.readInt()]
            branchUniversalObject
        }
        else if(type==13) {
            ChinaUnionPayPaymentParams(parcel)
        }
        else if(type==14) {
            // The length prefix sizes both arrays. readIntArray and readBooleanArray throw a
            // RuntimeException if the stored length differs, and a negative length fails earlier
            // during allocation. Example: length 2 with keys [3, 7] and values [true, false]
            // yields put(3, true) and put(7, false).
            val length = parcel.readInt()
            val parcelableSparseBooleanArray =
                ParcelableSparseBooleanArray(length)
            val keys = IntArray(length)
            val values = BooleanArray(length)
            parcel.readIntArray(keys)
            parcel.readBooleanArray(values)
            // Pairs are matched by index, so keys[i] always goes with values[i].
            var i = 0
            while (i < length) {
                parcelableSparseBooleanArray.put(keys[i], values[i])
                i++
            }
            parcelableSparseBooleanArray
        }
        else if(type==15) {
            // Same layout as type 14 but with int values. For example, keys [1, 4] and values [10,
            // 20] put 1 to 10 and 4 to 20.
            val length = parcel.readInt()
            val parcelableSparseIntArray =
                ParcelableSparseIntArray(length)
            val keys = IntArray(length)
            val values = IntArray(length)
            parcel.readIntArray(keys)
            parcel.readIntArray(values)
            while (ordinal < length) {
                parcelableSparseIntArray.put(keys[ordinal], values[ordinal])
                ordinal++
            }
            parcelableSparseIntArray
        }
        else if(type==16) {
            ThreeDS2Info(parcel)
        }
        else if(type==17) {
            Transaction(parcel)
        }
        else if(type==18) {
            // The same ordinal rule as type 4 applies to TransactionType.
            TransactionType.values()[parcel.readInt()]
        }
        else if(type==19) {
            GooglePayPaymentParams(parcel)
        }
        else if(type==20) {
            val contentMetadata = ContentMetadata()
            // The strings for fields a, d, h and i are converted through each type's getValue
            // lookup. The numeric fields are nullable Double or Integer values read through
            // serialization.
            contentMetadata.a = ContentKind.getValue(parcel.readString())
            contentMetadata.b = parcel.readSerializable() as Double?
            contentMetadata.c = parcel.readSerializable() as Double?
            contentMetadata.d = ContentValueKind.getValue(parcel.readString())
            contentMetadata.e = parcel.readString()
            contentMetadata.f = parcel.readString()
            contentMetadata.g = parcel.readString()
            contentMetadata.h = FragmentClickListener.getValue(parcel.readString())
            contentMetadata.i = ContentMetadata.a_2.getValue(parcel.readString())
            contentMetadata.j = parcel.readString()
            contentMetadata.k = parcel.readSerializable() as Double?
            contentMetadata.l = parcel.readSerializable() as Double?
            contentMetadata.m = parcel.readSerializable() as Int?
            contentMetadata.n = parcel.readSerializable() as Double?
            contentMetadata.o = parcel.readString()
            contentMetadata.p = parcel.readString()
            contentMetadata.q = parcel.readString()
            contentMetadata.r = parcel.readString()
            contentMetadata.s = parcel.readString()
            contentMetadata.t = parcel.readSerializable() as Double?
            contentMetadata.u = parcel.readSerializable() as Double?
            val list = parcel.readSerializable() as ArrayList<String?>?
            contentMetadata.v.addAll(list!!)
            val hashMap = parcel.readSerializable() as HashMap<String?, String?>?
            contentMetadata.w.putAll(hashMap!!)
            contentMetadata
        }
        else if(type==21) {
            val linkProperties = LinkProperties()
            // Five strings come first, then an int, a serialized list and a counted block of
            // string pairs.
            linkProperties.b = parcel.readString()
            linkProperties.c = parcel.readString()
            linkProperties.d = parcel.readString()
            linkProperties.g = parcel.readString()
            linkProperties.h = parcel.readString()
            linkProperties.e = parcel.readInt()
            val list = parcel.readSerializable() as ArrayList<String?>?
            linkProperties.a.addAll(list!!)
            // Each of the count pairs is read key first, then value. A count of zero or below adds
            // nothing.
            val count = parcel.readInt()
            for (i in 0 until count) {
                val key = parcel.readString()
                val value = parcel.readString()
                linkProperties.f.put(key, value)
            }
            linkProperties
        }
        else if(type==22) {
            val resultReceiver = ResultReceiver()
            // A null binder gives a receiver whose field a is null.
            val iBinder: IBinder? = parcel.readStrongBinder()
            val transactionCode: Int = CheckedChangeForwarderStub.transactionCode
            if (iBinder == null) {
                resultReceiver.a = null
            } else {
                // Use the local implementation if present, otherwise wrap the remote binder
                val queryLocalInterface: IInterface? =
                    iBinder.queryLocalInterface(CheckedChangeForwarder.DESCRIPTOR)
                // A non-null local interface means the binder object lives in this process, so it
                // is used directly. Otherwise calls go through a proxy that holds the remote
                // binder.
                if (queryLocalInterface != null && queryLocalInterface is CheckedChangeForwarder) {
                    resultReceiver.a = queryLocalInterface
                } else {
                    val proxy = CheckedChangeForwarderProxy()
                    proxy.remote = iBinder
                    resultReceiver.a = proxy
                }
            }
            resultReceiver
        }
        else if(type==23) {
            AccessToken(parcel)
        }
        else if(type==24) {
            AuthenticationToken(parcel)
        }
        else if(type==25) {
            AuthenticationTokenClaims(parcel)
        }
        else if(type==26) {
            AuthenticationTokenHeader(parcel)
        }
        else if(type==27) {
            // Kotlin evaluates arguments left to right, so three ints and then four strings are
            // read in parameter order. The last three parameters are fixed to null, null and false
            // rather than read.
            FacebookRequestError(
                parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), null, null, false
            )
        }
        else if(type==28) {
            // The constructor reads its own content from the parcel. Parcelable is given as the
            // type argument.
            GraphRequest.ParcelableResourceWithMimeType<Parcelable>(parcel)
        }
        else {
            // Any type value outside 0 to 28, negative ones included, ends up here.
            Profile(parcel)
        }
    }

    /**
     * Returns an array of i nulls whose element class matches the createFromParcel branch for the
     * same type, so storing the created objects into it does not throw ArrayStoreException.
     */
    override fun newArray(i: Int): Array<out Any?>? {
        return if(type==0) {
            arrayOfNulls<State>(i)
        }
        else if(type==1) {
            arrayOfNulls<BillingAddress>(i)
        }
        else if(type==2) {
            arrayOfNulls<BrandInfo>(i)
        }
        else if(type==3) {
            arrayOfNulls<BrandsValidation>(i)
        }
        else if(type==4) {
            arrayOfNulls<CVVMode>(i)
        }
        else if(type==5) {
            arrayOfNulls<CardBrandInfo>(i)
        }
        else if(type==6) {
            arrayOfNulls<CheckoutInfo>(i)
        }
        else if(type==7) {
            arrayOfNulls<ImageDetail>(i)
        }
        else if(type==8) {
            arrayOfNulls<ImagesRequest>(i)
        }
        else if(type==9) {
            arrayOfNulls<PaymentParams>(i)
        }
        else if(type==10) {
            arrayOfNulls<CardPaymentParams>(i)
        }
        else if(type==11) {
            arrayOfNulls<IkanoPrivateLabelVAPaymentParams>(i)
        }
        else if(type==12) {
            arrayOfNulls<BranchUniversalObject>(i)
        }
        else if(type==13) {
            arrayOfNulls<ChinaUnionPayPaymentParams>(i)
        }
        else if(type==14) {
            arrayOfNulls<ParcelableSparseBooleanArray>(i)
        }
        else if(type==15) {
            arrayOfNulls<ParcelableSparseIntArray>(i)
        }
        else if(type==16) {
            arrayOfNulls<ThreeDS2Info>(i)
        }
        else if(type==17) {
            arrayOfNulls<Transaction>(i)
        }
        else if(type==18) {
            arrayOfNulls<TransactionType>(i)
        }
        else if(type==19) {
            arrayOfNulls<GooglePayPaymentParams>(i)
        }
        else if(type==20) {
            arrayOfNulls<ContentMetadata>(i)
        }
        else if(type==21) {
            arrayOfNulls<LinkProperties>(i)
        }
        else if(type==22) {
            arrayOfNulls<ResultReceiver>(i)
        }
        else if(type==23) {
            arrayOfNulls<AccessToken>(i)
        }
        else if(type==24) {
            arrayOfNulls<AuthenticationToken>(i)
        }
        else if(type==25) {
            arrayOfNulls<AuthenticationTokenClaims>(i)
        }
        else if(type==26) {
            arrayOfNulls<AuthenticationTokenHeader>(i)
        }
        else if(type==27) {
            arrayOfNulls<FacebookRequestError>(i)
        }
        else if(type==28) {
            // A star projection is used here because an array cannot carry the concrete type
            // argument.
            arrayOfNulls<GraphRequest.ParcelableResourceWithMimeType<*>>(i)
        }
        else {
            // Matches the createFromParcel fallback: any unmatched type allocates Profile slots.
            arrayOfNulls<Profile>(i)
        }
    }
}
