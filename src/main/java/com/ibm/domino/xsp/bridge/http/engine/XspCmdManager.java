/*
 * Connects a native HTTP server to the XPages request handler through one static manager instance,
 * which the constructor registers and every static accessor reads. serverInit must run first: it
 * sets the temp directory and the log file name, syncs the global context path and starts the
 * LCDRequestHandler. Each service call wraps the native handles in request, response and session
 * objects and hands them to that handler. handleServiceThrowable turns failures into HTTP status
 * codes, with 0 meaning success. serverTerm destroys the handler and clears the instance, so the
 * static accessors fail after it.
 */
package com.ibm.domino.xsp.bridge.http.engine;

import com.ibm.commons.util.NoPublicAccess;
import com.ibm.designer.runtime.domino.bootstrap.BootstrapEnvironment;
import com.ibm.designer.runtime.domino.bootstrap.LCDRequestHandler;
import com.ibm.designer.runtime.domino.bootstrap.RequestContext;
import com.ibm.designer.runtime.domino.bootstrap.util.StringUtil;
import com.ibm.domino.xsp.bridge.http.ResourceHandler;
import com.ibm.domino.xsp.bridge.http.servlet.XspCmdHttpServletRequest;
import com.ibm.domino.xsp.bridge.http.servlet.XspCmdHttpServletResponse;
import com.ibm.domino.xsp.bridge.http.servlet.XspCmdHttpSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

public final class XspCmdManager {
	/**
	 * Holds the most recently constructed manager. It is null before any construction and after
	 * serverTerm, so getRequestHandler and getBootstrapEnvironment throw NullPointerException
	 * then.
	 */
	private static XspCmdManager _manager;

	private LCDRequestHandler _requestHandler;
	private BootstrapEnvironment _bootstrapEnv;

	private String logFileName;
	private File logFile;
	private DateFormat logDateFormat;

	/**
	 * Boolean bootstrap property, read only by Initialize. It decides whether NoPublicAccess
	 * denials are written to the log file.
	 */
	static final String logNoAccessSignal = "xsp.noaccess.or.publicaccess.log";
	/**
	 * Static, so its value is shared by all instances. It stays false until Initialize reads the
	 * property successfully.
	 */
	private static boolean _logNoAccessSignal=false;
	/**
	 * Stays false if reading the property fails, so the next call to Initialize tries again.
	 */
	private boolean initialized=false;

	public XspCmdManager() {
		// Each new instance replaces the previous one as the target of every static accessor.
		XspCmdManager._manager = this;
	}

	public static XspCmdManager getInstance() {
		return XspCmdManager._manager;
	}

	/**
	 * Both accessors return null until serverInit has stored the values, and again after
	 * serverTerm.
	 */
	public static LCDRequestHandler getRequestHandler() {
		return XspCmdManager.getInstance()._requestHandler;
	}

	public static BootstrapEnvironment getBootstrapEnvironment() {
		return XspCmdManager.getInstance()._bootstrapEnv;
	}

	public boolean isInitialized(){
		return initialized;
	}

	/**
	 * Lazy initialisation of the manager - updates class variables with values from xsp.properties
	 */
	public void Initialize(){
		// Called lazily from handleServiceThrowable the first time a NoAccessSignal is handled.
		// Any Throwable is caught here and only printed to stdout.
		if (!initialized) {
			try{
				_logNoAccessSignal = BootstrapEnvironment.getInstance().getBootstrapBooleanProperty(logNoAccessSignal,false);
				initialized=true;
			} catch(Throwable t){
				System.out.println("XspCmdManager caught exception while initializing xsp.property");
				initialized=false;
			}
		}
	}

	public void tell (String commands) {
		try {
			if(XspCmdEnvironment.MANAGER.isEnterLoggingOn())
				XspCmdEnvironment.MANAGER.entering(XspCmdManager.class, "tell : {0}", new Object[]{commands});

			// A String result matches only the first test. The else-if chain then checks the
			// array, map, list and Properties forms in turn, and any other result type prints
			// nothing.
			Object	results = XspCmdManager.getBootstrapEnvironment().tellCommand(commands);

			if(results != null) {
				if(results instanceof String)
					XspCmdEnvironment.console((String)results);

				if(results instanceof String[])
					XspCmdEnvironment.console((String[])results);
				
				else if(results instanceof HashMap<?,?>)
					XspCmdEnvironment.console((HashMap<String,String>)results);

				else if(results instanceof ArrayList<?>)
					XspCmdEnvironment.console((ArrayList<String>)results);
				
				else if(results instanceof Properties)
					XspCmdEnvironment.console((Properties)results);
			}
		}
		catch(Exception e) {
			// The exception goes to the log file first, and to the logging manager only when
			// exception logging is enabled.
			XspCmdManager.log(e);
			if(XspCmdEnvironment.MANAGER.isExceptionLoggingOn())
				XspCmdEnvironment.MANAGER.severe(XspCmdManager.class, "tell",e,
						ResourceHandler.getLoggingString("err.XspCmdManager.Command0"),new Object[]{commands});
		}
		finally {
			if(XspCmdEnvironment.MANAGER.isExitLoggingOn())
				XspCmdEnvironment.MANAGER.exiting(XspCmdManager.class, "tell");
		}
	}
	
	public int serverInit(String [] args) {
		
		/*
		 * args[0] - the temporary directory, set as java.io.tmpdir
		 * args[1] - the fully qualified log file name
		 */

		try {

			// args must hold at least two entries. A shorter array throws inside this try, which
			// is caught below and returns 500.
			logFileName = new String(args[1]);
			// Set before the bootstrap environment and XspCmdEnvironment are initialized, so later
			// reads of java.io.tmpdir in this JVM see this directory.
			System.setProperty("java.io.tmpdir", args[0]);
			XspCmdManager.getInstance()._bootstrapEnv = BootstrapEnvironment.getInstance();
			XspCmdEnvironment.init();

			// Initialize context path to value from xsp.properties 
			XspCmdManager.getInstance()._bootstrapEnv.setGlobalContextPath(XspCmdEnvironment._globalContextPath,false);
			// Initialize context path to return value from server
			XspCmdEnvironment._globalContextPath =XspCmdManager.getInstance()._bootstrapEnv.getGlobalContextPath();

			// A handler that fails to load or initialize is reported only by a stack trace on
			// stdout and returns 500. Its Throwable never reaches the outer catch.
			try {
				// grab the default LCDRequestHandler
				XspCmdManager.getInstance()._requestHandler = BootstrapEnvironment.getInstance().getLCDRequestHandler();
				// give to the LCDHandler a chance to initialize its stuff
				XspCmdManager.getInstance()._requestHandler.initialize();
			} 
			catch(Throwable t) {
				t.printStackTrace();
				return HttpURLConnection.HTTP_INTERNAL_ERROR;
			}

			if(XspCmdEnvironment.MANAGER.isConfigLoggingOn())
				XspCmdEnvironment.MANAGER.info(StringUtil.format(ResourceHandler.getLoggingString("info.XspCmdManager.XSPGlobalContextPathconfigured0"),new Object[]{XspCmdManager.getBootstrapEnvironment().getGlobalContextPath()}));
			
			XspCmdEnvironment.console("XSP Command Manager initialized");

			// Zero tells the native caller that initialization succeeded; failures return 500.
			return 0;
		}
		catch(Exception e) {
			XspCmdManager.log(e);
			if(XspCmdEnvironment.MANAGER.isExceptionLoggingOn())
				XspCmdEnvironment.MANAGER.severe(XspCmdManager.class, "serverInit",e,
						StringUtil.format(ResourceHandler.getLoggingString("err.XspCmdManager.XSPCommandManagerinitializationex"), new Object[] { HttpURLConnection.HTTP_INTERNAL_ERROR }), new Object[] {});
			return HttpURLConnection.HTTP_INTERNAL_ERROR;
		}
	}
	
	public boolean disableHttpMethodCheck(String method, int methodCode) {
		// Relies on serverInit having stored the request handler.
		return _requestHandler.disableHttpMethodCheck(method,methodCode);
	}
	
	public boolean isXspUrl(String uri,boolean check) {
		if(_requestHandler.isXspUrl(uri,check))
			return true;
		return false;
	}

	/**
	 * The long arguments are native handles that are passed through unchanged to
	 * XspCmdNativeContext.
	 */
	public int service(int domRequest, long http_servletRequest, long http_servletResponse, long http_servletOutput, boolean isGetMethod, boolean isPostMethod) {
		if (XspCmdEnvironment.MANAGER.isEnterLoggingOn())
			XspCmdEnvironment.MANAGER.entering(XspCmdManager.class, "service",new Object[] {domRequest});

		// Starts as 500 and changes to 0 only when the handler returns normally.
		int result = HttpURLConnection.HTTP_INTERNAL_ERROR;
		String originalUriPath = "";
		String globalCommandPath = "";

		try {
			originalUriPath = XspCmdNativeBridge.getServerVariable(domRequest, "PATH_INFO");
			// For example, "/xsp/app.nsf?open" gives queryOffset 12 and uriPath "/xsp/app.nsf". A
			// '?' at index 0 is not stripped.
			int queryOffset = originalUriPath.indexOf('?');
			String uriPath = queryOffset > 0 ? originalUriPath.substring(0,queryOffset) : originalUriPath;
			if (XspCmdEnvironment.MANAGER.isEventLoggingOn())
				XspCmdEnvironment.MANAGER.fine(
						XspCmdManager.class,
						"service",
						StringUtil
								.format(
									"Servicing request for: PATH_INFO={0} URI_PATH={1}",
									new Object[] { originalUriPath, uriPath }), new Object[] {});

			// PATH_INFO must be always set
			if (uriPath == null || uriPath.length() == 0) {
				if (XspCmdEnvironment.MANAGER.isWarningLoggingOn()) {
					XspCmdEnvironment.MANAGER.warning(XspCmdManager.class, "service",
							StringUtil.format(ResourceHandler.getLoggingString("warn.XspCmdManager.EmptyURIservicerequestHTTPCode0"),
									new Object[] { HttpURLConnection.HTTP_NOT_FOUND }), new Object[] {});
				}
				// An empty path is rejected before any native context or session is created.
				return HttpURLConnection.HTTP_NOT_FOUND;
			}

			// create our Context which will be used from now on
			XspCmdNativeContext ctx = new XspCmdNativeContext(domRequest, http_servletRequest, http_servletResponse, http_servletOutput, isGetMethod, isPostMethod);

			XspCmdHttpServletRequest httpRequest = new XspCmdHttpServletRequest(ctx);
			XspCmdHttpServletResponse httpResponse = new XspCmdHttpServletResponse(ctx);
			
			// pass the ref each other
			httpRequest.setResponse(httpResponse);
			httpResponse.setRequest(httpRequest);
			
			// If we got here from a wildcard - we need to be sure that the
			// xsp.command matches our global path.
			if(uriPath.startsWith(XspCmdEnvironment._globalContextPath+"/")) {
				httpRequest.setServletPath(XspCmdEnvironment._globalContextPath);
			}

			// Get or create a Session
			XspCmdHttpSession httpSession = httpRequest.getSession(true);

			// Built after setServletPath, so the servlet path and path info it receives reflect
			// the global context match.
			RequestContext controller = new RequestContext(httpRequest.getServletPath(), httpRequest.getPathInfo());
			XspCmdManager.getRequestHandler().service(controller, httpSession, httpRequest, httpResponse);

			result = 0;
		} catch (Throwable t) {
			result = handleServiceThrowable(originalUriPath, t);
		}

		if (XspCmdEnvironment.MANAGER.isExitLoggingOn())
			XspCmdEnvironment.MANAGER.exiting(XspCmdManager.class, "service", Integer.valueOf(result));

		return result;
	}

	/**
	 * Handles an exception thrown during service.
	 */
	private int handleServiceThrowable(String uri, Throwable t) {
		// The branches are tested in order and the first match decides the status. parms carries
		// the URI and a status code into the formatted log messages.
		int result = HttpURLConnection.HTTP_INTERNAL_ERROR;
		Object [] parms = new Object [] { uri,HttpURLConnection.HTTP_INTERNAL_ERROR };
		String className = t.getClass().getName();
		// Matched by a substring of the thrown class's own name only. The OutOfMemoryError,
		// SecurityException and IOException branches use isException, which also searches the
		// cause chain.
		if (className.indexOf("PageNotFoundException")>=0) {
			// log page not found exceptions as these provide the developer with vital debug info
			log(t);
			result = HttpURLConnection.HTTP_NOT_FOUND;
		} else
			if (t instanceof Error && className.indexOf("NoAccessSignal")>=0) {
				// return the appropriate error code for Not Authorized (i.e. user
				// authenication is required)
				parms[1] = HttpURLConnection.HTTP_UNAUTHORIZED;
				// A denial whose cause is NoPublicAccess counts as normal. It is written to the
				// log file only when the property read by Initialize is true; any other denial is
				// always logged.
				Throwable cause = t.getCause();
				boolean publicAccess = (cause instanceof NoPublicAccess);

				// Initialize lazily if not yet done
				if(!initialized) Initialize();

				// NoPublicAccess is seen as normal behavior -> log it only if requested.
				if(publicAccess==false || _logNoAccessSignal)
					log(t);

				result = HttpURLConnection.HTTP_UNAUTHORIZED;
				if (XspCmdEnvironment.MANAGER.isWarningLoggingOn())
					XspCmdEnvironment.MANAGER.warning(XspCmdManager.class, "service",
						StringUtil.format(ResourceHandler.getLoggingString("warn.XspCmdManager.RequestinguserauthenticationHTTPC"),
							new Object [] {parms[1]} ), new Object[] { } );
			} else if (isException(t, OutOfMemoryError.class)) {
				logAndConsole(">>>>");
				logAndConsole(ResourceHandler.getLoggingString("err.XspCmdManager.TheXPagesruntimeenginefacedanOutO"));
				logAndConsole(ResourceHandler.getLoggingString("err.XspCmdManager.Youcanfixthisbyincreasingthevalue"));
				logAndConsole(">>>>");
				log(t);
				if(XspCmdEnvironment.MANAGER.isExceptionLoggingOn())
					XspCmdEnvironment.MANAGER.severe(XspCmdManager.class, "service", StringUtil.format(ResourceHandler.getLoggingString("err.XspCmdManager.Outofmemoryexceptionoccurredservi"),parms), new Object[] { } );
			} else if (isException(t, SecurityException.class)) {
				// A SecurityException anywhere in the cause chain gives 403, and parms is updated
				// so the message shows 403.
				log(t);
				result = HttpURLConnection.HTTP_FORBIDDEN;
				if(XspCmdEnvironment.MANAGER.isExceptionLoggingOn()) {
					parms[1] = HttpURLConnection.HTTP_FORBIDDEN;
					XspCmdEnvironment.MANAGER.severe(XspCmdManager.class, "service", StringUtil.format(ResourceHandler.getLoggingString("err.XspCmdManager.Securityexceptionoccurredservicin"),parms), new Object[] { } );
				}
			} else if (isException(t, IOException.class)) {
				// an IOException whose message contains "HTTP:" is not treated as a failure
				if(t.getMessage()==null || t.getMessage().indexOf("HTTP:")<0) {
					log(t);
					if(XspCmdEnvironment.MANAGER.isExceptionLoggingOn())
						XspCmdEnvironment.MANAGER.severe(XspCmdManager.class, "service", StringUtil.format(ResourceHandler.getLoggingString("err.XspCmdManager.Exceptionoccurredservicingrequest"),parms), new Object[] { } );
				}
				else {
					// The request is reported as 200 and nothing is logged.
					result = HttpURLConnection.HTTP_OK;
				}
			} else {
				log(t);
				if(XspCmdEnvironment.MANAGER.isExceptionLoggingOn()) {
					XspCmdEnvironment.MANAGER.severe(XspCmdManager.class, "service", t, StringUtil.format(ResourceHandler.getLoggingString("err.XspCmdManager.Exceptionoccurredservicingrequest"),parms), new Object[] { } );
					// The stack trace goes to stdout only when exception logging is on and the
					// default stack-trace flag is set.
					if (XspCmdEnvironment._defaultLogStackTrace)
						t.printStackTrace();
				}
			}
		return result;
	}

	/**
	 * Returns true if the clazz is the one thrown, or it is wrapped in the exception chain
	 */
	private boolean isException(Throwable t, Class<?> clazz) {
		// Walks from t through each cause until getCause returns null. isAssignableFrom makes
		// subclasses of clazz match too.
		while (t!=null) {
			if (clazz.isAssignableFrom(t.getClass()))
				return true;
			t = t.getCause();
		}
		return false;
	}

	/**
	 * Logs the message and prints the message to System.out
	 * @param message the error message
	 */
	private static void logAndConsole(String message) {
		// Writes to the log file, if one is set, and then always to stdout.
		log(message);
		System.out.println(message);
	}
	
	/**
	 * Logs a message to a file if one is set
	 * @param message The message to log - in the form "date: message"
	 */
	public static synchronized void log(String message) {
		// Synchronized on the class, so entries from concurrent requests do not interleave. Each
		// call opens the file, appends one entry and closes it again.
		try {
			PrintWriter writer = getInstance().openLogFile();
			if (writer!=null) {
				try {
					String date = getInstance().formatCurrentDate();
					writer.println(date+": "+message);
				} finally {
					getInstance().closeLogFile(writer);
				}
			}
		} catch (IOException ioe) {
			// Ignore exceptions here
		}
	}

	/**
	 * Logs an exception to a file if one is set
	 * @param t The exception to log, with its stack trace
	 */
	public static synchronized void log(Throwable t) {
		// Writes a dated header, the full stack trace and a blank line, all in the same open,
		// append and close cycle as log(String).
		try {
			PrintWriter writer = getInstance().openLogFile();
			if (writer!=null) {
				try {
					String date = getInstance().formatCurrentDate();
					writer.println(date+": Exception Thrown");
					t.printStackTrace(writer);
					writer.println("");
				} finally {
					getInstance().closeLogFile(writer);
				}
			}
		} catch (IOException ioe) {
			// Ignore exceptions here
		}
	}
	
	/**
	 * Formats the current date and time into a string
	 */
	private String formatCurrentDate() {
		// Created on first use as a SHORT date and time format in the default locale. It is
		// reached only from the synchronized log methods, which serialize access to the shared
		// SimpleDateFormat.
		if (logDateFormat==null)
			logDateFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
		return logDateFormat.format(new Date());
	}

	/**
	 * Opens the log file if one is set
	 * @return the PrintWriter object for writing to the log file
	 */
	private PrintWriter openLogFile() throws IOException {
		// With no log file name set, the method returns null and the log methods write nothing.
		if (StringUtil.isEmpty(logFileName))
			return null;
		boolean firstTime = false;
		// firstTime marks the first open by this instance, not a new file. The UTF-8 header is
		// appended once per instance even if the file already has content.
		if (logFile==null) {
			firstTime = true;
			logFile = new File(logFileName);
		}
		// Opened in append mode, so earlier entries are kept.
		FileOutputStream os = new FileOutputStream(logFile,true);
		OutputStreamWriter osw = new OutputStreamWriter(os,"UTF-8");
		PrintWriter writer = new PrintWriter(osw);
		if (firstTime) {
			writer.println("This file is encoded using UTF-8. Please set your editor/viewer options appropriately");
			writer.println("");
		}
		return writer;
	}

	/**
	 * Closes the log file writer
	 */
	private void closeLogFile(PrintWriter writer) throws IOException {
		// Closing the PrintWriter flushes the entry and closes the underlying stream as well.
		writer.close();
	}
	
	public int serverTerm() {
		if(XspCmdEnvironment.MANAGER.isEnterLoggingOn())
			XspCmdEnvironment.MANAGER.entering(XspCmdManager.class, "serverTerm", new Object[] {});
		try {
			// If destroy throws, the remaining fields and the static instance are not cleared, but
			// the finally block still runs.
			XspCmdManager.getInstance()._requestHandler.destroy();
			XspCmdManager.getInstance()._bootstrapEnv = null;
			XspCmdManager.getInstance()._requestHandler = null;
			XspCmdEnvironment.term();
			// cleanup
			XspCmdManager._manager = null;
		}
		catch(Exception e) {
			XspCmdManager.log(e);
			if(XspCmdEnvironment.MANAGER.isExceptionLoggingOn())
				XspCmdEnvironment.MANAGER.severe(XspCmdManager.class, "serverTerm", e,
						ResourceHandler.getLoggingString("err.XspCmdManager.ExceptionoccurredduringXSPCommand"), new Object[] {});
		}
		finally {
			// The finally block runs even if termination failed, so the GC request and the console
			// message always happen.
			if(XspCmdEnvironment._gcOnShutdown) {
				System.gc();
				if(XspCmdEnvironment.MANAGER.isDebugLoggingOn())
					XspCmdEnvironment.MANAGER.finest("Requested System to Garbage Collect");
			}

			XspCmdEnvironment.console("XSP Command Manager terminated");
		}

		if(XspCmdEnvironment.MANAGER.isExitLoggingOn())
			XspCmdEnvironment.MANAGER.exiting(XspCmdManager.class, "serverTerm", 0);

		// Always returns 0, even when termination threw an exception.
		return 0;
	}
}
