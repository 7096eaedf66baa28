/*
 * Forwards writes to the wrapped stream, counting bytes and copying them into a capture buffer
 * that must be assigned before the first write.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CapturingOutputStream extends FilterOutputStream {

    /**
     * Updated only after the wrapped write returns, so a throwing write leaves the count
     * unchanged.
     */
    public long bytesWritten;
    public ByteArrayOutputStream captured;

    public CapturingOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        ++bytesWritten;
        captured.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        bytesWritten += len;
        if (b != null) {
            captured.write(b, off, len);
        }
    }

    /**
     * Closes only the wrapped stream; the capture buffer keeps its contents.
     */
    @Override
    public void close() throws IOException {
        out.close();
    }
}
