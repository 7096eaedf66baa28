/*
 * Stateless configuration value: every TracerConfig equals every other, and toString always
 * reports enabled=true.
 */
package tracer;

public final class TracerConfig {

    public static final TracerConfig INSTANCE = new TracerConfig();

    public TracerConfig() {
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof TracerConfig;
        }
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps hashCode consistent with equals, since equals treats all instances
        // as equal.
        return 1001100;
    }

    @Override
    public final String toString() {
        return "TracerConfig{enabled=true}";
    }

}
