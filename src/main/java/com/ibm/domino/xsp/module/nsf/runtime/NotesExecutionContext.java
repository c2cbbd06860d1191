/*
 * Exposes an NSF component module to the designer runtime. The name, class loader and temporary
 * directory come from the module, and a single NotesVFS built in the constructor serves every
 * getVFS call.
 */
package com.ibm.domino.xsp.module.nsf.runtime;

import com.ibm.commons.vfs.VFS;
import com.ibm.designer.runtime.IAppExecutionContext;
import com.ibm.domino.xsp.module.nsf.NSFComponentModule;

import java.io.File;

public final class NotesExecutionContext implements IAppExecutionContext {
    /**
     * Properties file name handed to the runtime through getPropertiesFileName.
     */
    private static final String PROP_FILE_NAME = "WEB-INF/server.properties"; //$NON-NLS-1$
    
    private NSFComponentModule module;
    private NotesVFS notesVFS;
    
    public NotesExecutionContext(NSFComponentModule module) {
        this.module = module;
        this.notesVFS = new NotesVFS(module);
    }

    public NSFComponentModule getModule() {
        return module;
    }

    /**
     * No application directory or id is provided: both getters return null, and isClientContext
     * always reports false.
     */
    public String getApplicationDirectory() {
        return null;
    }

    public ClassLoader getContextClassLoader() {
        return module.getModuleClassLoader();
    }
    
    public String getId() {
        return null;
    }
    
    public String getName() {
        return module.getModuleName();
    }
    
    public String getPropertiesFileName() {
        return PROP_FILE_NAME;
    }
    
    public File getTemporaryDirectory() {
        return module.getTemporaryDirectory();
    }
    
    public VFS getVFS() {
        return notesVFS;
    }
    
    public boolean isClientContext() {
        return false;
    }
}
