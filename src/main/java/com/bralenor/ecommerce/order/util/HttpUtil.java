package com.bralenor.ecommerce.order.util;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;

public final class HttpUtil {
    private HttpUtil() {}

    /** Whether the failure is an HTTP answer with the given status. */
    public static boolean isHttpErrorCausedByCode(Exception e, HttpStatus status) {
        return e instanceof HttpStatusCodeException && ((HttpStatusCodeException) e).getStatusCode() == status;
    }
}
