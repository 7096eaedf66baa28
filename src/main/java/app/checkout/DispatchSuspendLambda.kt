/*
 * Runs one of seven suspend bodies, chosen by kind, as a coroutine state machine over a single
 * argument. invoke builds a fresh instance through create, which recasts the argument for its
 * kind, and starts it with a successful Unit result. Each body uses label to tell a first entry
 * (0) from a resumption after suspending (1, or 2 for kind 3), rethrowing any failure carried in
 * the result. The bodies do several jobs. They load a checkout URL into a web view or cancel with
 * the error, collect flows, await a sync task, and run a pointer input handler. They also read a
 * store, or ask the nearest view host to scroll a node's bounds onto the screen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.checkout

import cancellation.CancelReasonV3
import checks.StateChecks
import collection.ObjectList
import collectors.IgnoringCollector
import com.afterpay.android.view.AfterpayCheckoutV3Activity
import flows.CollectableFlow
import flows.SharedFlowCore
import geometry.Bounds
import gestures.ScrollIntoViewNode
import graphics.RectConversions
import input.PointerInputNode
import java.net.URL
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import modifier.ModifierNode
import node.CoordinatorBoundsLambda
import node.DelegatingNode
import node.NodeUtils
import observers.FlowObserver
import observers.ObserverCollector
import platform.ViewHostNode
import runtime.MutableItemVector
import store.StoreHandle
import sync.SyncTask

/** Several suspend lambdas merged into one class; [kind] selects the body run on [argument]. */
class DispatchSuspendLambda(val argument: Any?, completion: Continuation<Any?>?, val kind: Int) :
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * label is the resume point. It is 0 before the first entry and is set before each suspending
     * call, so the next invokeSuspend takes the resumption path. Any value a branch does not
     * expect throws IllegalStateException.
     */
    var label: Int = 0

    /**
     * Each call returns a new instance with label 0, so invoking the same lambda twice shares no
     * progress. value is unused. Kinds above 5 are all rebuilt as kind 6, and a wrong argument
     * type fails the cast here.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        return when (kind) {
            0 -> DispatchSuspendLambda(argument as AfterpayCheckoutV3Activity, next, 0)
            1 -> DispatchSuspendLambda(argument as FlowObserver, next, 1)
            2 -> DispatchSuspendLambda(argument as SyncTask, next, 2)
            3 -> DispatchSuspendLambda(argument as PointerInputNode, next, 3)
            4 -> DispatchSuspendLambda(argument as CollectableFlow, next, 4)
            5 -> DispatchSuspendLambda(argument as StoreHandle, next, 5)
            else -> DispatchSuspendLambda(argument as ScrollIntoViewNode, next, 6)
        }
    }

    /**
     * p2 must be a Continuation. p1 reaches create, where it is ignored.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as DispatchSuspendLambda).invokeSuspend(Result.success(Unit))

    /** Runs [block] with this lambda as its continuation; returns its value or COROUTINE_SUSPENDED. */
    private fun startSuspending(block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(this)

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val value = argument
        return when (kind) {
            0 -> {
                val activity = value as AfterpayCheckoutV3Activity
                val loaded: Any?
                when (label) {
                    0 -> {
                        // On first entry, a failed start result is rethrown before any work is
                        // done.
                        result.getOrThrow()
                        val viewModel = activity.c
                            ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
                        // label becomes 1 before the call, so a later resumption goes straight to
                        // reading the loaded value from result.
                        label = 1
                        loaded = startSuspending { viewModel.loadCheckoutUrl() }
                        if (loaded === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> loaded = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The view model's answer is a Result of URL. On success, its string form is
                // loaded into the web view. On failure, the activity cancels with REQUEST_ERROR,
                // and a failure that is not an Exception is passed as null.
                val outcome = loaded as Result<URL>
                if (outcome.isSuccess) {
                    val url = outcome.getOrThrow()
                    val webView = activity.b
                        ?: throw UninitializedPropertyAccessException("lateinit property webView has not been initialized")
                    webView.loadUrl(url.toString())
                }
                val error = outcome.exceptionOrNull()
                if (error != null) {
                    activity.f(CancelReasonV3.REQUEST_ERROR, error as? Exception)
                }
                Unit
            }
            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val observer = value as FlowObserver
                        label = 1
                        // A fresh ObjectList is created for every collection and handed to the
                        // collector together with the observer.
                        val list = ObjectList()
                        val flow = observer.source.flow
                        val collector = ObserverCollector(list, observer)
                        if (startSuspending { SharedFlowCore.collectFrom(flow, collector) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            2 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val task = value as SyncTask
                        label = 1
                        // The body only waits for the task, and completes with Unit once it is
                        // done.
                        if (startSuspending { task.awaitCompletion() } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            3 -> {
                val inputNode = value as PointerInputNode
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val handler = inputNode.handler
                        // label jumps straight to 2. Both 1 and 2 are treated as resumptions that
                        // only rethrow a failure.
                        label = 2
                        // The node is invoked inside with(handler), so the handler's members are
                        // in scope for that call.
                        if (startSuspending { with(handler) { inputNode.invoke() } } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1, 2 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            4 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val flow = value as CollectableFlow
                        label = 1
                        // Every emitted value goes to IgnoringCollector. The body ends only when
                        // the flow completes.
                        if (startSuspending { flow.collectWith(IgnoringCollector) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            5 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val store = (value as StoreHandle).store
                        label = 1
                        // Unlike the other kinds, this branch returns the call's own value rather
                        // than Unit. That is COROUTINE_SUSPENDED when it suspends, the read value
                        // when it returns directly, and result's value on resumption.
                        startSuspending { store.readData() }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            else -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scrollNode: ModifierNode = value as ScrollIntoViewNode
                        label = 1
                        // An unattached node does no search and completes with Unit.
                        val attached = scrollNode.node.isAttached
                        if (attached) {
                            if (!attached) {
                                StateChecks.fail("visitAncestors called on an unattached node")
                            }
                            // The walk starts at the node's parent within its own layout node. It
                            // then climbs through ancestor layout nodes, entering each from the
                            // tail of its chain.
                            var current = scrollNode.node.parent
                            var layoutNode = NodeUtils.requireLayoutNode(scrollNode)
                            var target: ModifierNode? = null
                            // looks upwards for the nearest node that hosts an Android view
                            search@ while (layoutNode != null) {
                                // A layout node whose aggregate child kind set lacks bit 0x80000
                                // is skipped whole, without visiting its chain.
                                if ((layoutNode.nodes.head.aggregateChildKindSet and 0x80000) != 0) {
                                    while (current != null) {
                                        if ((current.kindSet and 0x80000) != 0) {
                                            var candidate: ModifierNode? = current
                                            var stack: MutableItemVector? = null
                                            while (candidate != null) {
                                                // The first ViewHostNode found ends the whole
                                                // search.
                                                if (candidate is ViewHostNode) {
                                                    target = candidate
                                                    break@search
                                                }
                                                // A delegating node is opened up. With exactly one
                                                // matching delegate, the walk continues directly
                                                // with it. With several, the current candidate and
                                                // each match are pushed onto a stack, created with
                                                // room for 16, and later popped one by one.
                                                if ((candidate.kindSet and 0x80000) != 0 && candidate is DelegatingNode) {
                                                    var delegate = candidate.delegate
                                                    var count = 0
                                                    while (delegate != null) {
                                                        if ((delegate.kindSet and 0x80000) != 0) {
                                                            if (++count == 1) {
                                                                candidate = delegate
                                                            } else {
                                                                if (stack == null) {
                                                                    stack = MutableItemVector(arrayOfNulls<ModifierNode>(16))
                                                                }
                                                                if (candidate != null) {
                                                                    stack.add(candidate)
                                                                    candidate = null
                                                                }
                                                                stack.add(delegate)
                                                            }
                                                        }
                                                        delegate = delegate.child
                                                    }
                                                    if (count == 1) {
                                                        continue
                                                    }
                                                }
                                                // Once a candidate is finished, the next comes from
                                                // the stack. The inner loop ends when this gives
                                                // null.
                                                candidate = NodeUtils.pop(stack)
                                            }
                                        }
                                        current = current.parent
                                    }
                                }
                                layoutNode = layoutNode.parentNode()
                                // A null parent ends the search with no target, so nothing is
                                // scrolled.
                                current = layoutNode?.nodes?.tail
                            }
                            val host = target as ViewHostNode?
                            if (host != null) {
                                if (!scrollNode.node.isAttached) {
                                    StateChecks.fail("Cannot get LayoutCoordinates, Modifier.Node is not attached.")
                                }
                                val coordinator = NodeUtils.requireCoordinator(scrollNode, 2)
                                if (!coordinator.tailNode().isAttached) {
                                    StateChecks.fail("LayoutCoordinates is not attached.")
                                }
                                val boundsProvider = CoordinatorBoundsLambda(coordinator, 2)
                                // localToRoot(0L) gives the coordinator's origin in root
                                // coordinates. Local bounds are shifted by it, so the rectangle
                                // handed to the view is relative to the root.
                                val rootOffset = coordinator.localToRoot(0L)
                                val bounds = boundsProvider.invoke() as Bounds?
                                var rootBounds: Bounds? = null
                                if (bounds != null) {
                                    rootBounds = bounds.translate(rootOffset)
                                }
                                if (rootBounds != null) {
                                    // requestRectangleOnScreen with immediate false asks the
                                    // view's parents to scroll the rectangle into view, possibly
                                    // animated. Without a host or bounds, nothing happens.
                                    host.view.requestRectangleOnScreen(RectConversions.toAndroidRect(rootBounds), false)
                                }
                            }
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
        }
    }
}
