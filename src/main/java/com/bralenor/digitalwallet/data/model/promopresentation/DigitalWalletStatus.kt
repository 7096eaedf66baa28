/*
 * Promo states that Gson reads from the JSON status strings.
 */
package com.bralenor.digitalwallet.data.model.promopresentation

import com.google.gson.annotations.SerializedName

enum class DigitalWalletStatus {
   /**
    * Gson matches only the exact lowercase value or its capitalised alternate; other casings such
    * as "ACTIVE" read as null instead of failing.
    */
   @SerializedName(value = "active in future", alternate = ["Active in future"])
   ACTIVE_IN_FUTURE,

   @SerializedName(value = "upcoming", alternate = ["Upcoming"])
   UPCOMING,

   @SerializedName(value = "active", alternate = ["Active"])
   ACTIVE,

   @SerializedName(value = "available", alternate = ["Available"])
   AVAILABLE,

   @SerializedName(value = "applied", alternate = ["Applied"])
   APPLIED,

   @SerializedName(value = "activated", alternate = ["Activated"])
   ACTIVATED,

   @SerializedName(value = "redeemed", alternate = ["Redeemed"])
   REDEEMED,

   /**
    * Serialising writes the lowercase value, never the alternate.
    */
   @SerializedName(value = "earned", alternate = ["Earned"])
   EARNED,

   @SerializedName(value = "expired", alternate = ["Expired"])
   EXPIRED
}
