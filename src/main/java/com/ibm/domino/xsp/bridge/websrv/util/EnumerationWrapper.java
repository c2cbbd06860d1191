/*
 * Adapts an Enumeration so that each non-null element passes through the subclass's wrap, while
 * null elements and hasMoreElements go straight to the wrapped enumeration.
 */
package com.ibm.domino.xsp.bridge.websrv.util;

import java.util.Enumeration;

public abstract class EnumerationWrapper implements Enumeration {
    private Enumeration it;

    public EnumerationWrapper(Enumeration it) {
        this.it = it;
    }
    
    @Override
    public boolean hasMoreElements() {
        return it.hasMoreElements();
    }

    @Override
    public Object nextElement() {
        Object o = it.nextElement();
        return o!=null? wrap(o): null;
    }

    protected abstract Object wrap(Object o);
    
}
