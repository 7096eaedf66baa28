/*
 * Load state for any other numeric code. It is never retryable and equals another Other only when
 * the codes match.
 */
package app.result;

public final class Other extends LoadState {

    public final int code;

    public Other(int code) {
        // retryable is fixed at false, whatever the code.
        super(false);
        this.code = code;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Other)) {
            return false;
        } else {
            Other other = (Other)object;
            return this.code == other.code;
        }
    }

    public int hashCode() {
        return Integer.hashCode(this.code);
    }

    public String toString() {
        return "Other(code=" + this.code + ')';
    }
}
