/*
 * Failed load identified by a numeric code. It is retryable only for codes 500 through 599, and
 * equality and hashing use the code alone.
 */
package app.result;

public final class Failure extends LoadState {

    public final int code;

    public Failure(int code) {
        // For example, 503 gives retryable true, while 404 and 600 give false.
        super(500 <= code && code < 600);
        this.code = code;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Failure)) {
            return false;
        } else {
            Failure other = (Failure)object;
            return this.code == other.code;
        }
    }

    public int hashCode() {
        return Integer.hashCode(this.code);
    }

    public String toString() {
        return "Failure(code=" + this.code + ')';
    }
}
