/*
 * Starts spans through a SpanSource and wraps each one as a TelemetrySpanImpl. startSpan picks a
 * start time, maps the role to a span kind, attaches the parent context if one is given, and
 * starts the span. It then resolves the context kept on the wrapper, sets the span's name, and
 * runs the caller's action on the finished wrapper before returning it.
 */
package app.tracing

import app.context.ContextStorageProvider
import app.context.TraceContext
import app.parent.ParentContext
import app.parent.ParentContextAdapter
import app.parent.WrappedParentContext
import app.provider.Clock
import app.telemetry.PeerRole
import app.telemetry.TelemetrySpan
import app.telemetry.TelemetrySpanImpl
import app.trace.SpanSource
import appsupport.mapRole

internal class SpanBuilderFactory(
    private val tracer: SpanSource,
    private val clock: Clock,
) : SpanFactory {

  // A wrapped parent already carries a context; anything else gets adapted.
  private fun ParentContext.toContextImpl(): TraceContext =
      when (this) {
        is WrappedParentContext -> context ?: ParentContextAdapter(this)
        else -> ParentContextAdapter(this)
      }

  override fun startSpan(
      name: String,
      parent: ParentContext?,
      role: PeerRole,
      startNanos: Long?,
      action: (TelemetrySpan) -> Unit
  ): TelemetrySpan {
    // Example: startNanos null means the span starts at clock.now(); a given value is used
    // unchanged.
    val beginNanos = startNanos ?: clock.now()
    var spanBuilder = tracer.newSpan(name).withKind(role.mapRole())
    spanBuilder = spanBuilder.withStartNanos(beginNanos)
    // Without a parent the builder is told explicitly to have none.
    if (parent != null) {
      spanBuilder.withParent(parent.toContextImpl())
    } else {
      spanBuilder.withoutParent()
    }
    val span = spanBuilder.start()
    // The wrapper's context falls back from the parent, to the current TraceContext, to the
    // storage root.
    val context =
        parent?.toContextImpl()
            ?: TraceContext.current()
            ?: ContextStorageProvider.INSTANCE.root()
    // The name is set before action runs, so the callback sees the span already named.
    return TelemetrySpanImpl(span, clock, context, role)
        .apply {
          updateName(name)
          action(this)
        }
  }
}
