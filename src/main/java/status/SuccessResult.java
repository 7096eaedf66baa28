/*
 * Status result taking any code and description; SUCCESS is a shared instance with StatusCode.OK
 * and no description.
 */
package status;

import androidx.appcompat.app.e0_2;

import codes.StatusCode;

import java.io.Serializable;

public final class SuccessResult extends e0_2 {

    public static final SuccessResult SUCCESS = new SuccessResult(StatusCode.OK, null);

    public SuccessResult(Object code, Serializable description) {
        super(code, description);
    }

}
