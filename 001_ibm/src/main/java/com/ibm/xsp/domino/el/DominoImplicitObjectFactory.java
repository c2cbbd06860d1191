package com.ibm.xsp.domino.el;

import com.ibm.domino.xsp.module.nsf.NotesContext;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * The implicit objects that the Domino library adds to each request's variables: the user's
 * session and the current database.
 */
public class DominoImplicitObjectFactory {

    public DominoImplicitObjectFactory() {
    }

    public Map<String, Object> createImplicitObjects(FacesContext context) {
        NotesContext nc = NotesContext.getCurrent();
        Map<String, Object> objects = new HashMap<String, Object>();
        objects.put("session", nc.getCurrentSession()); //$NON-NLS-1$
        objects.put("database", nc.getCurrentDatabase()); //$NON-NLS-1$
        return objects;
    }
}
