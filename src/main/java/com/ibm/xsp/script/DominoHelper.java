package com.ibm.xsp.script;

import com.ibm.commons.util.StringUtil;
import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.NotesUtil;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import lotus.domino.Agent;
import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.Session;

/**
 * Static wrappers that run agent calls inside a privileged block with the thread's context class
 * loader cleared, restoring it afterwards.
 */
public class DominoHelper {

  /**
   * Get the DNS name for a Domino server. If the server name is a hierarchical
   * name the method obtains the appropriate address for the server.
   * 
   * @param session Session to use for this method
   * @param dominoServerName Name of the Domino server
   * @return The DNS name for the server, if DNS is available
   * @throws NotesException
   */
  // TODO Need to write more about this function to assist with serverDNS usage.
  public static String getServerDNS(Session session, String dominoServerName) throws NotesException {
    String dns = ""; //$NON-NLS-1$
    try {
      // A null or empty name returns "" without calling the native lookup.
      if (StringUtil.isNotEmpty(dominoServerName)) {
        return NotesUtil.dominoServerNameToDNSName(dominoServerName);
      }
    } catch (NException e) {
      // The native exception is rewrapped so callers see only NotesException, with the original
      // kept as the cause.
      NotesException ne = new NotesException();
      ne.initCause(e);
      throw ne;
    }
    return dns;
  }

  /**
   *	Invokes an associated agent.
   */
  public static void run(final Agent agent) throws NotesException {
	// The agent runs with no context class loader on this thread; the previous loader is kept so
	// it can be put back.
	ClassLoader initial = setCurrentLoader(Thread.currentThread(), null);
	try {
		AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
		    public Object run() throws NotesException {
		    	agent.run();
		    	return null;
		    }
		});
	} catch (PrivilegedActionException e) {
		// The action declares only NotesException as a checked exception, so this cast holds;
		// runtime exceptions and errors pass through without being wrapped.
		throw (NotesException) e.getException();
	} finally {
		// Runs even when the agent throws, so the thread never keeps the null loader.
		setCurrentLoader(Thread.currentThread(), initial);
	}
	
  }

  /**
   *  Invokes an associated agent, with the specified parameter String.
   */
  public static void run(final Agent agent, final String cgiQueryString) throws NotesException {
	ClassLoader initial = setCurrentLoader(Thread.currentThread(), null);
	try {
		AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
		    public Object run() throws NotesException {
		    	agent.run(cgiQueryString);
		    	return null;
		    }
		});
	} catch (PrivilegedActionException e) {
		throw (NotesException) e.getException();
	} finally {
		setCurrentLoader(Thread.currentThread(), initial);
	}
	
  }

  /**
   *	Invokes an associated agent on the server.
   */
  public static int runOnServer(final Agent agent) throws NotesException {
	ClassLoader initial = setCurrentLoader(Thread.currentThread(), null);
	try {
		// The action is generic, so the int from the agent is boxed here and unboxed before
		// returning.
		return AccessController.doPrivileged(new PrivilegedExceptionAction<Integer>() {
		    public Integer run() throws NotesException {
		    	return new Integer(agent.runOnServer());
		    }
		}).intValue();
	} catch (PrivilegedActionException e) {
		throw (NotesException) e.getException();
	} finally {
		setCurrentLoader(Thread.currentThread(), initial);
	}
	
  }

  /**
   *	Invokes an associated agent on the server, with the specified parameter String.
   */
  public static int runOnServer(final Agent agent, final String cgiQueryString) throws NotesException {
	ClassLoader initial = setCurrentLoader(Thread.currentThread(), null);
	try {
		return AccessController.doPrivileged(new PrivilegedExceptionAction<Integer>() {
		    public Integer run() throws NotesException {
		    	return new Integer(agent.runOnServer(cgiQueryString));
		    }
		}).intValue();
	} catch (PrivilegedActionException e) {
		throw (NotesException) e.getException();
	} finally {
		setCurrentLoader(Thread.currentThread(), initial);
	}
	
  }

  /**
   *	Invokes an associated agent with the specified document set as context.
   */
  public static void runWithDocumentContext(final Agent agent, final Document document) throws NotesException {
	ClassLoader initial = setCurrentLoader(Thread.currentThread(), null);
	try {
		AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
		    public Object run() throws NotesException {
		    	agent.runWithDocumentContext(document);
		    	return null;
		    }
		});
	} catch (PrivilegedActionException e) {
		throw (NotesException) e.getException();
	} finally {
		setCurrentLoader(Thread.currentThread(), initial);
	}
	
  }

  /**
   * Invokes an associated agent with the specified document set as context,
   * and specifies the parameter String.
   */
  public static void runWithDocumentContext(final Agent agent, final Document document, final String cgiQueryString) throws NotesException {
	ClassLoader initial = setCurrentLoader(Thread.currentThread(), null);
	try {
		AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
		    public Object run() throws NotesException {
		    	agent.runWithDocumentContext(document, cgiQueryString);
		    	return null;
		    }
		});
	} catch (PrivilegedActionException e) {
		throw (NotesException) e.getException();
	} finally {
		setCurrentLoader(Thread.currentThread(), initial);
	}
	
  }

  /**
   * Sets the context class loader of the thread and returns the previous one.
   */
  private static ClassLoader setCurrentLoader(final Thread thread, final ClassLoader loader) {
  	// Setting the context class loader needs permission under a security manager, so it is done
  	// with this class's own permissions rather than the caller's.
  	return AccessController.doPrivileged(new PrivilegedAction<ClassLoader>() {
			public ClassLoader run() {
				ClassLoader current = thread.getContextClassLoader();
				thread.setContextClassLoader(loader);
				return current;
			}
  	});
  }
}
