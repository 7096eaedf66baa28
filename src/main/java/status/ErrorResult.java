/*
 * Status result fixed to StatusCode.ERROR, carrying a description given by the caller.
 */
package status;

import androidx.appcompat.app.e0_2;

import codes.StatusCode;

public final class ErrorResult extends e0_2 {

    public ErrorResult(String description) {
        super(StatusCode.ERROR, description);
    }
}
