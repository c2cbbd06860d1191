package com.ibm.xsp;

import javax.faces.FacesException;

/**
 * A faces exception of the XPages Domino library, with a message or around a back-end error.
 */
public class FacesExceptionEx extends FacesException {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps the back-end error as the cause, with no message of its own.
     */
    public FacesExceptionEx(Throwable cause) {
        super(cause);
    }

    public FacesExceptionEx(String message, Throwable cause) {
        super(message, cause);
    }
}
