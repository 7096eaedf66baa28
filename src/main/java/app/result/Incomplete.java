/*
 * Load state ended by an exception, with a retry flag passed both to LoadState.retryable and to
 * its own retry field.
 */
package app.result;

public final class Incomplete extends LoadState {

    public final Throwable cause;

    public final boolean retry;

    public Incomplete(Throwable cause, boolean retry) {
        super(retry);
        this.cause = cause;
        this.retry = retry;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof Incomplete)) {
                return false;
            } else {
                Incomplete other = (Incomplete)object;
                // cause must be non-null: equals and hashCode call its methods, so a null cause
                // throws NullPointerException.
                if (this.cause.equals(other.cause) && this.retry == other.retry) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        int result = this.cause.hashCode();
        // Combines the cause hash and the retry hash with a multiplier of 31, using the same two
        // fields that equals compares.
        return Boolean.hashCode(this.retry) + result * 31;
    }

    public String toString() {
        return "Incomplete(exception=" + this.cause + ", retry=" + this.retry + ')';
    }
}
