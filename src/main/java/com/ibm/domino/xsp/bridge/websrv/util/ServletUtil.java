/*
 * Writes an HttpServletRequest as indented "Name: value" diagnostic lines, XHTML-escaping every
 * value so the dump can be embedded in an HTML page. Headers, parameters and cookies are each
 * flattened to "name=value" pairs joined by ", ". It also builds ServletExceptions that carry a
 * cause.
 */
package com.ibm.domino.xsp.bridge.websrv.util;

import com.ibm.commons.util.HtmlCommonsUtil;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Provide a Utility class to print out from the Servlet request and its parameters.
 */
public class ServletUtil {
    /**
     * Dump out the Servlet request to the stream specified.
     */ 
    public static void dump(OutputStream ps, HttpServletRequest req) {
        // The writer uses the platform default charset; it is flushed but not closed, so the
        // caller's stream stays open.
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(ps));
        dump(pw, req);
        pw.flush();
    }

    /**
     * Dump out the Servlet request to the PrintWriter specified.
     */ 
    public static void dump(PrintWriter ps, HttpServletRequest req) {
        ps.println("");
        ps.println("HttpServletRequest:");
        ps.println("  AuthType: " + x(req.getAuthType()));
        ps.println("  CharacterEncoding: " + x(req.getCharacterEncoding()));
        // Numeric fields are converted to strings first because x takes a String; per the servlet
        // API, a content length of -1 means the length is unknown.
        ps.println("  ContentLength: " + x(Integer.toString(req.getContentLength())));
        ps.println("  ContentType: " + x(req.getContentType()));
        ps.println("  ContextPath: " + x(req.getContextPath()));
        ps.println("  Headers: " + x(getHeaders(req)));
        ps.println("  Method: " + x(req.getMethod()));
        ps.println("  Parameters: " + x(getParameters(req)));
        ps.println("  PathInfo: " + x(req.getPathInfo()));
        ps.println("  PathTranslated: " + x(req.getPathTranslated()));
        ps.println("  Protocol: " + x(req.getProtocol()));
        ps.println("  QueryString: " + x(req.getQueryString()));
        ps.println("  RealPath: " + x(req.getRealPath("/")));
        ps.println("  RemoteAddr: " + x(req.getRemoteAddr()));
        ps.println("  RemoteHost: " + x(req.getRemoteHost()));
        ps.println("  RemoteUser: " + x(req.getRemoteUser()));
        ps.println("  RequestedSessionId: " + x(req.getRequestedSessionId()));
        ps.println("  RequestURI: " + x(req.getRequestURI()));
        ps.println("  Scheme: " + x(req.getScheme()));
        ps.println("  ServerName: " + x(req.getServerName()));
        ps.println("  ServerPort: " + x(Integer.toString(req.getServerPort())));
        ps.println("  ServletPath: " + x(req.getServletPath()));
        ps.println("  Cookies: " + x(getCookies(req)));
        ps.println("");
    }
  
    // private xhtml escape method
    private static String x(String valueToXhtmlEscape) {
        return HtmlCommonsUtil.toXhtml(valueToXhtmlEscape);
    }

    // Private method to get the parameter map
    private static String getParameters(HttpServletRequest req) {
        // Only the first value of each name is shown, because getParameter returns one value.
        // Reading parameters may also consume a form-encoded POST body.
        StringBuilder b = new StringBuilder();
        Enumeration it = req.getParameterNames();
        while( it.hasMoreElements() ) {
           String name = (String) it.nextElement();
           String value = req.getParameter(name);
           if( b.length() > 0 )
               b.append(", ");
           b.append(name);
           b.append("=");
           b.append(value);
        }
        return b.toString();
    }
    
    // Private method to get the header map
    private static String getHeaders(HttpServletRequest req) {
        // getHeader returns the first value of a repeated header, so later values are left out.
        StringBuilder b = new StringBuilder();
        Enumeration it = req.getHeaderNames();
        while( it.hasMoreElements() ) {
           String name = (String) it.nextElement();
           String value = req.getHeader(name);
           if( b.length() > 0 )
               b.append(", ");
           b.append(name);
           b.append("=");
           b.append(value);
        }
        return b.toString();
    }
    
    // Private method to get the cookies as a String
    private static String getCookies(HttpServletRequest req) {
        StringBuilder b = new StringBuilder();
        // getCookies returns null when the request has no cookies, so the result is then an empty
        // string.
        Cookie[] cookies = req.getCookies();
        if( cookies != null ) {
            for( int i=0; i<cookies.length; i++ ) {
               Cookie c = cookies[i];
               String name = c.getName();
               String value = c.getValue();
               if( b.length() > 0 )
                   b.append(", ");
               b.append(name);
               b.append("=");
               b.append(value);
            }
        }
        return b.toString();
    }
    
    /**
     * The message and the cause are set separately; initCause succeeds because the message-only
     * constructor sets no cause. The exception is returned, not thrown, so the caller writes the
     * throw.
     */
    public static ServletException createServletException( Throwable cause, String message ) {
        ServletException ex = new ServletException(message);
        ex.initCause(cause);
        return ex;
    }
  
}
