/*
 * Commands to start or stop a shared subscription, one of which also resets the replay cache.
 * getEntries returns a list built once when the class loads.
 */
package app.flow;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubscriptionCommand {

    START(),
    STOP(),
    STOP_AND_RESET_REPLAY_CACHE();

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    private SubscriptionCommand() {}

    public static EnumEntries<SubscriptionCommand> getEntries() {
        return entries;
    }
}
