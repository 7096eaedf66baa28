/*
 * Holds int status codes in a class that the private constructor keeps from being instantiated.
 * The values are not contiguous: FATAL_ codes run from -1 to 2, ORDER_ codes from 3 to 5, then
 * come 9, 10 and 20.
 */
package com.bralenor.loader;

public class ApplicationLoadStatus {
    private ApplicationLoadStatus() {

    }

    public static final int FATAL_API_TIMEOUT = -1;
    public static final int FATAL_NETWORK_NOT_AVAILABLE = 0;
    public static final int FATAL_SERVER_ERROR = 1;
    public static final int FATAL_INVALID_DEEP_LINK = 2;
    public static final int ORDER_UNAVAILABLE = 3;
    public static final int ORDER_FORCE_UPGRADE = 4;
    public static final int ORDER_RECOMMENDED_UPGRADE = 5;
    public static final int PROCESS_OK = 9;
    public static final int DEEP_LINK_IS_BRANCH = 10;

    public static final int DEEP_LINK_IS_FROM_EMAIL = 20;
}
