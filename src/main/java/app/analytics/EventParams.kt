/*
 * Merges an event's own string parameters with optional defaults and provider-supplied extras into
 * one map, where entries added later overwrite earlier ones with the same key.
 */
package app.analytics

import java.util.LinkedHashMap
import java.util.Locale
import keys.KeyNames

class EventParams(
    val extraProvider: () -> Map<String, Any?>?,
    val defaults: Map<String, Any?>?
) {
    val params: LinkedHashMap<String, String> = LinkedHashMap()

    fun buildParams(): LinkedHashMap<String, Any?> {
        val result: LinkedHashMap<String, Any?> = LinkedHashMap<String, Any?>()

        defaults?.let { result.putAll(it) }
        // Extras override defaults; their keys are normalized first, and the provider is invoked
        // again on every build.
        extraProvider()?.let { extras -> result.putAll(extras.mapKeys { KeyNames.normalize(it.key) }) }
        result.putAll(params)
        return result
    }

    fun putSanitized(key: String, value: String, force: Boolean) {
        // Unless forced, blank values and the literal "null" are skipped
        if (force || (!value.isBlank() && value.lowercase(Locale.ROOT) != "null")) {
            params[key] = value
        }
    }

    fun putParam(
        key: String,
        value: String,
        sensitive: Boolean
    ) {
        // The sensitive flag is passed as force, so sensitive values are stored even when blank or
        // "null".
        putSanitized(key, value, sensitive)

    }

}
