/*
 * Handles xspnsf URLs of the form xspnsf:/db.nsf/path by splitting the path at the database name,
 * loading that database's module through the environment's NSF service, and serving the named
 * design file from the module's runtime file system. createNSFUrl builds such URLs; openConnection
 * resolves them and fails before any connection object exists when the database or file is absent.
 */
package com.ibm.domino.xsp.module.nsf;

import com.ibm.commons.util.StringUtil;
import com.ibm.designer.runtime.domino.adapter.HttpService;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import javax.servlet.ServletException;

import sun.net.www.protocol.xspnsf.Handler;

/**
 * The handler of xspnsf URLs, xspnsf:/db.nsf/path: a design resource of a database, read
 * through the module of the NSF service.
 */
public abstract class NotesURL extends URLStreamHandler {

    public static final String PROTOCOL = "xspnsf"; //$NON-NLS-1$

    public static URL createNSFUrl(String dbPath, String path) throws MalformedURLException {
        // Backslashes become slashes and a leading slash is added: dbPath apps\demo.nsf with path
        // /home.xsp gives the URL path /apps/demo.nsf/home.xsp.
        return new URL(PROTOCOL, "", -1, "/" + dbPath.replace('\\', '/') + path, new Handler()); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        String p = u.getPath();
        // The first .nsf, in any case, ends the database name. For /apps/demo.nsf/home.xsp it is
        // found at index 10, so the database is apps/demo.nsf (leading slash dropped) and the path
        // is /home.xsp.
        int nsf = StringUtil.indexOfIgnoreCase(p, ".nsf"); //$NON-NLS-1$
        if (nsf < 0) {
            throw new MalformedURLException(u.toString());
        }
        final NSFComponentModule module = getModule(p.substring(1, nsf + 4));
        final String path = p.substring(nsf + 4);
        // Only a file resource passes; a folder, an unknown path or a database with no module all
        // give FileNotFoundException.
        if (module == null || !(module.getRuntimeFileSystem().getResource(path) instanceof RuntimeFileSystem.NSFFile)) {
            throw new FileNotFoundException(u.toString());
        }
        return new URLConnection(u) {
            @Override
            public void connect() {
            }
            @Override
            public InputStream getInputStream() throws IOException {
                // The content is read anew on each call, since connect has nothing to prepare.
                return module.getRuntimeFileSystem().getFileContent(null, path);
            }
        };
    }

    /**
     * The module of the database, loaded by the NSF service of the environment.
     */
    protected NSFComponentModule getModule(String dbPath) throws IOException {
        LCDEnvironment env = LCDEnvironment.getInstance();
        if (env != null) {
            for (HttpService s : env.getServices()) {
                // The first NSF service found loads the module, and a ServletException from
                // loading is rethrown as IOException to fit the URL API; with no environment or no
                // NSF service the result is null.
                if (s instanceof NSFService) {
                    try {
                        return ((NSFService) s).loadModule(dbPath);
                    } catch (ServletException e) {
                        throw new IOException(e);
                    }
                }
            }
        }
        return null;
    }
}
