package com.ibm.domino.xsp.module.nsf;

import com.ibm.designer.domino.napi.NotesDatabase;
import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.Nsf;
import com.ibm.domino.xsp.adapter.AdapterLogger;

import java.security.Permission;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.Name;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

/**
 * The Notes context of the thread that runs a request (or a task) of an NSF module: the module,
 * the user, the user's session on the module's database, and the cloners of that session.
 */
public class NotesContext {

    private static final String ANONYMOUS = "Anonymous"; //$NON-NLS-1$

    /**
     * Holds one context per thread. initThread sets it and termThread removes it, both on the
     * thread that owns it.
     */
    private static final ThreadLocal<NotesContext> contexts = new ThreadLocal<NotesContext>();

    private final NSFComponentModule module;
    private final boolean restricted;
    /**
     * Stays Anonymous until initRequest sees a non-empty remote user.
     */
    private String userName = ANONYMOUS;
    private Session currentSession;
    private Database currentDatabase;
    /**
     * 0 means not open. getUserDatabaseHandle opens it on first use and recycle closes it.
     */
    private long userDatabaseHandle;

    /**
     * A session cloner that creates sessions as the server, restricted or not.
     */
    public static class ServerSessionCloner extends SessionCloner {
        private final boolean restricted;

        public ServerSessionCloner(boolean restricted) {
            this.restricted = restricted;
        }

        public boolean isRestricted() {
            return restricted;
        }

        @Override
        protected Session createSession() throws NotesException {
            // Only the server user name is taken from the factory session. The new Session gets
            // that name and this cloner's flag.
            return new Session(NotesFactory.createSession().getUserName(), restricted);
        }
    }

    public NotesContext(NSFComponentModule module) {
        this(module, false);
    }

    public NotesContext(NSFComponentModule module, boolean restricted) {
        this.module = module;
        this.restricted = restricted;
    }

    public static NotesContext getCurrent() {
        return contexts.get();
    }

    public static NotesContext getCurrentUnchecked() {
        return contexts.get();
    }

    /**
     * The Notes thread is initialized before the context is published. The context must be
     * non-null, or the trace line fails when tracing is on.
     */
    public static void initThread(NotesContext context) {
        NotesThread.sinitThread();
        contexts.set(context);
        if (AdapterLogger.NOTESCONTEXT.isTraceDebugEnabled()) {
            AdapterLogger.NOTESCONTEXT.traceDebug("Notes context initialized for module {0}", context.module.getModuleName()); //$NON-NLS-1$
        }
    }

    public static void termThread() {
        // The context is removed before recycling, so a failing recycle cannot leave it on the
        // thread. The finally block ends the Notes thread even then.
        NotesContext context = contexts.get();
        contexts.remove();
        try {
            if (context != null) {
                context.recycle();
            }
        } finally {
            NotesThread.stermThread();
        }
    }

    /**
     * Takes the user of the request: the authenticated one, else Anonymous.
     */
    public void initRequest(HttpServletRequest request) {
        String user = request.getRemoteUser();
        // A null and an empty remote user both map to Anonymous.
        userName = (user == null || user.length() == 0) ? ANONYMOUS : user;
    }

    private void recycle() {
        // Close errors are logged, not thrown. The handle is reset to 0 either way, so it is never
        // closed twice.
        if (userDatabaseHandle != 0) {
            try {
                Nsf.NSFDbClose(userDatabaseHandle);
            } catch (NException e) {
                AdapterLogger.NOTESCONTEXT.error(e, "Cannot close the database of module {0}", module.getModuleName()); //$NON-NLS-1$
            }
            userDatabaseHandle = 0;
        }
        // Cleared so that a later getter call builds them again.
        currentSession = null;
        currentDatabase = null;
    }

    public NSFComponentModule getModule() {
        return module;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The session of the user on this thread.
     */
    public Session getCurrentSession() {
        // Created on first use and kept for the life of the context.
        if (currentSession == null) {
            currentSession = new Session(userName, restricted);
        }
        return currentSession;
    }

    public Database getCurrentDatabase() throws NotesException {
        if (currentDatabase == null) {
            // Looked up once through the user's session, then cached.
            currentDatabase = getCurrentSession().getDatabase("", module.getDatabasePath()); //$NON-NLS-1$
        }
        return currentDatabase;
    }

    /**
     * The C handle of the module's database as the user opens it; closed with the context.
     */
    public long getUserDatabaseHandle() throws NException {
        if (userDatabaseHandle == 0) {
            userDatabaseHandle = Nsf.NSFDbOpen(module.getDatabasePath());
        }
        return userDatabaseHandle;
    }

    public NotesDatabase getNotesDatabase() {
        return new NotesDatabase();
    }

    /**
     * Clones the user's session, for work on another thread.
     */
    public SessionCloner getSessionCloner() {
        // The name and flag are captured now. A later initRequest on this context does not change
        // the sessions this cloner creates.
        final String user = userName;
        final boolean r = restricted;
        return new SessionCloner() {
            @Override
            protected Session createSession() throws NotesException {
                return new Session(user, r);
            }
        };
    }

    /**
     * The argument shadows the field. The cloner uses the argument, not this context's
     * restriction.
     */
    public SessionCloner getDesignerSessionCloner(boolean restricted) {
        return new ServerSessionCloner(restricted);
    }

    /**
     * The user name followed by the names of the user's groups.
     */
    public String[] getGroupList() {
        try {
            Vector<Name> groups = getCurrentSession().getUserGroupNameList();
            // Index 0 holds the user, then one slot per group. With two groups the result is
            // {user, g1, g2}, length 3. Null on NotesException.
            String[] list = new String[groups.size() + 1];
            list[0] = userName;
            for (int i = 0; i < groups.size(); i++) {
                list[i + 1] = groups.get(i).getAbbreviated();
            }
            return list;
        } catch (NotesException e) {
            AdapterLogger.NOTESCONTEXT.error(e, "Cannot read the groups of {0}", userName); //$NON-NLS-1$
            return null;
        }
    }

    /**
     * Adds the roles of the user in the database's ACL (the stand-in databases have no ACL, hence no roles).
     */
    public void getRoles(List<String> roles) throws NotesException {
    }

    /**
     * The Internet address of the user's Person document in the directory (names.nsf).
     */
    public String getInetMail() throws NotesException {
        // Returns the first Person document whose FullName values contain the user name. Returns
        // null when there is no directory or no match.
        Database names = getCurrentSession().getDatabase("", "names.nsf"); //$NON-NLS-1$ //$NON-NLS-2$
        if (names != null) {
            DocumentCollection all = names.getAllDocuments();
            for (Document d = all.getFirstDocument(); d != null; d = all.getNextDocument()) {
                if ("Person".equals(d.getItemValueString("Form")) && d.getItemValue("FullName").contains(userName)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    return d.getItemValueString("InternetAddress"); //$NON-NLS-1$
                }
            }
        }
        return null;
    }

    /**
     * The execution control list allows the permission unless the context is restricted.
     */
    public boolean checkEcl(Permission perm) {
        // The permission itself is not examined. Only the context's restriction decides.
        return !restricted;
    }

    /**
     * The code that runs next has the rights of the signer of the design element (class file).
     * The stand-in's design elements carry no signature: the rights stay those of the context.
     */
    public void setSignerSessionRights(String code) {
    }

    public void setLibrarySignerSessionRights(String library) {
    }
}
