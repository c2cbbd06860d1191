package com.ibm.domino.xsp.module.nsf;

import com.ibm.commons.Platform;
import com.ibm.commons.util.StringUtil;
import com.ibm.designer.runtime.domino.adapter.ComponentModule;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.designer.runtime.domino.adapter.ServletMatch;
import com.ibm.designer.runtime.domino.adapter.util.PageNotFoundException;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;
import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.Nsf;
import com.ibm.domino.xsp.module.nsf.runtime.NotesApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lotus.domino.local.DataStore;

/**
 * The module of an XPages application stored in an NSF database. It serves the XPages (.xsp) of
 * the database through the XPages servlet, and its other design files as they are, each request in
 * a Notes context of the module.
 */
public class NSFComponentModule extends ComponentModule {

    private static final String XSP_SERVLET_CLASS = "com.ibm.xsp.webapp.DesignerFacesServlet"; //$NON-NLS-1$
    private static final String XSP_SERVLET_NAME = "XPages Servlet"; //$NON-NLS-1$
    private static final String XSP_EXT = ".xsp"; //$NON-NLS-1$

    private final NSFService service;
    private final String databasePath;
    private RuntimeFileSystem runtimeFileSystem;
    private ModuleClassLoader moduleClassLoader;
    private NotesApplication notesApplication;
    private Servlet xspServlet;
    private Servlet resourceServlet;

    public NSFComponentModule(LCDEnvironment env, NSFService service, String moduleName, String databasePath) {
        super(env, service, moduleName, true);
        this.service = service;
        this.databasePath = databasePath;
    }

    public String getDatabasePath() {
        return databasePath;
    }

    /**
     * The module of the template library this module depends on: the stand-in databases inherit no design.
     */
    public NSFComponentModule getTemplateModule() {
        return null;
    }

    @Override
    public boolean exists() {
        try {
            // The database is opened and closed only to prove that it can be opened; any
            // NException counts as missing.
            Nsf.NSFDbClose(Nsf.NSFDbOpen(databasePath));
            return true;
        } catch (NException e) {
            return false;
        }
    }

    @Override
    protected void doInitModule() {
        runtimeFileSystem = new RuntimeFileSystem(databasePath);
        moduleClassLoader = new ModuleClassLoader(this, service.getServiceClassLoader());
        notesApplication = new NotesApplication(this);
        // The timeouts of the server's XPages settings, in minutes
        setApplicationTimeoutMs(getMinutes("xsp.application.timeout") * 60 * 1000L); //$NON-NLS-1$
        setSessionTimeout(getMinutes("xsp.session.timeout") * 60); //$NON-NLS-1$
    }

    private static int getMinutes(String property) {
        String value = Platform.getInstance().getProperty(property);
        // An unset or empty setting defaults to 30 minutes. A value that is not an integer throws
        // NumberFormatException out of the module's init.
        return StringUtil.isNotEmpty(value) ? Integer.parseInt(value.trim()) : 30;
    }

    @Override
    protected void doDestroyModule() {
        // Only servlets that were created are destroyed. Both fields are then cleared, so a
        // destroyed instance is never handed out again.
        for (Servlet s : new Servlet[] { xspServlet, resourceServlet }) {
            if (s != null) {
                s.destroy();
            }
        }
        xspServlet = resourceServlet = null;
        freeEclHandles();
    }

    public RuntimeFileSystem getRuntimeFileSystem() {
        return runtimeFileSystem;
    }

    public NotesApplication getNotesApplication() {
        return notesApplication;
    }

    @Override
    public ClassLoader getModuleClassLoader() {
        return moduleClassLoader;
    }

    public File getTemporaryDirectory() {
        // One directory per database under the JVM temp directory; for example dir/db.nsf gives
        // <tmp>/xsp/dir/db.nsf. It is created if missing, and a failure to create it is not
        // reported.
        File dir = new File(System.getProperty("java.io.tmpdir"), "xsp/" + databasePath); //$NON-NLS-1$ //$NON-NLS-2$
        dir.mkdirs();
        return dir;
    }

    /**
     * The page that opens the database: its launch XPage (DefaultXPage of its settings).
     */
    public String getWelcomePage(String moduleName) {
        return DataStore.getDatabaseInfo(databasePath).getProperty("DefaultXPage"); //$NON-NLS-1$
    }

    /**
     * The handle of the ECL of the design note's signer; 0 when there is none to check. The design
     * notes of the stand-in databases carry no signature.
     */
    public long getEclHandle(int noteId) throws NException {
        return 0;
    }

    public void freeEclHandles() {
    }

    /**
     * The design changed: the module is restarted rather than refreshed.
     */
    @Override
    public boolean shouldRefresh() {
        return runtimeFileSystem.isModified();
    }

    @Override
    public boolean refresh() {
        return false;
    }

    @Override
    public InputStream getResourceAsStream(String path) {
        // An IOException from the file system is reported as null.
        try {
            return runtimeFileSystem.getFileContent(null, path);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean getResourceAsStream(OutputStream out, String path) {
        // The stream is closed by try-with-resources. The result is false for a missing resource
        // or for any copy failure, even after part of it was written to out.
        try (InputStream is = getResourceAsStream(path)) {
            if (is == null) {
                return false;
            }
            is.transferTo(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public ServletMatch getServlet(String path) throws ServletException {
        // Only the first ".xsp" is tested, and it must end the path or be followed by '/'. For
        // example, /home.xsp/extra gives servlet path /home.xsp and path info /extra. /a.xspx
        // fails the test and goes on to the file lookup.
        int ext = path.indexOf(XSP_EXT);
        if (ext >= 0 && (ext + XSP_EXT.length() == path.length() || path.charAt(ext + XSP_EXT.length()) == '/')) {
            if (xspServlet == null) {
                xspServlet = createServlet(XSP_SERVLET_CLASS, XSP_SERVLET_NAME, null);
            }
            return new ServletMatch(xspServlet, path.substring(0, ext + XSP_EXT.length()), path.substring(ext + XSP_EXT.length()));
        }
        RuntimeFileSystem.NSFResource resource = runtimeFileSystem.getResource(path);
        // the design files, but those of WEB-INF, which a web application does not serve
        if (resource instanceof RuntimeFileSystem.NSFFile && !resource.getPath().startsWith("WEB-INF/")) { //$NON-NLS-1$
            if (resourceServlet == null) {
                resourceServlet = new DesignResourceServlet();
            }
            // The whole path becomes the servlet path and the path info is empty;
            // DesignResourceServlet reads the file back from getServletPath.
            return new ServletMatch(resourceServlet, path, ""); //$NON-NLS-1$
        }
        return null;
    }

    /**
     * Serves a design file of the database as it is.
     */
    private class DesignResourceServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;

        @Override
        protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
            String path = request.getServletPath();
            // The type is guessed from the file name, with a binary default when the name gives
            // none.
            String type = URLConnection.guessContentTypeFromName(path);
            response.setContentType(type != null ? type : "application/octet-stream"); //$NON-NLS-1$
            if (!getResourceAsStream(response.getOutputStream(), path)) {
                // Also reached when the copy failed part-way, in which case part of the body has
                // already been written.
                throw new PageNotFoundException(path);
            }
            response.getOutputStream().flush();
        }
    }

    /**
     * Serves the request in a Notes context of this module, with the module's class loader.
     */
    @Override
    public void doService(String contextPath, String path, HttpSessionAdapter httpSession,
            HttpServletRequestAdapter httpRequest, HttpServletResponseAdapter httpResponse) throws ServletException, IOException {
        // The Notes context and the context class loader are set before the request is
        // initialised. Both are undone in finally even when the service throws, so the thread goes
        // back clean.
        NotesContext context = new NotesContext(this);
        NotesContext.initThread(context);
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        thread.setContextClassLoader(moduleClassLoader);
        try {
            context.initRequest((HttpServletRequest) httpRequest);
            super.doService(contextPath, path, httpSession, httpRequest, httpResponse);
        } finally {
            thread.setContextClassLoader(old);
            NotesContext.termThread();
        }
    }
}
