package com.bralenor.ecommerce.order.manager.callback;

/**
 * Result of an SDK call. The call has already run when the Response is returned; status 0 is a
 * success and any other value a failure. Callers chain setCallback(callback).execute() to hear the
 * outcome on the callback type T; execute() on a Response with no callback has nothing to deliver.
 */
public abstract class Response<T> {
    private final int mStatus;
    private final Exception mCause;

    public Response(int status) {
        this(status, null);
    }

    public Response(int status, Exception cause) {
        mStatus = status;
        mCause = cause;
    }

    public int getStatus() {
        return mStatus;
    }

    public Exception getCause() {
        return mCause;
    }

    public abstract CallbackExecutor<T> setCallback(T callback);

    public void execute() {
        // the call ran when the Response was made; without a callback there is no one to tell
    }
}
