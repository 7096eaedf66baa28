/*
 * Network reachability states, each carrying a short string value.
 */
package net.telririx;

public enum ReachabilityStatus {

    NOT_REACHABLE("none"),
    WIFI("wifi"),
    WAN("wan"),
    UNKNOWN("unknown");

    private final String value;

    ReachabilityStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Every state except NOT_REACHABLE, including UNKNOWN, counts as reachable.
     */
    public boolean isReachable() {
        return this != NOT_REACHABLE;
    }
}
