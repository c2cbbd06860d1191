package com.ibm.domino.osgi.core.context;

import com.ibm.commons.Platform;
import com.ibm.designer.domino.napi.NotesAPIException;
import com.ibm.designer.domino.napi.NotesDatabase;
import com.ibm.domino.osgi.core.Activator;
import com.ibm.domino.osgi.core.ResourceHandler;
import com.ibm.domino.xsp.adapter.osgi.NotesContext;

import java.text.MessageFormat;
import java.util.Dictionary;

import javax.servlet.Servlet;
import javax.servlet.ServletException;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

import org.osgi.service.http.HttpContext;
import org.osgi.service.http.NamespaceException;

/**
 * Static class that allows users of the integration API to access common environment services.
 * 
 * This class provides access to the Domino container objects like session and databases for
 * the current context irrespective of whether the context is a servlet request or an agent
 * or a client application.
 * 
 * IMPORTANT: The methods in this class should only be called from the application thread. User
 * code should not create their own threads that call these methods. User code that creates their 
 * own threads and call these methods might recieve unpredictable results.
 *   
 */
public class ContextInfo {
	public static final String NOTES_PLATFORM = "Notes"; //$NON-NLS-1$
	
	/**
	 * Fixed when the class loads. It selects the client or the server behavior of every method
	 * below.
	 */
	public static boolean isClient = Platform.getInstance().getName().equals(NOTES_PLATFORM);
	
	/**
	 * Per-thread client state: whether this thread was initialized for Notes, and its session.
	 * Both are set on first use of getSession.
	 */
	private static class ClientContext {
		boolean threadInitialized;
		Session clientSession;
		
		public ClientContext() {
		}
		/**
		 * If recycling the session throws, the error is ignored, clientSession stays set, and the
		 * thread is still terminated.
		 */
		public void recycle() {
			//The session is always recycled before thread cleanup, since Session.recycle makes calls back into notes
			if(clientSession!=null) {
				try {
					clientSession.recycle();
					clientSession = null;
				} catch (NotesException e) {
					//Nothing to do
				}
			}
			if(threadInitialized) {
				NotesThread.stermThread();
				threadInitialized = false;
			}
		}
		/**
		 * The first call initializes the Notes thread and then creates the session. If creation
		 * throws, threadInitialized is already true, so recycle still terminates the thread.
		 */
		public Session getSession() {
			if(clientSession==null) {
				NotesThread.sinitThread();
				threadInitialized = true;
				try {
					clientSession = NotesFactory.createSession();
				} catch (NotesException e) {
					throw new RuntimeException(
							ResourceHandler.getString("ContextInfo.CannotcreatetheNotessession"), e); //$NON-NLS-1$
				} 
			}
			return clientSession;
		}
	}
	
	/**
	 * Created by the first initNotesContext on a client. On the server it stays null.
	 */
	static ThreadLocal<ClientContext> clientContexts;
	
	/**
	 * A client application calls this method to initialize the Domino context. This method
	 * must be called on the application thread since it uses thread local variables to associate
	 * a context to the current thread. Contexts cannot be shared across mutliple threads within
	 * the same application. When this method is called, it should be matched by a call to termNotesContext
	 * when the client application request/app is about to exit.
	 */
	public static synchronized void initNotesContext() {
		if(isClient) {
			// Created under the class lock, so concurrent first callers share one ThreadLocal.
			if(clientContexts == null) {
				clientContexts = new ThreadLocal<ClientContext>();
			}
			// A second init on the same thread without termNotesContext in between is an error.
			if(clientContexts.get() != null) {
				throw new RuntimeException(ResourceHandler.getString("ContextInfo.Notescontexthasalreadybeeninitial")); //$NON-NLS-1$
			}
			ClientContext context = new ClientContext();
			clientContexts.set(context);
		}
	}
	/**
	 * A client application calls this method to clean up Domino context. This method
	 * must be called on the same thread on which the initNotesContext() method was called.
	 */
	public static void termNotesContext() {
		// On the server this method does nothing.
		if(isClient) {
			if(clientContexts != null) {
				ClientContext context = clientContexts.get();
				if(context != null) {
					context.recycle();
					// Removing the entry lets a later initNotesContext on this thread succeed.
					clientContexts.remove();
					return;
				}
			}
			// Reached when initNotesContext was never called on this thread, or its context was
			// already terminated.
			throw new RuntimeException(ResourceHandler.getString("ContextInfo.Notescontexthasntbeeninitialized")); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the database opened specified in the U form parameter. This is applicable
	 * only for a non-notes client servlet.
	 * @return The U form database.
	 */
	public static Database getUserDatabase() {
		if(isClient) {
			throw createUnsupportedClientMethodEx("getUserDatabase"); //$NON-NLS-1$
		}
		// The unchecked lookup may give null, for example outside a request, and then this method
		// returns null.
		NotesContext context = NotesContext.getCurrentUnchecked();
		if(context==null) {
			return null;
		}
		try {
			return context.getCurrentDatabase();
		}catch(IllegalStateException e) {
			return null;
		}
	}

	/**
	 * This method creates an unsupported op exception instance with a formatted
	 * error message
	 * @param methodName the name to be used for the method in the error message
	 */
	private static UnsupportedOperationException createUnsupportedClientMethodEx(
			String methodName) {
		return new UnsupportedOperationException(MessageFormat.format(ResourceHandler.getString("ContextInfo_MethodCannotBeCalledOnClient"), //$NON-NLS-1$
				methodName)); 
	}
	
	/**
	 * Returns the server database object corresponding to the U form argument (representing the database being accessed).
	 * This method is applicable only for servlet requests.
	 * @return The server database object or null if none is found in the context.
	 * @throws NotesAPIException
	 */
	public static NotesDatabase getServerDatabase() throws NotesAPIException {
		if(isClient) {
			throw createUnsupportedClientMethodEx("getServerDatabase"); //$NON-NLS-1$
		}
		NotesContext context = NotesContext.getCurrentUnchecked();
		if(context==null) {
			return null;
		}
		return context.getNotesDatabase();
	}

	/**
	 * Returns the session object for the current user. Returns null if no user session is found in the current context.
	 * On the client, the session of the context initialized on this thread is returned, created on first use.
	 * On the server, the current session of the NotesContext associated with this thread is returned.
	 * @return current user session or null if no user session could be created or derived from the NotesContext
	 * associated with this thread or if the current user session has not been configured.
	 */
	public static Session getUserSession() {
		if(isClient) {
			if(clientContexts != null) {
				// This is null when this thread never called initNotesContext. getSession throws
				// RuntimeException if the session cannot be created.
				ClientContext context = clientContexts.get();
				if(context != null) {
					return context.getSession();
				}
			}
		}else {				
			NotesContext context = NotesContext.getCurrentUnchecked();
			if(context != null) {
				return context.getCurrentSession();
			}
		}
		return null;
	}

	/**
	 * Returns an object instance that implements IDominoSessionCreator.
	 * This object is configured with the current notes context and the effective user name
	 * of its current session, and can be used to create a Domino session for that user.
	 * If no Notes context or no current session exists on the current thread, this method returns null.
	 * 
	 * @return a new object configured with the Notes context of the current thread, or null.
	 * 
	 */
	public static IDominoSessionCreator getDominoSessionCreator() throws NotesException {
		if(isClient) {
			throw createUnsupportedClientMethodEx("getDominoSessionCreator"); //$NON-NLS-1$
		}
		
		final NotesContext context = NotesContext.getCurrentUnchecked();
		// The user name is read now, so the creator always makes sessions for the user current at
		// this call, even if it is used later.
		if(context != null && context.getCurrentSession() != null) {			
			final String userId = context.getCurrentSession().getEffectiveUserName();
			return new IDominoSessionCreator() {
				@Override
				public Session createSessionFromRequest() throws NotesException {
					// Each call creates a new session, which the caller owns.
					return context.createDominoSession(userId);
				}
			};
		}
		return null;
	}

	
	/**
	 * Returns the requested servlet variable.
	 * @param variable Variable to look for.
	 * @return the value of the variable, or null if there is no context or it is not available.
	 */
	public static String getServerVariable(String variable) {
		if(isClient) {
			throw createUnsupportedClientMethodEx("getServerVariable"); //$NON-NLS-1$
		}
		NotesContext context = NotesContext.getCurrentUnchecked();
		if(context==null) {
			return null;
		}
		try {
			return context.getServerVariable(variable);
		}catch(IllegalStateException e) {
			return null;
		}
	}
	
	/**
	 * This method should return true if the current user session is anonymous
	 * This method is applicable only for web requests.
	 * @return true if the current session is for an anonymous user or the current
	 * context is not a HTTP request.
	 */
	public static boolean isAnonymous() {
		if(isClient) {
			throw createUnsupportedClientMethodEx("isAnonymous"); //$NON-NLS-1$
		}
		NotesContext context = NotesContext.getCurrentUnchecked();
		// No context counts as anonymous, as does an IllegalStateException below.
		if(context==null) {
			return true;
		}
		try {
			return context.isAnonymous();
		}catch(IllegalStateException e) {
			return true;
		}
	}
	
	/**
	 * Returns the server data directory
	 * @return data directory as a string
	 */
	public static String getDataDirectory() {
		// The if has no braces, so it guards only the try. On a client, a NotesException is logged
		// and execution falls through to the server lookup.
		if(isClient)
			try {
				return getUserSession().getEnvironmentString("Directory", true); //$NON-NLS-1$
			} catch (NotesException e) {
				if(Activator.getLogger().isErrorEnabled()) {
					Activator.getLogger().error(e,
							ResourceHandler.getLoggingString("err.ContextInfo.ErrorCallingGetDataDirectory")); //$NON-NLS-1$
				}
			}
		// On the server, a NotesAPIException gives null without logging.
		try {
			NotesContext context = NotesContext.getCurrentUnchecked();
			if (context == null || context.getNotesSession() == null) {
				return null;
			}
			return context.getNotesSession().getDataDirectory();
		} catch (NotesAPIException e) {
			// Return null in this case
		}
		return null;
	}
	
	/**
	 * Returns the value of an environment variable
	 * @return value of notes.ini variable
	 */
	public static String getEnvironmentString(String varName) {
		if(isClient) {
			try {
				// On a client, a NotesException is logged and execution falls through to the
				// server lookup below.
				return getUserSession().getEnvironmentString(varName);
			} catch (NotesException e) {
				if(Activator.getLogger().isErrorEnabled()) {
					Activator.getLogger().error(e,
							ResourceHandler.getLoggingString("err.ContextInfo.ErrorCallingGetEnvironmentStringOnClient")); //$NON-NLS-1$
				}
			}
		}
		try {
			NotesContext context = NotesContext.getCurrentUnchecked();
			if (context == null || context.getNotesSession() == null) {
				return null;
			}
			return context.getNotesSession().getEnvironmentString(varName);
		} catch (NotesAPIException e) {
			// Return null in this case
			if(Activator.getLogger().isErrorEnabled()) {
				Activator.getLogger().error(e,
						ResourceHandler.getLoggingString("err.ContextInfo.ErrorCallingGetEnvironmentString")); //$NON-NLS-1$
			}
		}
		return null;
	}
	
	/**
	 * Create and register an HttpService instance using the specified parameters.
	 * That is, dynamically add a servlet mapping
	 * 
	 * @param alias
	 *            name in the URI namespace at which the servlet is registered
	 * @param servlet
	 *            the servlet object to register
	 * @param initparams
	 *            initialization arguments for the servlet or null if there are none.
	 * @param context
	 *            The HttpContext object for the registered servlet, or null
	 * @throws NamespaceException
	 *             if the registration fails because the alias is already in
	 *             use.
	 * @throws javax.servlet.ServletException
	 *             if the servlet's init method throws an exception, or the
	 *             given servlet object has already been registered at a
	 *             different alias.
	 * @throws java.lang.IllegalArgumentException
	 *             if any of the arguments are invalid
	 */
	public static void registerServletHttpService(String alias, Servlet servlet,Dictionary<?,?> initparams,HttpContext context) throws ServletException, NamespaceException {
		// getDefault is null unless the core bundle is started. Call this only while it runs.
		Activator.getDefault().registerServletHttpService(alias, servlet, initparams, context);
	}

	/**
	 * Register resources into the URI namespace.
	 * 
	 * The alias is the name in the URI namespace of the Http Service at which
	 * the registration will be mapped.
	 * <p>
	 * 
	 * @param alias
	 *            name in the URI namespace at which the resources are
	 *            registered
	 * @param name
	 *            the base name of the resources that will be registered
	 * @param context
	 *            the HttpContext that is used to map resource names to URLs and
	 *            to handle security for requests to the registered resources
	 * @throws NamespaceException
	 *             if the registration fails because the alias is already in
	 *             use.
	 * @throws IllegalArgumentException
	 *             if any of the arguments are invalid
	 */
	public static void registerResourcesHttpService(String alias, String name,HttpContext context) throws NamespaceException {
		Activator.getDefault().registerResourcesHttpService(alias, name, context);
	}

	/**
	 * Unregister a previous registration done using
	 * <code>registerServletHttpService/registerResourcesHttpService</code>
	 * method.
	 * 
	 * @param alias
	 *            name in the URI namespace of the registration to unregister
	 */
	public static void unregisterHttpService(java.lang.String alias) {
		Activator.getDefault().unregisterHttpService(alias);    
	}
}
