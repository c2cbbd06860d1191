/*
 * Exposes a native back-end profiler through static calls and keeps a class-wide on/off flag plus
 * the name of the database that receives results. Callers start and stop profiling on one session,
 * then fetch results into a new document of the configured database, which is opened from a
 * second, local session.
 */
package com.ibm.xsp.debug;

import com.ibm.domino.napi.c.xsp.XSPNative;
import com.ibm.xsp.library.XspContributor;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.Session;

public class BackendProfiler extends XspContributor {
    
    /**
     * Static state, so enableProfiler changes the setting for every caller; nothing here
     * synchronizes it.
     */
    private static boolean enabled = false;
    private static String profilerDatabase;
    
    public static boolean isEnabled() {
        return enabled;
    }
    public static void enableProfiler(boolean enabled, String profilerDatabase) {
        BackendProfiler.enabled = enabled;
        BackendProfiler.profilerDatabase = profilerDatabase;
    }

    public static void startXpgBEProfiler(Session session) throws NotesException {
        XSPNative.startXpgBEProfiler(session);
    }

    public static void stopXpgBEProfiler(Session session) throws NotesException {
        XSPNative.stopXpgBEProfiler(session);
    }

    public static void getXpgBEProfilerResults(Session session, Session localSession, String random) throws NotesException {
        // The document and database are released in nested finally blocks, so native handles are
        // freed even when the native call or save throws; the document goes before its database.
        Database db = localSession.getDatabase("", profilerDatabase);
        try {
            Document doc = db.createDocument();
            try {
                XSPNative.getXpgBEProfilerResults(session, doc, random);
                doc.save();
            } finally {
                doc.recycle();
            }
        } finally {        
            db.recycle();
        }
    }
}
