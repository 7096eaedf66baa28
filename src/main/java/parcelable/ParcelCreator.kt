/*
 * Rebuilds parcelled objects for sixteen types plus a fallback, with one creator class whose fixed
 * index picks the type in both createFromParcel and newArray. Enums come back from an ordinal int,
 * several types through their own Parcel constructors, and the settings, cache-key, options and
 * error types field by field. Both methods must map each index to the same type, since newArray
 * sizes arrays for what createFromParcel returns.
 */
package parcelable

import android.content.ComponentName
import android.os.Parcel
import android.os.Parcelable

import androidx.navigation.NavBackStackEntryState

import coil.memory.MemoryCache

import com.afterpay.android.AfterpayCheckoutV3Options
import com.bumptech.glide.d_2
import com.oppwa.mobile.connect.checkout.dialog.IPaymentFormListener
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResult
import com.oppwa.mobile.connect.checkout.meta.CheckoutBrandDetectionAppearanceStyle
import com.oppwa.mobile.connect.checkout.meta.CheckoutBrandDetectionType
import com.oppwa.mobile.connect.checkout.meta.CheckoutCardBrandsDisplayMode
import com.oppwa.mobile.connect.checkout.meta.CheckoutMsdkUi
import com.oppwa.mobile.connect.checkout.meta.CheckoutSecurityPolicyMode
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings
import com.oppwa.mobile.connect.checkout.meta.CheckoutSkipCVVMode
import com.oppwa.mobile.connect.checkout.meta.CheckoutStorePaymentDetailsMode
import com.oppwa.mobile.connect.checkout.meta.CheckoutThreeDS2Flow
import com.oppwa.mobile.connect.checkout.meta.WpwlOptions
import com.oppwa.mobile.connect.core.nfc.model.CardDetails
import com.oppwa.mobile.connect.exception.ErrorCode
import com.oppwa.mobile.connect.exception.PaymentError
import com.oppwa.mobile.connect.payment.BillingAddress
import com.oppwa.mobile.connect.provider.b_2
import com.oppwa.mobile.connect.provider.threeds.v2.model.ThreeDSConfig

import java.net.URL
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * Parcelable creator shared by several types; [index] selects which one is read.
 */
class ParcelCreator(
  @JvmField val index: Int
) : Parcelable.Creator<Any> {
  /**
   * Any index outside 0 to 15, including negatives, falls to the last branch and reads a payment
   * error.
   */
  override fun createFromParcel(source: Parcel): Any = when (index) {
    0 -> NavBackStackEntryState(source)

    1 -> CheckoutActivityResult(source)

    // Enum values travel as ordinals, so a stored 1 yields the second constant, and an ordinal
    // past the last constant throws IndexOutOfBoundsException.
    2 -> CheckoutBrandDetectionAppearanceStyle.entries[source.readInt()]

    3 -> CheckoutBrandDetectionType.entries[source.readInt()]

    4 -> CheckoutCardBrandsDisplayMode.entries[source.readInt()]

    5 -> CheckoutMsdkUi.entries[source.readInt()]

    6 -> CheckoutSecurityPolicyMode.entries[source.readInt()]

    // Fields are read strictly in sequence from the parcel, so moving or dropping any read shifts
    // every later value onto the wrong field.
    7 -> {
      val settings = CheckoutSettings()
      settings.e = CheckoutStorePaymentDetailsMode.NEVER
      settings.f = CheckoutSkipCVVMode.NEVER
      settings.g = CheckoutCardBrandsDisplayMode.GROUPED
      settings.i = true
      settings.k = HashMap()
      settings.o = true
      settings.t = false
      settings.u = true
      settings.v = arrayOf(1, 3, 5)
      settings.w_3 = CheckoutBrandDetectionType.REGEX
      settings.x = CheckoutBrandDetectionAppearanceStyle.ACTIVE
      settings.A = true
      settings.B = HashMap()
      settings.F = false
      settings.G = false
      settings.H = true
      settings.I = false
      settings.a = source.readString()
      settings.b = source.readString()
      // A null string fails the non-null assertion, and a name with no matching constant makes
      // valueOf throw.
      settings.c = b_2.valueOf(source.readString()!!)
      // Duplicate names collapse in the set while first-seen order is kept, so a, b, a becomes a,
      // b.
      settings.d = LinkedHashSet(Arrays.asList(*source.createStringArray()!!))
      settings.e = source.readParcelable<Parcelable>(CheckoutStorePaymentDetailsMode::class.java.classLoader)
        as CheckoutStorePaymentDetailsMode?
      settings.f = source.readParcelable<Parcelable>(CheckoutSkipCVVMode::class.java.classLoader) as CheckoutSkipCVVMode?
      settings.g = source.readParcelable<Parcelable>(CheckoutCardBrandsDisplayMode::class.java.classLoader)
        as CheckoutCardBrandsDisplayMode?
      settings.h = source.readByte().toInt() != 0
      // j is read before i; swapping these two lines would exchange their values.
      settings.j = source.readByte().toInt() != 0
      settings.i = source.readByte().toInt() != 0
      settings.k = d_2.o(source, CheckoutSecurityPolicyMode::class.java)
      settings.B = d_2.o(source, Int::class.javaObjectType)
      settings.l = source.readParcelable<Parcelable>(CheckoutSecurityPolicyMode::class.java.classLoader)
        as CheckoutSecurityPolicyMode?
      settings.m = source.readInt()
      settings.n = source.readString()
      settings.p = source.readString()
      settings.q = source.readDouble()
      settings.r = source.readDouble()
      // Booleans are stored as bytes where any non-zero value means true, so a byte of 2 reads as
      // true.
      settings.o = source.readByte().toInt() != 0
      settings.s = source.readParcelable<Parcelable>(IPaymentFormListener::class.java.classLoader) as IPaymentFormListener?
      settings.t = source.readByte().toInt() != 0
      settings.u = source.readByte().toInt() != 0
      // The array must be present and each element an Int or null, or the cast throws
      // ClassCastException; the copy keeps the same length.
      val values = source.readArray(Int::class.javaObjectType.classLoader)!!
      val integers = arrayOfNulls<Int>(values.size)
      for (i in values.indices) {
        integers[i] = values[i] as Int?
      }
      settings.v = integers
      settings.w_3 = source.readParcelable<Parcelable>(CheckoutBrandDetectionType::class.java.classLoader)
        as CheckoutBrandDetectionType?
      settings.x = source.readParcelable<Parcelable>(CheckoutBrandDetectionAppearanceStyle::class.java.classLoader)
        as CheckoutBrandDetectionAppearanceStyle?
      if (source.readByte() > 0) {
        settings.y = ArrayList()
        source.readStringList(settings.y)
      }
      settings.A = source.readByte().toInt() != 0
      settings.C = source.readParcelable<Parcelable>(BillingAddress::class.java.classLoader) as BillingAddress?
      settings.D = source.readParcelable<Parcelable>(ComponentName::class.java.classLoader) as ComponentName?
      settings.E = source.readString()
      settings.z = source.readString()
      settings.F = source.readByte().toInt() != 0
      settings.G = source.readByte().toInt() != 0
      settings.H = source.readByte().toInt() != 0
      settings.I = source.readByte().toInt() != 0
      settings.J = source.readParcelable<Parcelable>(ThreeDSConfig::class.java.classLoader) as ThreeDSConfig?
      settings.K = d_2.o(source, WpwlOptions::class.java)
      settings
    }

    8 -> CheckoutSkipCVVMode.entries[source.readInt()]

    9 -> CheckoutStorePaymentDetailsMode.entries[source.readInt()]

    10 -> CheckoutThreeDS2Flow.entries[source.readInt()]

    11 -> WpwlOptions(source)

    12 -> {
      // The key must be non-null, and each extra entry follows as a key string then its value
      // string, both non-null.
      val key = source.readString()!!
      // A count of zero gives an empty map, while a negative count makes the map constructor throw
      // IllegalArgumentException.
      val count = source.readInt()
      val extras = LinkedHashMap<String, String>(count)
      for (i in 0 until count) {
        val extraKey = source.readString()!!
        val value = source.readString()!!
        // Entries keep their read order, and a repeated key keeps only its later value.
        extras[extraKey] = value
      }
      MemoryCache.Key(key, extras)
    }

    13 -> CardDetails(source)

    // The first int flags presence: 0 gives null without a second read, while 1 then 0 gives false
    // and 1 then 5 gives true; four strings and three URLs follow in argument order.
    14 -> AfterpayCheckoutV3Options(
      if (source.readInt() == 0) null else source.readInt() != 0,
      source.readString(),
      source.readString(),
      source.readString(),
      source.readString(),
      source.readSerializable() as URL?,
      source.readSerializable() as URL?,
      source.readSerializable() as URL?
    )

    15 -> ErrorCode.entries[source.readInt()]

    else -> {
      // The error code is read as an ordinal first, then the two strings, each of which may be
      // null.
      val error = PaymentError()
      error.a = ErrorCode.entries[source.readInt()]
      error.b = source.readString()
      error.c = source.readString()
      error
    }
  }

  /**
   * Each index must name the same type as in createFromParcel so arrays match the objects built
   * there; unknown indices again fall to the payment-error array.
   */
  override fun newArray(size: Int): Array<out Any?> = when (index) {
    0 -> arrayOfNulls<NavBackStackEntryState>(size)

    1 -> arrayOfNulls<CheckoutActivityResult>(size)

    2 -> arrayOfNulls<CheckoutBrandDetectionAppearanceStyle>(size)

    3 -> arrayOfNulls<CheckoutBrandDetectionType>(size)

    4 -> arrayOfNulls<CheckoutCardBrandsDisplayMode>(size)

    5 -> arrayOfNulls<CheckoutMsdkUi>(size)

    6 -> arrayOfNulls<CheckoutSecurityPolicyMode>(size)

    7 -> arrayOfNulls<CheckoutSettings>(size)

    8 -> arrayOfNulls<CheckoutSkipCVVMode>(size)

    9 -> arrayOfNulls<CheckoutStorePaymentDetailsMode>(size)

    10 -> arrayOfNulls<CheckoutThreeDS2Flow>(size)

    11 -> arrayOfNulls<WpwlOptions>(size)

    12 -> arrayOfNulls<MemoryCache.Key>(size)

    13 -> arrayOfNulls<CardDetails>(size)

    14 -> arrayOfNulls<AfterpayCheckoutV3Options>(size)

    15 -> arrayOfNulls<ErrorCode>(size)

    else -> arrayOfNulls<PaymentError>(size)
  }
}
