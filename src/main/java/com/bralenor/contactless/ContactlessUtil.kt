package com.bralenor.contactless

import android.content.Context
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.config.ConfigKey
import com.bralenor.contactless.dto.Contactless
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.factory.Factory
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException

private const val CONTACTLESS_REQUIRED: String = "REQUIRED"
private const val CONTACTLESS_AVAILABLE: String = "AVAILABLE"
private const val CONTACTLESS_DISABLED: String = "DISABLED"
private const val CONTACTLESS_REQUIRED_CASHLESS: String = "REQUIRED_CASHLESS"
private const val CONTACTLESS_INSTRUCTION: String = "INSTRUCTION"
private const val CONTACTLESS_CONFIG = "contactlessEng.json"
private const val CONTACTLESS_CONFIG_ES = "contactlessEs.json"

/**
 * Function to get [Contactless] information from json file.
 *
 * @param context the context to get file.
 * @return contactless information.
 */
@Suppress("TooGenericExceptionCaught", "SwallowedException")
fun checkConditionAndGetContactlessData(
    context: Context
): Pair<ContactlessType, Contactless>? {
    // Returning here means that, with DISABLE, no asset is opened and no JSON is parsed.
    val contactlessType = getContactlessType()
    if (contactlessType == ContactlessType.DISABLE) {
        return null
    }
    return try {
        val gson = Gson()
        // A Spanish locale picks contactlessEs.json, and every other locale falls back to
        // contactlessEng.json.
        val filePath = context.assets.open(
            if (LocalizationUtil.isSpanishLocale()) CONTACTLESS_CONFIG_ES else CONTACTLESS_CONFIG
        )
        // use closes the asset stream after reading. If Gson yields null, for example on empty
        // input, the result is null.
        gson.fromJson(filePath.bufferedReader().use { it.readText() }, Contactless::class.java)
            ?.let { Pair(contactlessType, it) }
    } catch (e: IOException) {
        null
    } catch (e: JsonSyntaxException) {
        null
    }
}

/**
 * Returns the current [ContactlessType]; contactless is always disabled.
 */
fun getContactlessType(): ContactlessType {
    return ContactlessType.DISABLE
}

/**
 * Extension function to check if the [StoreProfile] has contactless carryout enabled
 */
fun StoreProfile.isDucContactless(): Boolean {
    // Both the remote feature flag and a carryout value other than "DISABLED" are required.
    return Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.CONTACTLESS_CARRYOUT) &&
            CONTACTLESS_DISABLED != this.contactlessCarryout
}

/**
 * Whether a payment method should be added
 */
fun shouldAddPayment() =
    getContactlessType().let {
        // While the type is fixed at DISABLE, this is always true.
        it != ContactlessType.REQUIRED_CASHLESS && it != ContactlessType.REQUIRED
    }
