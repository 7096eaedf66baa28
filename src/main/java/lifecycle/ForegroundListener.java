/*
 * Callback that receives timestamped state changes with a flag, and timestamped ticks.
 */
package lifecycle;

public interface ForegroundListener {

    void onStateChanged(long timestamp, boolean flag);

    void onTick(long timestamp);

}
