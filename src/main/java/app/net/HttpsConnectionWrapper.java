/*
 * Presents an HttpsURLConnection to callers while sending every call on to the real connection
 * held in a ConnectionRecord. Plain setters and getters go straight to that connection. Calls that
 * touch the response, its headers, the body streams, connect and disconnect go through record
 * methods such as ensureResponse, captureResponse and wrapStream. The wrapper's inherited fields
 * go unused: even getURL reads the inner connection rather than the URL passed to super.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public final class HttpsConnectionWrapper extends HttpsURLConnection {
    /**
     * Holds the inner connection plus the per-request values the overrides read and update: start
     * and end times, request and response headers, response code and the last exception.
     */
    public final ConnectionRecord delegate;

    /**
     * super needs a URL, so it gets the inner connection's URL. gzip is handed to the record and
     * is true only when GzipStreamHandler itself set Accept-Encoding.
     */
    public HttpsConnectionWrapper(HttpsURLConnection connection, boolean gzip) {
        super(connection.getURL());
        delegate = new ConnectionRecord(connection, gzip);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        delegate.connection.addRequestProperty(key, value);
    }

    /**
     * Routed to the record's connect rather than straight to the inner connection.
     */
    @Override
    public void connect() throws IOException {
        delegate.connect();
    }

    /**
     * If no end time was recorded, startTime is copied in before finish runs; for example, start
     * 1200 and no end leave both at 1200. If startTime is null too, endTime stays null.
     */
    @Override
    public void disconnect() {
        final ConnectionRecord connectionRecord = delegate;
        final Long startTime = connectionRecord.startTime;
        if (connectionRecord.endTime == null) {
            connectionRecord.endTime = startTime;
        }
        connectionRecord.finish();
        connectionRecord.connection.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.connection.getAllowUserInteraction();
    }

    /**
     * The inner field is typed HttpURLConnection, so each HTTPS-only accessor checks its type and
     * returns null, or an empty certificate array, for a non-HTTPS connection.
     */
    @Override
    public String getCipherSuite() {
        HttpURLConnection connection = delegate.connection;
        if (connection instanceof HttpsURLConnection) {
            return ((HttpsURLConnection) connection).getCipherSuite();
        }
        return null;
    }

    @Override
    public int getConnectTimeout() {
        return delegate.connection.getConnectTimeout();
    }

    /**
     * ensureResponse runs before the content is read, as it also does in getResponseCode and
     * getResponseMessage.
     */
    @Override
    public Object getContent() throws IOException {
        delegate.ensureResponse();
        return delegate.connection.getContent();
    }

    @Override
    public String getContentEncoding() {
        // When hasNoBody is true the encoding is reported as null and the length as -1, the
        // URLConnection value for unknown, whatever the inner connection says.
        final ConnectionRecord connectionRecord = delegate;
        if (connectionRecord.hasNoBody()) {
            return null;
        } else {
            return connectionRecord.connection.getContentEncoding();
        }
    }

    @Override
    public int getContentLength() {
        final ConnectionRecord record = delegate;
        if (record.hasNoBody()) {
            return -1;
        } else {
            return record.connection.getContentLength();
        }
    }

    /**
     * Same rule as getContentLength, in the long form.
     */
    @Override
    public long getContentLengthLong() {
        final ConnectionRecord connectionRecord = delegate;
        if (connectionRecord.hasNoBody()) {
            return -1;
        } else {
            return connectionRecord.connection.getContentLengthLong();
        }
    }

    @Override
    public String getContentType() {
        return delegate.connection.getContentType();
    }

    @Override
    public long getDate() {
        return delegate.connection.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.connection.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return delegate.connection.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.connection.getDoOutput();
    }

    /**
     * The error stream, like the input stream, goes through the record's wrapStream before the
     * caller gets it.
     */
    @Override
    public InputStream getErrorStream() {
        final ConnectionRecord record = delegate;
        return record.wrapStream(record.connection.getErrorStream());
    }

    @Override
    public String getHeaderField(int i) {
        // Header lookups by index, by name and in typed form are answered by the record, not read
        // directly from the inner connection.
        return delegate.headerValue(i);
    }

    @Override
    public long getHeaderFieldDate(String name, long defaultValue) {
        return delegate.headerDate(name, defaultValue);
    }

    @Override
    public int getHeaderFieldInt(String name, int defaultValue) {
        return delegate.headerInt(name, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(int i) {
        return delegate.headerKey(i);
    }

    @Override
    public long getHeaderFieldLong(String name, long defaultValue) {
        return delegate.headerLong(name, defaultValue);
    }

    /**
     * captureResponse(null) runs first, and the map returned is the record's headerFields value
     * rather than the inner connection's own map.
     */
    @Override
    public Map getHeaderFields() {
        final ConnectionRecord record = delegate;
        record.captureResponse(null);
        return (Map) record.headerFields.get();
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        HttpURLConnection connection = delegate.connection;
        if (connection instanceof HttpsURLConnection) {
            return ((HttpsURLConnection) connection).getHostnameVerifier();
        }
        return null;
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.connection.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        final ConnectionRecord record = delegate;
        InputStream stream;
        try {
            stream = record.wrapStream(record.connection.getInputStream());
        } catch (IOException e) {
            // An IOException is kept in lastException and rethrown unchanged; exceptions of other
            // types pass through without being stored.
            record.lastException = e;
            throw e;
        }
        return stream;
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.connection.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        return delegate.connection.getLastModified();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        HttpURLConnection connection = delegate.connection;
        if (connection instanceof HttpsURLConnection) {
            return ((HttpsURLConnection) connection).getLocalCertificates();
        }
        return new Certificate[0];
    }

    @Override
    public Principal getLocalPrincipal() {
        HttpURLConnection connection = delegate.connection;
        if (connection instanceof HttpsURLConnection) {
            return ((HttpsURLConnection) connection).getLocalPrincipal();
        }
        return null;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Output goes through the record's openOutputStream rather than the inner getOutputStream.
        return delegate.openOutputStream();
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        HttpURLConnection connection = delegate.connection;
        if (connection instanceof HttpsURLConnection) {
            return ((HttpsURLConnection) connection).getPeerPrincipal();
        }
        return null;
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.connection.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return delegate.connection.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return delegate.connection.getRequestMethod();
    }

    /**
     * Returns what the inner connection reports, not the record's requestHeaders snapshot.
     */
    @Override
    public Map getRequestProperties() {
        return delegate.connection.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String key) {
        return delegate.connection.getRequestProperty(key);
    }

    /**
     * The code is read from the record's responseCode after ensureResponse and
     * captureResponse(null), not by calling the inner getResponseCode here. getResponseMessage
     * runs the same two steps before asking the inner connection.
     */
    @Override
    public int getResponseCode() {
        final ConnectionRecord record = delegate;
        record.ensureResponse();
        record.captureResponse(null);
        return record.responseCode.get();
    }

    @Override
    public String getResponseMessage() throws IOException {
        final ConnectionRecord record = delegate;
        record.ensureResponse();
        record.captureResponse(null);
        return record.connection.getResponseMessage();
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        HttpURLConnection connection = delegate.connection;
        if (connection instanceof HttpsURLConnection) {
            return ((HttpsURLConnection) connection).getSSLSocketFactory();
        }
        return null;
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        HttpURLConnection connection = delegate.connection;
        if (connection instanceof HttpsURLConnection) {
            return ((HttpsURLConnection) connection).getServerCertificates();
        }
        return new Certificate[0];
    }

    /**
     * Reads the inner connection's URL, not the one given to super in the constructor.
     */
    @Override
    public URL getURL() {
        return delegate.connection.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.connection.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean flag) {
        delegate.connection.setAllowUserInteraction(flag);
    }

    @Override
    public void setChunkedStreamingMode(int i) {
        delegate.connection.setChunkedStreamingMode(i);
    }

    @Override
    public void setConnectTimeout(int i) {
        delegate.connection.setConnectTimeout(i);
    }

    @Override
    public void setDefaultUseCaches(boolean flag) {
        delegate.connection.setDefaultUseCaches(flag);
    }

    @Override
    public void setDoInput(boolean flag) {
        delegate.connection.setDoInput(flag);
    }

    @Override
    public void setDoOutput(boolean flag) {
        delegate.connection.setDoOutput(flag);
    }

    @Override
    public void setFixedLengthStreamingMode(long length) {
        delegate.connection.setFixedLengthStreamingMode(length);
    }

    @Override
    public void setFixedLengthStreamingMode(int i) {
        delegate.connection.setFixedLengthStreamingMode(i);
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier verifier) {
        HttpURLConnection connection = delegate.connection;
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setHostnameVerifier(verifier);
        }
    }

    @Override
    public void setIfModifiedSince(long time) {
        delegate.connection.setIfModifiedSince(time);
    }

    @Override
    public void setInstanceFollowRedirects(boolean flag) {
        delegate.connection.setInstanceFollowRedirects(flag);
    }

    @Override
    public void setReadTimeout(int i) {
        delegate.connection.setReadTimeout(i);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        delegate.connection.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        final ConnectionRecord record = delegate;
        record.connection.setRequestProperty(key, value);
        // Only while isRequestRecording is true, requestHeaders is replaced with a copy of all the
        // inner connection's request properties, so values set earlier are in the snapshot too.
        // addRequestProperty does not refresh this snapshot.
        if (record.isRequestRecording()) {
            record.requestHeaders = ConnectionRecord.copyHeaders(record.connection.getRequestProperties());
        }
    }

    @Override
    public void setSSLSocketFactory(javax.net.ssl.SSLSocketFactory factory) {
        HttpURLConnection connection = delegate.connection;
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
        }
    }

    @Override
    public void setUseCaches(boolean flag) {
        delegate.connection.setUseCaches(flag);
    }

    /**
     * Returns the record's text instead of the default URLConnection form built from the wrapper's
     * own URL.
     */
    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public boolean usingProxy() {
        return delegate.connection.usingProxy();
    }

    @Override
    public String getHeaderField(String name) {
        return delegate.headerValue(name);
    }

    /**
     * Calls ensureResponse first, as the no-argument form does, then lets the inner connection
     * convert the content to one of the given classes.
     */
    @Override
    public Object getContent(Class[] classes) throws IOException {
        delegate.ensureResponse();
        return delegate.connection.getContent(classes);
    }
}
