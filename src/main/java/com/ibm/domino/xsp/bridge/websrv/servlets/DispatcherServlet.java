/*
 * Bridges servlet requests to the LCD request handler that BootstrapEnvironment supplies. init
 * sets the global context path to "/xsp", fetches the handler and runs its "NotesInit" service,
 * and destroy runs "NotesTerm", so init must complete before service or destroy can use the
 * handler. Each request is wrapped in request, response and session adapters plus a RequestContext
 * and passed to the handler. Any throwable is traced, appended to a log file, mapped to an HTTP
 * status and rendered as an HTML error page. The static log methods write timestamped entries to
 * xpages.log in a support directory, and logging stays off while that directory is absent.
 */
package com.ibm.domino.xsp.bridge.websrv.servlets;

import com.ibm.commons.util.StringUtil;
import com.ibm.designer.runtime.domino.bootstrap.BootstrapEnvironment;
import com.ibm.designer.runtime.domino.bootstrap.LCDRequestHandler;
import com.ibm.designer.runtime.domino.bootstrap.RequestContext;
import com.ibm.domino.xsp.bridge.websrv.ResourceHandler;
import com.ibm.domino.xsp.bridge.websrv.WebSrvLogger;
import com.ibm.domino.xsp.bridge.websrv.adapter.WebSrvServletRequestAdapter;
import com.ibm.domino.xsp.bridge.websrv.adapter.WebSrvServletResponseAdapter;
import com.ibm.domino.xsp.bridge.websrv.adapter.WebSrvSessionAdapter;
import com.ibm.domino.xsp.bridge.websrv.util.DirLangUtil;
import com.ibm.domino.xsp.bridge.websrv.util.XSPErrorPage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DispatcherServlet implements Servlet {
    /**
     * Assigned in init and null until then; service and destroy both call through it.
     */
    private LCDRequestHandler requestHandler;
    private ServletConfig servletConfig;
    /**
     * Once the first request on this instance has set it, the session timeout is changed only for
     * sessions the container reports as new.
     */
    private boolean sessionUpdated;
    /**
     * Resolved lazily by openLogFile and kept for the life of the class, so rotation of an old log
     * happens once; it stays null while the support directory is missing, so each log call checks
     * again.
     */
    private static File logFile;
    /**
     * Created on first use; it is only reached from the synchronized log methods, which serialize
     * access to this shared formatter.
     */
    private static DateFormat logDateFormat;
    
    public DispatcherServlet() {
    }
        
    public void init(ServletConfig servletConfig) throws ServletException {    
        this.servletConfig = servletConfig; 

        // Must run before the handler is used, because service reads this path back to build each
        // RequestContext.
        BootstrapEnvironment.getInstance().setGlobalContextPath("/xsp", false); //$NON-NLS-1$
        
        requestHandler = BootstrapEnvironment.getInstance().getLCDRequestHandler();
            
        // Forward service to LCD
        try {
            // Any failure is wrapped in a ServletException so the container treats the servlet as
            // not initialized.
            requestHandler.execService("NotesInit", null ); //$NON-NLS-1$
        } catch (Exception ex) {
            throw new ServletException(ResourceHandler.getString("DispatcherServlet.CannotinitializeNotesNAPIlibrary"), ex); //$NON-NLS-1$
        }
        
    }

    /**
     * Failures while shutting down are swallowed and appear only in debug trace.
     */
    public void destroy()  {
        try {
            // Forward service to LCD
            requestHandler.execService("NotesTerm", null ); //$NON-NLS-1$
        } catch (Exception ex) {
            // no throw on shutdown.
            if( WebSrvLogger.DISPATCHER.isTraceDebugEnabled() ) {
                WebSrvLogger.DISPATCHER.traceDebugp(this, "destroy", ex, ""); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    public ServletConfig getServletConfig() {
        return servletConfig;
    }

    public String getServletInfo() {
        return ResourceHandler.getString("DispatcherServlet.LCDServletforDomino"); //$NON-NLS-1$
    }

    public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
        // getSession(true) creates a session when the request has none, so httpSession is never
        // null below.
        HttpSession httpSession = ((HttpServletRequest)request).getSession(true);
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        
        if( !sessionUpdated || httpSession.isNew() ) {
            // Make the new sessions last forever. 
            httpSession.setMaxInactiveInterval(-1);
            sessionUpdated = true;
        }
       
        // The request details are only gathered when debug tracing is on, so normal requests skip
        // the string work.
        if( WebSrvLogger.DISPATCHER.isTraceDebugEnabled() ) {
            String sid = httpSession.getId();
            String qs = httpRequest.getQueryString();
            String url = httpRequest.getRequestURL().toString();
            WebSrvLogger.DISPATCHER.traceDebug("Request URL: {0}, QueryString {1}, SessionID: {2}", url, qs, sid ); //$NON-NLS-1$
        }
        
        try {
            // The context pairs the global context path set in init with this request's path info.
            RequestContext context = new RequestContext( BootstrapEnvironment.getInstance().getGlobalContextPath(), httpRequest.getPathInfo() );
            WebSrvServletRequestAdapter requestAdapter = new WebSrvServletRequestAdapter( httpRequest );
            // The adapters are built in dependency order: the response adapter needs the request
            // adapter, and the session adapter needs both.
            WebSrvServletResponseAdapter responseAdapter = new WebSrvServletResponseAdapter( requestAdapter, httpResponse );
            WebSrvSessionAdapter sessionAdapter = new WebSrvSessionAdapter( requestAdapter, responseAdapter, httpSession );
        
            // redirect request to LCD
            requestHandler.service( context, sessionAdapter, requestAdapter, responseAdapter );

        } catch (Throwable ex) {
            if(WebSrvLogger.WEB_SERVE.isErrorEnabled()) {
                WebSrvLogger.WEB_SERVE.errorp(this, "service", ex, ResourceHandler.getLoggingString("err.DispatcherServlet.DispatcherServletProblem0"), ex.getMessage() ); //$NON-NLS-1$ //$NON-NLS-2$
            }
            log(ex);
            // The property is read on each failure; parseBoolean returns false for a missing value
            // or anything other than "true" in any case, which selects the basic page.
            boolean useDefaultErrorPage = Boolean.parseBoolean(BootstrapEnvironment.getInstance().getBootstrapProperty("xsp.error.page.default")); //$NON-NLS-1$
            serviceException(httpRequest, httpResponse, httpRequest.getRequestURL().toString(), ex, useDefaultErrorPage);
        }
    }
    
    /**
     * The checks run in order and later ones override earlier ones: start at 500, 401 for an Error
     * whose class name contains NoAccessSignal or any throwable whose message contains it, 403 for
     * SecurityException, 404 for a class name containing PageNotFoundException. For example, a
     * SecurityException whose message mentions NoAccessSignal ends as 403.
     */
    private void serviceException(HttpServletRequest servletRequest, HttpServletResponse servletResponse, String url, Throwable ex, boolean useDefaultErrorPage ) throws ServletException, IOException {
        int errorCode = 500;
        String exName = ex.getClass().getName();
        String exMessage = ex.getMessage();
        if( StringUtil.isNotEmpty(exName) && ex instanceof java.lang.Error
                && exName.indexOf("NoAccessSignal") >= 0 ) { //$NON-NLS-1$
            errorCode = 401;
        }
        if( StringUtil.isNotEmpty(exMessage) && exMessage.indexOf("NoAccessSignal") >= 0 ) { //$NON-NLS-1$
            errorCode = 401;
        }
        if( ex instanceof SecurityException ) {
            errorCode = 403;
        }
        if( StringUtil.isNotEmpty(exName) && exName.indexOf("PageNotFoundException") >= 0 ) { //$NON-NLS-1$
            errorCode = 404;
        }
                            
        // Status, content type and encoding are set before the writer is obtained, because the
        // servlet API ignores a character encoding set after getWriter.
        servletResponse.setStatus(errorCode);
        servletResponse.setContentType("text/html"); //$NON-NLS-1$
        servletResponse.setCharacterEncoding("UTF-8"); //$NON-NLS-1$
        PrintWriter pw = getPrintWriterForError(servletResponse);
        
        // Without a request locale, lang stays null and the page is rendered left to right.
        boolean isRTL = false;
        Locale requestLocale = servletRequest.getLocale();
        String lang = null;
        if( requestLocale != null ) {
            lang = requestLocale.getLanguage();
            isRTL = DirLangUtil.isLanguageRtl(lang);
        }  
        
        // Only the default page gives 404s their own handler, which also receives the URL;
        // otherwise the basic page is used whatever the status.
        if(useDefaultErrorPage){
            if (errorCode == 404) {
                XSPErrorPage.handlePageNotFound(pw, url, ex, lang, isRTL, errorCode);
            } else {               
                XSPErrorPage.handleException(pw, ex, lang, isRTL, errorCode);
            }    
        }else{   
            XSPErrorPage.handleBasicException(pw, ex, lang, isRTL, errorCode);   
        }
    }
    
    /**
     * getWriter fails with IllegalStateException if the output stream was already taken, for
     * example by a handler that started streaming output. The fallback wraps that stream in a
     * writer using the platform default charset.
     */
    private PrintWriter getPrintWriterForError(HttpServletResponse servletResponse) throws ServletException {
        try {
            return servletResponse.getWriter();
        }
        catch (Exception e) {
            // Ignore and fall back to the output stream
        }
        try {
            OutputStream os = servletResponse.getOutputStream();
            return new PrintWriter(new OutputStreamWriter(os));
        }
        catch (Exception e2) {
            // When neither writer nor stream can be obtained, this exception escapes from service
            // to the container.
            throw new ServletException(e2);
        }
    }

	/**
	 * Static and synchronized, so concurrent requests write whole entries one at a time and the
	 * lazy static fields are set up once. The file is opened, written and closed on every call.
	 * The call does nothing when logging is disabled, and IOExceptions are dropped.
	 */
	public static synchronized void log(String s) {
		try {
			PrintWriter w = openLogFile();
			if(w != null) {
				try {
					String ts = formatCurrentDate();
					w.println(ts + ": " + s); //$NON-NLS-1$
				} finally {
					closeLogFile(w);
				}
			}
		} catch(IOException e) {
			// Ignore
		}
	}
	/**
	 * Writes a timestamped header, the full stack trace and a blank separator line, with the same
	 * open, write, close cycle as the string variant.
	 */
	public static synchronized void log(Throwable ex) {
		try {
			PrintWriter w = openLogFile();
			if(w != null) {
				try {
					String ts = formatCurrentDate();
					w.println(ts + ": Exception Thrown"); //$NON-NLS-1$
					ex.printStackTrace(w);
					w.println(""); //$NON-NLS-1$
				} finally {
					closeLogFile(w);
				}
			}
		} catch(IOException e) {
			// Ignore
		}
	}
	
	private static void closeLogFile(PrintWriter w) throws IOException {
        w.close();
    }
    /**
     * Uses the default locale's SHORT date and SHORT time style.
     */
    private static String formatCurrentDate() {
    	if(logDateFormat==null) {
            logDateFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    	}
    	return logDateFormat.format(new Date());
    }
    /**
     * The file is resolved only while logFile is null. If the support directory exists, an
     * existing xpages.log is renamed to "xpages" plus a "_yyyy_MM_dd@HH_mm_ss" timestamp and
     * ".log", so this run starts a fresh file. The rename happens only on that first resolution.
     */
    private static PrintWriter openLogFile() throws IOException {
	    if(logFile==null) {
	        File dir = new File(BootstrapEnvironment.getInstance().getUserDataDir(),"IBM_TECHNICAL_SUPPORT"); //$NON-NLS-1P$
	        if(dir.exists()) {
	        	logFile = new File(dir,"xpages.log"); //$NON-NLS-1P$
	        	if(logFile.exists()) {
	                SimpleDateFormat dt = new SimpleDateFormat("_yyyy_MM_dd@HH_mm_ss"); //$NON-NLS-1P$
	                String ts = dt.format(new Date());
	                File newFile = new File(dir,"xpages" + ts + ".log"); //$NON-NLS-1P$
	                logFile.renameTo(newFile);
	        	}
	        }
	    }
	    // No support directory: logging is disabled
	    if(logFile==null) {
	        return null;
	    }
        // FileWriter in append mode; the BufferedWriter holds the text until closeLogFile closes
        // the writer.
        return new PrintWriter( new BufferedWriter( new FileWriter(logFile,true)));
	}    
    
 }
