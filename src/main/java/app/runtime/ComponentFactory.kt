/*
 * Builds objects for one of several roles, picked by an integer type and an optional Context that
 * the constructors set. initialize starts a background thread that does its work one task at a
 * time. buildGraph wires an AppComponent from the context. createTypeface turns a resource font
 * into a Typeface and applies any variation settings. createTask picks a loader by type, and get
 * returns the connectivity service. buildGraph, createTypeface and get all read the context, so an
 * instance made with the type-only constructor fails in buildGraph and get.
 */
package app.runtime

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Paint
import android.graphics.Typeface
import android.net.ConnectivityManager
import com.launchdarkly.sdk.android.s0_2
import com.oppwa.mobile.connect.checkout.dialog.q0_2
import compat.FontCompat
import display.DisplayHelper
import features.FeatureFactory
import fonts.PaintCache
import fonts.ResourceFont
import fonts.SettingFormatter
import graph.AppComponent
import graph.DefaultFactory
import listutils.ListJoiner
import loaders.ContextLoader
import loaders.DataLoader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.ResourceLoader
import modules.ModuleFactory
import providers.InstanceProvider
import scope.CachedProvider
import sources.SourceFactory
import support.CombinedFactory
import support.EventLogger
import transport.ContextFactory
import wiring.Assembler
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ComponentFactory : MetadataLoader, LoaderFactory, InstanceProvider {
    override fun initialize(s0: s0_2) {
        val threadFactory = LazyHelperInitializer("EmojiCompatInitializer")

        // Core size 0, at most one thread, a 15-second keep-alive and an unbounded deque: queued
        // tasks run one after another on a single worker.
        val executor = ThreadPoolExecutor(
            0,
            1,
            15L,
            TimeUnit.SECONDS,
            LinkedBlockingDeque(),
            threadFactory
        )
        // Lets an idle worker end after the 15-second keep-alive, so the pool holds no thread
        // between bursts of work.
        executor.allowCoreThreadTimeOut(true)

        // The runnable gets the executor along with this factory and the callback, and the caller
        // returns at once; the work runs on the pool thread.
        executor.execute(DispatchRunnable(this, s0, executor, 0))
    }
    fun buildGraph(): AppComponent {
        // Throws IllegalStateException with the message "android.content.Context must be set" when
        // no constructor or setter stored a context.
        val context = checkNotNull(this.context) { Context::class.java.canonicalName + " must be set" }

        val componentImpl = AppComponent()
        componentImpl.defaultProvider = CachedProvider.wrap(DefaultFactory.instance)
        val contextSource = com.github.jasminb.jsonapi.c_2(context, 0.toByte())
        componentImpl.contextSource = contextSource
        componentImpl.composedProvider = CachedProvider.wrap(
            CombinedFactory(
                12, contextSource,
                SourceFactory(contextSource, 8),
                false
            )
        )
        // Unlike the providers next to it, primaryFactory is stored without CachedProvider.wrap,
        // and EventLogger below takes it that way.
        componentImpl.primaryFactory = ContextFactory(componentImpl.contextSource, 1)
        componentImpl.secondaryProvider = CachedProvider.wrap(ContextFactory(componentImpl.contextSource, 0))
        componentImpl.combinedProvider = CachedProvider.wrap(EventLogger(componentImpl.primaryFactory, componentImpl.secondaryProvider))
        // One assembler instance is shared by the three factories below.
        val sharedAssembler = Assembler(
            componentImpl.contextSource, componentImpl.combinedProvider,
            io.branch.referral.w_2(), 15
        )
        // The root provider combines ModuleFactory, FeatureFactory and a third factory, all fed
        // the same default, composed and combined providers built above.
        componentImpl.rootProvider = CachedProvider.wrap(
            Assembler(
                ModuleFactory(
                    componentImpl.defaultProvider, componentImpl.composedProvider, sharedAssembler,
                    componentImpl.combinedProvider, componentImpl.combinedProvider
                ),
                FeatureFactory(
                    componentImpl.contextSource, componentImpl.composedProvider, componentImpl.combinedProvider,
                    sharedAssembler, componentImpl.defaultProvider, componentImpl.combinedProvider, componentImpl.combinedProvider
                ),
                q0_2(componentImpl.defaultProvider, componentImpl.combinedProvider, sharedAssembler, componentImpl.combinedProvider),
                6
            )
        )
        return componentImpl
    }

    fun createTypeface(x: ResourceFont?): Typeface? {
        val b = context

        var result: Typeface? = null
        // A null font gives a null result, and no font is loaded.
        if (x is ResourceFont) {
            // The !! throws NullPointerException if FontCompat.load yields no typeface for the
            // resource id.
            val resource = FontCompat.load(b, x.resId)!!
            val variationSettings = x.variationSettings.settings
            // With no variation settings, the loaded typeface is returned unchanged and no Paint
            // is touched.
            if (variationSettings.isEmpty()) {
                result = resource
            } else {
                val paints = PaintCache.paint
                // Reuses the Paint kept in PaintCache and creates and stores one on first use, so
                // repeated calls don't allocate.
                var paint = paints.get() as Paint?
                if (paint == null) {
                    paint = Paint()
                    paints.set(paint)
                }
                // Clears settings left by an earlier call before the new typeface goes on, so old
                // axes don't carry over into this font.
                paint.setFontVariationSettings(null)
                paint.setTypeface(resource)
                DisplayHelper.prepare(b)
                paint.setFontVariationSettings(ListJoiner.join(variationSettings, null, SettingFormatter(1), 31))
                // Because the variation settings were set after the typeface, the Paint's typeface
                // now carries the variations, and that typeface is returned.
                result = paint.getTypeface()
            }
        }
        return result
    }
    val type: Int
    override fun createTask(task: LoaderRegistry): DataLoader {
        // For example, types 2 to 4 all give a ResourceLoader backed by this factory. Types 6 and
        // 7 give one built from the registry for Integer keys mapped to AssetFileDescriptor or
        // InputStream. Types 5 and 8 give a ContextLoader with 0 or 1. Any other type, such as 1
        // or 10, gives a ContextLoader with 2.
        return when (type) {
            2 -> ResourceLoader(context, this)
            3 -> ResourceLoader(context, this)
            4 -> ResourceLoader(context, this)
            5 -> ContextLoader(context, 0)
            6 -> ResourceLoader(context, task.build(java.lang.Integer::class.java, AssetFileDescriptor::class.java))
            7 -> ResourceLoader(context, task.build(java.lang.Integer::class.java, InputStream::class.java))
            8 -> ContextLoader(context, 1)
            else -> ContextLoader(context, 2)
        }
    }
    var context: Context? = null

    /**
     * Leaves context null, so buildGraph and get fail until context is assigned.
     */
    constructor(type: Int) {
        this.type = type
    }

    constructor(context: Context, type: Int) {
        this.type = type
        // Both branches store the application context, so type 10 ends up the same as any other
        // type.
        when (type) {
            10 -> {
                this.context = context.applicationContext
            }
            else -> {
                this.context = context.applicationContext
            }
        }
    }

    constructor(context: Context, type: Int, z: Boolean) {
        this.type = type
        // Stores the context as passed rather than its application context.
        this.context = context
    }

    override fun get(): Any? {
        // The !! throws NullPointerException when no context was set.
        return context!!.getSystemService("connectivity") as ConnectivityManager?
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun withTrailingSlash(file: File): String {
            // The canonical path resolves "." and ".." and symbolic links, and getCanonicalPath
            // may throw IOException.
            val canonicalPath = file.getCanonicalPath()
            // The slash is added only when missing, so "/data/files" becomes "/data/files/" and
            // "/data/files/" stays as it is.
            return if (canonicalPath.endsWith("/")) canonicalPath else "$canonicalPath/"
        }
    }
}
