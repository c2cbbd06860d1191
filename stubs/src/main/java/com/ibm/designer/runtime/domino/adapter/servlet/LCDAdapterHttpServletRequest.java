// Stand-in for the XPages runtime adapter (LCD): the servlet request that the services and their modules
// get for a host request adapter that is not a servlet request itself (the Notes client's). It is both a
// servlet request and a request adapter: each call goes to the adapter's public method of the same name
// and parameters; the request attributes are kept here.
package com.ibm.designer.runtime.domino.adapter.servlet;

import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

public class LCDAdapterHttpServletRequest {

	public static HttpServletRequest wrap(final HttpServletRequestAdapter adapter) {
		if(adapter instanceof HttpServletRequest) {
			return (HttpServletRequest)adapter;
		}
		final Map<String,Object> attributes = new ConcurrentHashMap<String,Object>();
		return (HttpServletRequest)Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class, HttpServletRequestAdapter.class }, (proxy, m, args) -> {
			switch(m.getName()) {
			case "getAttribute":
				return attributes.get(args[0]);
			case "getAttributeNames":
				return Collections.enumeration(attributes.keySet());
			case "setAttribute":
				if(args[1]!=null) {
					attributes.put((String)args[0], args[1]);
					return null;
				}
				// a null value removes the attribute
			case "removeAttribute":
				attributes.remove(args[0]);
				return null;
			}
			Method target;
			try {
				target = adapter.getClass().getMethod(m.getName(), m.getParameterTypes());
			} catch(NoSuchMethodException e) {
				throw new UnsupportedOperationException(m.getName());
			}
			try {
				return target.invoke(adapter, args);
			} catch(InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}
}
