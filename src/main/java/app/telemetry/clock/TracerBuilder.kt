/*
 * Builds a SpanProcessor timed by the given Clock through a ClockAdapter. The configured id
 * provider is installed as its idGenerator only if it is an IdGenerator; otherwise idGenerator is
 * not set here.
 */
package app.telemetry.clock

import app.provider.Clock
import java.util.Objects
import timing.ClockAdapter
import tracer.IdGenerator
import tracer.SpanProcessor
import tracing.IdConfig

class TracerBuilder(clock: Clock, idConfig: IdConfig) {
    val processor = run {
        SpanProcessor().apply {
            this.clock = ClockAdapter(clock)
            (idConfig.idProvider() as? IdGenerator)?.let { generator ->
                this.idGenerator = Objects.requireNonNull(generator, "idGenerator")
            }
        }
    }
}
