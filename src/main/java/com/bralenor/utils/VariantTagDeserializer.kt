/*
 * Builds a VariantTag from a Gson JSON object. SendDefaultCookingInstructions may be either an
 * array of strings or one colon-separated string. A missing key, an explicit null or a nested
 * object gives an empty list.
 */
package com.bralenor.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class VariantTagDeserializer: JsonDeserializer<VariantTag> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): VariantTag {
        val jsonObject = json.asJsonObject
        val sendDefaultCookInst = jsonObject.get("SendDefaultCookingInstructions")
        val result = mutableListOf<String>()

        if (sendDefaultCookInst != null) {
            when {
                sendDefaultCookInst.isJsonArray -> sendDefaultCookInst.asJsonArray.forEach { result.add(it.asString) }
                // For example, "a:b" gives ["a", "b"], and an empty string gives one empty entry,
                // because split always returns at least one piece.
                sendDefaultCookInst.isJsonPrimitive -> result.addAll(sendDefaultCookInst.asString.split(":"))
                else -> {}
            }
        }


        return VariantTag(result)
    }

}
