/*
 * Wraps a buffered stream, counts bytes read or skipped, and copies read bytes into an in-memory
 * buffer when capture is enabled. The first read that hits end of stream hands the captured bytes
 * to the callback once. mark and reset roll both the count and the buffer back together. reset
 * also clears the finished flag, so a later end of stream reports again.
 */
package app.net;

import callback.BodyCallback;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public final class CapturingInputStream extends FilterInputStream {

    /**
     * Set at the first end of stream so the callback fires once; reset clears it.
     */
    public volatile boolean finished;
    public final BodyCallback onComplete;
    public final boolean captureEnabled;
    /**
     * -1 means no mark has been set; otherwise it holds the byte count at the last mark.
     */
    public volatile long markPosition = -1;
    /**
     * The capture buffer's length at mark time; reset truncates the capture back to it.
     */
    private int markCapturedSize;
    public final AtomicLong bytesRead = new AtomicLong(0);
    public final ByteArrayOutputStream captured = new ByteArrayOutputStream();

    public CapturingInputStream(BufferedInputStream wrappedStream,
                                boolean captureEnabled, BodyCallback onComplete) {
        super(wrappedStream);
        this.onComplete = onComplete;
        this.captureEnabled = captureEnabled;
    }

    @Override
    public synchronized void mark(int readlimit) {
        in.mark(readlimit);
        markPosition = bytesRead.longValue();
        markCapturedSize = captured.size();
    }

    @Override
    public synchronized void reset() throws IOException {
        if (!in.markSupported()) {
            throw new IOException("Mark not supported");
        }
        if (markPosition == -1) {
            throw new IOException("Mark not set");
        }
        in.reset();
        bytesRead.set(markPosition);
        // ByteArrayOutputStream cannot shrink in place, so the contents are copied out, cleared,
        // and the first markCapturedSize bytes are written back. For example, 10 bytes at mark and
        // 25 now leaves 10.
        byte[] kept = captured.toByteArray();
        captured.reset();
        captured.write(kept, 0, Math.min(markCapturedSize, kept.length));
        finished = false;
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes are counted but not captured, so captured can be shorter than bytesRead.
        long skipped = in.skip(n);
        bytesRead.addAndGet(skipped);
        return skipped;
    }

    @Override
    public int read() throws IOException {
        int result = in.read();
        if (result != -1) {
            bytesRead.incrementAndGet();
            byte b = (byte) result;
            if (captureEnabled) {
                captured.write(new byte[]{b}, 0, 1);
            }
        } else if (!finished) {
            finished = true;
            onComplete.invoke(captured.toByteArray());
        }
        return result;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int result = in.read(b, off, len);
        if (result != -1) {
            bytesRead.addAndGet(result);
            // Only the result bytes actually filled, starting at off, are copied, not the whole
            // len.
            if (captureEnabled && b != null) {
                captured.write(b, off, result);
            }
        } else if (!finished) {
            finished = true;
            onComplete.invoke(captured.toByteArray());
        }
        return result;
    }
}
