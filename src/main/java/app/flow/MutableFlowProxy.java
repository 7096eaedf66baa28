/*
 * Joins ValueFlow, FlowBridge and FlowCollector, so one object can be read, collected and emitted
 * into.
 */
package app.flow;

public interface MutableFlowProxy extends ValueFlow, FlowBridge, FlowCollector {}
