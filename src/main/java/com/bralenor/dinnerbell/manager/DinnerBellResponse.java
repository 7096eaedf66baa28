package com.bralenor.dinnerbell.manager;

import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.Response;

import java.util.function.BiConsumer;

/**
 * Response of a dinner bell call, made after the call ran. Status 0 is success, -1 a failure
 * without an answer, otherwise minus the HTTP code; errorCode is the service's error name.
 */
class DinnerBellResponse<T> extends Response<T> {
    private final String mErrorCode;
    private final BiConsumer<T, DinnerBellResponse<T>> mDispatcher;

    DinnerBellResponse(int status, String errorCode, BiConsumer<T, DinnerBellResponse<T>> dispatcher) {
        super(status);
        mErrorCode = errorCode;
        mDispatcher = dispatcher;
    }

    String getErrorCode() {
        return mErrorCode;
    }

    @Override
    public CallbackExecutor<T> setCallback(T callback) {
        return new CallbackExecutor<T>(callback, getStatus()) {
            @Override
            public void execute(T cb) {
                mDispatcher.accept(cb, DinnerBellResponse.this);
            }
        };
    }
}
