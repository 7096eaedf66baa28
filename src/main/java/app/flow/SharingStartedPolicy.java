/*
 * Holds the two shared SharingPolicy instances: kind 0 eager and kind 1 lazy.
 */
package app.flow;

public final class SharingStartedPolicy {

    public static final SharingPolicy EAGERLY = new SharingPolicy(0);

    public static final SharingPolicy LAZILY = new SharingPolicy(1);
}
