/*
 * Presents the web container's HttpSession as the session adapter, forwarding every attribute,
 * timeout and lifecycle call to it unchanged. Only getId differs: it reports the id the wrapping
 * request supplies when there is one, so the session is known by that id rather than by the
 * container's own.
 */
package com.ibm.domino.xsp.bridge.websrv.adapter;

import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * Session wrapper: the web container's session, known by the session id that the Notes client
 * sends (SessionID cookie, parameter or X_SID header) when there is one.
 */
@SuppressWarnings("deprecation")
public class WebSrvSessionAdapter implements HttpSession, HttpSessionAdapter {

    /**
     * Consulted only for the session id.
     */
    private WebSrvServletRequestAdapter request;
    private HttpSession delegate;

    public WebSrvSessionAdapter(WebSrvServletRequestAdapter request, WebSrvServletResponseAdapter response, HttpSession delegate) {
        this.request = request;
        this.delegate = delegate;
    }

    public String getId() {
        // The request's session id takes precedence; only when it is null does the container's own
        // id show.
        String id = request.getSessionId();
        return id != null ? id : delegate.getId();
    }

    public long getCreationTime() {
        return delegate.getCreationTime();
    }

    public long getLastAccessedTime() {
        return delegate.getLastAccessedTime();
    }

    public ServletContext getServletContext() {
        return delegate.getServletContext();
    }

    public void setMaxInactiveInterval(int interval) {
        delegate.setMaxInactiveInterval(interval);
    }

    public int getMaxInactiveInterval() {
        return delegate.getMaxInactiveInterval();
    }

    public HttpSessionContext getSessionContext() {
        return delegate.getSessionContext();
    }

    public Object getAttribute(String name) {
        return delegate.getAttribute(name);
    }

    public Object getValue(String name) {
        // The deprecated value methods map straight onto the delegate's attribute methods, so both
        // names reach the same entries.
        return delegate.getAttribute(name);
    }

    public Enumeration<String> getAttributeNames() {
        return delegate.getAttributeNames();
    }

    public String[] getValueNames() {
        return delegate.getValueNames();
    }

    public void setAttribute(String name, Object value) {
        delegate.setAttribute(name, value);
    }

    public void putValue(String name, Object value) {
        delegate.setAttribute(name, value);
    }

    public void removeAttribute(String name) {
        delegate.removeAttribute(name);
    }

    public void removeValue(String name) {
        delegate.removeAttribute(name);
    }

    public void invalidate() {
        // Invalidation goes to the container's session; this wrapper holds no session state of its
        // own to clear.
        delegate.invalidate();
    }

    public boolean isNew() {
        return delegate.isNew();
    }
}
