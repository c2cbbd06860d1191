/*
 * Runtime application object for one NSF component module: it wraps the module in a
 * NotesExecutionContext and uses the module's ModuleClassLoader for class loading and service
 * lookup. It also decides which classes belong to the application and creates a Notes directory on
 * demand. It returns the loader's access control context only while a security manager is
 * installed, and maps security codes to signer session rights on the current NotesContext.
 */
package com.ibm.domino.xsp.module.nsf.runtime;

import com.ibm.designer.runtime.Application;
import com.ibm.designer.runtime.directory.DirectoryServer;
import com.ibm.domino.xsp.module.nsf.ModuleClassLoader;
import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.NotesContext;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedAction;

public final class NotesApplication extends Application {

    private ModuleClassLoader moduleClassLoader;
    private DirectoryServer directoryServer;
    
    public NotesApplication(NSFComponentModule mod) {
        super(new NotesExecutionContext(mod));
        // The cast requires the module's loader to be a ModuleClassLoader; any other loader makes
        // construction fail with a ClassCastException.
        this.moduleClassLoader = (ModuleClassLoader)mod.getModuleClassLoader();
    }


    
    public ClassLoader getClassLoader() {
        return moduleClassLoader;
    }

    /**
     * Only classes defined by the module loader's dynamic class loader count as application
     * classes. The loader lookup runs in doPrivileged so that a security manager does not refuse
     * it.
     */
    public boolean isApplicationClass(final Class<?> clazz) {
    	Object obj = AccessController.doPrivileged (new PrivilegedAction<Object>() {
		    public Object run() {
		        if(clazz.getClassLoader()==moduleClassLoader.getDynamicClassLoader()) {
		            return true;
		        }
		        return false;
		    }
    	});
    	return ((Boolean)obj).booleanValue();
    }
    
    public DirectoryServer getDirectoryServer() {
        // Created on first use with null properties, then reused.
        if(directoryServer==null) {
            directoryServer = new NotesDirectory(null);
        }
        return directoryServer;
    }
    
    @Override
    protected ClassLoader getClassLoaderForServices() {
        return moduleClassLoader;
    }

    @Override
    public AccessControlContext getAccessControlContext() {
        // With no security manager there is nothing to enforce, so null is returned.
        if (null != System.getSecurityManager()) {
            return moduleClassLoader.getAccessControlContext();
        }
        else {
            return null;
        }
    }
    
    @Override
	public void setSecurity(String code) {
		// Class names get signer session rights, anything else is treated as a library id.
		NotesContext context = NotesContext.getCurrent();
		// A missing context or a null code leaves the session rights unchanged.
		if (null != context && null != code) {
			if (code.endsWith(".class")) { //$NON-NLS-1$
				context.setSignerSessionRights(code);
			} else {
				context.setLibrarySignerSessionRights(code);
			}
		}
	}

}
