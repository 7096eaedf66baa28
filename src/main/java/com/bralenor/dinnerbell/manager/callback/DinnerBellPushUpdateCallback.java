package com.bralenor.dinnerbell.manager.callback;


/** Outcome of a push-preference update. */
public interface DinnerBellPushUpdateCallback {
    void onSuccess();
    void onFailure();
}
