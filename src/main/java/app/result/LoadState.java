/*
 * Base for load results, recording whether a retry makes sense. ERROR_RANGE covers 400 to 599
 * inclusive.
 */
package app.result;

import kotlin.ranges.IntRange;

public abstract class LoadState {

    public static final IntRange ERROR_RANGE = new IntRange(400, 599);

    public final boolean retryable;

    public LoadState(boolean retryable) {
        this.retryable = retryable;
    }
}
