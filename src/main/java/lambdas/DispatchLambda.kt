/*
 * Runs one of many small, unrelated callbacks behind a single one-argument function, chosen by the
 * integer kind given at construction. Each kind casts the stored receiver, the stored argument and
 * the invoke parameter to the types that branch expects, so a caller must pair a kind with
 * matching values or the casts throw ClassCastException. The branches cover semantics writes, link
 * styling and clipping, crash envelopes, font matching and caching, Kotlin type enhancement,
 * file-watch and DataStore channel handling, platform callback registration and interaction
 * tracking. Any kind outside 0 to 27, negative ones included, reaches the final else branch.
 */
package lambdas

import android.content.Context
import android.graphics.Matrix
import androidx.compose.runtime.c2_2
import androidx.compose.runtime.q1_2
import androidx.compose.runtime.x2_2
import androidx.concurrent.futures.k
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.c0_2
import capture.DataCapture
import channels.ChannelFailure
import channels.ChannelImpl
import channels.ChannelResult
import collection.BoundedCache
import collection.KeyValueStore
import collections.IterableOps
import collections.ListOps
import com.bumptech.glide.c_2
import composables.ComposableLambdaImpl
import coroutines.Builders
import coroutines.CancellableJob
import coroutines.DeferredValue
import coroutines.Scope
import coroutines.StartMode
import crash.CrashHandler
import crash.PayloadType
import datastore.DataStoreActor
import datastore.UpdateMessage
import effects.CollectInteractionsTask
import envelopes.EnvelopeFactoryImpl
import envelopes.PayloadSourceImpl
import fonts.AsyncTypefaceResult
import fonts.AsyncTypefaceState
import fonts.CachedTypeface
import fonts.DefaultFontFamily
import fonts.Font
import fonts.FontCacheKey
import fonts.FontFamilyResolver
import fonts.FontListFamily
import fonts.FontWeight
import fonts.GenericFontFamily
import fonts.ImmutableTypefaceResult
import fonts.TypefaceRequest
import fonts.TypefaceResult
import graphics.ClipNodeScope
import graphics.GraphicsPath
import graphics.LayerNode
import graphics.ShapeNode
import interaction.Interaction
import interaction.InteractionChild
import interaction.InteractionHost
import interaction.InteractionNode
import interaction.NoOpDisposable
import io.embrace.android.embracesdk.internal.payload.WebViewInfo
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType
import kotlin.reflect.jvm.internal.impl.load.java.descriptors.PossiblyExternalAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassMemberScope
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.AbstractSignatureParts
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext
import links.DisposeAction
import links.LinkCondition
import links.LinkState
import links.LinkStyleScope
import links.StyleApplier
import links.TextLinkNode
import links.TextLinkScope
import lists.ListUtils
import payload.WebViewVitals
import pending.PendingFuture
import platform.ChoreographerHolder
import platform.CompositionContent
import platform.ConfigurationCallbacks
import platform.FrameCallbackWrapper
import platform.FrameClock
import platform.MemoryCallbacks
import platform.ViewTreeOwners
import platform.WrappedComposition
import requests.EnvelopeRequest
import semantics.SemanticsConfig
import semantics.SemanticsKey
import sessions.SessionSnapshot
import shared.KindedHolder
import state.ProcessState
import style.LinkAnnotation
import style.Range
import style.SpanStyle
import style.TextLayoutResult
import support.Encoding
import support.TypefaceResultCache
import synthesis.FontSynthesizer
import tasks.FontLoadTask
import typeenhancement.CallbackLambda
import typeenhancement.SignatureParts
import typeenhancement.TypeAndDefaultQualifiers
import typefaces.TypefaceFactory
import ui.SpanDataScope
import ui.SpanRecorder
import units.PackedValue
import updates.UpdateEvent
import webview.WebViewDataSource
import webvitals.WebViewCaptureService
import work.StopException
import workers.Worker

/**
 * Single-argument lambda whose behaviour is selected by [kind]; [receiver] and [argument]
 * are the values captured for that kind.
 */
class DispatchLambda(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Fixes kind 4 with the range as receiver and the link state as argument; the scope parameter
     * is not stored, so kind 4 works on the style scope passed to invoke instead.
     */
    constructor(scope: TextLinkScope, range: Range, state: LinkState) : this(4, range, state)

    /**
     * Fixes kind 9 and stores only the handler and the crash id; the timestamp parameter is
     * dropped.
     */
    constructor(handler: CrashHandler, timestamp: Long, crashId: String) : this(9, handler, crashId)

    /**
     * Fixes kind 7 with the type constructor as receiver and the argument list as argument;
     * attributes and nullable are not stored, so kind 7 never sees them.
     */
    constructor(
        typeConstructor: TypeConstructor,
        arguments: List<*>,
        attributes: TypeAttributes,
        nullable: Boolean
    ) : this(7, typeConstructor, arguments)

    /**
     * Kind 23: invoke passes the view tree owners here. The first call with a live composition
     * only records the lifecycle and passes the composition to its a method; content is composed
     * on a later call, and only once the lifecycle state reads at least CREATED.
     */
    private fun setContent(p1: Any?): Any? {
        val owners = p1 as ViewTreeOwners
        val content = argument as Function2<*, *, *>
        val composition = receiver as WrappedComposition
        // A disposed composition is left alone and the call still returns Unit.
        if (!composition.disposed) {
            val lifecycle = owners.lifecycleOwner.lifecycle
            // Stored before the lifecycle checks, so the latest content is kept even on calls that
            // do not compose it.
            composition.lastContent = content
            if (composition.addedToLifecycle == null) {
                composition.addedToLifecycle = lifecycle
                lifecycle.a(composition)
            } else if ((lifecycle as c0_2).d.isAtLeast(Lifecycle.State.CREATED)) {
                val original = composition.original
                val wrappedContent = CompositionContent(composition, content, 1)
                val composable = ComposableLambdaImpl(-2000640158, true, wrappedContent)
                var pendingActivation = false
                // The read of 1 and the reset to 0 happen as one step under the d lock, so of
                // several callers using that lock only one sees pendingActivation true.
                synchronized(original.d) {
                    pendingActivation = original.u_3 == 1
                    if (pendingActivation) {
                        original.u_3 = 0
                    }
                }
                // Read after the reset, so a value of 1 that was just claimed now reads 0. Any
                // other nonzero value goes to q1_2.b with a message chosen by value: 1, 2 and 3
                // each pick the text shown, for example 3 gives "The composition is disposed", and
                // other values give an empty string.
                val compositionState = original.u_3
                if (compositionState != 0) {
                    q1_2.b(
                        if (compositionState != 1)
                            if (compositionState != 2)
                                if (compositionState != 3) "" else "The composition is disposed"
                            else "A previous pausable composition for this composition was cancelled. This composition must be disposed."
                        else "The composition should be activated before setting content."
                    )
                }
                if (pendingActivation) {
                    // Composes with reuse disabled from the root group.
                    val composer = original.t
                    // Sets y and x before composing; the check after the call compares y against
                    // the same 100 and also tests E.
                    composer.y = 100
                    composer.x = true
                    original.m(composable)
                    if (composer.E || composer.y != 100) {
                        q1_2.a("Cannot disable reuse from root if it was caused by other groups")
                    }
                    // Sets y and x to -1 and false once composing and the check are done.
                    composer.y = -1
                    composer.x = false
                } else {
                    // Without a claimed activation the content is composed directly and the
                    // composer fields are not touched.
                    original.m(composable)
                }
            }
        }
        return Unit
    }

    /**
     * Returns Unit for the side-effect kinds, null for kind 7, an envelope or null for kind 9, a
     * typeface result for kind 10, a collection for kind 12, a Boolean for kind 14, a list or null
     * for kind 15, and disposable handles for kinds 19, 20 and 25 onward.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Kind 0: the span data scope is only cast; the recorder's span is stopped with two
            // null arguments and the capture state's active span is cleared.
            0 -> {
                p1 as SpanDataScope
                (receiver as SpanRecorder).stop(null, null)
                (argument as SpanCaptureState).activeSpan = null
                Unit
            }

            // Kinds 1 and 2 differ only in the node type whose semantics value is written under
            // the captured key.
            1 -> {
                SemanticsConfig.set(p1 as SemanticsConfig, receiver as SemanticsKey, (argument as LayerNode).semanticsValue)
                Unit
            }

            2 -> {
                SemanticsConfig.set(p1 as SemanticsConfig, receiver as SemanticsKey, (argument as ShapeNode).semanticsValue)
                Unit
            }

            // Kind 3: the list returned by c_2.f for the captured list and the node's value is
            // read as key and provider pairs. Each provider is invoked and its packed value
            // stored; a null provider stores 0. A null list writes nothing.
            3 -> {
                val config = p1 as SemanticsConfig
                val entries = c_2.f(receiver as List<*>, (argument as TextLinkNode).value)
                if (entries != null) {
                    // The size is read once and entries are visited by index in list order.
                    val size = entries.size
                    for (index in 0 until size) {
                        val pair = entries[index] as Pair<*, *>
                        val key = pair.first as SemanticsKey
                        val provider = pair.second as Function0<*>?
                        SemanticsConfig.setLong(config, key, if (provider != null) (provider.invoke() as PackedValue).packed else 0L)
                    }
                }
                Unit
            }

            // Kind 4: interaction bits 1, 2 and 4 select the focused, hovered and pressed styles,
            // and the styles are layered base, then focused, then hovered, then pressed. With h()
            // returning 5, focused = base.merge(focusedStyle), hovered = focused.merge(null), and
            // the result is hovered.merge(pressedStyle). With no bits set and no base style the
            // merged style is null.
            4 -> {
                val styleScope = p1 as LinkStyleScope
                val interactionState = (argument as LinkState).interactionState
                val range = receiver as Range
                val item = range.item
                val styles = (item as LinkAnnotation).styles()
                // A null styles object leaves the base style null, so the layering starts from the
                // first state style that is set.
                val baseStyle: SpanStyle? = styles?.style
                var focusedStyle: SpanStyle? =
                    if ((interactionState.h() and 1) != 0) (item as LinkAnnotation).styles()?.focusedStyle else null
                if (baseStyle != null) {
                    focusedStyle = baseStyle.merge(focusedStyle)
                }
                var hoveredStyle: SpanStyle? =
                    if ((interactionState.h() and 2) != 0) (item as LinkAnnotation).styles()?.hoveredStyle else null
                if (focusedStyle != null) {
                    hoveredStyle = focusedStyle.merge(hoveredStyle)
                }
                val pressedStyle: SpanStyle? =
                    if ((interactionState.h() and 4) != 0) (item as LinkAnnotation).styles()?.pressedStyle else null
                // When every earlier layer is null, the pressed style, possibly null, is used on
                // its own.
                val mergedStyle = if (hoveredStyle != null) hoveredStyle.merge(pressedStyle) else pressedStyle
                // A fresh flag starting at false is handed to StyleApplier with the range and
                // merged style, and the builder's output replaces styleScope.result.
                val applied = Ref.BooleanRef()
                styleScope.result = styleScope.builder.build(StyleApplier(applied, range, mergedStyle))
                Unit
            }

            // Kind 5: builds a clip shape for a link range. A path is made only when LinkCondition
            // of kind 2 returns true, a layout result is present and validRange returns a range
            // for it; in every other case the clip scope is left untouched.
            5 -> {
                val clipScope = p1 as ClipNodeScope
                val linkScope = receiver as TextLinkScope
                val range = argument as Range
                var path: GraphicsPath? = null
                if (LinkCondition(linkScope, 2).invoke() as Boolean) {
                    val layout = (linkScope.layoutState as x2_2).value as TextLayoutResult?
                    val visibleRange = if (layout != null) TextLinkScope.validRange(range, layout) else null
                    if (layout != null && visibleRange != null) {
                        val end = visibleRange.end
                        val start = visibleRange.start
                        path = layout.getPathForRange(start, end)
                        val startBox = layout.getBoundingBox(start)
                        // The box at end - 1 stands for the range's last character, so its left
                        // edge can be compared with the start box when both sit on one line.
                        val lastIndex = end - 1
                        val endBox = layout.getBoundingBox(lastIndex)
                        // On a single line the smaller left edge is used; when the range spans
                        // lines the x offset is 0, so only the top is shifted.
                        val left = if (layout.getLineForOffset(start) == layout.getLineForOffset(lastIndex)) Math.min(endBox.left, startBox.left) else 0.0f
                        val top = startBox.top
                        val leftBits = left.toRawBits().toLong()
                        // Packs both coordinates and flips their signs.
                        val offset = ((top.toRawBits().toLong() and 0xffffffffL) or (leftBits shl 32)) xor 0x8000000080000000uL.toLong()
                        // The matrix is created on first use; later calls reset the one already
                        // attached to the path.
                        val existing = path.matrix
                        if (existing == null) {
                            path.matrix = Matrix()
                        } else {
                            existing.reset()
                        }
                        val translation = path.matrix!!
                        // The high half becomes x and the low half y. With start box left 10, end
                        // box left 40 on the same line and top 20, left is 10 and the translation
                        // is (-10, -20); across lines it is (0, -20).
                        translation.setTranslate(
                            Float.fromBits((offset shr 32).toInt()),
                            Float.fromBits((offset and 0xffffffffL).toInt())
                        )
                        // Applies the translation to the wrapped path, so the shape's origin sits
                        // at the range's top-left corner.
                        path.path.transform(path.matrix!!)
                    }
                }
                // When no path was built no holder is made, and neither the shape nor the clip
                // flag is set.
                val shape = if (path != null) KindedHolder(path, 13) else null
                if (shape != null) {
                    clipScope.setShape(shape)
                    clipScope.setClip(true)
                }
                Unit
            }

            // Kind 6: fixed packed values are written first, then values from the providers, each
            // list in order. A null list is skipped, and a null provider writes 0.
            6 -> {
                val config = p1 as SemanticsConfig
                val offsets = receiver as List<*>?
                if (offsets != null) {
                    val size = offsets.size
                    for (index in 0 until size) {
                        val pair = offsets[index] as Pair<*, *>
                        SemanticsConfig.setLong(config, pair.first as SemanticsKey, (pair.second as PackedValue).packed)
                    }
                }
                val providers = argument as List<*>?
                if (providers != null) {
                    val size = providers.size
                    for (index in 0 until size) {
                        val pair = providers[index] as Pair<*, *>
                        val key = pair.first as SemanticsKey
                        val provider = pair.second as Function0<*>?
                        SemanticsConfig.setLong(config, key, if (provider != null) (provider.invoke() as PackedValue).packed else 0L)
                    }
                }
                Unit
            }

            // Kind 7: the factory call gets the stored constructor and arguments plus the refiner
            // from invoke; its result is not kept and the branch returns null.
            7 -> {
                val refiner = p1 as KotlinTypeRefiner
                KotlinTypeFactory.a(KotlinTypeFactory.a, receiver as TypeConstructor, refiner, argument as List<*>)
                null
            }

            // Kind 8: serialises info.b as a JSON list, encodes its UTF-8 bytes, wraps them with
            // info.c and info.a into WebViewVitals, and records that with info.d as the timestamp.
            // The parameter must be a WebViewCaptureService.
            8 -> {
                val capture = p1 as DataCapture
                val serializer = (receiver as WebViewDataSource).serializer
                val info = argument as WebViewInfo
                val bytes = serializer.toJson(info.b, List::class.java).toByteArray(Charsets.UTF_8)
                val encoded = Encoding.encode(bytes)
                val vitals = WebViewVitals(info.c, encoded, info.a, 3)
                val timestamp = info.d
                (capture as WebViewCaptureService).record(vitals, timestamp)
                Unit
            }

            // Kind 9: builds a JVM crash envelope from the session snapshot passed to invoke and
            // the stored crash id. In the foreground one is always created; in the background only
            // when background capture is enabled, otherwise the branch returns null.
            9 -> {
                val initial = p1 as SessionSnapshot
                val handler = receiver as CrashHandler
                val source = handler.payloadSource
                val processState = handler.state
                val crashId = argument as String
                val sourceImpl = source as PayloadSourceImpl
                val factory = sourceImpl.envelopeFactory
                when (processState) {
                    ProcessState.FOREGROUND -> {
                        val request = EnvelopeRequest(initial, PayloadType.JVM_CRASH, sourceImpl.resourceSource, false, crashId)
                        (factory as EnvelopeFactoryImpl).create(request)
                    }

                    ProcessState.BACKGROUND -> {
                        if (!sourceImpl.isBackgroundCaptureEnabled()) {
                            null
                        } else {
                            val request = EnvelopeRequest(initial, PayloadType.JVM_CRASH, sourceImpl.resourceSource, false, crashId)
                            (factory as EnvelopeFactoryImpl).create(request)
                        }
                    }
                }
            }

            // Kind 10: resolves a typeface for the request. Only a FontListFamily goes through
            // font matching and caching; any other family leaves result null and falls through to
            // the system fallback below.
            10 -> {
                val onAsyncCompletion = p1 as Function1<*, *>
                val resolver = receiver as FontFamilyResolver
                val adapter = resolver.fontListAdapter
                val request = argument as TypefaceRequest
                val platformLoader = resolver.platformLoader
                val createDefaultTypeface = resolver.createDefaultTypeface
                var result: Any?
                val family = request.fontFamily
                if (family !is FontListFamily) {
                    result = null
                } else {
                    val fonts = family.fonts
                    val weight = request.fontWeight
                    val style = request.fontStyle
                    // First pass keeps only fonts whose weight and style both equal the request's.
                    var matching = ArrayList<Any?>(fonts.size)
                    for (index in 0 until fonts.size) {
                        val font = fonts[index]
                        // A font counts as an exact match when its weight and style equal the
                        // request's.
                        if ((font as Font).weight == weight && font.style == style) {
                            matching.add(font)
                        }
                    }
                    // Reached only when no exact match exists. Each branch below scans once,
                    // tracking the closest weight below and the closest above the request, and an
                    // exact weight ends the scan with both set to it.
                    if (matching.isEmpty()) {
                        // sameStyle holds the fonts with the requested style, and an empty list
                        // falls back to the full font list.
                        val sameStyle = ArrayList<Any?>(fonts.size)
                        for (index in 0 until fonts.size) {
                            val font = fonts[index]
                            if ((font as Font).style == style) {
                                sameStyle.add(font)
                            }
                        }
                        // With fonts 300 italic and 500 normal and a normal request, only the 500
                        // font is a candidate; if no font has the requested style, every font is.
                        val candidates: List<*> = if (!sameStyle.isEmpty()) sameStyle else fonts
                        val requested = weight.weight
                        if (weight.compareTo(FontWeight.lowThreshold) < 0) {
                            // Light weights prefer the closest lighter font.
                            var below: FontWeight? = null
                            var above: FontWeight? = null
                            for (index in 0 until candidates.size) {
                                val candidate = (candidates[index] as Font).weight
                                val value = candidate.weight
                                if (value < requested) {
                                    if (below == null || value > below.weight) {
                                        below = candidate
                                    }
                                } else {
                                    if (value <= requested) {
                                        below = candidate
                                        above = below
                                        break
                                    }
                                    if (above == null || value < above.weight) {
                                        above = candidate
                                    }
                                }
                            }
                            // When no lighter font exists, the closest heavier one found in the
                            // same scan is used.
                            if (below == null) {
                                below = above
                            }
                            // Every candidate with the chosen weight is kept, but only the first
                            // one is loaded further down.
                            matching = ArrayList(candidates.size)
                            for (index in 0 until candidates.size) {
                                val font = candidates[index]
                                if ((font as Font).weight == below) {
                                    matching.add(font)
                                }
                            }
                        } else {
                            val upperBound = FontWeight.highThreshold
                            if (weight.compareTo(upperBound) > 0) {
                                // Bold weights prefer the closest heavier font.
                                var below: FontWeight? = null
                                var above: FontWeight? = null
                                for (index in 0 until candidates.size) {
                                    val candidate = (candidates[index] as Font).weight
                                    val value = candidate.weight
                                    if (value < requested) {
                                        if (below == null || value > below.weight) {
                                            below = candidate
                                        }
                                    } else {
                                        if (value <= requested) {
                                            below = candidate
                                            above = below
                                            break
                                        }
                                        if (above == null || value < above.weight) {
                                            above = candidate
                                        }
                                    }
                                }
                                // Prefers the closest heavier font and falls back to the closest
                                // lighter one.
                                if (above != null) {
                                    below = above
                                }
                                matching = ArrayList(candidates.size)
                                for (index in 0 until candidates.size) {
                                    val font = candidates[index]
                                    if ((font as Font).weight == below) {
                                        matching.add(font)
                                    }
                                }
                            } else {
                                // Middle weights look at fonts up to the upper bound first.
                                var below: FontWeight? = null
                                var above: FontWeight? = null
                                for (index in 0 until candidates.size) {
                                    val candidate = (candidates[index] as Font).weight
                                    // Fonts heavier than the upper bound are ignored in this first
                                    // pass.
                                    if (candidate.weight <= upperBound.weight) {
                                        val value = candidate.weight
                                        if (value < requested) {
                                            if (below == null || value > below.weight) {
                                                below = candidate
                                            }
                                        } else {
                                            if (value <= requested) {
                                                below = candidate
                                                above = below
                                                break
                                            }
                                            if (above == null || value < above.weight) {
                                                above = candidate
                                            }
                                        }
                                    }
                                }
                                // Among fonts at or below the upper bound, the closest heavier one
                                // wins, then the closest lighter one.
                                if (above != null) {
                                    below = above
                                }
                                matching = ArrayList(candidates.size)
                                for (index in 0 until candidates.size) {
                                    val font = candidates[index]
                                    if ((font as Font).weight == below) {
                                        matching.add(font)
                                    }
                                }
                                // Reached when no candidate is at or below the upper bound. The
                                // request is not above that bound, so every remaining candidate is
                                // heavier and this pass picks the lightest of them; with
                                // candidates 800 and 900 it picks 800. If the candidate list is
                                // empty, matching stays empty.
                                if (matching.isEmpty()) {
                                    val lowerLimit: FontWeight? = FontWeight.highThreshold
                                    var closestBelow: FontWeight? = null
                                    var closestAbove: FontWeight? = null
                                    for (index in 0 until candidates.size) {
                                        val candidate = (candidates[index] as Font).weight
                                        if (lowerLimit == null || candidate.weight >= lowerLimit.weight) {
                                            val value = candidate.weight
                                            if (value < requested) {
                                                if (closestBelow == null || value > closestBelow.weight) {
                                                    closestBelow = candidate
                                                }
                                            } else {
                                                if (value <= requested) {
                                                    closestBelow = candidate
                                                    closestAbove = closestBelow
                                                    break
                                                }
                                                if (closestAbove == null || value < closestAbove.weight) {
                                                    closestAbove = candidate
                                                }
                                            }
                                        }
                                    }
                                    if (closestAbove != null) {
                                        closestBelow = closestAbove
                                    }
                                    matching = ArrayList(candidates.size)
                                    for (index in 0 until candidates.size) {
                                        val font = candidates[index]
                                        if ((font as Font).weight == closestBelow) {
                                            matching.add(font)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Only the first matching font is looked up: the bounded result cache first,
                    // then the permanent store, both under the factory lock.
                    val cache = adapter.asyncCache
                    val pair: Pair<List<*>?, Any?>
                    if (matching.size > 0) {
                        val font = matching[0] as Font
                        val lock = cache.lock as TypefaceFactory
                        var cached: CachedTypeface? = null
                        synchronized(lock) {
                            val key = FontCacheKey(font)
                            cached = (cache.resultCache as BoundedCache).get(key) as CachedTypeface?
                            if (cached == null) {
                                cached = (cache.permanentCache as KeyValueStore).lookup(key) as CachedTypeface?
                            }
                        }
                        val hit = cached
                        val typeface: Any?
                        if (hit != null) {
                            // A hit whose stored typeface is null still counts as a hit, so
                            // loading is skipped and the default typeface is used below.
                            typeface = hit.typeface
                        } else {
                            // The blocking load runs outside the lock, which is held only for the
                            // cache reads and the write. A load that throws is replaced by the
                            // default typeface, and that replacement is what gets cached.
                            typeface = try {
                                platformLoader.loadBlocking(font)
                            } catch (e: Exception) {
                                createDefaultTypeface.invoke(request)
                            }
                            val key = FontCacheKey(font)
                            synchronized(cache.lock as TypefaceFactory) {
                                // A null typeface is stored in the permanent store, so later calls
                                // for the same font find it and skip loading; a non-null one goes
                                // into the bounded cache.
                                if (typeface == null) {
                                    (cache.permanentCache as KeyValueStore).store(key, CachedTypeface(null))
                                } else {
                                    (cache.resultCache as BoundedCache).put(key, CachedTypeface(typeface))
                                }
                            }
                        }
                        val resolved = if (typeface == null) createDefaultTypeface.invoke(request) else typeface
                        // Synthesis receives the request's weight and style together with the
                        // chosen font, since the matched font may differ from what was asked for.
                        val synthesized = FontSynthesizer.synthesize(request.fontSynthesis, resolved, font, request.fontWeight, request.fontStyle)
                        pair = Pair(null, synthesized)
                    } else {
                        // With no matching font at all, the default typeface is used with no
                        // synthesis step.
                        val fallback = createDefaultTypeface.invoke(request)
                        pair = Pair(null, fallback)
                    }
                    val pendingFonts = pair.first
                    val value = pair.second
                    // A null pending list yields an immutable result holding the resolved typeface
                    // directly.
                    if (pendingFonts == null) {
                        result = ImmutableTypefaceResult(value, true)
                    } else {
                        val asyncState = AsyncTypefaceState(pendingFonts, value, request, adapter.asyncCache, onAsyncCompletion, platformLoader)
                        Builders.launch(adapter.scope, null, StartMode.UNDISPATCHED, FontLoadTask(asyncState, null, 2), 1)
                        result = AsyncTypefaceResult(asyncState)
                    }
                }
                // Fallback for families that are not font lists: a null or DefaultFontFamily
                // family asks TypefaceFactory for a null name, a GenericFontFamily for the name
                // sans-serif, and any other family throws IllegalStateException.
                if (result == null) {
                    val fallbackRequest = argument as TypefaceRequest
                    val fallbackFamily = fallbackRequest.fontFamily
                    val fallbackStyle = fallbackRequest.fontStyle
                    val fallbackWeight = fallbackRequest.fontWeight
                    val systemResult: ImmutableTypefaceResult? =
                        if (fallbackFamily == null || fallbackFamily is DefaultFontFamily) {
                            ImmutableTypefaceResult(TypefaceFactory.create(null, fallbackWeight, fallbackStyle), true)
                        } else if (fallbackFamily is GenericFontFamily) {
                            ImmutableTypefaceResult(TypefaceFactory.create("sans-serif", fallbackWeight, fallbackStyle), true)
                        } else {
                            null
                        }
                    if (systemResult == null) {
                        throw IllegalStateException("Could not load font")
                    }
                    result = systemResult
                }
                result
            }

            // Kind 11: under the cache lock, a cacheable result is stored under its request, and a
            // result that is not cacheable removes any entry for that request.
            11 -> {
                val typefaceResult = p1 as TypefaceResult
                val resultCache = receiver as TypefaceResultCache
                val lock = resultCache.lock as TypefaceFactory
                val request = argument as TypefaceRequest
                synchronized(lock) {
                    if (typefaceResult.isCacheable()) {
                        (resultCache.entries as BoundedCache).put(request, typefaceResult)
                    } else {
                        (resultCache.entries as BoundedCache).remove(request)
                    }
                }
                Unit
            }

            // Kind 12: when the name matches the captured function, the result is a single-element
            // list of it. Otherwise v is called first, then w, and the result is w's results
            // followed by v's.
            12 -> {
                val name = p1 as Name
                val scope = argument as LazyJavaClassMemberScope
                val function = receiver as SimpleFunctionDescriptor
                if (function.name == name) {
                    ListUtils.listOfSingle(function) as Collection<*>
                } else {
                    val inherited = LazyJavaClassMemberScope.v(scope, name)
                    ListOps.concat(LazyJavaClassMemberScope.w(scope, name), inherited)
                }
            }

            // Kind 13: a StopException stops the worker with its reason. The pending future is
            // cancelled with false for any cause, null included.
            13 -> {
                val cause = p1 as Throwable?
                if (cause is StopException) {
                    (receiver as Worker).stop(cause.reason)
                }
                (argument as PendingFuture).cancel(false)
                Unit
            }

            // Kind 14: returns true when the descriptor is a PossiblyExternalAnnotationDescriptor
            // whose b() holds. It also returns true for a LazyJavaAnnotationDescriptor whose h is
            // set or whose parts apply to TYPE_PARAMETER_BOUNDS. Otherwise it returns true only
            // when the type is non-null, KotlinBuiltIns.F accepts it and the annotation's targets
            // read through the resolver include TYPE. Every other case returns false.
            14 -> {
                val parts = receiver as SignatureParts
                val type = (argument as TypeAndDefaultQualifiers).type
                val context = parts.context
                val descriptor = p1 as AnnotationDescriptor
                var nullable = false
                if (descriptor !is PossiblyExternalAnnotationDescriptor || !descriptor.b()) {
                    if (descriptor is LazyJavaAnnotationDescriptor) {
                        context.a.t
                        if (descriptor.h || parts.applicabilityType == AnnotationQualifierApplicabilityType.TYPE_PARAMETER_BOUNDS) {
                            nullable = true
                            // This return leaves invoke itself with true, skipping the built-in
                            // type check below.
                            return nullable
                        }
                    }
                    if (type != null && KotlinBuiltIns.F(type as KotlinType)) {
                        val qualifierResolver = parts.annotationResolver()
                        val targets = qualifierResolver.c(descriptor, StandardNames.FqNames.u)
                        var targetsType = false
                        if (targets != null) {
                            val targetNames = qualifierResolver.a(targets, false)
                            // The scan stops at the first target name equal to TYPE; an empty or
                            // missing target list leaves the flag false.
                            if (!targetNames.isEmpty()) {
                                for (targetName in targetNames) {
                                    if ((targetName as String) == "TYPE") {
                                        targetsType = true
                                        break
                                    }
                                }
                            }
                        }
                        if (targetsType) {
                            context.a.t
                            nullable = true
                        }
                    }
                } else {
                    nullable = true
                }
                nullable
            }

            // Kind 15: pairs the type constructor's parameters with the type's arguments into
            // TypeAndDefaultQualifiers elements. It returns null for a null type, when parts.h()
            // and typeSystem.m(type) both hold, or when no constructor is found.
            15 -> {
                val qualified = p1 as TypeAndDefaultQualifiers
                val typeSystem = argument as TypeSystemContext
                val qualifiers = qualified.defaultQualifiers
                val type = qualified.type
                val parts = receiver as AbstractSignatureParts<*>
                var list: ArrayList<Any?>? = null
                if ((!parts.h() || type == null || !typeSystem.m(type)) && type != null) {
                    val typeConstructor = typeSystem.S(type)
                    if (typeConstructor != null) {
                        val parameters = typeSystem.k0(typeConstructor) as Iterable<*>
                        val typeArguments = typeSystem.q(type) as Iterable<*>
                        val parameterIterator = parameters.iterator()
                        val argumentIterator = typeArguments.iterator()
                        // Sizes that cannot be read count as 10, and the smaller of the two sizes
                        // is used as the initial capacity.
                        val capacity = Math.min(IterableOps.sizeOrDefault(parameters, 10), IterableOps.sizeOrDefault(typeArguments, 10))
                        list = ArrayList(capacity)
                        // Pairing stops at the shorter sequence, so 2 parameters and 3 arguments
                        // give 2 elements.
                        while (parameterIterator.hasNext() && argumentIterator.hasNext()) {
                            val next = parameterIterator.next()
                            val typeArgument = argumentIterator.next() as TypeArgumentMarker
                            val typeParameter = next as TypeParameterMarker
                            val element: TypeAndDefaultQualifiers
                            // When typeSystem.k holds for an argument, its element gets a null
                            // type and the outer qualifiers unchanged; otherwise the unwrapped
                            // type's own qualifiers are combined with the outer ones.
                            if (typeSystem.k(typeArgument)) {
                                element = TypeAndDefaultQualifiers(null, qualifiers, typeParameter)
                            } else {
                                val unwrapped = typeSystem.u0(typeArgument)
                                val elementQualifiers = parts.b().b(qualifiers, parts.c(unwrapped))
                                element = TypeAndDefaultQualifiers(unwrapped, elementQualifiers, typeParameter)
                            }
                            list.add(element)
                        }
                    }
                }
                list
            }

            // Kind 16: only a name equal to the watched file's name signals the channel; any other
            // name returns Unit without sending.
            16 -> {
                if ((p1 as String) == (receiver as File).name) {
                    val channel = argument as ChannelImpl
                    val value = Unit
                    val sent = channel.trySend(value)
                    if (sent !is ChannelFailure) {
                        sent as Unit
                    } else {
                        // Falls back to a blocking send when the channel has no room.
                        val block = c2_2(channel, value, null, 4)
                        (Builders.runBlocking(EmptyCoroutineContext, block) as ChannelResult).holder
                    }
                }
                Unit
            }

            // Kind 17: the callback gets the cause first, then the actor's queue is closed with
            // it, then every queued update is failed. A null cause fails the updates with a
            // CancellationException.
            17 -> {
                val cause = p1 as Throwable?
                (receiver as CallbackLambda).invoke(cause)
                val queue = (argument as DataStoreActor).queue
                queue.close(cause, false)
                var handled: Unit?
                do {
                    // A ChannelFailure poll result is turned into null, so the loop ends on the
                    // first poll that yields no message.
                    var pending = queue.poll()
                    if (pending is ChannelFailure) {
                        pending = null
                    }
                    if (pending != null) {
                        (pending as UpdateMessage).ack
                            .fail(
                                cause
                                    ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                            )
                        handled = Unit
                    } else {
                        handled = null
                    }
                } while (handled != null)
                Unit
            }

            // Kind 18: cancels the job before forwarding the event, and the trySend result is not
            // checked.
            18 -> {
                val update = p1 as UpdateEvent
                (receiver as CancellableJob).cancel(null)
                (argument as ChannelImpl).trySend(update)
                Unit
            }

            // Kind 19: registers the callbacks on the application context, not the given one, and
            // returns a DisposeAction of kind 1 that holds the original context and the callbacks.
            19 -> {
                val context = receiver as Context
                val applicationContext = context.applicationContext
                val callbacks = argument as ConfigurationCallbacks
                applicationContext.registerComponentCallbacks(callbacks)
                DisposeAction(1, context, callbacks)
            }

            // Kind 20 matches kind 19 for memory callbacks, with DisposeAction kind 2.
            20 -> {
                val context = receiver as Context
                val applicationContext = context.applicationContext
                val callbacks = argument as MemoryCallbacks
                applicationContext.registerComponentCallbacks(callbacks)
                DisposeAction(2, context, callbacks)
            }

            // Kind 21: removes the wrapper from the clock's callback list under the clock's lock.
            21 -> {
                val clock = receiver as FrameClock
                val callback = argument as FrameCallbackWrapper
                synchronized(clock.lock) {
                    clock.callbacks.remove(callback)
                }
                Unit
            }

            // Kind 22: removes the same kind of wrapper from the holder's choreographer.
            22 -> {
                (receiver as ChoreographerHolder).choreographer.removeFrameCallback(argument as FrameCallbackWrapper)
                Unit
            }

            23 -> setContent(p1)

            // Kind 24: a null cause passes the deferred's completed value to a. A
            // CancellationException sets d and calls cancel(true) on the future held in b,
            // clearing a, b and c only when that call returns true. Any other throwable is passed
            // to b.
            24 -> {
                val cause = p1 as Throwable?
                val completer = receiver as k
                if (cause != null) {
                    if (cause is CancellationException) {
                        completer.d = true
                        val future = completer.b
                        if (future != null && future.b.cancel(true)) {
                            completer.a = null
                            completer.b = null
                            completer.c = null
                        }
                    } else {
                        completer.b(cause)
                    }
                } else {
                    completer.a((argument as DeferredValue).completedValue())
                }
                Unit
            }

            // Kind 25: records the interaction, sets active to true and returns a DisposeAction of
            // kind 3 holding the host and the interaction.
            25 -> {
                val host = receiver as InteractionHost
                val interaction = argument as Interaction
                host.interactions.add(interaction)
                (host.active as x2_2).value = true
                DisposeAction(3, host, interaction)
            }

            // Kind 26: starts collecting interactions for the node in the scope without
            // dispatching, and returns a NoOpDisposable rather than a DisposeAction.
            26 -> {
                val scope = receiver as Scope
                val start = StartMode.UNDISPATCHED
                val node = argument as InteractionNode
                Builders.launch(scope, null, start, CollectInteractionsTask(node, null), 1)
                NoOpDisposable()
            }

            // Kind 27: adds the child to the parent's children and returns a DisposeAction of kind
            // 4 holding both.
            27 -> {
                val parent = receiver as InteractionNode
                val child = argument as InteractionNode
                parent.children.add(child)
                DisposeAction(4, parent, child)
            }

            else -> {
                // Every other kind changes nothing here and only returns a DisposeAction of kind 5
                // holding the node and the child.
                val node = receiver as InteractionNode
                val child = argument as InteractionChild
                DisposeAction(5, node, child)
            }
        }
    }
}
