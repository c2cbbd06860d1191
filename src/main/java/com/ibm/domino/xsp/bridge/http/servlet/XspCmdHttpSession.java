/*
 * Keeps servlet sessions in memory in a static map keyed by id, so a later request can find its
 * session again by the id it carries. create expires stale sessions before registering a fresh
 * one, find returns a still-valid session and marks it accessed and no longer new, and changeId
 * moves a session to a new key. Expiry is lazy: a session is checked against its inactivity limit
 * only when create or find runs, and invalidate drops it from the map and clears its attributes.
 */
package com.ibm.domino.xsp.bridge.http.servlet;

import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;
import com.ibm.domino.xsp.bridge.http.util.ArrayEnumeration;

import java.util.Enumeration;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * A session of the bridge, kept in memory and found again by its id.
 */
@SuppressWarnings("deprecation")
public class XspCmdHttpSession implements HttpSession, HttpSessionAdapter {

    /**
     * Thirty minutes, in the seconds that setMaxInactiveInterval takes; expire multiplies it by
     * 1000 to compare with milliseconds.
     */
    private static final int DEFAULT_MAX_INACTIVE_INTERVAL = 30*60; // seconds
    private static final Map<String,XspCmdHttpSession> sessions = new ConcurrentHashMap<String,XspCmdHttpSession>();

    private String id;
    private final long creationTime = System.currentTimeMillis();
    private long lastAccessedTime = creationTime;
    private int maxInactiveInterval = DEFAULT_MAX_INACTIVE_INTERVAL;
    private boolean isNew = true;
    private boolean valid = true;
    private final Map<String,Object> attributes = new ConcurrentHashMap<String,Object>();

    private XspCmdHttpSession() {
        id = newId();
    }

    private static String newId() {
        // A random UUID with its four hyphens removed gives 32 uppercase hexadecimal characters.
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    static XspCmdHttpSession create() {
        // the sessions that expired and were not asked for again go now
        long now = System.currentTimeMillis();
        // ConcurrentHashMap iteration tolerates invalidate removing entries from the map during
        // this loop.
        for(XspCmdHttpSession expired : sessions.values()) {
            expired.expire(now);
        }
        XspCmdHttpSession session = new XspCmdHttpSession();
        sessions.put(session.id, session);
        return session;
    }

    /**
     * Returns the valid session of that id, now accessed, or null.
     */
    static XspCmdHttpSession find(String id) {
        XspCmdHttpSession session = id!=null ? sessions.get(id) : null;
        if(session==null) {
            return null;
        }
        long now = System.currentTimeMillis();
        // An expired session is invalidated here and reported as absent, just as an unknown id is.
        if(session.expire(now)) {
            return null;
        }
        session.lastAccessedTime = now;
        session.isNew = false;
        return session;
    }

    /**
     * Invalidates the session if it has been inactive too long; true if it is no longer valid.
     */
    private synchronized boolean expire(long now) {
        // A limit of zero or less means the session never times out. With the default 1800 seconds
        // the limit is 1,800,000 ms, so a session last accessed 31 minutes (1,860,000 ms) ago is
        // invalidated. Checking valid first keeps invalidate from throwing on an already invalid
        // session.
        if(valid && maxInactiveInterval>0 && now-lastAccessedTime>maxInactiveInterval*1000L) {
            invalidate();
        }
        return !valid;
    }

    boolean isValid() {
        return valid;
    }

    String changeId() {
        // The old id is removed first so it no longer finds this session; only the new id maps to
        // it afterwards.
        sessions.remove(id);
        id = newId();
        sessions.put(id, this);
        return id;
    }

    private void checkValid() {
        if(!valid) {
            // The id is the exception message; getId still answers after invalidation.
            throw new IllegalStateException(id);
        }
    }

    public long getCreationTime() {
        checkValid();
        return creationTime;
    }

    public String getId() {
        return id;
    }

    public long getLastAccessedTime() {
        checkValid();
        return lastAccessedTime;
    }

    public ServletContext getServletContext() {
        return null;
    }

    public void setMaxInactiveInterval(int interval) {
        maxInactiveInterval = interval;
    }

    public int getMaxInactiveInterval() {
        return maxInactiveInterval;
    }

    public HttpSessionContext getSessionContext() {
        return null;
    }

    public Object getAttribute(String name) {
        checkValid();
        return attributes.get(name);
    }

    public Object getValue(String name) {
        return getAttribute(name);
    }

    public Enumeration<String> getAttributeNames() {
        checkValid();
        return new ArrayEnumeration(attributes.keySet().toArray());
    }

    public String[] getValueNames() {
        checkValid();
        return attributes.keySet().toArray(new String[0]);
    }

    public void setAttribute(String name, Object value) {
        checkValid();
        // A null value removes the attribute, which also matters because ConcurrentHashMap rejects
        // null values.
        if(value==null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    public void putValue(String name, Object value) {
        setAttribute(name, value);
    }

    public void removeAttribute(String name) {
        checkValid();
        attributes.remove(name);
    }

    public void removeValue(String name) {
        removeAttribute(name);
    }

    public synchronized void invalidate() {
        checkValid();
        valid = false;
        sessions.remove(id);
        attributes.clear();
    }

    public boolean isNew() {
        checkValid();
        return isNew;
    }
}
