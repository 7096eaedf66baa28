/*
 * A single class whose behaviour is chosen by the constructor used: each constructor sets an
 * integer kind and stores one delegate object, and most methods cast that delegate to the type
 * they expect, so a method only works on an instance built for it. Content-info building and
 * reading, attribute-redacting JSON output of a flag-evaluation context, pointer-change tracking
 * across events, trace span building, logging with a bounded record buffer, and install-referrer
 * handling each use a different delegate. Some constructors nest another CompatWrapper as the
 * delegate, and the outer methods forward to it. Calling a method on an instance built for another
 * purpose fails with a ClassCastException.
 */
package dravato

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.MenuItemHoverListener

import ui.behavior.CompatHelper
import card.nfc.EmvCardReader
import app.core2.MultiTypeHolder
import app.bridge.SdkAdapter
import nd.Logger2
import app.flow.MutableStateImpl
import app.flow.StateSlot
import app.mapping.ListResultMapper
import appsupport.AppUtils

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.gson.stream.JsonWriter
import com.launchdarkly.sdk.AttributeRef
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.LDValueType

import java.io.IOException
import java.io.PrintWriter
import java.io.Serializable
import java.io.StringWriter
import java.nio.charset.Charset
import java.util.Arrays
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

class CompatWrapper : ContentBuilderCompat, FragmentClickListener, n5.ObjectProvider, ob.VariableValues,
    MenuItemHoverListener, qk.TraceSpanBuilder, qp.ResponseExtractorApi,
    rp.ProviderFactoryAdapter, InstallReferrerStateListener, nd.TextSource {

    /**
     * Set once by every constructor; toString switches on it, and the Int constructor uses it to
     * pick the initial delegate.
     */
    @JvmField
    val kind: Int

    /**
     * Holds whatever the chosen constructor stored; its runtime type must match the cast in the
     * method being called. startSpan, setParent and setNoParent replace it after construction.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * The flag is not read, and delegate stays null here.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(source: Any?, kind: Int) {
        this.kind = kind
        this.delegate = source
    }

    constructor(logRecordExporter: ListResultMapper) {
        kind = 17
        delegate = logRecordExporter
    }

    /**
     * A null array becomes an empty one, so findAttributeRef can loop over the configured
     * references without a null check.
     */
    constructor(refs: Array<AttributeRef>?) {
        kind = 29
        delegate = refs ?: emptyArray()
    }

    /**
     * Keeps the client that onInstallReferrerSetupFinished reads from and then disconnects.
     */
    constructor(callback: InstallReferrerClient, reader: EmvCardReader) {
        kind = 25
        delegate = callback
    }

    /**
     * On API 30 and later the view is wrapped in a ViewKeyboardController. On older versions it is
     * wrapped in a nested CompatWrapper of kind 2 whose delegate is the view itself, the form that
     * requestFocusIfNeeded and hideSoftInput cast to View.
     */
    constructor(view: View) {
        kind = 3
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = ViewKeyboardController(view, 2)
            controller.view = view
            delegate = controller
        } else {
            delegate = CompatWrapper(view, 2)
        }
    }

    /**
     * Kind 23 gets the LinkedList that addLogRecord fills. Kind 24 nests a kind-23 wrapper, which
     * logError, logVerbose and logWarning forward records to. Kind 26 gets a counter, and kind 27
     * gets a state slot starting at INITIAL for updateState and currentState. Any other kind gets
     * an empty LongKeyMap, the form mergeEntries reads.
     */
    constructor(kind: Int) {
        this.kind = kind
        delegate = when (kind) {
            23 -> LinkedList<Any?>()
            24 -> CompatWrapper(23)
            26 -> AtomicInteger(0)
            27 -> StateSlot.create(t3.InitialStates.INITIAL)
            else -> u.LongKeyMap<Any?>(null)
        }
    }

    /**
     * The kind-1 form, read by getContentInfo, getClip2, getSource, getFlags2 and toString.
     */
    constructor(info: ContentInfo) {
        kind = 1
        delegate = info
    }

    /**
     * setLinkUri, setFlags and setExtras change the builder made here, and build() then turns it
     * into a kind-1 wrapper.
     */
    constructor(data: ClipData, i: Int) {
        kind = 0
        delegate = CompatHelper.createContentInfoBuilder(data, i)
    }

    /**
     * A null or Void response type stores no converter, so extractData returns only headers and
     * status for that case.
     */
    constructor(source: qp.ConverterSource, type: Class<*>?) {
        kind = 20
        delegate = if (type != null && !Void::class.java.equals(type)) {
            qp.MessageConverterExtractor(type, source.getMessageConverters())
        } else null
    }

    /**
     * getValue consumes these values front to back, one per call.
     */
    constructor(os: Array<Any?>) {
        kind = 21
        delegate = Arrays.asList(*os).iterator()
    }

    /**
     * Builds a change record for every pointer in the holder, pairing current data with what was
     * stored for that id on the previous call. It then updates the stored map: pointers still down
     * are saved and released ones are dropped. For example, a pointer first seen down has its own
     * uptime and position used as the previous values. On the next event for the same id, with the
     * pointer up, the saved data supplies the previous values and the id is then removed.
     */
    fun mergeEntries(holder: app.core4.ConfigHolder, dispatcher: v1.KeyEventDispatcher): app.core4.InternalPointerEvent {
        val entriesActive = delegate as u.LongKeyMap<o1.PreviousPointerData>
        val entriesLive = holder.pointers as List<o1.PointerData>
        val entriesActiveTmp = u.LongKeyMap<o1.PointerChange>(entriesLive.size)
        val count = entriesLive.size
        for (i in 0 until count) {
            val entry = entriesLive[i]
            val key = entry.id
            val active = entriesActive.get(key)
            val activeVersion: Long
            val liveVersion: Long
            val activeIsTombstone: Boolean
            // An unseen id takes its current uptime and position as the previous ones, and
            // previous-down is false.
            if (active == null) {
                activeVersion = entry.uptime
                liveVersion = entry.position
                activeIsTombstone = false
            } else {
                activeVersion = active.uptime
                activeIsTombstone = active.down
                // The saved position is in screen coordinates, so it is converted through the
                // dispatcher to be comparable with entry.position.
                liveVersion = dispatcher.toLocal(active.positionOnScreen)
            }
            entriesActiveTmp.put(key, o1.PointerChange(
                key,
                entry.uptime,
                entry.position,
                entry.down,
                entry.pressure,
                activeVersion,
                liveVersion,
                activeIsTombstone,
                entry.type,
                entry.historical,
                entry.scrollDelta,
                entry.originalPosition
            ))
            // This update happens after the change record is built, so the record uses data from
            // before this event.
            if (entry.down) {
                entriesActive.put(key, o1.PreviousPointerData(entry.uptime, entry.positionOnScreen, entry.down))
            } else {
                entriesActive.remove(key)
            }
        }
        return app.core4.InternalPointerEvent(entriesActiveTmp, holder)
    }

    /**
     * Does nothing when no view is stored. A text-editing view takes focus itself; otherwise the
     * root's current focus is used, then the content view. A task is posted only when the chosen
     * view has window focus.
     */
    fun requestFocusIfNeeded() {
        val view = delegate as View?
        if (view != null) {
            var focusedView: View?
            if (view.isInEditMode || view.onCheckIsTextEditor()) {
                view.requestFocus()
                focusedView = view
            } else {
                focusedView = view.rootView.findFocus()
            }
            if (focusedView == null) {
                focusedView = view.rootView.findViewById<View?>(android.R.id.content)
            }
            if (focusedView != null && focusedView.hasWindowFocus()) {
                focusedView.post(com.google.android.material.datepicker.ViewTask(focusedView, 2))
            }
        }
    }

    /**
     * Retries until compareAndSet succeeds, so an update made by another thread between the read
     * and the write is re-examined, not overwritten. For example, a current versioned state at
     * version 3 is replaced by a new state at version 5, but kept for a new state at version 3 or
     * lower.
     */
    fun updateState(newState: t3.SyncState) {
        val mutable = delegate as MutableStateImpl
        var current: Any?
        var nextState: Any?
        do {
            current = mutable.getValue()
            val helper = current as t3.SyncState?
            nextState = helper
            // Resettable states and the initial state are always replaced by the incoming one.
            if (nextState is t3.ResettableState || nextState == t3.InitialStates.INITIAL) {
                nextState = newState
            } else if (nextState !is t3.VersionedState) {
                if (nextState !is t3.FinalState) {
                    throw NoWhenBranchMatchedException()
                }
            } else if (newState.version > helper!!.version) {
                nextState = newState
            }
            // Nulls are stored as a marker value
            val nullMarker = tn.NullSymbol.VALUE
            if (current == null) {
                current = nullMarker
            }
            if (nextState == null) {
                nextState = nullMarker
            }
        } while (!mutable.compareAndSet(current, nextState))
    }

    /**
     * Each log helper below casts delegate to Logger2 and forwards the message at a fixed level.
     */
    fun logWarn(msg: String?) {
        val logger = delegate as Logger2
        logger.log(nd.LogLevel.WARN, msg)
    }

    fun logWarnf(msg: String?, vararg args: Any?) {
        val logger = delegate as Logger2
        logger.logWithArgs(nd.LogLevel.WARN, msg, *args)
    }

    /**
     * i is the depth of the enclosing object, so this attribute sits at depth i + 1, starting at 1
     * for top-level names. The returned list must be kept by the caller, because a new list is
     * created the first time something is redacted. For example, with a private reference to the
     * path address/street, top-level "address" matches at depth 2, not 1. Since its value is an
     * object, it is written field by field, and "street" then matches exactly at depth 2 and is
     * omitted, with the reference string added to the list.
     */
    @Throws(IOException::class)
    fun writeRedactedAttribute(
        element: JsonWriter,
        context: LDContext,
        i: Int,
        attr: String,
        value: LDValue,
        matchAttrRef: AttributeRef?,
        entriesActive: MutableList<String>?
    ): MutableList<String>? {
        val searchAttrRef = i + 1
        val attrRef = findAttributeRef(context, searchAttrRef, attr, matchAttrRef)
        // An exact-depth match means this whole value is private, so nothing is written for it.
        if (attrRef != null && attrRef.depth == searchAttrRef) {
            val redactedName = attrRef.toString()
            var list = entriesActive
            if (entriesActive == null) {
                list = mutableListOf<String>()
            }
            list!!.add(redactedName)
            return list
        } else if (attrRef != null && value.type == LDValueType.OBJECT) {
            element.name(attr).beginObject()
            var redactedRef = entriesActive
            for (next in value.keys()) {
                redactedRef = writeRedactedAttribute(
                    element,
                    context,
                    searchAttrRef,
                    next,
                    value.get(next),
                    attrRef,
                    redactedRef
                )
            }
            element.endObject()
            return redactedRef
        }
        // Non-private values, and deeper matches on non-object values, are written whole through
        // Gson.
        element.name(attr)
        val gson = app.json.GsonHolder.GSON
        val ldValue = LDValue::class.java
        gson.toJson(value, ldValue, element)
        return entriesActive
    }

    /**
     * Writes an optional kind, then key and an anonymous flag, then name and custom attributes,
     * each omitted if private. When redactAnonymous is set and the context is anonymous, name and
     * every custom attribute are listed as redacted without being written. Dropped attribute names
     * end up under _meta.redactedAttributes.
     */
    @Throws(IOException::class)
    fun writeContext(
        context: LDContext,
        element: JsonWriter,
        includeKind: Boolean,
        redactAnonymous: Boolean
    ) {
        element.beginObject()
        if (includeKind) {
            element.name("kind").value(context.kind.toString())
        }
        element.name("key").value(context.key)
        if (context.isAnonymous) {
            element.name("anonymous").value(true)
        }
        var redactedAttributes: MutableList<String>? = null
        val name = context.name
        if (name != null) {
            if (redactAnonymous && context.isAnonymous) {
                redactedAttributes = mutableListOf()
                redactedAttributes.add("name")
            } else {
                // Name is looked up as a top-level attribute; a match at another depth does not
                // hide it.
                val nameRef = findAttributeRef(context, 1, "name", null)
                if (nameRef == null || nameRef.depth != 1) {
                    element.name("name").value(context.name)
                } else {
                    redactedAttributes = mutableListOf()
                    redactedAttributes.add("name")
                }
            }
        }
        for (next in context.customAttributeNames) {
            val value = context.getValue(next)
            if (redactAnonymous && context.isAnonymous) {
                if (redactedAttributes == null) {
                    redactedAttributes = mutableListOf()
                }
                redactedAttributes.add(next)
            } else {
                // Depth 0 here makes each custom attribute name match at depth 1.
                redactedAttributes = writeRedactedAttribute(
                    element, context,
                    0,
                    next,
                    value,
                    null,
                    redactedAttributes
                )
            }
        }
        val redactedAttributes3 = redactedAttributes
        // The _meta block appears only when at least one attribute was left out.
        if (redactedAttributes3 != null && !redactedAttributes3.isEmpty()) {
            element.name("_meta").beginObject()
            element.name("redactedAttributes").beginArray()
            for (next in redactedAttributes3) {
                element.value(next)
            }
            element.endArray()
            element.endObject()
        }
        element.endObject()
    }

    fun logDebug(msg: Any?) {
        val logger = delegate as Logger2
        logger.log(nd.LogLevel.DEBUG, msg)
    }

    /**
     * Cancels every pending hover task, then finds the hovered menu among the showing menus and
     * stops if it is not there. Otherwise it schedules an open task 200 ms ahead. The task gets
     * the next deeper showing menu, or null when the hovered menu is the last one.
     */
    override fun onItemHoverEnter(menu: o.MenuList, event: o.MenuEntry) {
        val popup = delegate as o.CascadingPopup
        popup.subMenuHoverHandler.removeCallbacksAndMessages(null)
        val eventSelected = popup.showingMenus
        var index = -1
        val eventOriginal = eventSelected as List<o.PopupMenuInfo>
        val size = eventOriginal.size
        for (i in 0 until size) {
            if (menu === eventOriginal[i].menu) {
                index = i
                break
            }
        }
        if (index == -1) {
            return
        }
        val nextEvent = if (index + 1 < eventOriginal.size) eventOriginal[index+1] else null
        // Using the menu as the token lets onItemHoverExit cancel only this menu's pending task.
        popup.subMenuHoverHandler.postAtTime(
            o.SubmenuOpenRunnable(this, nextEvent, event, menu),
            menu,
            SystemClock.uptimeMillis() + 200L
        )
    }

    fun logDebugWithTag(msg: Any?, tag: String?) {
        val logger = delegate as Logger2
        logger.logWithArg(nd.LogLevel.DEBUG, tag, msg)
    }

    override fun onInstallReferrerServiceDisconnected() {}

    /**
     * Returns at once when crash reporting is disabled for this instance. Response code 0 reads
     * the referrer: if reading throws RemoteException, it disconnects and returns without setting
     * the updated flag. Codes 0 and 2 both set is_referrer_updated, and any other code leaves
     * preferences untouched. Errors while disconnecting are ignored, and any other throwable goes
     * to the crash reporter.
     */
    override fun onInstallReferrerSetupFinished(i: Int) {
        val client = delegate as InstallReferrerClient
        if (xa.CrashReporter.isDisabled(this)) return

        try {
            when (i) {
                0 -> {
                    val referrerDetails: ReferrerDetails = try {
                        client.installReferrer
                    } catch (ignored: RemoteException) {
                        runCatching { client.endConnection() }
                        return
                    }

                    val referrerUrl = referrerDetails.installReferrer
                    // The referrer is saved only when StringMatcher accepts it against "fb" or
                    // "facebook".
                    if (referrerUrl != null && (nn.StringMatcher.matches(referrerUrl, "fb", false) ||
                                nn.StringMatcher.matches(
                                    referrerUrl,
                                    "facebook",
                                    false
                                ))
                    ) {
                        fa.EventQueue.executor
                        ea.AppContextProvider.getContext()
                            .getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                            .edit()
                            .putString("install_referrer", referrerUrl)
                            .apply()
                    }
                    ea.AppContextProvider.getContext()
                        .getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                        .edit()
                        .putBoolean("is_referrer_updated", true)
                        .apply()
                }

                2 -> {
                    ea.AppContextProvider.getContext()
                        .getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                        .edit()
                        .putBoolean("is_referrer_updated", true)
                        .apply()
                }
            }
            try {
                client.endConnection()
            } catch (ignored: Exception) {
            }
        } catch (th: Throwable) {
            xa.CrashReporter.report(this, th)
        }
    }


    fun logDebugArgs(msg: String?, arg1: Any?, arg2: Any?) {
        val logger = delegate as Logger2
        logger.logWithTwoArgs(nd.LogLevel.DEBUG, msg, arg1, arg2)
    }

    fun logErrorValue(msg: String?, throwable: Serializable?) {
        val logger = delegate as Logger2
        logger.logWithArg(nd.LogLevel.ERROR, msg, throwable)
    }

    fun logErrorf(msg: String?, vararg args: Any?) {
        val logger = delegate as Logger2
        logger.logWithArgs(nd.LogLevel.ERROR, msg, *args)
    }

    /**
     * Searches the configured references first, then the context's private attributes, for one
     * whose path matches name under parentRef at depth i. A reference exactly i deep is returned
     * at once. Failing that, the last deeper match found is returned, and a deeper match among
     * private attributes wins over configured ones. The result is null when nothing matches.
     */
    fun findAttributeRef(
        context: LDContext,
        i: Int,
        name: String,
        parentRef: AttributeRef?
    ): AttributeRef? {
        var first: AttributeRef? = null
        val attrList = delegate as Array<AttributeRef>
        val attrCount = attrList.size
        var i1 = 0
        if (attrCount != 0) {
            for (attr in attrList) {
                if (matchesAttributePrefix(attr, i, name, parentRef)) {
                    if (attr.depth == i) {
                        return attr
                    }
                    first = attr
                }
            }
        }
        while (i1 < context.privateAttributeCount) {
            val attr = context.getPrivateAttribute(i1)
            if (matchesAttributePrefix(attr, i, name, parentRef)) {
                if (attr.depth == i) {
                    return attr
                }
                first = attr
            }
            i1++
        }
        return first
    }

    /**
     * Keeps only the parent's span context; startSpan wraps it later.
     */
    override fun setParent(context: rk.TraceContext): qk.TraceSpanBuilder {
        val builder = qk.TraceSpan.fromContext(context)
        delegate = builder.getSpanContext()
        return this
    }

    /**
     * With no parent set, the span from the current trace context is used, or the invalid span
     * when there is none.
     */
    override fun startSpan(): qk.TraceSpan {
        val result = delegate as qk.TraceSpanContext?
        if (result == null) {
            delegate = (rk.TraceContext.current().get(qk.SpanKeys.KEY) as qk.TraceSpan? ?: qk.WrappedSpan.INVALID)
                .getSpanContext()
        }

        // A null span context is logged and yields the invalid span.
        return (delegate as qk.TraceSpanContext?).let {
            if (it == null) {
                ok.UsageLogger.log()
                qk.WrappedSpan.INVALID
            } else {
                qk.WrappedSpan(it)
            }
        }
    }

    /**
     * The ContentInfo constructor gives the inner wrapper kind 1, so it reports through
     * getContentInfo and toString.
     */
    override fun build(): ContentPayload {
        return ContentPayload(CompatWrapper((delegate as ContentInfo.Builder).build()))
    }

    /**
     * The kind is ignored; only chaining is supported.
     */
    override fun setSpanKind(k1: qk.PeerKind): qk.TraceSpanBuilder {
        return this
    }

    override fun setNoParent(): qk.TraceSpanBuilder {
        delegate = ok.ClassLoaderHolder.INVALID
        return this
    }

    override fun setLinkUri(uri: Uri) {
        CompatHelper.setContentLinkUri(delegate as ContentInfo.Builder, uri)
    }

    /**
     * Headers and status are always copied; a body is extracted only when a converter was stored.
     */
    @Throws(IOException::class)
    override fun extractData(response: jp.HttpResponse): Any? {
        val converter = delegate as qp.MessageConverterExtractor<*>?
        return if (converter != null) {
            val item = converter.extractData(response)
            ip.ResponseResult(item, response.getHeaders(), response.getStatusCode())
        } else {
            ip.ResponseResult(response.getHeaders(), response.getStatusCode())
        }
    }

    override fun getContentInfo(): ContentInfo {
        return delegate as ContentInfo
    }

    override fun setLinkTimestamp(l1: Long): qk.TraceSpanBuilder {
        return this
    }

    override fun getClip2(): ClipData {
        return (delegate as ContentInfo).clip
    }

    /**
     * The delegate must be a ContextHolder whose context is an Android Context. Fresh adapter and
     * reader instances are made on every call.
     */
    override fun provide(): Any {
        val context = ((delegate as com.github.jasminb.jsonapi.ContextHolder).context as Context)
        val receiver: SdkAdapter = SdkAdapter(26)
        val emvCardReader: EmvCardReader = EmvCardReader()
        return MultiTypeHolder(
            context,
            receiver,
            emvCardReader,
            9
        )
    }

    override fun getSource(): Int {
        return (delegate as ContentInfo).getSource();
    }

    /**
     * Values are handed out in order regardless of name, which only appears in the error. For
     * example, with two stored values a third call throws.
     */
    override fun getValue(name: String): Any? {
        if ((delegate as Iterator<Any?>).hasNext()) {
            val value = (delegate as Iterator<Any?>).next()
            return value
        } else {
            throw IllegalArgumentException("Not enough variable values available to expand '$name'")
        }
    }

    /**
     * Wraps the provider's converter object in a proxy of the boundary interface.
     */
    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        val proxy = AppUtils.createProxy(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface)
                .getWebkitToCompatConverter()
        )
        return proxy as WebkitToCompatConverterBoundaryInterface
    }

    override fun setFlags(i: Int) {
        CompatHelper.setContentFlags(delegate as ContentInfo.Builder, i)
    }

    override fun getSupportedFeatures2(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    override fun getFlags2(): Int {
        return (delegate as ContentInfo).getFlags();
    }

    override fun onItemHoverExit(item: o.MenuList, extra: MenuItem) {
        (delegate as o.CascadingPopup).subMenuHoverHandler.removeCallbacksAndMessages(item)
    }

    override fun setExtras(bundle: Bundle) {
        CompatHelper.setContentExtras(delegate as ContentInfo.Builder, bundle)
    }

    fun currentState(): t3.SyncState? {
        val currentStateFlow = delegate as MutableStateImpl
        return currentStateFlow.getValue() as t3.SyncState?
    }

    /**
     * Kind 1 shows the wrapped ContentInfo, kind 5 renders the stored exception's full stack
     * trace, and kind 10 returns the TextSource's text. Other kinds fall back to the default.
     */
    override fun toString(): String {
        when (kind) {
            1 -> {
                val contentInfo = delegate as ContentInfo?
                return "ContentInfoCompat{" + contentInfo + "}"
            }

            5 -> {
                val stringWriter = StringWriter()
                val printWriter = PrintWriter(stringWriter)
                val th = delegate as Exception?
                th!!.printStackTrace(printWriter)
                return stringWriter.toString()
            }

            10 -> return (delegate as nd.TextSource).get()
            else -> return super.toString()
        }
    }

    /**
     * Does nothing when no view is stored; the keyboard is hidden for the view's window token.
     */
    fun hideSoftInput() {
    val view = delegate as View?
    if (view != null) {
      val inputMethodManager = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
      inputMethodManager!!.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }
  }

    fun logInfo(msg: String?) {
        val logger = delegate as Logger2
        logger.log(nd.LogLevel.INFO, msg)
    }

    /**
     * Keeps at most the 5000 newest records: the 5001st add drops the oldest, so the size stays
     * 5000.
     */
    fun addLogRecord(record: s6.LogRecord) {
        val logRecordLinkedList = delegate as LinkedList<s6.LogRecord?>
        logRecordLinkedList.add(record)
        if (logRecordLinkedList.size > 5000) {
            logRecordLinkedList.removeFirst()
        }
    }

    /**
     * The delegate must be the nested buffer wrapper built for kind 24; each message is buffered
     * and also sent to logcat.
     */
    fun logError(tag: String?, msg: String, throwable: Throwable?) {
        (delegate as CompatWrapper).addLogRecord(s6.LogRecord(6, tag, msg, throwable))
        Log.e(tag, msg, throwable)
    }

    fun logVerbose(tag: String?, msg: String) {
        (delegate as CompatWrapper).addLogRecord(s6.LogRecord(2, tag, msg, null))
        Log.v(tag, msg)
    }

    fun logWarning(tag: String?, msg: String?) {
        (delegate as CompatWrapper).addLogRecord(s6.LogRecord(5, tag, msg, null))
        Log.w(tag, msg)
    }

    /**
     * Decodes the stored bytes as UTF-8, or returns an empty string when none are stored.
     */
    override fun get(): String {
        val data = delegate as ByteArray?
        return if (data == null) "" else String(data, Charset.forName("UTF-8"))
    }


    companion object {
        /**
         * True when attr is at least depth components deep, its first depth-1 components equal
         * other's, and its component at depth-1 equals name. For depth 1, other is never read, so
         * it may be null. For example, attr address/street, depth 2, name "street" and other
         * address gives true.
         */
        @JvmStatic
        fun matchesAttributePrefix(
            attr: AttributeRef,
            depth: Int,
            name: String,
            other: AttributeRef?
        ): Boolean {
            if (attr.depth < depth) {
                return false
            }
            for (i in 0 until (depth - 1)) {
                if (attr.getComponent(i) != other!!.getComponent(i)) {
                    return false
                }
            }
            return attr.getComponent(depth-1) == name
        }
    }
}
