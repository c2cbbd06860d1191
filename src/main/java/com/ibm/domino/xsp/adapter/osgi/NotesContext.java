package com.ibm.domino.xsp.adapter.osgi;

import com.ibm.designer.domino.napi.NotesAPIException;
import com.ibm.designer.domino.napi.NotesDatabase;
import com.ibm.designer.domino.napi.NotesSession;
import com.ibm.domino.xsp.bridge.http.servlet.XspCmdHttpServletRequest;

import javax.servlet.http.HttpServletRequest;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.Session;

/**
 * The Domino context of a request that an {@link OSGIModule} serves, bound to its thread: the user's
 * session, the database of the module (none for the server's module) and the server variables.
 */
public class NotesContext {

	private static final String ANONYMOUS = "Anonymous"; //$NON-NLS-1$
	/**
	 * One context per thread, bound and cleared by OSGIModule.doService around each request.
	 */
	private static final ThreadLocal<NotesContext> current = new ThreadLocal<NotesContext>();

	private final String dbName;
	private final HttpServletRequest request;
	private Session session;
	private Database database;

	public NotesContext(String dbName, HttpServletRequest request) {
		this.dbName = dbName;
		this.request = request;
	}

	/**
	 * Null on a thread that is not serving an OSGIModule request.
	 */
	public static NotesContext getCurrentUnchecked() {
		return current.get();
	}

	public static void initThread(NotesContext context) {
		current.set(context);
	}

	public static void termThread() {
		// remove, not set(null), so a pooled thread keeps no entry.
		current.remove();
	}

	public boolean isAnonymous() {
		String user = request.getRemoteUser();
		// A null or empty remote user counts as anonymous.
		return user==null || user.length()==0;
	}

	public Session getCurrentSession() {
		if(session==null) {
			// Created once per context, so a request uses one session throughout.
			session = new Session(isAnonymous() ? ANONYMOUS : request.getRemoteUser(), isAnonymous());
		}
		return session;
	}

	public Session createDominoSession(String userId) throws NotesException {
		return new Session(userId, false);
	}

	/**
	 * The database of the module, opened in the user's session; null for the server's module.
	 */
	public Database getCurrentDatabase() {
		// With no dbName (the server's module) this returns null every time without opening
		// anything.
		if(database==null && dbName!=null) {
			try {
				database = getCurrentSession().getDatabase(null, dbName);
			} catch(NotesException e) {
				// Wrapped unchecked so callers need not handle NotesException.
				throw new IllegalStateException(e);
			}
		}
		return database;
	}

	public NotesDatabase getNotesDatabase() throws NotesAPIException {
		return getCurrentDatabase()==null ? null : new NotesDatabase();
	}

	public NotesSession getNotesSession() {
		return new NotesSession();
	}

	/**
	 * The server variable of the request, as the HTTP task serves it (the server's request is the bridge's).
	 */
	public String getServerVariable(String name) {
		// Throws ClassCastException for any request that is not an XspCmdHttpServletRequest.
		return ((XspCmdHttpServletRequest)request).getNativeContext().getServerVariable(name);
	}
}
