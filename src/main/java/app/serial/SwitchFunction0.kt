/*
 * Packs many unrelated zero-argument actions into one Function0: invoke casts target to the type
 * that kind expects and runs that branch, so a mismatched target and kind fails with
 * ClassCastException. Branches 0 and 2 produce serial descriptors, 10 and 11 drive work enqueueing
 * and rescheduling through database transactions, 13 delivers snapshot invalidations under a lock,
 * and 15 builds file system roots from a class loader by parsing jar central directories. Kinds 0
 * to 18 are matched explicitly, and every other value falls to the final branch.
 */
package app.serial

import android.app.job.JobScheduler
import android.os.Build
import androidx.compose.runtime.w1_2
import androidx.work.impl.WorkDatabase_Impl
import collections.ListOps
import com.bralenor.canada.compose.loyalty.ComposeLoyaltyUtilKt
import com.bralenor.ordersettings.activities.OrderSettingsActivity
import com.bralenor.product.builder.fragment.PizzaToppingListFragment
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.product.menu.activites.MenuListActivity
import com.bralenor.product.menu.view.RecentMenuItemsView
import com.launchdarkly.sdk.android.s0_2
import filesystem.ByteStringChecks
import filesystem.ZipFileSystem
import go.DescriptorImpl
import go.ObjectKind
import go.SealedKind
import io.DescriptorHashing
import io.ObjectSerializer
import io.branch.referral.w_2
import jobs.JobSchedulerCompat
import jobs.SystemJobs
import kotlin.jvm.functions.Function0
import kotlinx.serialization.descriptors.SerialDescriptor
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketWriter
import paths.PathFilter
import resources.ArchiveEntry
import resources.ClassLoaderFileSystem
import resources.ZipFiles
import snapshot.ObservedScopeMap
import snapshot.StateObserver
import state.UiState
import text.PrefixMatch
import text.SubstringSearch
import work.ContinuationNode
import work.WorkRuntime
import work.WorkScheduler
import workspec.SharedUpdateStatement
import workutils.ContinuationProcessor
import workutils.ContinuationValidator
import zip.EndRecord
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URL
import java.util.Collections

/** Runs one of several unrelated actions on [target], selected by [kind]. */
class SwitchFunction0(
    val target: Any,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // The descriptor built here gets its elements from SerialDescriptorBuilder with
                // kind 0, run over this holder.
                val b = target as SealedSerializerHolder
                s0_2.f(
                    "com.afterpay.android.internal.AfterpayCheckoutMessage",
                    SealedKind.INSTANCE, arrayOf<SerialDescriptor>(),
                    SerialDescriptorBuilder(b, 0)
                )
            }
            1 -> {
                val b = target as DescriptorImpl
                // The hash covers the descriptor together with its parts.
                DescriptorHashing.hashCodeOf(
                    b, b.parts
                )
            }
            2 -> {
                val b = target as ObjectSerializer
                s0_2.f(
                    "kotlin.Unit",
                    ObjectKind.INSTANCE,
                    arrayOf<SerialDescriptor>(),
                    w1_2(b, 27)
                )
            }
            // Kinds 3 and 4 return a fresh iterator over the array or iterable, and kind 5 returns
            // target unchanged.
            3 -> (target as Array<*>).iterator()
            4 -> (target as Iterable<*>).iterator()
            5 -> target
            // Kinds 6 to 9 hand target to static helpers on the okhttp types, and the cast picks
            // the argument type each one expects.
            6 -> ConnectPlan.b(target as Handshake)
            7 -> Http2Connection.k(target as Http2Connection)
            8 -> RealWebSocket.a(target as RealWebSocket)
            9 -> RealWebSocket.b(target as WebSocketWriter)
            10 -> {
                val continuation = target as ContinuationNode
                val runtime = continuation.workRuntime
                // h holds this continuation's ids so each can be looked up in the ids from
                // ContinuationNode.parentIds. Any shared id counts as a cycle: ids {a} with parent
                // ids {b, a} sets hasCycles.
                val h = HashSet<String>()
                h.addAll(continuation.ids)
                val parentIds = ContinuationNode.parentIds(continuation)
                var hasCycles = false
                for (ids in h) {
                    if (parentIds.contains(ids)) {
                        hasCycles = true
                        break
                    }
                }
                h.removeAll(continuation.ids)
                // check throws IllegalStateException before any database work, so a cyclic
                // continuation never opens a transaction.
                check(!hasCycles) { "WorkContinuation has cycles ($continuation)" }
                val database = runtime.database
                val configuration = runtime.configuration
                // Validation and processing share one transaction. If either throws,
                // endTransaction runs without setTransactionSuccessful and the transaction is
                // rolled back.
                database.beginTransaction()
                val enqueueNow = try {
                    ContinuationValidator.check(database, configuration, continuation)
                    val processed = ContinuationProcessor.process(continuation)
                    database.setTransactionSuccessful()
                    processed
                } finally {
                    database.endTransaction()
                }
                // Scheduling runs only after the transaction has ended, and only when processing
                // returned true.
                if (enqueueNow) {
                    WorkScheduler.schedule(configuration, runtime.database, runtime.schedulers)
                }
                Unit
            }
            11 -> {
                val runtime = target as WorkRuntime
                val database = runtime.database
                val context = runtime.context
                // On API 34 and later, the scheduler returned by JobSchedulerCompat.forContext is
                // cleared with cancelAll before the per-job cancellation below.
                if (Build.VERSION.SDK_INT >= 34) {
                    JobSchedulerCompat.forContext(context).cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val pendingJobs = SystemJobs.pendingJobs(context, jobScheduler)
                // A null or empty pending list skips cancellation. Otherwise each pending job is
                // cancelled by its id.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (info in pendingJobs) {
                        SystemJobs.cancelJob(jobScheduler, info.id)
                    }
                }
                val workSpecStore = database.u()
                val workDatabase_impl = workSpecStore.database as WorkDatabase_Impl
                // The check comes before the statement is acquired, so a call from inside a
                // suspending transaction fails before anything is taken.
                workDatabase_impl.assertNotSuspendingTransaction()
                val u = workSpecStore.updateStatement as SharedUpdateStatement
                // The outer finally releases the acquired statement back to u even when execution
                // or the transaction throws.
                val a = u.acquire()
                try {
                    workDatabase_impl.beginTransaction()
                    try {
                        a.execute()
                        workDatabase_impl.setTransactionSuccessful()
                    } finally {
                        workDatabase_impl.endTransaction()
                    }
                } finally {
                    u.release(a)
                }
                // Reached only when the update did not throw, so the schedulers run against the
                // updated database.
                WorkScheduler.schedule(runtime.configuration, database, runtime.schedulers)
                Unit
            }
            // Kinds 12, 14, 16, 17, 18 and the final branch pass target to a static factory on its
            // own type and return what it gives back.
            12 -> OrderSettingsActivity.createLazyValue(target as OrderSettingsActivity)
            13 -> {
                val observer = target as StateObserver
                // The whole pass is repeated for as long as drainChanges returns true.
                do {
                    synchronized(observer.lock) {
                        // isSending is read and set under lock, so only one caller delivers at a
                        // time. A concurrent caller skips delivery and goes straight to
                        // drainChanges.
                        if (!observer.isSending) {
                            observer.isSending = true
                            try {
                                val vector = observer.scopeMaps
                                val elements = vector.content
                                val count = vector.size
                                var index = 0
                                // Hand every invalidated value of each scope map to its callback, then clear the set
                                while (index < count) {
                                    val scopeMap = elements[index] as ObservedScopeMap
                                    val invalidated = scopeMap.invalidated
                                    val onChanged = scopeMap.onChanged
                                    val values = invalidated.elements
                                    val metadata = invalidated.metadata
                                    // With fewer than two metadata words there is no group to scan
                                    // and only the clear runs. A size of 3 gives lastGroup 1, so
                                    // groups 0 and 1 are scanned.
                                    val lastGroup = metadata.size - 2
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        while (true) {
                                            // Each metadata word holds eight one-byte slot tags. A
                                            // tag below 128 marks an occupied slot whose value
                                            // sits at values[group * 8 + slot].
                                            var word = metadata[group]
                                            // Skip groups without any occupied slot
                                            if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                                                // The shifted term is 0 for every group before
                                                // lastGroup and 1 for lastGroup itself. With
                                                // lastGroup 3, group 1 gives (-2).inv() = 1, ushr 31
                                                // = 0, so 8 slots; group 3 gives 0.inv() = -1, ushr
                                                // 31 = 1, so 7 slots.
                                                val slots = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until slots) {
                                                    if ((word and 0xffL) < 128L) {
                                                        // Group 2, slot 3 reads values[19].
                                                        onChanged.invoke(values[(group shl 3) + slot])
                                                    }
                                                    word = word shr 8
                                                }
                                                // Only lastGroup has fewer than eight slots, so this
                                                // break ends the scan after it.
                                                if (slots != 8) {
                                                    break
                                                }
                                            }
                                            // Groups with no occupied slot skip the block above,
                                            // so this test still stops the loop at the last group.
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // The set is cleared after delivery, so each invalidated value
                                    // is reported once per pass.
                                    invalidated.clear()
                                    index++
                                }
                            } finally {
                                // The flag is reset in finally, so an exception from onChanged
                                // cannot leave later callers skipping delivery for good.
                                observer.isSending = false
                            }
                        }
                    }
                } while (observer.drainChanges())
                Unit
            }
            14 -> ComposeLoyaltyUtilKt.computeValue(target as UiState)
            15 -> {
                val resourceFileSystem = target as ClassLoaderFileSystem
                val classLoader = resourceFileSystem.classLoader
                val systemFileSystem = resourceFileSystem.systemFileSystem
                // Roots for class path directories
                val directoryUrls: Iterable<URL> = Collections.list(classLoader.getResources(""))
                val fileRoots = ArrayList<Pair<*, *>>()
                for (url in directoryUrls) {
                    // Only directory URLs with the file protocol become roots, each pairing
                    // systemFileSystem with what w_2.t returns for the URL's File. Other URLs
                    // yield null and are dropped.
                    val root = if (url.protocol != "file") {
                        null
                    } else {
                        val uri = url.toURI()
                        Pair(systemFileSystem, w_2.t(File(uri)))
                    }
                    if (root != null) {
                        fileRoots.add(root)
                    }
                }
                // Roots for jars, found through their manifests
                val manifestUrls: Iterable<URL> = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))
                val jarRoots = ArrayList<Pair<*, *>>()
                for (url in manifestUrls) {
                    val location = url.toString()
                    // separatorIndex stays -1 unless the location starts with "jar:file:"; in that
                    // case it is what SubstringSearch.find reports for "!". A result of -1 leaves
                    // this manifest without a root.
                    val separatorIndex = if (PrefixMatch.startsWith(location, "jar:file:", false)) {
                        SubstringSearch.find(6, location, "!")
                    } else {
                        -1
                    }
                    val root = if (separatorIndex != -1) {
                        // substring(4, separatorIndex) drops the leading "jar:" and everything
                        // from the separator on, so "jar:file:/lib/a.jar!/META-INF/MANIFEST.MF"
                        // gives "file:/lib/a.jar".
                        val jarPath = w_2.t(File(URI.create(location.substring(4, separatorIndex))))
                        // The handle stays open for the whole parse and is closed on both the
                        // success and failure paths below.
                        val handle = systemFileSystem.openReadOnly(jarPath)
                        lateinit var zipFileSystem: ZipFileSystem
                        try {
                            // Files shorter than 22 bytes are rejected at once. The scan starts 22
                            // bytes before the end and moves back one byte per try.
                            var scanOffset = handle.size() - 22
                            if (scanOffset < 0L) {
                                throw IOException("not a zip: size=" + handle.size())
                            }
                            // For a 100-byte file, scanOffset starts at 78 and stopOffset is
                            // max(78 - 65536, 0) = 0, so offsets 78 down to 0 are tried before the
                            // not-a-zip error.
                            val stopOffset = Math.max(scanOffset - 65536L, 0L)
                            // Scan backwards for the end of central directory record
                            while (true) {
                                val eocdSource = ByteStringChecks.buffer(handle.source(scanOffset))
                                var commentLength = 0
                                val record: EndRecord? = try {
                                    /**
                                     * A mismatched signature yields null and the scan moves on. A
                                     * match reads the rest of the record as little-endian fields.
                                     */
                                    if (eocdSource.readIntLe() == 101010256) {
                                        // Masking with 0xffff reads each short as unsigned, so a
                                        // raw -1 becomes 65535.
                                        val diskNumber = eocdSource.readShortLe().toInt() and 0xffff
                                        val directoryDisk = eocdSource.readShortLe().toInt() and 0xffff
                                        val entryCount = (eocdSource.readShortLe().toInt() and 0xffff).toLong()
                                        // The record is rejected as spanned unless both entry
                                        // counts agree and both disk numbers are 0.
                                        if (entryCount != (eocdSource.readShortLe().toInt() and 0xffff).toLong() ||
                                            diskNumber != 0 || directoryDisk != 0
                                        ) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        eocdSource.skip(4L)
                                        // Masking keeps offsets above Int.MAX_VALUE positive once
                                        // widened to Long.
                                        val directoryOffset = eocdSource.readIntLe().toLong() and 0xffffffffL
                                        // commentLength is declared outside the try so the zip64
                                        // record built below can reuse it.
                                        commentLength = eocdSource.readShortLe().toInt() and 0xffff
                                        val found = EndRecord(commentLength, entryCount, directoryOffset)
                                        eocdSource.readUtf8(commentLength)
                                        found
                                    } else {
                                        null
                                    }
                                } catch (e: Throwable) {
                                    // The source is closed on both paths: here before rethrowing,
                                    // and just below after a normal read.
                                    eocdSource.close()
                                    throw e
                                }
                                eocdSource.close()
                                if (record != null) {
                                    var directory: EndRecord = record
                                    // A zip64 locator may precede the record
                                    val locatorOffset = scanOffset - 20
                                    // The locator is read only when its offset is above 0. If its
                                    // signature does not match, the record from the end scan is
                                    // kept.
                                    if (locatorOffset > 0L) {
                                        directory = ByteStringChecks.buffer(handle.source(locatorOffset)).use { locator ->
                                            if (locator.readIntLe() == 117853008) {
                                                val locatorDisk = locator.readIntLe()
                                                val zip64Offset = locator.readLongLe()
                                                // Only a locator whose final int is 1 and whose disk
                                                // field is 0 is accepted.
                                                if (locator.readIntLe() != 1 || locatorDisk != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                ByteStringChecks.buffer(handle.source(zip64Offset)).use { zip64 ->
                                                    val signature = zip64.readIntLe()
                                                    if (signature != 101075792) {
                                                        throw IOException(
                                                            "bad zip: expected " + ZipFiles.hex(101075792) +
                                                                " but was " + ZipFiles.hex(signature)
                                                        )
                                                    }
                                                    zip64.skip(12L)
                                                    val diskNumber = zip64.readIntLe()
                                                    val directoryDisk = zip64.readIntLe()
                                                    val entryCount = zip64.readLongLe()
                                                    if (entryCount != zip64.readLongLe() || diskNumber != 0 || directoryDisk != 0) {
                                                        throw IOException("unsupported zip: spanned")
                                                    }
                                                    zip64.skip(8L)
                                                    val directoryOffset = zip64.readLongLe()
                                                    // The zip64 entry count and directory offset replace
                                                    // those of the plain record, while commentLength
                                                    // carries over.
                                                    EndRecord(commentLength, entryCount, directoryOffset)
                                                }
                                            } else {
                                                directory
                                            }
                                        }
                                    }
                                    val entries = ArrayList<ArchiveEntry>()
                                    // Exactly entryCount entries are read, starting at the central
                                    // directory offset.
                                    ByteStringChecks.buffer(handle.source(directory.centralDirectoryOffset)).use { central ->
                                        val entryCount = directory.entryCount
                                        var index = 0L
                                        while (index < entryCount) {
                                            val entry = ZipFiles.readEntry(central)
                                            // An entry whose offset is at or past the directory
                                            // start fails the whole jar rather than being skipped.
                                            if (entry.offset >= directory.centralDirectoryOffset) {
                                                throw IOException("bad zip: local file header offset >= central directory offset")
                                            }
                                            // Only entries that PathFilter accepts reach the index
                                            // passed to ZipFileSystem.
                                            if (PathFilter.accepts(entry.path)) {
                                                entries.add(entry)
                                            }
                                            index++
                                        }
                                    }
                                    zipFileSystem = ZipFileSystem(jarPath, systemFileSystem, ZipFiles.buildIndex(entries))
                                    // Every other exit from the loop throws, so zipFileSystem is
                                    // always assigned once the loop is left.
                                    break
                                }
                                scanOffset += -1L
                                if (scanOffset < stopOffset) {
                                    throw IOException("not a zip: end of central directory signature not found")
                                }
                            }
                        } catch (e: Throwable) {
                            // On failure the handle is closed and any close error is attached as
                            // suppressed, so the original exception is the one rethrown.
                            try {
                                handle.close()
                            } catch (closeError: Throwable) {
                                e.addSuppressed(closeError)
                            }
                            throw e
                        }
                        // On success a failing close is ignored, so the built file system is still
                        // returned.
                        try {
                            handle.close()
                        } catch (ignored: Throwable) {
                        }
                        // Each jar root pairs its ZipFileSystem with ClassLoaderFileSystem.ROOT.
                        Pair(zipFileSystem, ClassLoaderFileSystem.ROOT)
                    } else {
                        null
                    }
                    if (root != null) {
                        jarRoots.add(root)
                    }
                }
                // Directory roots are passed first and jar roots second. Directory URLs that are
                // not "file" URLs are skipped.
                ListOps.concat(fileRoots, jarRoots)
            }
            16 -> PizzaToppingListFragment.createLazyValue(target as PizzaToppingListFragment)
            17 -> MenuActivity.createLazyValue(target as MenuActivity)
            18 -> MenuListActivity.createLazyValue(target as MenuListActivity)
            else -> RecentMenuItemsView.createLazyValue(target as RecentMenuItemsView)
        }
    }
}
