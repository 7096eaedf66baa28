/*
 * Packs a receiver, up to two argument values and a kind code into a zero-argument function, so a
 * task can be set up now and run later through invoke. invoke switches on the kind, casts the
 * stored values to the types that branch needs and runs it: JSON calls on a serializer's delegate,
 * building a TelemetrySdk, dropping a network constraint listener, merging headers, adding a
 * registry entry, removing view listeners or choosing a storage directory. A value of the wrong
 * type for its kind fails with ClassCastException only when invoke runs.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.view.ViewGroup
import androidx.compose.ui.platform.AbstractComposeView
import androidx.fragment.app.n_2
import builders.LoggingSetup
import builders.TracingSetup
import composeview.PoolingListener
import constraints.ConstraintListener
import errors.ErrorReporter
import errors.ErrorType
import headers.HeaderEntry
import http.RequestTemplate
import io.embrace.android.embracesdk.internal.config.instrumented.schema.OtelLimitsConfig
import items.ListItem
import java.io.File
import java.io.FilterInputStream
import java.lang.reflect.Type
import java.util.function.Supplier
import kotlin.jvm.internal.Lambda
import lists.ListHolder
import loggers.LogsProviderHandle
import logs.LogsProvider
import network.ConstraintTags
import network.SharedNetworkCallback
import pooling.PoolingRegistry
import registry.EntryRegistry
import registry.HeaderedRequest
import registry.RegistryEntry
import resource.ResourceInfo
import scopes.ScopeRules
import sdk.SdkClock
import sdk.TelemetrySdk
import setup.ProviderCustomizer
import state.SharedSdkState
import storage.StorageLocation
import telemetry.TelemetryOptions
import time.TimeSource
import tracers.TracingProviderHandle
import tracing.TracingProvider
import work.WorkLogger

/**
 * Runs one of several small tasks, selected by [kind], on [receiver] with up to two further values.
 */
class DispatchLambda(
    val receiver: Any?,
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Kinds 0 to 9 each have their own branch, and every other value, negative ones included,
        // reaches the storage-directory branch. Branches ending in return Unit give Unit, while
        // kinds 4 and 6 give the object built on their last line.
        return when (kind) {
            // Kinds 0 to 2 pass the stored values straight to the serializer's delegate, with the
            // second value as the target class or type.
            0 -> {
                val delegate = (receiver as NetworkSerializer).delegate
                return delegate.fromJson(first as String, second as Class<*>)
            }

            1 -> {
                val delegate = (receiver as NetworkSerializer).delegate
                return delegate.readJsonFrom(first as FilterInputStream, second as Type)
            }

            2 -> {
                val delegate = (receiver as NetworkSerializer).delegate
                return delegate.toJsonTyped(first, second as Class<*>)
            }

            3 -> {
                val fragment = receiver as n_2
                val parent = first as ViewGroup
                fragment.f.e(parent, second)
                return Unit
            }

            4 -> {
                val options = first as TelemetryOptions
                val limits = second as OtelLimitsConfig
                // Both customizers get the same options and limits and differ only in the last
                // argument, 0 or 1; each is applied to the setup of the matching kind.
                val tracingCustomizer = ProviderCustomizer(options, limits, 0)
                val loggingCustomizer = ProviderCustomizer(options, limits, 1)
                val clock = receiver as SdkClock
                // One SharedSdkState goes to the tracing setup and later to the TelemetrySdk, so
                // both see the same state, while the logging setup is built without it.
                val sharedState = SharedSdkState()
                val tracingSetup = TracingSetup(clock, sharedState)
                // Each customizer runs before its builder is read below, so the providers are
                // built from the customized settings.
                tracingCustomizer.invoke(tracingSetup)
                val loggingSetup = LoggingSetup(clock)
                loggingCustomizer.invoke(loggingSetup)

                val tracingBuilder = tracingSetup.builder
                val tracingProvider = TracingProvider(
                    tracingBuilder.timeSource,
                    tracingBuilder.idSource,
                    tracingBuilder.resourceInfo,
                    tracingBuilder.limitsSupplier,
                    tracingBuilder.samplingPolicy,
                    tracingBuilder.processors,
                    ScopeRules(tracingBuilder.scopeSettings.rules),
                    tracingBuilder.hook,
                )
                val tracingHandle = TracingProviderHandle(tracingProvider, clock)

                // The logging builder keeps its parts untyped, so each one is cast here.
                val loggingBuilder = loggingSetup.builder
                val logsProvider = LogsProvider(
                    loggingBuilder.second as ResourceInfo,
                    loggingBuilder.third as Supplier<*>,
                    loggingBuilder.first as ArrayList<*>,
                    loggingBuilder.fourth as TimeSource,
                    ScopeRules((loggingBuilder.fifth as ListHolder).items),
                )
                val logsHandle = LogsProviderHandle(logsProvider)
                TelemetrySdk(tracingHandle, logsHandle, clock, sharedState)
            }

            5 -> {
                val lock = SharedNetworkCallback.lock
                val listener = receiver as ConstraintListener
                val cm = first as ConnectivityManager
                val sharedCallback = second as SharedNetworkCallback
                // Removal, the empty check and unregistering happen together under the shared
                // lock, so other code that also takes this lock cannot add a listener between the
                // check and the unregister call.
                synchronized(lock) {
                    val listeners = SharedNetworkCallback.listeners
                    listeners.remove(listener)
                    // The shared callback goes away once its last listener is gone.
                    if (listeners.isEmpty()) {
                        WorkLogger.get().debug(
                            ConstraintTags.TAG,
                            "NetworkRequestConstraintController unregister shared callback",
                        )
                        cm.unregisterNetworkCallback(sharedCallback)
                    }
                }
                return Unit
            }

            6 -> {
                val api = receiver as RequestTemplate
                val logRequest = first as HeaderEntry
                val headers = second as Map<String, String>
                // On a duplicate header name the entry from headers wins, because map plus keeps
                // the right-hand value: if the single header maps X-Id to a and headers maps it to
                // b, the result holds b.
                val map = mapOf(logRequest.headerName() to logRequest.value) + headers
                HeaderedRequest(api, map)
            }

            7 -> {
                val arg1 = second as RegistryEntry
                val cache = receiver as EntryRegistry
                val key = first as String
                val active = cache.activeEntries
                val pending = cache.pendingEntries
                // Only register the entry if the key is not known yet.
                if (active.get(key) == null && pending.get(key) == null) {
                    if (arg1.isActive()) {
                        cache.activeEntries.put(key, arg1)
                    } else {
                        pending.put(key, arg1)
                    }
                }
                return Unit
            }

            8 -> {
                val receiver = receiver as AbstractComposeView
                val p0 = first as com.google.android.material.textfield.k

                // The first value is removed as an attach-state listener, then the pooling
                // listener is removed from the holder the registry returns for this view.
                receiver.removeOnAttachStateChangeListener(p0)
                val p1 = second as PoolingListener
                val listeners = PoolingRegistry.holderFor(receiver).listeners
                listeners.remove(p1)
                return Unit
            }

            9 -> {
                val impl = receiver as androidx.recyclerview.widget.l
                // The item is passed first, and the block runs only after that call returns.
                impl.E(first as ListItem)
                val block = second as (() -> Unit)
                block()
                return Unit
            }

            else -> {
                val config = first as StorageLocation
                val ctx = receiver as Context
                // Falls back to the cache directory when the files directory cannot be used.
                val dir = try {
                    // File.mkdirs reports failure by returning false rather than throwing, so the
                    // fallback runs only when something here throws, and the returned File may
                    // name a directory that was not created.
                    File(ctx.filesDir, config.dir).also { it.mkdirs() }
                } catch (ex: Throwable) {
                    (second as ErrorReporter).handleError(
                        ErrorType.PAYLOAD_STORAGE_FAIL,
                        ex,
                    )
                    // The second value is cast to ErrorReporter only on this path, so its type is
                    // not checked while the files directory works.
                    File(ctx.cacheDir, config.dir).also { it.mkdirs() }
                }
                return dir
            }
        }
    }
}
