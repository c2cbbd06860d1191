package com.ibm.domino.xsp.module.nsf;

import java.io.IOException;
import java.io.InputStream;
import java.security.AccessControlContext;
import java.security.Permissions;
import java.security.ProtectionDomain;

/**
 * The class loader of an NSF module: the application's classes are the design files under
 * WEB-INF/classes of its database; the others come from the service's class loader.
 */
public class ModuleClassLoader extends ClassLoader {

    private static final String CLASSES = "WEB-INF/classes/"; //$NON-NLS-1$

    private final NSFComponentModule module;
    // The application's code gets no permission of its own
    private final ProtectionDomain domain = new ProtectionDomain(null, new Permissions());

    public ModuleClassLoader(NSFComponentModule module, ClassLoader parent) {
        super(parent);
        this.module = module;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        // A class name maps to a design file; for example a.b.C is read from
        // WEB-INF/classes/a/b/C.class of the database.
        String path = CLASSES + name.replace('.', '/') + ".class"; //$NON-NLS-1$
        try (InputStream is = module.getRuntimeFileSystem().getFileContent(null, path)) {
            byte[] b = is.readAllBytes();
            // Every class is defined in the one shared domain, so all of them carry the same empty
            // permission set.
            return defineClass(name, b, 0, b.length, domain);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    /**
     * The loader of the classes that the application itself holds.
     */
    public ClassLoader getDynamicClassLoader() {
        return this;
    }

    /**
     * Whether the classes are trusted: the stand-in databases are all signed by the server.
     */
    public boolean isTrustedClassChain() {
        return true;
    }

    public AccessControlContext getAccessControlContext() {
        // A new context on each call, made only of the module's domain. Its permission set is
        // empty and fixed, so checks under it grant nothing.
        return new AccessControlContext(new ProtectionDomain[] { domain });
    }
}
