/*
 * Lookup table that turns each BufferOverflow constant's ordinal into 1, 2 or 3 for use in switch
 * statements.
 */
package app.flow;

import channels.BufferOverflow;

public abstract class OverflowMap {

    public static final int[] $SwitchMap$channels$BufferOverflow;

    static {
        // The array has one slot per ordinal. A constant missing at runtime raises
        // NoSuchFieldError, which is caught, so its slot stays 0.
        int[] map = new int[BufferOverflow.values().length];
        try {
            map[BufferOverflow.SUSPEND.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[BufferOverflow.DROP_LATEST.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[BufferOverflow.DROP_OLDEST.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$channels$BufferOverflow = map;
    }
}
