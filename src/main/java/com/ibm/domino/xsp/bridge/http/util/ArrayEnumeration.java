/*
 * Enumeration over a slice of an array, from current (inclusive) to lastItem (exclusive).
 */
package com.ibm.domino.xsp.bridge.http.util;

import com.ibm.domino.xsp.bridge.http.ResourceHandler;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ArrayEnumeration implements Enumeration {

	private Object[]	array;
	private int		lastItem;
	private int		current;	

	/**
	 * Covers the whole array, and current stays at its default of 0.
	 */
	public ArrayEnumeration(Object[] array)
	{
		this.array = array;
		lastItem = array.length;
	}
		
    /**
     * Clamps a negative start to 0 and an end past the array length to the length, so (array of 5,
     * -2, 9) enumerates indexes 0 to 4. A start at or beyond end yields nothing.
     */
    public ArrayEnumeration(Object[] arr, int start, int end)
    {
    	array = arr;
    	current = (start >= 0) ? start : 0;
    	lastItem = (end <= array.length) ? end : array.length;
    }
    public boolean hasMoreElements() {
        if (current < lastItem)
            return(true);
        else
            return(false);
    }
    /**
     * Throws NoSuchElementException once the slice is exhausted.
     */
    public Object nextElement() {
        if (current < lastItem)
            return(array[current++]);
        else
            throw new NoSuchElementException(ResourceHandler.getString("ArrayEnumeration.Nomoreelementsinthearrayiterator"));
    }

}
