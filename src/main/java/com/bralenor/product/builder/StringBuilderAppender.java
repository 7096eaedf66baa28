/*
 * Binds a StringBuilder and a fixed kind into a one-argument Kotlin function; invoke casts its
 * argument to String and returns the result of a static call that takes the builder and that
 * string.
 */
package com.bralenor.product.builder;

import com.raygun.raygun4android.workers.CrashReportingWorker;

import kotlin.jvm.functions.Function1;

// Appends a string to the captured builder, using the appender chosen by kind.
public final class StringBuilderAppender implements Function1 {

    public final StringBuilder bldr;
    public final int kind;

    /**
     * Unlike the other wrappers here, the kind comes before the captured object in the
     * constructor.
     */
    public StringBuilderAppender(int mode, StringBuilder builder) {
        kind = mode;
        bldr = builder;
    }

    @Override
    public final Object invoke(Object s) {
        switch (kind) {
            case 0:
                return TopInfoBannerDelegate.appendToppingLine(bldr, (String) s);
            default:
                return CrashReportingWorker.a(bldr, (String) s);
        }
    }
}
