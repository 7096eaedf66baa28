/*
 * Acts as a one-argument function whose fields are reinterpreted according to mode. Mode 0 logs an
 * app exit record, unless it is a native crash and native crash capture is disabled, and then
 * stores the record's key in preferences. Any other mode writes a logs envelope with an empty
 * payload as JSON to the given stream. Callers must pass fields of the types each mode casts to,
 * or a ClassCastException is thrown.
 */
package app.telemetry.support

import app.analytics.CheckedChangeForwarder
import app.capture.LazyHelperInitializer
import app.collections.DigitalWalletLoyaltyAction
import app.config.ConnectionProvider
import app.exitinfo.AppExitInfoRecord
import app.logging.DeviceInfoUtils
import app.payload.ListenerEntry
import app.storage.SharedPreferencesWrapper
import io.embrace.android.embracesdk.Severity
import io.embrace.android.embracesdk.internal.config.instrumented.schema.EnabledFeatureConfig
import io.embrace.android.embracesdk.internal.payload.Envelope
import io.embrace.android.embracesdk.internal.payload.EnvelopeMetadata
import io.embrace.android.embracesdk.internal.payload.EnvelopeResource
import io.embrace.android.embracesdk.internal.payload.LogPayload
import java.io.OutputStream
import kotlin.jvm.internal.Lambda

/**
 * Function of one argument whose work depends on [mode]: mode 0 records an app exit entry
 * and remembers its key in preferences; any other mode writes an empty log envelope to the
 * given stream.
 */
class TelemetryCaptureAction(
    val owner: Any?,
    val resource: Any?,
    val metadata: Any?,
    val extra: Any?,
    val mode: Int
) : Lambda<Unit>(1),
    (Any?) -> Unit {
    /**
     * Only mode 0 takes the exit-record branch; every other value, negative ones included, takes
     * the stream branch.
     */
    override fun invoke(p1: Any?): Unit = when (mode) {
        0 -> {
            val httpResponse = p1 as LazyHelperInitializer
            val request = resource as AppExitInfoRecord
            val dataSource = owner as AeiDataSource
            val hasNativeCrashEnabled =
                ((dataSource.configService as ConnectionProvider).config.enabledFeatures as EnabledFeatureConfig).isNativeCrashCaptureEnabled()
            // The event is skipped only for a native crash when capture is off: enabled=false with
            // a native record skips, while enabled=false with any other record still logs.
            if (hasNativeCrashEnabled || !AeiDataSource.isNativeCrash(request)) {
                val event = CheckedChangeForwarder(
                    request,
                    metadata as Int?,
                    extra as Int?
                )
                DeviceInfoUtils.logEvent(
                    httpResponse,
                    event,
                    Severity.INFO,
                    request.message ?: "",
                    null,
                    56
                )
            }
            // The key is stored even when logging was skipped above, so skipped native crashes are
            // remembered too.
            val repository = dataSource.preferences as SharedPreferencesWrapper
            // On first use the set is absent, and the null default becomes an empty set.
            val before = repository.prefs
                .getStringSet("io.embrace.aeiHashCode", null) ?: emptySet()
            // For example, timestamp 1000 and pid 42 give the key "1000_42".
            val eventIdString = "${request.timestamp}_${request.pid}"
            val after = DigitalWalletLoyaltyAction.plus(before, eventIdString)
            // apply() commits to memory at once and writes to disk asynchronously.
            repository.prefs.edit().putStringSet("io.embrace.aeiHashCode", after).apply()
        }

        else -> {
            val stream = p1 as OutputStream
            val outer = owner as app.delivery.CheckedChangeForwarder
            val token = Envelope.f
            val payload = LogPayload()
            val resource = resource as EnvelopeResource
            val metadata = metadata as EnvelopeMetadata
            val version = "0.1.0"
            val type = "logs"
            val envelope = Envelope(resource, metadata, version, type, payload)
            val inner = extra as ListenerEntry
            // If the envelope type has no serialized type, this throws IllegalStateException and
            // nothing is written to the stream.
            val t = inner.envelopeType.getSerializedType() ?: error("Required value was null.")
            outer.serializer.writeJson(
                envelope,
                t,
                stream
            )
        }
    }
}
