/*
 * Adapts the native request of the Domino HTTP task to the servlet request API. The constructor
 * reads the path, the query string and all headers once, then looks for a requested session id,
 * which needs the headers and query already in place. Other request data is fetched from server
 * variables on each call, while cookies, character encoding, parameters and the input stream or
 * reader are built on first use and cached. Callers must call setResponse before a session can be
 * created, because the session cookie goes out through that response, and should call
 * setServletPath before getPathInfo. A posted form read by getParameterMap uses up the input
 * stream, so getReader fails after it.
 */
package com.ibm.domino.xsp.bridge.http.servlet;

import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.domino.xsp.bridge.http.engine.XspCmdEnvironment;
import com.ibm.domino.xsp.bridge.http.engine.XspCmdNativeContext;
import com.ibm.domino.xsp.bridge.http.util.ArrayEnumeration;
import com.ibm.domino.xsp.bridge.http.util.SingleValueEnumeration;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUpgradeHandler;
import javax.servlet.http.Part;

/**
 * The request of the Domino HTTP task, read from its server variables, headers and posted data.
 */
public class XspCmdHttpServletRequest implements HttpServletRequest, HttpServletRequestAdapter {

    private static final String FORM_URL_ENCODED = "application/x-www-form-urlencoded";

    private final XspCmdNativeContext _nativeContext;
    private final String _uriPath;
    private final String _queryString;
    /**
     * Case-insensitive keys, so getHeader("content-type") finds "Content-Type"; a name sent more
     * than once keeps every value in arrival order.
     */
    private final Map<String,List<String>> _headers = new TreeMap<String,List<String>>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String,Object> _attributes = new HashMap<String,Object>();
    private XspCmdHttpServletResponse _response;
    /**
     * Empty until setServletPath is called, so getPathInfo returns the whole URI by default.
     */
    private String _servletPath = "";
    private String _characterEncoding;
    /**
     * Null until getParameterMap first builds it; after that it is never rebuilt.
     */
    private Map<String,String[]> _parameters;
    private XspCmdServletInputStream _inputStream;
    private BufferedReader _reader;
    private Cookie[] _cookies;
    private String _requestedSessionId;
    private boolean _sessionIdFromCookie;
    private XspCmdHttpSession _session;

    public XspCmdHttpServletRequest(XspCmdNativeContext nativeContext) {
        _nativeContext = nativeContext;
        String pathInfo = nativeContext.getServerVariable("PATH_INFO");
        int queryOffset = pathInfo.indexOf('?');
        // Cuts off any query part, e.g. "/db.nsf/page?x=1" gives "/db.nsf/page".
        _uriPath = queryOffset>0 ? pathInfo.substring(0, queryOffset) : pathInfo;
        String query = nativeContext.getServerVariable("QUERY_STRING");
        // An empty or missing query is kept as null, so getQueryString returns null when there is
        // no query.
        _queryString = query==null || query.length()==0 ? null : query;
        String[] headers = nativeContext.getRequestHeaders();
        // Headers arrive as name, value pairs; a trailing name without a value is skipped.
        for(int i=0; i+1<headers.length; i+=2) {
            _headers.computeIfAbsent(headers[i], k -> new ArrayList<String>()).add(headers[i+1]);
        }
        // Must run last: getCookies needs _headers, and the URL lookup needs _queryString and the
        // Content-Type header for its charset.
        readSessionId();
    }

    public XspCmdNativeContext getNativeContext() {
        return _nativeContext;
    }

    public void setResponse(XspCmdHttpServletResponse response) {
        _response = response;
    }

    public void setServletPath(String servletPath) {
        _servletPath = servletPath;
    }

    /**
     * A cookie id wins over one in the URL, and only the first cookie with the configured name
     * counts. Without a cookie, the first value of that name in the query string is used when URL
     * ids are allowed; otherwise the id stays null. Only the query string is read here, never
     * posted data.
     */
    private void readSessionId() {
        if(XspCmdEnvironment._allowCookieSessionId) {
            for(Cookie c : getCookies()) {
                if(c.getName().equals(XspCmdEnvironment._sessionIdName)) {
                    _requestedSessionId = c.getValue();
                    _sessionIdFromCookie = true;
                    return;
                }
            }
        }
        if(XspCmdEnvironment._allowUrlSessionId) {
            // A throwaway map, so the session lookup neither fills nor caches _parameters and
            // leaves the posted data unread.
            Map<String,List<String>> query = new HashMap<String,List<String>>();
            parseParameters(query, _queryString);
            List<String> ids = query.get(XspCmdEnvironment._sessionIdName);
            _requestedSessionId = ids!=null ? ids.get(0) : null;
        }
    }

    // Session

    public XspCmdHttpSession getSession(boolean create) {
        // A cached session is reused until it is invalidated; otherwise it is looked up again by
        // the id the client sent.
        if(_session==null || !_session.isValid()) {
            _session = XspCmdHttpSession.find(_requestedSessionId);
            if(_session==null && create) {
                _session = XspCmdHttpSession.create();
                // Sends the new id as a cookie, which needs the response passed in through
                // setResponse beforehand.
                addSessionCookie();
            }
        }
        return _session;
    }

    public XspCmdHttpSession getSession() {
        return getSession(true);
    }

    private void addSessionCookie() {
        Cookie cookie = new Cookie(XspCmdEnvironment._sessionIdName, _session.getId());
        cookie.setPath("/");
        cookie.setHttpOnly(true);
        _response.addCookie(cookie);
    }

    /**
     * Needs an existing session and throws IllegalStateException without one; the new id is sent
     * to the client as a fresh cookie.
     */
    public String changeSessionId() {
        if(getSession(false)==null) {
            throw new IllegalStateException();
        }
        _session.changeId();
        addSessionCookie();
        return _session.getId();
    }

    public String getRequestedSessionId() {
        return _requestedSessionId;
    }

    public boolean isRequestedSessionIdValid() {
        // True only while the client's id still names the current session, so it turns false once
        // a new session is created or its id is changed.
        return _requestedSessionId!=null && getSession(false)!=null && _requestedSessionId.equals(_session.getId());
    }

    public boolean isRequestedSessionIdFromCookie() {
        return _requestedSessionId!=null && _sessionIdFromCookie;
    }

    public boolean isRequestedSessionIdFromURL() {
        return _requestedSessionId!=null && !_sessionIdFromCookie;
    }

    public boolean isRequestedSessionIdFromUrl() {
        return isRequestedSessionIdFromURL();
    }

    // Paths

    public String getContextPath() {
        // The context path is always empty, so the request URI is the servlet path followed by the
        // path info.
        return "";
    }

    public String getServletPath() {
        return _servletPath;
    }

    public String getPathInfo() {
        // Expects the servlet path to be a prefix of the URI: "/x.nsf/a/b" with servlet path
        // "/x.nsf" gives "/a/b". When the two are equal the result is "", not null.
        return _uriPath.substring(_servletPath.length());
    }

    public String getPathTranslated() {
        return null;
    }

    public String getRealPath(String path) {
        return null;
    }

    public String getRequestURI() {
        return _uriPath;
    }

    public StringBuffer getRequestURL() {
        StringBuffer url = new StringBuffer(getScheme()).append("://").append(getServerName());
        return url.append(':').append(getServerPort()).append(_uriPath);
    }

    public String getQueryString() {
        return _queryString;
    }

    public String getMethod() {
        return _nativeContext.getServerVariable("REQUEST_METHOD");
    }

    public String getProtocol() {
        return _nativeContext.getServerVariable("SERVER_PROTOCOL");
    }

    public boolean isSecure() {
        // Secure only when the HTTPS variable is "ON" in any case; any other value, or none, means
        // plain http.
        return "ON".equalsIgnoreCase(_nativeContext.getServerVariable("HTTPS"));
    }

    public String getScheme() {
        return isSecure() ? "https" : "http";
    }

    public String getServerName() {
        return _nativeContext.getServerVariable("SERVER_NAME");
    }

    public int getServerPort() {
        // Integer.parseInt throws NumberFormatException if the variable is missing or not a
        // number; the same holds for getRemotePort.
        return Integer.parseInt(_nativeContext.getServerVariable("SERVER_PORT"));
    }

    public String getLocalName() {
        return getServerName();
    }

    public String getLocalAddr() {
        return _nativeContext.getServerVariable("SERVER_ADDR");
    }

    public int getLocalPort() {
        return getServerPort();
    }

    public String getRemoteAddr() {
        return _nativeContext.getServerVariable("REMOTE_ADDR");
    }

    public String getRemoteHost() {
        return _nativeContext.getServerVariable("REMOTE_HOST");
    }

    public int getRemotePort() {
        return Integer.parseInt(_nativeContext.getServerVariable("REMOTE_PORT"));
    }

    // Authentication: the HTTP task has authenticated the user

    public String getAuthType() {
        String type = _nativeContext.getServerVariable("AUTH_TYPE");
        // An empty variable means the task did not authenticate, reported as null.
        return type==null || type.length()==0 ? null : type;
    }

    public String getRemoteUser() {
        String user = _nativeContext.getServerVariable("REMOTE_USER");
        return user==null || user.length()==0 ? null : user;
    }

    public Principal getUserPrincipal() {
        final String user = getRemoteUser();
        // Principal's only abstract method is getName, so the lambda returns the remote user as
        // the principal's name.
        return user==null ? null : () -> user;
    }

    public boolean isUserInRole(String role) {
        // No role mapping exists, so every role check fails.
        return false;
    }

    public boolean authenticate(HttpServletResponse response) {
        // Sends no challenge: it only reports whether the HTTP task has already authenticated the
        // user.
        return getRemoteUser()!=null;
    }

    public void login(String username, String password) throws ServletException {
        throw new ServletException("login");
    }

    public void logout() throws ServletException {
        throw new ServletException("logout");
    }

    // Headers

    public String getHeader(String name) {
        List<String> values = _headers.get(name);
        // Returns the first value received under that name.
        return values==null ? null : values.get(0);
    }

    @SuppressWarnings("unchecked")
    public Enumeration<String> getHeaders(String name) {
        List<String> values = _headers.get(name);
        return new ArrayEnumeration(values==null ? new Object[0] : values.toArray());
    }

    @SuppressWarnings("unchecked")
    public Enumeration<String> getHeaderNames() {
        return new ArrayEnumeration(_headers.keySet().toArray());
    }

    public long getDateHeader(String name) {
        String value = getHeader(name);
        if(value==null) {
            return -1;
        }
        try {
            // Only the RFC 1123 form is accepted, e.g. "Sun, 06 Nov 1994 08:49:37 GMT" gives
            // 784111777000. Any other form becomes an IllegalArgumentException carrying the header
            // value.
            return ZonedDateTime.parse(value, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
        } catch(RuntimeException e) {
            throw new IllegalArgumentException(value, e);
        }
    }

    public int getIntHeader(String name) {
        String value = getHeader(name);
        // A value that is not a number throws NumberFormatException.
        return value==null ? -1 : Integer.parseInt(value.trim());
    }

    public Cookie[] getCookies() {
        // Parsed once and cached; when cookie session ids are allowed, the constructor triggers
        // the parse through readSessionId.
        if(_cookies==null) {
            List<Cookie> cookies = new ArrayList<Cookie>();
            // With commas as delimiters, "a=1, b=2" gives cookies a and b; with only semicolons it
            // gives one cookie a with value "1, b=2".
            String delimiters = XspCmdEnvironment._commasNotDelimitersInCookie ? ";" : ";,";
            for(String header : _headers.getOrDefault("Cookie", new ArrayList<String>())) {
                StringTokenizer tokens = new StringTokenizer(header, delimiters);
                // The cap counts cookies across all Cookie headers; any beyond it are dropped
                // without error.
                while(tokens.hasMoreTokens() && cookies.size()<XspCmdEnvironment._maxCookiesPerRequest) {
                    String token = tokens.nextToken().trim();
                    int eq = token.indexOf('=');
                    // Tokens without '=' or with an empty name are skipped; an empty value is
                    // kept.
                    if(eq>0) {
                        cookies.add(new Cookie(token.substring(0, eq).trim(), token.substring(eq+1).trim()));
                    }
                }
            }
            // Never null: no cookies gives an empty array, so callers can loop over the result
            // directly.
            _cookies = cookies.toArray(new Cookie[0]);
        }
        return _cookies;
    }

    public Locale getLocale() {
        // The first entry of getLocales, which always has at least one element.
        return getLocales().nextElement();
    }

    @SuppressWarnings("unchecked")
    public Enumeration<Locale> getLocales() {
        String accept = getHeader("Accept-Language");
        List<Locale> locales = new ArrayList<Locale>();
        if(accept!=null) {
            // LanguageRange.parse orders ranges by weight, so "fr-CH, en;q=0.8, *;q=0.5" gives
            // fr-CH then en; a malformed header throws IllegalArgumentException.
            for(Locale.LanguageRange range : Locale.LanguageRange.parse(accept)) {
                if(!range.getRange().equals("*")) {
                    locales.add(Locale.forLanguageTag(range.getRange()));
                }
            }
        }
        if(locales.isEmpty()) {
            // With no header, or only "*", the server's default locale stands in, so getLocale
            // always has a value.
            return new SingleValueEnumeration(Locale.getDefault());
        }
        return new ArrayEnumeration(locales.toArray());
    }

    // Content

    public String getContentType() {
        return getHeader("Content-Type");
    }

    public int getContentLength() {
        String length = getHeader("Content-Length");
        // -1 when the header is absent; a non-numeric value, or one beyond the int range, throws
        // NumberFormatException.
        return length==null ? -1 : Integer.parseInt(length.trim());
    }

    public long getContentLengthLong() {
        // Goes through the int value, so lengths are limited to the int range.
        return getContentLength();
    }

    public String getCharacterEncoding() {
        if(_characterEncoding==null) {
            // Taken from the Content-Type charset, or else the configured default, and cached
            // after that.
            _characterEncoding = XspCmdEnvironment.getCharEncodingFromContentType(getContentType(), XspCmdEnvironment._defaultCharset);
        }
        return _characterEncoding;
    }

    public void setCharacterEncoding(String encoding) throws UnsupportedEncodingException {
        // Charset.isSupported also throws for a malformed name, and only a supported name is
        // stored. A new encoding affects the reader and parameter decoding only if set before they
        // are first built.
        if(!Charset.isSupported(encoding)) {
            throw new UnsupportedEncodingException(encoding);
        }
        _characterEncoding = encoding;
    }

    public XspCmdServletInputStream getInputStream() {
        // The stream and the reader are exclusive, as the servlet API requires.
        if(_reader!=null) {
            throw new IllegalStateException("getReader");
        }
        return inputStream();
    }

    /**
     * Skips the reader check so getParameterMap can read posted data. The stream is bounded by
     * Content-Length, or -1 when that header is absent.
     */
    private XspCmdServletInputStream inputStream() {
        if(_inputStream==null) {
            _inputStream = new XspCmdServletInputStream(_nativeContext, getContentLength());
        }
        return _inputStream;
    }

    public BufferedReader getReader() throws IOException {
        if(_reader==null) {
            if(_inputStream!=null) {
                throw new IllegalStateException("getInputStream");
            }
            // Decodes with the character encoding in effect at the first call.
            _reader = new BufferedReader(new InputStreamReader(inputStream(), getCharacterEncoding()));
        }
        return _reader;
    }

    // Parameters, from the query string and a posted form

    public String getParameter(String name) {
        String[] values = getParameterMap().get(name);
        // The first value, so a query value comes before a posted one with the same name.
        return values==null ? null : values[0];
    }

    @SuppressWarnings("unchecked")
    public Enumeration<String> getParameterNames() {
        return new ArrayEnumeration(getParameterMap().keySet().toArray());
    }

    public String[] getParameterValues(String name) {
        return getParameterMap().get(name);
    }

    public Map<String,String[]> getParameterMap() {
        if(_parameters==null) {
            // Keeps names in order of first appearance, query before body: "?a=1" with body
            // "a=2&b=3" gives a=[1,2] and b=[3].
            Map<String,List<String>> params = new LinkedHashMap<String,List<String>>();
            parseParameters(params, _queryString);
            String contentType = XspCmdEnvironment.getMimeTypeFromContentType(getContentType(), null);
            // The body is read only for a POST with a form content type. If the reader was already
            // taken, the body is left to it and only the query string is used.
            if(_nativeContext.isPostMethod() && FORM_URL_ENCODED.equalsIgnoreCase(contentType) && _reader==null) {
                ByteArrayOutputStream posted = new ByteArrayOutputStream();
                byte[] buf = new byte[XspCmdEnvironment._defaultChunkBufferSize];
                try {
                    // Reads until read returns 0 or -1; afterwards the stream is spent, so a later
                    // getReader throws.
                    for(int n; (n = inputStream().read(buf))>0; ) {
                        posted.write(buf, 0, n);
                    }
                } catch(IOException e) {
                    // getParameterMap cannot throw checked exceptions, so read failures are passed
                    // up unchecked.
                    throw new UncheckedIOException(e);
                }
                // ISO-8859-1 maps each byte to exactly one char, so percent escapes pass through
                // intact and URLDecoder decodes them with the request charset.
                parseParameters(params, new String(posted.toByteArray(), StandardCharsets.ISO_8859_1));
            }
            // Lists become arrays once; every later call returns this same map.
            _parameters = new LinkedHashMap<String,String[]>();
            for(Map.Entry<String,List<String>> e : params.entrySet()) {
                _parameters.put(e.getKey(), e.getValue().toArray(new String[0]));
            }
        }
        return _parameters;
    }

    /**
     * Splits on '&' and skips empty pairs. A pair without '=' gets the value "", '+' becomes a
     * space, and %XX escapes are decoded with the request charset: "a=x%20y&b&&c=" gives a="x y",
     * b="" and c="".
     */
    private void parseParameters(Map<String,List<String>> params, String s) {
        if(s==null) {
            return;
        }
        Charset charset = Charset.forName(getCharacterEncoding());
        for(String pair : s.split("&")) {
            if(pair.length()>0) {
                int eq = pair.indexOf('=');
                try {
                    String name = URLDecoder.decode(eq<0 ? pair : pair.substring(0, eq), charset);
                    String value = eq<0 ? "" : URLDecoder.decode(pair.substring(eq+1), charset);
                    params.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
                } catch(IllegalArgumentException e) {
                    // a pair that is not URL-encoded is left out
                }
            }
        }
    }

    public Collection<Part> getParts() throws ServletException {
        // Multipart bodies are not supported, so both part methods throw.
        throw new ServletException("multipart/form-data");
    }

    public Part getPart(String name) throws ServletException {
        throw new ServletException("multipart/form-data");
    }

    // Attributes

    public Object getAttribute(String name) {
        return _attributes.get(name);
    }

    @SuppressWarnings("unchecked")
    public Enumeration<String> getAttributeNames() {
        return new ArrayEnumeration(_attributes.keySet().toArray());
    }

    public void setAttribute(String name, Object value) {
        // Setting null removes the attribute, as the servlet API requires.
        if(value==null) {
            _attributes.remove(name);
        } else {
            _attributes.put(name, value);
        }
    }

    public void removeAttribute(String name) {
        _attributes.remove(name);
    }

    // What the bridge does not offer: dispatching, a servlet context, asynchronous processing

    public RequestDispatcher getRequestDispatcher(String path) {
        // No dispatching is offered, so there is no dispatcher and no servlet context.
        return null;
    }

    public ServletContext getServletContext() {
        return null;
    }

    public DispatcherType getDispatcherType() {
        // Always a plain request, since nothing can forward or include.
        return DispatcherType.REQUEST;
    }

    public boolean isAsyncSupported() {
        return false;
    }

    public boolean isAsyncStarted() {
        return false;
    }

    public AsyncContext startAsync() {
        // Async is never supported, so every async entry point throws.
        throw new IllegalStateException("async");
    }

    public AsyncContext startAsync(ServletRequest request, ServletResponse response) {
        throw new IllegalStateException("async");
    }

    public AsyncContext getAsyncContext() {
        throw new IllegalStateException("async");
    }

    public <T extends HttpUpgradeHandler> T upgrade(Class<T> handlerClass) throws ServletException {
        // Protocol upgrades are always refused.
        throw new ServletException("upgrade");
    }
}
