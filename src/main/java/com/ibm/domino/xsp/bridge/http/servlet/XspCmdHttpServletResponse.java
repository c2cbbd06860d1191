/*
 * Adapts the native response of the Domino HTTP task to the servlet response API. The status and
 * each header are passed to the task as soon as they are set, and a case-insensitive copy is kept
 * here so the getters can answer. Body bytes from the output stream or the writer go straight to
 * the task through write, with nothing buffered. The first write, a redirect or flushBuffer
 * commits the response; after that, status and header changes are ignored and sendError,
 * sendRedirect, setBufferSize and resetBuffer throw. setRequest must come before sendRedirect,
 * which resolves the location against the request URL.
 */
package com.ibm.domino.xsp.bridge.http.servlet;

import com.ibm.commons.util.TextUtil;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;
import com.ibm.domino.xsp.bridge.http.engine.XspCmdEnvironment;
import com.ibm.domino.xsp.bridge.http.engine.XspCmdNativeContext;
import com.ibm.domino.xsp.bridge.http.exception.XspCmdException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.Charset;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * The response of the Domino HTTP task: the status, headers and data go to the task as they are
 * set and written; the task sends them when the bridge returns.
 */
public class XspCmdHttpServletResponse implements HttpServletResponse, HttpServletResponseAdapter {

    private final XspCmdNativeContext _nativeContext;
    /**
     * Mirrors what was sent to the task; case-insensitive, so setHeader("content-type", ...)
     * replaces "Content-Type".
     */
    private final Map<String,List<String>> _headers = new TreeMap<String,List<String>>(String.CASE_INSENSITIVE_ORDER);
    private XspCmdHttpServletRequest _request;
    private int _status = SC_OK;
    private String _contentType;
    private String _characterEncoding;
    private Locale _locale;
    /**
     * Set by write, sendRedirect and flushBuffer and never cleared, not even by reset.
     */
    private boolean _committed;
    private XspCmdServletOutputStream _outputStream;
    private PrintWriter _writer;

    public XspCmdHttpServletResponse(XspCmdNativeContext nativeContext) {
        _nativeContext = nativeContext;
    }

    public void setRequest(XspCmdHttpServletRequest request) {
        _request = request;
    }

    /**
     * Writes response data to the HTTP task.
     */
    public void write(byte[] b, int off, int len) throws IOException {
        // Marked before the native call, so even a failed write leaves the response committed.
        _committed = true;
        try {
            _nativeContext.write(b, off, len);
        } catch(XspCmdException e) {
            // Turns the bridge error into an IOException for callers of the stream and the writer.
            throw new IOException(e.getMessage(), e);
        }
    }

    // Status

    public void setStatus(int sc) {
        // Once committed, the status is ignored silently, both here and in the task.
        if(!_committed) {
            _status = sc;
            _nativeContext.setStatus(sc);
        }
    }

    public void setStatus(int sc, String message) {
        setStatus(sc);
    }

    public int getStatus() {
        return _status;
    }

    public void sendError(int sc, String message) throws IOException {
        if(_committed) {
            throw new IllegalStateException("committed");
        }
        setStatus(sc);
        setContentType("text/html");
        // Commits the response by writing the whole page at once, using the platform's default
        // charset; the message is escaped by TextUtil.toXMLString.
        byte[] page = ("<html><body><h1>"+sc+"</h1>"+TextUtil.toXMLString(message)+"</body></html>").getBytes();
        write(page, 0, page.length);
    }

    public void sendError(int sc) throws IOException {
        sendError(sc, null);
    }

    public void sendRedirect(String location) throws IOException {
        if(_committed) {
            throw new IllegalStateException("committed");
        }
        setStatus(SC_FOUND);
        setHeader("Location", URI.create(_request.getRequestURL().toString()).resolve(location).toString());
        // Commits without writing a body, so later status and header calls have no effect.
        _committed = true;
    }

    // Headers

    private void putHeader(String name, String value, boolean replace) {
        // After commit, header calls are dropped without error, so headers must be set before the
        // first write.
        if(_committed) {
            return;
        }
        // Replacing first removes every value of that name, so a null value with replace deletes
        // the header, which reset relies on.
        if(replace) {
            _headers.remove(name);
        }
        if(value!=null) {
            _headers.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
        }
        // The task gets the same value, null included, and the same replace flag, so it and the
        // local map stay in step.
        _nativeContext.setHeader(name, value, replace);
    }

    public void setHeader(String name, String value) {
        putHeader(name, value, true);
    }

    public void addHeader(String name, String value) {
        putHeader(name, value, false);
    }

    public void setIntHeader(String name, int value) {
        setHeader(name, Integer.toString(value));
    }

    public void addIntHeader(String name, int value) {
        addHeader(name, Integer.toString(value));
    }

    private static String formatDate(long date) {
        // Always formatted in UTC, e.g. 0 gives "Thu, 1 Jan 1970 00:00:00 GMT".
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(date).atZone(ZoneOffset.UTC));
    }

    public void setDateHeader(String name, long date) {
        setHeader(name, formatDate(date));
    }

    public void addDateHeader(String name, long date) {
        addHeader(name, formatDate(date));
    }

    public boolean containsHeader(String name) {
        // Reflects only headers set through this object before commit.
        return _headers.containsKey(name);
    }

    public String getHeader(String name) {
        List<String> values = _headers.get(name);
        return values==null ? null : values.get(0);
    }

    public Collection<String> getHeaders(String name) {
        List<String> values = _headers.get(name);
        return values==null ? new ArrayList<String>() : new ArrayList<String>(values);
    }

    public Collection<String> getHeaderNames() {
        return new ArrayList<String>(_headers.keySet());
    }

    public void addCookie(Cookie cookie) {
        // The value is written unquoted; Max-Age appears only for a non-negative age. Each cookie
        // is added, never replaced, so several cookies get separate Set-Cookie headers.
        StringBuilder b = new StringBuilder(cookie.getName()).append('=').append(cookie.getValue());
        if(cookie.getMaxAge()>=0) {
            b.append("; Max-Age=").append(cookie.getMaxAge());
        }
        if(cookie.getDomain()!=null) {
            b.append("; Domain=").append(cookie.getDomain());
        }
        if(cookie.getPath()!=null) {
            b.append("; Path=").append(cookie.getPath());
        }
        if(cookie.getSecure()) {
            b.append("; Secure");
        }
        if(cookie.isHttpOnly()) {
            b.append("; HttpOnly");
        }
        addHeader("Set-Cookie", b.toString());
    }

    // The session travels in a cookie: URLs stay as they are

    public String encodeURL(String url) {
        // The session travels in a cookie, so no URL is ever rewritten.
        return url;
    }

    public String encodeRedirectURL(String url) {
        return url;
    }

    public String encodeUrl(String url) {
        return url;
    }

    public String encodeRedirectUrl(String url) {
        return url;
    }

    // Content

    public String getCharacterEncoding() {
        // Falls back to the configured default charset when none has been set.
        return _characterEncoding!=null ? _characterEncoding : XspCmdEnvironment._defaultCharset;
    }

    public void setCharacterEncoding(String charset) {
        // Ignored once the writer exists, because its charset is fixed at creation.
        if(_writer==null) {
            _characterEncoding = charset;
            updateContentType();
        }
    }

    public String getContentType() {
        // A charset parameter is appended only when both the type and the encoding are known;
        // otherwise the bare type, or null, is returned.
        if(_contentType==null || _characterEncoding==null) {
            return _contentType;
        }
        return _contentType+";"+XspCmdEnvironment.CHARSET_EQ+_characterEncoding;
    }

    public void setContentType(String type) {
        if(type==null) {
            return;
        }
        // The type is split into MIME type and charset; the charset is taken over only while no
        // writer exists.
        _contentType = XspCmdEnvironment.getMimeTypeFromContentType(type, null);
        String charset = XspCmdEnvironment.getCharEncodingFromContentType(type, null);
        if(charset!=null && _writer==null) {
            _characterEncoding = charset;
        }
        updateContentType();
    }

    private void updateContentType() {
        // No header is sent until a type is known, so setCharacterEncoding alone sends nothing.
        if(_contentType!=null) {
            setHeader("Content-Type", getContentType());
        }
    }

    public void setContentLength(int len) {
        setContentLengthLong(len);
    }

    public void setContentLengthLong(long len) {
        // Replaces the header without checking it against the bytes actually written.
        setHeader("Content-Length", Long.toString(len));
    }

    public void setLocale(Locale locale) {
        _locale = locale;
        // Sent as a language tag, e.g. Locale.GERMANY gives "de-DE".
        setHeader("Content-Language", locale.toLanguageTag());
    }

    public Locale getLocale() {
        return _locale!=null ? _locale : Locale.getDefault();
    }

    public XspCmdServletOutputStream getOutputStream() {
        if(_writer!=null) {
            throw new IllegalStateException("getWriter");
        }
        if(_outputStream==null) {
            // The stream writes through this response, so its bytes also pass through write.
            _outputStream = new XspCmdServletOutputStream(this);
        }
        return _outputStream;
    }

    /**
     * A writer that encodes and writes each call through, as nothing flushes it at the end.
     */
    public PrintWriter getWriter() throws UnsupportedEncodingException {
        if(_writer==null) {
            if(_outputStream!=null) {
                throw new IllegalStateException("getOutputStream");
            }
            // Fixes the charset at the first call and re-sends Content-Type so the header names
            // it.
            final String charset = getCharacterEncoding();
            if(!Charset.isSupported(charset)) {
                throw new UnsupportedEncodingException(charset);
            }
            _characterEncoding = charset;
            updateContentType();
            _writer = new PrintWriter(new Writer() {
                public void write(char[] c, int off, int len) throws IOException {
                    // Each call is encoded on its own and sent to the task at once.
                    byte[] b = new String(c, off, len).getBytes(charset);
                    XspCmdHttpServletResponse.this.write(b, 0, b.length);
                }
                // Nothing is held, so flush and close have nothing to do.
                public void flush() {
                }
                public void close() {
                }
            });
        }
        return _writer;
    }

    // Nothing is buffered here: the HTTP task holds the data

    public void setBufferSize(int size) {
        // The size is ignored; it only rejects calls after commit.
        if(_committed) {
            throw new IllegalStateException("committed");
        }
    }

    public int getBufferSize() {
        return 0;
    }

    public void flushBuffer() {
        // Only marks the response committed, since the task already holds every byte written.
        _committed = true;
    }

    public void resetBuffer() {
        if(_committed) {
            throw new IllegalStateException("committed");
        }
    }

    public boolean isCommitted() {
        return _committed;
    }

    public void reset() {
        // Throws if committed. Otherwise every header is removed here and in the task, the status
        // returns to 200, and type, encoding, stream and writer are forgotten so either can be
        // obtained again; getHeaderNames returns a copy, so removing inside the loop is allowed.
        resetBuffer();
        for(String name : getHeaderNames()) {
            setHeader(name, null);
        }
        setStatus(SC_OK);
        _contentType = null;
        _characterEncoding = null;
        _outputStream = null;
        _writer = null;
    }
}
