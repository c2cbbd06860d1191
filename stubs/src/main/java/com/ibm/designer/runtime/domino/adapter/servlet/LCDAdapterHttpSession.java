// Stand-in for the XPages runtime adapter (LCD): the session of a module, one per host session id,
// with its own attributes.
package com.ibm.designer.runtime.domino.adapter.servlet;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

@SuppressWarnings("deprecation")
public class LCDAdapterHttpSession implements HttpSession {

	private final String id;
	private final long creationTime = System.currentTimeMillis();
	private final Map<String,Object> attributes = new ConcurrentHashMap<String,Object>();
	private volatile long lastAccessedTime = creationTime;
	private int maxInactiveInterval;
	private int accesses;

	public LCDAdapterHttpSession(String id, int maxInactiveInterval) {
		this.id = id;
		this.maxInactiveInterval = maxInactiveInterval;
	}

	/**
	 * Marks the session accessed by a request.
	 */
	public LCDAdapterHttpSession access() {
		accesses++;
		lastAccessedTime = System.currentTimeMillis();
		return this;
	}

	public Map<String,Object> getAttributes() {
		return attributes;
	}

	public String getId() {
		return id;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public long getLastAccessedTime() {
		return lastAccessedTime;
	}

	/**
	 * Null in this stub, unlike HttpSession, which returns its servlet context.
	 */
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
		return attributes.get(name);
	}

	public Object getValue(String name) {
		return getAttribute(name);
	}

	public Enumeration<String> getAttributeNames() {
		return Collections.enumeration(attributes.keySet());
	}

	public String[] getValueNames() {
		return attributes.keySet().toArray(new String[0]);
	}

	public void setAttribute(String name, Object value) {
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
		attributes.remove(name);
	}

	public void removeValue(String name) {
		removeAttribute(name);
	}

	/**
	 * Only the attributes are cleared in this stub, and the session stays usable, whereas under
	 * the HttpSession contract later calls on an invalidated session throw IllegalStateException.
	 */
	public void invalidate() {
		attributes.clear();
	}

	public boolean isNew() {
		return accesses<=1;
	}
}
