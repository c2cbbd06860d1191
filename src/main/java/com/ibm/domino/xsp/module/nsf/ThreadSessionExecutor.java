/*
 * Runs a subclass's run(Session) on a thread that has no Notes context yet, using the module and
 * session cloner captured from the creating thread's context. run sets up, in order, a fresh
 * NotesContext for the module, the platform's view-part and security-manager hooks, the module
 * class loader as context loader, and the cloned session. It then calls the task, under the
 * module's access control context when a security manager is installed, and nested finally blocks
 * undo each step in reverse.
 */
package com.ibm.domino.xsp.module.nsf;

import com.ibm.commons.Platform;
import com.ibm.domino.xsp.module.nsf.platform.NotesPlatform;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import lotus.domino.Session;

public abstract class ThreadSessionExecutor<T> {

	private NSFComponentModule module;
	private SessionCloner sessionCloner;

	/**
	 * Both constructors read the calling thread's current context, so they are meant to be invoked
	 * where one exists; this one uses the standard session cloner, the other a designer cloner
	 * with the given restriction.
	 */
	public ThreadSessionExecutor() {
		this.module = NotesContext.getCurrent().getModule();
		this.sessionCloner = SessionCloner.getSessionCloner();
	}
	
	public ThreadSessionExecutor(boolean restricted) {
		this.module = NotesContext.getCurrent().getModule();
		this.sessionCloner = SessionCloner.getDesignerSessionCloner(restricted);
	}
	
	public T run() throws Exception {
		// Refuses to run on a thread that already carries a context, and refuses once the module
		// has been destroyed.
		if(NotesContext.getCurrentUnchecked()!=null) {
			throw new IllegalStateException();
		}
		if(module.isDestroyed()) {
			throw new IllegalStateException();
		}
		module.updateLastModuleAccess();
		
		boolean ssc_restricted=false;
		// Only a ServerSessionCloner supplies a restriction flag; any other cloner leaves the new
		// context unrestricted.
		if(sessionCloner instanceof NotesContext.ServerSessionCloner) {
			ssc_restricted=((NotesContext.ServerSessionCloner)sessionCloner).isRestricted();
		}
		NotesContext.initThread(new NotesContext(module, ssc_restricted));
        try {
        	Platform pf = Platform.getInstance();
        	NotesPlatform notesPlatform = (pf instanceof NotesPlatform) ? (NotesPlatform) pf : null;
        	if(notesPlatform!=null) {
        		notesPlatform.openingXPagesViewPart();
                notesPlatform.addXPagesSecurityManager();
        	}
    		try {
                // Set the current module
                final ClassLoader oldCL = AccessController.doPrivileged(new PrivilegedExceptionAction<ClassLoader>() {
                    public ClassLoader run() throws Exception {
                        ClassLoader oldCl = Thread.currentThread().getContextClassLoader();
                        Thread.currentThread().setContextClassLoader(module.getModuleClassLoader());
                        return oldCl;
                    }
                });
                try {
					final Session s = sessionCloner.getSession();
					try {
	                    AccessControlContext acc = null;
	                    if (System.getSecurityManager() != null) {
	                        acc = ((ModuleClassLoader)module.getModuleClassLoader()).getAccessControlContext();  
	                    }
	                    if (acc == null) {
							return run(s);					
	
	                    } else {
	                        try {
	                            return AccessController.doPrivileged(new PrivilegedExceptionAction<T>() {
	                                public T run() throws Exception {
	        							return ThreadSessionExecutor.this.run(s);					
	                                }
	                            }, acc);                       
	                        } catch (PrivilegedActionException ex) {
	                            // Unwraps the exception thrown by run(s) so callers see it rather
	                            // than the wrapper.
	                            throw ex.getException();
	                        }
	                    }
					}
					finally {
				    	// Recycles the cloned session after every run, so the next run gets a new
				    	// one from the cloner.
				    	sessionCloner.recycle();
					}
                } finally {
                    // Restore the previous module
                    AccessController.doPrivileged(new PrivilegedExceptionAction<Void>() {
                        public Void run() throws Exception {
                            Thread.currentThread().setContextClassLoader(oldCL);
                            return null;
                        }  
                    });
                }
            } finally {
            	if(notesPlatform!=null) {
            		notesPlatform.closingXPagesViewPart();
            	}
            	
            }
        } finally {
            // Cleanup the thread
            NotesContext.termThread();
            
        }
	}
	
	protected abstract T run(Session s) throws Exception;
}
