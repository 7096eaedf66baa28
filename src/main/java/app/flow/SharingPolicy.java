/*
 * Sharing start mode identified by an int kind. toString gives Eagerly for 0 and Lazily for any
 * other kind.
 */
package app.flow;

public final class SharingPolicy {

    public final int kind;

    public SharingPolicy(int kind) {
        this.kind = kind;
    }

    public String toString() {
        switch (this.kind) {
            case 0:
                return "SharingStarted.Eagerly";
            default:
                return "SharingStarted.Lazily";
        }
    }
}
