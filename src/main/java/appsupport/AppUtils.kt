/*
 * Groups unrelated static helpers in one singleton: writing typed metadata values and lists into a
 * MetadataWriter, attaching and detaching a per-activity ViewTracker as a global layout listener,
 * building and starting a request queue's threads, creating dynamic proxies, and resolving a
 * kotlinx serializer for a KType. On the metadata path, putAllValues dispatches on each value's
 * runtime type and sends collections and arrays through putListValue. The two layout-listener
 * methods share ViewTracker.trackers, keyed by the activity's hashCode, and the tracker's
 * registered flag, so an unregister undoes a matching register. Failures in the tracking code are
 * passed to CrashReporter instead of being thrown.
 */
package appsupport

import android.app.Activity
import android.content.Context
import android.os.UserManager
import android.view.View
import androidx.compose.runtime.z1_2
import app.serial.PolymorphicSerializer
import app.serial.SerializerRegistry
import app.bridge.SdkAdapter
import app.core3.SharedHelpers
import app.core4.CommonUtils
import app.core4.ConfigHolder
import app.core4.TaggedHolder
import requestqueue.DispatcherThread
import requestqueue.PoolWorker
import requestqueue.TaskQueue
import serialext.NullableSerializer
import telemetry.PeerRole
import serialtypes.SerializerChecks
import serialtypes.TypeClassifier
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import collectionutil.CollectionUtil2
import collectionutil.CollectionUtils
import kotlinx.serialization.KSerializer
import kotlin.reflect.KType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.Java16RecordComponentsLoader
import tracing.PeerKind
import listeners.ListenerEntry
import viewtracking.ViewTracker
import viewutil.ViewFinder
import dravato.CompatWrapper
import metadata.MetadataWriter
import metadatastore.MetadataHolder
import metadatastore.MetadataHost
import metadatastore.MetadataKey
import crashguard.CrashReporter
import functions.ToStringFunction
import com.bralenor.product.builder.view.ListProvider

object AppUtils {
    /**
     * Renders each element with ToStringFunction and joins them through CollectionUtil2.join; the
     * remaining arguments are passed as given.
     */
    fun joinValues(list: ArrayList<*>): String {
        return CollectionUtil2.join(list, null, null, null, ToStringFunction.instance, 31)
    }

    fun isUserUnlocked2(context: Context): Boolean {
        // The !! throws a NullPointerException if the UserManager service is unavailable;
        // otherwise this reports whether the current user is unlocked.
        return context.getSystemService(UserManager::class.java)!!.isUserUnlocked
    }

    // Writes the list with the first element type that every entry shares; other lists are skipped.
    fun putListValue(writer: MetadataWriter, key: String, value: List<Any?>) {
        // An empty list always takes the first branch and is written as a string list, because
        // isEmpty short-circuits every type check.
        val isEmpty = value.isEmpty()
        var isAllStrings = true
        if (isEmpty || value.all { it is String }) {
            writer.putStringList(key, value as List<String?>)
            return
        }
        if (isEmpty || value.all { it is Boolean }) {
            writer.putBooleanList(key, value as List<Boolean?>)
            return
        }
        if (isEmpty || value.all { it is Double }) {
            writer.putDoubleList(key, value as List<Double?>)
            return
        }
        // isAllStrings is reused here to record whether every element is a Long; for example [1L,
        // 2L] reaches putLongList, while [1, 2] of Int or [1L, "a"] writes nothing.
        if (value.isEmpty()) {
            isAllStrings = true
        } else {
            for (element in value) {
                if (element !is Long) {
                    isAllStrings = false
                    break
                }
            }
        }
        if (isAllStrings) {
            writer.putLongList(key, value as List<Long?>)
        }
    }

    /**
     * Each entry is written under its key according to the value's runtime type, and anything that
     * is not a String, Boolean, Long, Double, collection or array is stored as its toString, so an
     * Int 5 becomes the string "5".
     */
    fun putAllValues(writer: MetadataWriter, metadata: kotlin.collections.Map<String, kotlin.Any>) {
        val writer2 = writer
        for ((key, value2) in metadata) {
            when (value2) {
                is String -> writer2.putString(key, value2)
                is Boolean -> writer2.putBoolean(key, value2)
                is Long -> writer2.putLong(key, value2)
                is Double -> writer2.putDouble(value2, key)
                is Collection<*> -> {
                    // The collection is copied into a list before putListValue runs its
                    // element-type checks.
                    val list = CollectionUtil2.copyToList(value2)
                    val value = list
                    putListValue(writer2, key, value)
                }
                is Array<*> -> {
                    // Arrays are turned into a list so they follow the same list rules as
                    // collections.
                    val list2 = kotlin.collections.c_2.u0(value2 as Array<Any?>)
                    putListValue(writer2, key, list2)
                }
                else -> writer2.putString(key, value2.toString())
            }
        }
    }

    /**
     * Looks up or creates the tracker for this activity and adds it as a global layout listener at
     * most once.
     */
    fun registerGlobalLayoutListener(activity: Activity) {
        // The activity's hashCode is the map key, so unregisterGlobalLayoutListener must compute
        // the same key to find this tracker.
        val activityId: Int = activity.hashCode()

        val alias = CrashReporter.isDisabled(ViewTracker::class.java)
        // When CrashReporter reports ViewTracker as disabled, or reading the shared map throws,
        // the map stays null and the method returns without doing anything.
        val viewTrackers = if (alias) null else kotlin.runCatching {
            var localViewTrackers = ViewTracker.trackers
            localViewTrackers
        }.getOrElse { CrashReporter.handle(ViewTracker::class.java, it); null }

        val original = viewTrackers

        val activityId2: Int = activityId

        val k = activityId2
        if (original == null) return
        var v = original.get(k)

        // A tracker is created only on the first call for an activity; later calls reuse the
        // stored one.
        if (v == null) {
            v = ViewTracker(activity)
            original.put(k, v)
        }
        val tracker = v

        if (!CrashReporter.isDisabled(ViewTracker::class.java)) {
            kotlin.runCatching {
                if (CrashReporter.isDisabled(tracker)) return@runCatching

                val track = tracker
                try {
                    // getAndSet(true) turns a second call into a no-op, so the same tracker is not
                    // added twice to the observer.
                    if (track.registered.getAndSet(true)) return@runCatching

                    // The activity is read back from the tracker's reference; if no root view is
                    // found the method stops here with registered already set to true.
                    val host = track.activityReference.get() as Activity?

                    val root: View? = ViewFinder.rootViewOf(host)
                    if (root == null) return@runCatching

                    val observer = root.viewTreeObserver
                    // A dead ViewTreeObserver throws when a listener is added, so the listener is
                    // added only while isAlive is true.
                    if (observer.isAlive) {
                        observer.addOnGlobalLayoutListener(track)
                    } else return@runCatching

                    track.refresh()

                } catch (t: Throwable) {
                    // Errors inside this block are reported against the tracker itself; errors
                    // outside it go to the ViewTracker class handler below.
                    CrashReporter.handle(track, t)
                }
            }.getOrElse { CrashReporter.handle(ViewTracker::class.java, it) }

        }
    }

    /**
     * Removes the activity's tracker from the shared map first, then detaches it from the observer
     * only if its registered flag was set.
     */
    fun unregisterGlobalLayoutListener(activity: Activity) {
        val activityId: Int = activity.hashCode()

        val alias = CrashReporter.isDisabled(ViewTracker::class.java)
        val viewTrackers = if (alias) null else kotlin.runCatching {
            var localViewTrackers = ViewTracker.trackers
            localViewTrackers
        }.getOrElse { CrashReporter.handle(ViewTracker::class.java, it); null }

        val original = viewTrackers

        // The entry is removed from the map whether or not the listener is detached below.
        val htr = original?.remove(activityId)

        val vtr = htr
        if (vtr != null && !CrashReporter.isDisabled(ViewTracker::class.java)) {
            kotlin.runCatching {
                if (CrashReporter.isDisabled(vtr)) return@runCatching

                try {
                    // getAndSet(false) clears the flag; a tracker that was never registered, or
                    // was already unregistered, stops here.
                    if (!vtr.registered.getAndSet(false)) return@runCatching

                    val host = vtr.activityReference.get() as Activity?

                    val root: View? = ViewFinder.rootViewOf(host)
                    if (root == null) return@runCatching

                    val observer = root.viewTreeObserver
                    // If the observer is no longer alive the listener is not removed, but
                    // registered has already been cleared.
                    if (observer.isAlive) {
                        observer.removeOnGlobalLayoutListener(vtr)
                    }

                } catch (t: Throwable) {
                    CrashReporter.handle(vtr, t)
                }
            }.getOrElse {
                CrashReporter.handle(ViewTracker::class.java, it)
            }
        }
    }

    /**
     * Copies into a new LinkedHashMap, keeping the source's iteration order and dropping every
     * entry whose value is null.
     */
    fun filterNonNullValues(metadata: kotlin.collections.Map<*, *>): LinkedHashMap<Any?, Any?> = metadata.filterValuesTo(LinkedHashMap<Any?, Any?>()) {
        it != null
    }

    /**
     * The cast throws ClassCastException when the holder is not a MetadataHost; the entry is
     * stored under MetadataKey.DEFAULT.
     */
    fun addMetadata(actionListener: MetadataHolder, metadata: ListenerEntry) {
        (actionListener as MetadataHost).store.add(metadata, MetadataKey.DEFAULT)
    }

    fun getResourceIdFromAttr(context: Context, attr: Int): Int {
        // The attribute is read from the platform Animation_Activity style, and -1 is returned
        // when that style does not define it.
        val ta = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
        val id = ta.getResourceId(0, -1)
        // The TypedArray is recycled right after the single read and must not be touched after
        // this line.
        ta.recycle()
        return id
    }

    /**
     * Holds a shared record-components cache; it is null until something assigns it.
     */
    var recordComponentsCache: Java16RecordComponentsLoader.Cache? = null

    fun wrapThrowable(throwable: Throwable?): CompatWrapper? {
        // A null throwable yields null instead of a wrapper.
        if (throwable == null) return null
        return CompatWrapper(z1_2(throwable), 10)
    }

    fun mapRole(role: PeerRole): PeerKind {
        // The when is exhaustive over PeerRole, so adding a role breaks compilation until a
        // matching PeerKind branch is added.
        return when(role) {
            PeerRole.INTERNAL -> PeerKind.INTERNAL
            PeerRole.CLIENT -> PeerKind.CLIENT
            PeerRole.SERVER -> PeerKind.SERVER
            PeerRole.PRODUCER -> PeerKind.PRODUCER
            PeerRole.CONSUMER -> PeerKind.CONSUMER
        }
    }

    /**
     * Builds the queue on the application context rather than the caller's context, then replaces
     * its dispatcher and worker threads with freshly started ones.
     */
    fun createRequestQueue(context: Context): TaskQueue {
        val network = ConfigHolder(SharedHelpers(4))
        val q = TaskQueue(com.android.volley.toolbox.d_2(TaggedHolder(context.applicationContext, 3)),
            network)

        // Stop any running threads before starting fresh ones.
        val dispatcher = q.dispatcher
        if (dispatcher != null) {
            // quit is set before the interrupt, so the flag is already in place when the thread
            // wakes.
            dispatcher.quit = true
            dispatcher.interrupt()
        }

        val workers = q.workers
        for (i in workers.indices) {
            val w = workers[i]
            if (w != null) {
                w.quit = true
                w.interrupt()
            }
        }

        // The new dispatcher is stored in q.dispatcher before it starts, so a later stop pass can
        // find it.
        val freshDispatcher = DispatcherThread(q.cacheQueue, q.networkQueue, q.cache, q.delivery).also { q.dispatcher = it }
        freshDispatcher.start()

        return run {
            var i = 0
            val n = q.workers.size
            // One worker is started per slot of q.workers, so the array length set by TaskQueue
            // fixes the pool size; with four slots, four PoolWorkers share networkQueue.
            while (i < n) {
                val freshWorker = PoolWorker(q.networkQueue, q.network, q.cache, q.delivery).also { q.workers[i] = it }
                freshWorker.start()
                i += 1
            }
            q
        }
    }

    /**
     * A null handler returns null without creating a proxy; a null iface with a non-null handler
     * throws at the !!.
     */
    fun createProxy(iface: Class<*>?, handler: InvocationHandler?): Any? {
        if (handler == null) return null
        // The proxy is defined in AppUtils's class loader and implements only iface;
        // Proxy.newProxyInstance rejects iface if it is not an interface visible to that loader.
        return iface!!.cast(Proxy.newProxyInstance(
            AppUtils::class.java.classLoader,
            arrayOf(iface), handler))
    }

    /**
     * Resolves in two stages: first a registry lookup keyed by class, nullability and type
     * arguments, then, if that fails, a serializer built from the class and its argument
     * serializers.
     */
    fun resolveSerializer(sdk: SdkAdapter, type: KType, checks: Boolean): KSerializer<*>? {
        val kclass = TypeClassifier.classOf(type)
        val typeIsNullable = type.isMarkedNullable
        val projections = type.arguments
        val args = ArrayList<KType>(CollectionUtils.sizeOrDefault(projections, 10))
        for (proj in projections) {
            // A star projection has no type, so an argument such as the star in List<*> aborts
            // resolution with IllegalArgumentException.
            val argument = proj.type
            if (argument == null) {
                val ct = ("Star projections in type arguments are not allowed, but had " + argument)
                throw IllegalArgumentException(ct.toString())
            }
            args.add(argument)
        }

        // With no arguments the plain registries are used; otherwise findParametrized returns a
        // result whose failure becomes null through getOrNull.
        val serializer = if (args.isEmpty()) {
            if (SerializerChecks.isPolymorphicType(kclass)) SdkAdapter.applyEmptyTypeArguments(sdk, kclass)
            if (typeIsNullable) SerializerRegistry.nullableSerializers.find(kclass) else SerializerRegistry.serializers.find(kclass)
        } else {
            (if (typeIsNullable) SerializerRegistry.nullableParametrizedSerializers.findParametrized(kclass, args)
            else SerializerRegistry.parametrizedSerializers.findParametrized(kclass, args)).getOrNull()
        }

        // Registry hits are returned exactly as found; only the built path below is wrapped for
        // nullability.
        if (serializer != null) return serializer

        val inner = if (args.isEmpty()) {
            CommonUtils.classSerializer(kclass)
                ?: run {
                    SdkAdapter.applyEmptyTypeArguments(sdk, kclass)
                    if (SerializerChecks.isPolymorphicType(kclass)) PolymorphicSerializer(kclass) else null
                }
        } else {
            // If any argument's serializer cannot be resolved the whole type resolves to null, so
            // for Map<String, Foo> an unresolvable Foo yields null.
            val typeArgs = CommonUtils.argumentSerializers(sdk, args, checks) ?: return null
            CommonUtils.parametrizedSerializer(kclass, typeArgs, ListProvider(1, args))
                ?: run {
                    // Classes that SerializerChecks treats as polymorphic fall back to a
                    // PolymorphicSerializer in both branches.
                    if (SerializerChecks.isPolymorphicType(kclass)) PolymorphicSerializer(kclass) else null
                }
        }

        // A built serializer for a nullable type is wrapped by NullableSerializer.a, so for Foo?
        // the Foo serializer built above is returned wrapped.
        return when {
            inner == null -> null
            !typeIsNullable -> inner
            else -> NullableSerializer.a(inner)
        }
    }
}
