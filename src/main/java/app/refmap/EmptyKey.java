/*
 * Key type where all instances are equal and hash to 0, so a hash map holds at most one of them.
 */
package app.refmap;

public final class EmptyKey {

    public EmptyKey() {}

    public final boolean equals(Object object) {
        if (!(object instanceof EmptyKey)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 0;
    }
}
