package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.Response;

import java.util.function.BiConsumer;

/**
 * Response of a session-manager call: the call has run; the dispatcher picks the callback method
 * from the status (and the value or cause the call kept).
 */
class SessionResponse<T> extends Response<T> {
    private final BiConsumer<T, SessionResponse<T>> mDispatcher;

    SessionResponse(int status, Exception cause, BiConsumer<T, SessionResponse<T>> dispatcher) {
        super(status, cause);
        mDispatcher = dispatcher;
    }

    static <T> SessionResponse<T> of(int status, BiConsumer<T, SessionResponse<T>> dispatcher) {
        return new SessionResponse<>(status, null, dispatcher);
    }

    static <T> SessionResponse<T> failed(int status, Exception cause, BiConsumer<T, SessionResponse<T>> dispatcher) {
        return new SessionResponse<>(status, cause, dispatcher);
    }

    @Override
    public CallbackExecutor<T> setCallback(T callback) {
        return new CallbackExecutor<T>(callback, getStatus()) {
            @Override
            public void execute(T cb) {
                mDispatcher.accept(cb, SessionResponse.this);
            }
        };
    }
}
