/*
 * Lookup table that turns each SubscriptionCommand ordinal into 1, 2 or 3 for switch statements.
 */
package app.flow;

public abstract class StartCommandMap {

    public static final int[] $SwitchMap$flow$SubscriptionCommand;

    static {
        // The array has one slot per constant. A NoSuchFieldError is caught, so a missing constant
        // leaves its slot at 0.
        int[] map = new int[SubscriptionCommand.values().length];
        try {
            map[SubscriptionCommand.START.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[SubscriptionCommand.STOP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[SubscriptionCommand.STOP_AND_RESET_REPLAY_CACHE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$flow$SubscriptionCommand = map;
    }
}
