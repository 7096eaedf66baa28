package app.flow;

import config.FlowConfig;

public abstract class DefaultConcurrency {

    /**
     * Assigned only once, in the static block, and fixed after that.
     */
    public static final int concurrency;

    // The property is looked up and its value is kept in the field
    static {
        concurrency = FlowConfig.systemProp(16, 1, Integer.MAX_VALUE, "kotlinx.coroutines.flow.defaultConcurrency");
    }
}
