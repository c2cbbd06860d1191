package com.ibm.xsp.domino.el;

import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.xsp.FacesExceptionEx;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

import lotus.domino.NotesException;

/**
 * The implicit objects that the Domino library adds to each request's variables: the user's
 * session and the current database.
 */
public class DominoImplicitObjectFactory {

    public DominoImplicitObjectFactory() {
    }

    /**
     * A new map is built on each call from NotesContext.getCurrent(). A NotesException from the
     * database lookup is rethrown unchecked as FacesExceptionEx.
     */
    public Map<String, Object> createImplicitObjects(FacesContext context) {
        NotesContext nc = NotesContext.getCurrent();
        Map<String, Object> objects = new HashMap<String, Object>();
        objects.put("session", nc.getCurrentSession()); //$NON-NLS-1$
        try {
            objects.put("database", nc.getCurrentDatabase()); //$NON-NLS-1$
        } catch (NotesException e) {
            throw new FacesExceptionEx(e);
        }
        return objects;
    }
}
