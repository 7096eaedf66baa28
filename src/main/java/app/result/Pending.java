/*
 * Non-retryable pending states. IDLE, BUSY and DONE are distinct instances compared by identity,
 * since equals is not overridden.
 */
package app.result;

public final class Pending extends LoadState {

    public static final Pending IDLE = new Pending(false);

    public static final Pending BUSY = new Pending(false);

    public static final Pending DONE = new Pending(false);

    public Pending(boolean retry) {
        super(retry);
    }
}
