/*
 * Hands out one lazily created Notes session per cloner, built by the subclass's createSession and
 * marked not to be recycled while in use; recycle lifts that mark, recycles the session and drops
 * it, so a later getSession builds a fresh one.
 */
package com.ibm.domino.xsp.module.nsf;

import com.ibm.domino.napi.c.BackendBridge;

import lotus.domino.NotesException;
import lotus.domino.Session;

public abstract class SessionCloner {
	
	private Session session;
	
	public static SessionCloner getSessionCloner() {
		return NotesContext.getCurrent().getSessionCloner();
	}
	
	public static SessionCloner getDesignerSessionCloner(boolean restricted) {
		return NotesContext.getCurrent().getDesignerSessionCloner(restricted);
	}
	
	protected SessionCloner() {
	}
	
	public Session getSession() throws NotesException {
		if(session==null) {
			session = createSession();
			BackendBridge.setNoRecycle(session,session,true);
		}
		return session;
	}
	
	protected abstract Session createSession() throws NotesException;
	
	public void recycle() throws NotesException {
		if(session!=null) {
			BackendBridge.setNoRecycle(session,session,false);
			session.recycle();
			session = null;
		}
	}
}
