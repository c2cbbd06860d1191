package com.ibm.domino.xsp.module.nsf;

import lotus.domino.Database;
import lotus.domino.Session;

/**
 * The Notes context of the current thread: the user's session and the database of the request.
 * (Plain form written with the XPages Domino library, issue 13; the NSF modules complete it.)
 */
public class NotesContext {

    private static final ThreadLocal<NotesContext> CURRENT = new ThreadLocal<NotesContext>();

    private final Session session;
    private final Database database;

    public NotesContext(Session session, Database database) {
        this.session = session;
        this.database = database;
    }

    public static NotesContext getCurrent() {
        NotesContext context = CURRENT.get();
        if (context == null) {
            throw new IllegalStateException("No Notes context on this thread"); //$NON-NLS-1$
        }
        return context;
    }

    public static void initThread(NotesContext context) {
        CURRENT.set(context);
    }

    public static void termThread() {
        CURRENT.remove();
    }

    public Session getCurrentSession() {
        return session;
    }

    public Database getCurrentDatabase() {
        return database;
    }
}
