/*
 * Enumeration that yields a single value once; a null value makes it empty from the start.
 */
package com.ibm.domino.xsp.bridge.http.util;

import com.ibm.domino.xsp.bridge.http.ResourceHandler;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class SingleValueEnumeration implements Enumeration {

	private Object value;
	
    public SingleValueEnumeration(Object obj)
    {
    	value = obj;
    }
    public boolean hasMoreElements() {
        if (value != null)
            return(true);
        else
            return(false);
    }
    /**
     * Clears the value after returning it, so the next call to hasMoreElements is false and
     * nextElement throws.
     */
    public Object nextElement() {
        if (value != null) {
        	Object v = value;
        	value = null;
            return v;
        }
        else
            throw new NoSuchElementException(ResourceHandler.getString("SingleValueEnumeration.Nomoreelementsiniterator"));
    }

}
