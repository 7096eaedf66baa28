package com.bralenor.handlers;

/**
 * Told when the ordering session has been inactive longer than the configured limit.
 */
public interface SessionTimeOutInterface {
    void onSessionTimeOut();
}
