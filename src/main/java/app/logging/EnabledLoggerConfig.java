/*
 * A stateless value with a shared INSTANCE. Every instance equals every other and all return the
 * same constant hash, which keeps equals and hashCode consistent.
 */
package app.logging;

/**
 * Logger configuration with logging enabled.
 */
public final class EnabledLoggerConfig {

    public static final EnabledLoggerConfig INSTANCE = new EnabledLoggerConfig();

    @Override
    public final boolean equals(Object object) {
        return object == this || object instanceof EnabledLoggerConfig;
    }

    @Override
    public final int hashCode() {
        return 1001100;
    }

    @Override
    public final String toString() {
        return "LoggerConfig{enabled=true}";
    }
}
