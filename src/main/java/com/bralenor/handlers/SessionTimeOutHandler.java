package com.bralenor.handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * Times out the ordering session after the configuration's inactive time limit (minutes; 0 or less
 * means no limit). startSessionTimer starts counting, each updateSessionTimer (a screen resumed)
 * starts the count again, and when the limit passes the current screen's interface is told.
 */
public final class SessionTimeOutHandler {

    private static final long MILLIS_PER_MINUTE = 60_000L;
    private static SessionTimeOutHandler instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOutRunnable = this::onTimeOut;
    private SessionTimeOutInterface timeOutInterface;
    private int inactiveTimeLimit;
    private boolean started;

    private SessionTimeOutHandler() {
    }

    public static synchronized SessionTimeOutHandler getInstance() {
        if (instance == null) {
            instance = new SessionTimeOutHandler();
        }
        return instance;
    }

    public void setInactiveTimeLimit(int inactiveTimeLimitInMinutes) {
        this.inactiveTimeLimit = inactiveTimeLimitInMinutes;
    }

    public int getInactiveTimeLimit() {
        return inactiveTimeLimit;
    }

    public void setTimeOutInterface(SessionTimeOutInterface timeOutInterface) {
        this.timeOutInterface = timeOutInterface;
    }

    public void clearTimeOutInterface() {
        this.timeOutInterface = null;
    }

    public void startSessionTimer() {
        started = true;
        schedule();
    }

    public void updateSessionTimer() {
        if (started) {
            schedule();
        }
    }

    public void stopSessionTimer() {
        started = false;
        handler.removeCallbacks(timeOutRunnable);
    }

    private void schedule() {
        handler.removeCallbacks(timeOutRunnable);
        if (inactiveTimeLimit > 0) {
            handler.postDelayed(timeOutRunnable, inactiveTimeLimit * MILLIS_PER_MINUTE);
        }
    }

    private void onTimeOut() {
        started = false;
        if (timeOutInterface != null) {
            timeOutInterface.onSessionTimeOut();
        }
    }
}
