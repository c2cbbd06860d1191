package com.ibm.xsp.debug;

import com.ibm.designer.runtime.domino.adapter.security.AdminPermission;
import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.domino.xsp.module.nsf.NotesURL;
import com.ibm.xsp.domino.DominoLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Policy;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;

import lotus.domino.NotesException;

/**
 * Basic security check for debugger features.
 *
 */
public class DebugSecurity {

    /**
     * Checks if the current code has permission.
     * <p>
     * The current code is checked to ensure that is has 'admin' rights, 
     * through the java SecurityManager.
     * </p>
     * <p>
     * Each action can be enabled/disabled by the java policy file.
     * <code>
     * grant {
     *     permission com.ibm.designer.runtime.domino.adapter.security.AdminPermission "profiler";
     * }
     * </code>
     * </p>
     *
     * @param type specifies which debug feature is requested
     */
    public static void checkAccess(String type) {
        // With no SecurityManager installed, no check is made and every feature is allowed.
        SecurityManager sm = System.getSecurityManager();
        if(sm!=null) {
            // The permission is checked against a context built only from the database's /script/
            // URL, not the calling stack. So the policy grant for that URL alone decides the
            // outcome.
            AccessControlContext acc = getProfilerAccessControlContext();
            sm.checkPermission(new AdminPermission(type), acc);
        }
    }
    
    
    /**
     * Create an AccessControlContext for the /script/ URL of the current database.
     * 
     * @return the access control context built from the policy permissions of that URL
     */
    private static AccessControlContext getProfilerAccessControlContext() {
        // If the path or URL cannot be built, the error is only traced and url stays null. The
        // CodeSource then has no location and gets whatever the policy grants to that.
        URL url = null;
        try {
            // Lowercased so paths differing only in case give the same URL.
            String dbPath = NotesContext.getCurrentUnchecked().getCurrentDatabase().getFilePath().toLowerCase();
            url = NotesURL.createNSFUrl(dbPath,"/script/");
        } catch (MalformedURLException e) {
            if(DominoLogger.CORE.isTraceDebugEnabled()) {
                DominoLogger.CORE.traceDebugp(DebugSecurity.class, "getProfilerAccessControlContext", e,"");
            }
        } catch (NotesException e) {
            if(DominoLogger.CORE.isTraceDebugEnabled()) {
                DominoLogger.CORE.traceDebugp(DebugSecurity.class, "getProfilerAccessControlContext", e,"");
            }
        }
        // Now create the AccessControlContext for this url
        final CodeSource codeSource = new CodeSource(url, (CodeSigner[])null);
        // Runs privileged so the caller's own domains need not be allowed to read the policy.
        PermissionCollection pc = AccessController.doPrivileged (
            new PrivilegedAction<PermissionCollection>() {
                public PermissionCollection run() {
                    Policy policy = Policy.getPolicy();
                    PermissionCollection permissions = policy.getPermissions(codeSource);
                    return permissions;
                }
            }
        );
        ProtectionDomain pd = new ProtectionDomain(codeSource, pc);
        ProtectionDomain[] pds = new ProtectionDomain[1];
        pds[0] = pd;
        return new AccessControlContext(pds);
    }
}
