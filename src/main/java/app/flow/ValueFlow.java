/*
 * A FlowBridge that also exposes a current value through getValue.
 */
package app.flow;

public interface ValueFlow extends FlowBridge {

    Object getValue();
}
