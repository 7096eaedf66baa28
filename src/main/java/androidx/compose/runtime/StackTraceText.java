/*
 * Text source that renders the wrapped throwable's stack trace, with its causes and suppressed
 * exceptions, into a String. Each get call builds a fresh String, so nothing is cached between
 * calls.
 */
package androidx.compose.runtime;

import java.io.PrintWriter;
import java.io.StringWriter;
import text.TextSource;

public final class StackTraceText implements TextSource {
    public final Throwable throwable;

    public StackTraceText(Throwable th) {
        this.throwable = th;
    }

    @Override
    public String get() {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        this.throwable.printStackTrace(printWriter);
        return stringWriter.toString();
    }
}
