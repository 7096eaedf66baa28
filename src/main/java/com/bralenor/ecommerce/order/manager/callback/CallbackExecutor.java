package com.bralenor.ecommerce.order.manager.callback;

/**
 * A Response bound to its callback: execute() hands the callback to execute(callback), which each
 * Response writes. A null callback is ignored. setCallback again gives the same outcome to another
 * callback.
 */
public abstract class CallbackExecutor<T> extends Response<T> {
    private final T mCallback;

    public CallbackExecutor(T callback, int status) {
        super(status);
        mCallback = callback;
    }

    @Override
    public void execute() {
        if (mCallback != null) {
            execute(mCallback);
        }
    }

    public abstract void execute(T callback);

    @Override
    public CallbackExecutor<T> setCallback(T callback) {
        final CallbackExecutor<T> outcome = this;
        return new CallbackExecutor<T>(callback, getStatus()) {
            @Override
            public void execute(T cb) {
                outcome.execute(cb);
            }
        };
    }
}
