/*
 * Status result for the unset state; UNSET is a shared instance holding StatusCode.UNSET and a
 * null description.
 */
package status;

import androidx.appcompat.app.e0_2;

import codes.StatusCode;

import java.io.Serializable;

public final class UnsetResult extends e0_2 {

    public static final UnsetResult UNSET = new UnsetResult(StatusCode.UNSET, null);

    public UnsetResult(Object code, Serializable description) {
        super(code, description);
    }
}
