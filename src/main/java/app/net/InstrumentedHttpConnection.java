/*
 * Presents an HttpURLConnection whose every operation is forwarded to the wrapped connection held
 * in a ConnectionRecord. That record also gathers request headers, timing, streams and errors.
 * Configuration getters and setters delegate straight through. Connecting, opening streams and
 * reading headers or the status go through the record. The header map and status-code reads first
 * call loadResponse(null) so the record's values are filled. disconnect finalises the record
 * before closing the wrapped connection.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

public final class InstrumentedHttpConnection extends HttpURLConnection {

    /**
     * Holds the wrapped connection and all recorded data; the overrides below read and write
     * through it.
     */
    public final ConnectionRecord state;

    public InstrumentedHttpConnection(HttpURLConnection conn, boolean captureBody) {
        // The superclass gets only the URL; values set through this wrapper live on the wrapped
        // connection because the overrides delegate to it.
        super(conn.getURL());
        this.state = new ConnectionRecord(conn, captureBody);
    }

    /**
     * Properties related
     */

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        state.connection.setRequestMethod(method);
    }

    @Override
    public String getRequestMethod() {
        return state.connection.getRequestMethod();
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        state.connection.addRequestProperty(field, newValue);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        state.connection.setRequestProperty(field, newValue);
        // After each set, the recorded headers are replaced by a fresh copy of the whole property
        // map, so they reflect every property set so far, not just this one.
        if (state.shouldRecordRequestHeaders()) {
            state.requestHeaders = ConnectionRecord.copyHeaders(this.state.connection.getRequestProperties());
        }
    }

    @Override
    public String getRequestProperty(String field) {
        return state.connection.getRequestProperty(field);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return state.connection.getRequestProperties();
    }

    /**
     * URL related
     */

    @Override
    public URL getURL() {
        return state.connection.getURL();
    }

    @Override
    public boolean usingProxy() {
        return state.connection.usingProxy();
    }

    /**
     * Options related
     */

    @Override
    public void setDoInput(boolean doInput) {
        state.connection.setDoInput(doInput);
    }

    @Override
    public boolean getDoInput() {
        return state.connection.getDoInput();
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        state.connection.setDoOutput(doOutput);
    }

    @Override
    public boolean getDoOutput() {
        return state.connection.getDoOutput();
    }

    @Override
    public void setUseCaches(boolean useCaches) {
        state.connection.setUseCaches(useCaches);
    }

    @Override
    public boolean getUseCaches() {
        return state.connection.getUseCaches();
    }


    @Override
    public void setAllowUserInteraction(boolean allow) {
        state.connection.setAllowUserInteraction(allow);
    }

    @Override
    public boolean getAllowUserInteraction() {
        return state.connection.getAllowUserInteraction();
    }

    @Override
    public void setIfModifiedSince(long ifModifiedSince) {
        state.connection.setIfModifiedSince(ifModifiedSince);
    }

    @Override
    public long getIfModifiedSince() {
        return state.connection.getIfModifiedSince();
    }

    @Override
    public void setDefaultUseCaches(boolean useCaches) {
        state.connection.setDefaultUseCaches(useCaches);
    }

    @Override
    public boolean getDefaultUseCaches() {
        return state.connection.getDefaultUseCaches();
    }

    @Override
    public void setConnectTimeout(int timeout) {
        state.connection.setConnectTimeout(timeout);
    }

    @Override
    public int getConnectTimeout() {
        return state.connection.getConnectTimeout();
    }

    @Override
    public void setReadTimeout(int timeout) {
        state.connection.setReadTimeout(timeout);
    }

    @Override
    public int getReadTimeout() {
        return state.connection.getReadTimeout();
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        state.connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return state.connection.getInstanceFollowRedirects();
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        state.connection.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        state.connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        state.connection.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * Connection lifecycle related
     */

    @Override
    public void disconnect() {
        // If no end time was recorded, the start time is used, so the record has an end value
        // before finish() runs.
        if (state.endTime == null) {
            state.endTime = state.startTime;
        }
        // The record is finished first, and only then is the wrapped connection disconnected.
        state.finish();
        state.connection.disconnect();
    }

    @Override
    public void connect() throws IOException {
        state.connect();
    }

    /**
     * IO streams related
     */

    @Override
    public InputStream getInputStream() throws IOException {
        try {
            // The body stream passes through the record so it can observe it. On failure, the
            // exception is stored in the record and then rethrown unchanged, so callers still see
            // the same error.
            return state.wrapInputStream(state.connection.getInputStream());
        } catch (IOException e) {
            state.inputStreamError = e;
            throw e;
        }
    }

    @Override
    public InputStream getErrorStream() {
        // The error stream goes through the same wrapping, but nothing is stored here, since
        // getErrorStream declares no exception.
        return state.wrapInputStream(state.connection.getErrorStream());
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // The request body stream is obtained from the record, not directly from the wrapped
        // connection.
        return state.openOutputStream();
    }

    /**
     * Response related
     */

    @Override
    public Permission getPermission() throws IOException {
        return state.connection.getPermission();
    }

    @Override
    public int getContentLength() {
        // there is no body, thus the content-length header might be misleading.
        if (state.hasNoBody()) {
            return -1;
        }
        return state.connection.getContentLength();
    }

    @Override
    public long getContentLengthLong() {
        // Same rule as getContentLength: -1, HttpURLConnection's value for an unknown length,
        // whenever hasNoBody() reports no body.
        if (state.hasNoBody()) {
            return -1;
        }
        return state.connection.getContentLengthLong();
    }

    @Override
    public String getContentType() {
        return state.connection.getContentType();
    }

    @Override
    public String getContentEncoding() {
        // there is no body, thus the content-encoding header might be misleading.
        if (state.hasNoBody()) {
            return null;
        }
        return state.connection.getContentEncoding();
    }

    @Override
    public long getDate() {
        return state.connection.getDate();
    }

    @Override
    public long getLastModified() {
        return state.connection.getLastModified();
    }

    @Override
    public String getHeaderField(String name) {
        return state.getHeaderField(name);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        // loadResponse(null) fills responseHeaders before it is read, so the map comes from the
        // record, not the wrapped connection.
        state.loadResponse(null);
        return state.responseHeaders.get();
    }

    @Override
    public int getHeaderFieldInt(String name, int Default) {
        return state.getHeaderFieldInt(name, Default);
    }

    @Override
    public long getHeaderFieldLong(String name, long Default) {
        return state.getHeaderFieldLong(name, Default);
    }

    @Override
    public long getHeaderFieldDate(String name, long Default) {
        return state.getHeaderFieldDate(name, Default);
    }

    @Override
    public String getHeaderField(int n) {
        // Positional lookups are answered by the record rather than the wrapped connection.
        return state.getHeaderFieldByIndex(n);
    }

    @Override
    public String getHeaderFieldKey(int n) {
        return state.getHeaderFieldKey(n);
    }

    @Override
    public int getResponseCode() {
        // Each call runs beforeResponseRead() and then loadResponse(null). The code returned is
        // the record's stored responseCode, not a fresh call on the wrapped connection.
        state.beforeResponseRead();
        state.loadResponse(null);
        return state.responseCode.get();
    }

    @Override
    public String getResponseMessage() throws IOException {
        state.beforeResponseRead();
        state.loadResponse(null);
        // The message itself still comes from the wrapped connection, after the same two record
        // steps as getResponseCode.
        return state.connection.getResponseMessage();
    }

    @Override
    public Object getContent() throws IOException {
        // Only beforeResponseRead() runs here; loadResponse is skipped and the content comes
        // straight from the wrapped connection.
        state.beforeResponseRead();
        return state.connection.getContent();
    }

    @Override
    public Object getContent(Class[] classes) throws IOException {
        state.beforeResponseRead();
        return state.connection.getContent(classes);
    }

    /**
     * Helpers
     */

    @Override
    public String toString() {
        // The wrapper prints exactly like the connection it wraps.
        return state.connection.toString();
    }


}
