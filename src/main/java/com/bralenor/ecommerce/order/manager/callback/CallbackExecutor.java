package com.bralenor.ecommerce.order.manager.callback;

/**
 * Delivers a Response to its callback: execute() hands the callback given to setCallback to
 * execute(callback), which each Response writes. A null callback is ignored.
 */
public abstract class CallbackExecutor<T> {
    private final T mCallback;
    private final int mStatus;

    public CallbackExecutor(T callback, int status) {
        mCallback = callback;
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

    public void execute() {
        if (mCallback != null) {
            execute(mCallback);
        }
    }

    public abstract void execute(T callback);
}
