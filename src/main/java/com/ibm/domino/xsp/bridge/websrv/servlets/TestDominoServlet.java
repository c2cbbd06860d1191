/*
 * Diagnostic servlet that answers every request with an HTML page showing a localized heading, an
 * escaped dump of the request from ServletUtil inside a pre block, and the Notes program and data
 * directories from BootstrapEnvironment. Its lifecycle methods only print to standard output. It
 * keeps no configuration, so getServletConfig and getServletInfo return null.
 */
package com.ibm.domino.xsp.bridge.websrv.servlets;

import com.ibm.designer.runtime.domino.bootstrap.BootstrapEnvironment;
import com.ibm.designer.runtime.domino.bootstrap.util.StringUtil;
import com.ibm.domino.xsp.bridge.websrv.ResourceHandler;
import com.ibm.domino.xsp.bridge.websrv.WebSrvLogger;
import com.ibm.domino.xsp.bridge.websrv.util.ServletUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TestDominoServlet implements Servlet {
    public TestDominoServlet() {
    }
    
    public void init(ServletConfig servletConfig) throws ServletException {
        System.out.println("Initializing the basic servlet"); //$NON-NLS-1$
    }
    
    public void destroy() {
        System.out.println("Destroying the basic servlet"); //$NON-NLS-1$
    }
    
    public ServletConfig getServletConfig() {
        return null;
    }
    
    public String getServletInfo() {
        return null;
    }
    
    public void service(ServletRequest servletRequest, ServletResponse servletResponse)
    throws ServletException, IOException {
        System.out.println("Servicing the basic servlet"); //$NON-NLS-1$
        
        // Set a character encoding first
        HttpServletResponse resp = (HttpServletResponse)servletResponse;
        // The headers declare HTML in UTF-8, and they are set before the output stream is taken.
        resp.setContentType("text/html"); //$NON-NLS-1$
        resp.setCharacterEncoding("UTF-8"); //$NON-NLS-1$

        // The writer wraps the raw response stream, so closing it in the finally block also closes
        // the response output.
        PrintWriter out  = new PrintWriter(resp.getOutputStream());
        try {
            out.println("<html>"); //$NON-NLS-1$
            out.println("<body>"); //$NON-NLS-1$
            // The localized message is formatted with the bold product label as its argument, and
            // a line break follows.
            out.println(StringUtil.format(ResourceHandler.getString("TestDominoServlet.0Dominobasicservlet"), "<b>Domino XPages</b>") + "<br/>"); //$NON-NLS-1$*
            out.println("<pre>"); //$NON-NLS-1$
            // ServletUtil escapes every value, so request data cannot inject markup into the page.
            ServletUtil.dump(out, (HttpServletRequest)servletRequest);
            out.println(""); //$NON-NLS-1$
            out.println("NotesProgram: " + BootstrapEnvironment.getInstance().getNotesProgramDir()); //$NON-NLS-1$
            out.println("NotesData: " + BootstrapEnvironment.getInstance().getNotesDataDir()); //$NON-NLS-1$
            out.println("</pre>"); //$NON-NLS-1$
            out.println("</body>"); //$NON-NLS-1$
            out.println("</html>"); //$NON-NLS-1$
        } catch(Throwable ex) {
            if(WebSrvLogger.WEB_SERVE.isErrorEnabled()) {
                WebSrvLogger.WEB_SERVE.errorp(this, "service", ex, ResourceHandler.getLoggingString("err.TestDominoServlet.TestServletProblem0"), ex.getMessage() ); //$NON-NLS-1$ //$NON-NLS-2$
            }
            ex.printStackTrace();
        } finally {
            // Closing flushes the buffered page to the client, even after an error.
            out.close();
        }
    }
}
