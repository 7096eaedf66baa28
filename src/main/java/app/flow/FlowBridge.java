/*
 * Contract for a flow that is collected by handing it a FlowCollector and a continuation.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface FlowBridge {

    Object collect(FlowCollector collector, Continuation<?> continuation);
}
