/*
 * Lazily builds one shared resource handler for this package and forwards string lookups to it.
 * Alongside the standard logging and message strings, it can also read from a separate extra
 * bundle.
 */
package com.ibm.xsp.domino;

import com.ibm.xsp.core.ResourceHandlerImpl;

import java.security.AccessController;
import java.security.PrivilegedAction;

@SuppressWarnings("restriction")
public class ResourceHandler {
    
    private static DominoResourceHandlerImpl s_impl;
    /**
     * The first call builds the handler inside doPrivileged, so bundle setup runs with this
     * class's permissions rather than the caller's. The null check is not synchronized, so
     * concurrent first calls can each build an instance.
     */
    private static DominoResourceHandlerImpl impl() {
        if(s_impl==null) {
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                public Object run() {
                    // Base name "messages", main resources in "domino", extra properties in
                    // "extra".
                    s_impl = new DominoResourceHandlerImpl(
                            ResourceHandler.class, "messages", "domino", "extra");
                    return null;
                }
            });
        }
        return s_impl;
    }
    public static String getLoggingString(String key) {
        return impl().getLoggingString(key);
    }
    public static String getString(String key) {
        return impl().getString(key);
    }
    public static String getExtraString(String key) {
        return impl().getExtraString(key);
    }

    private static class DominoResourceHandlerImpl extends ResourceHandlerImpl {

        private final String extraPropsInPackage;

        public DominoResourceHandlerImpl(Class<?> resourceClass,
                String baseName, String resourcesInPackage, String extraPropsInPackage) {
            super(resourceClass, baseName, resourcesInPackage);
            this.extraPropsInPackage = extraPropsInPackage;
        }

        public String getExtraString(String key) {
            // Uses the client-locale bundle from the extra package instead of the main one.
            return getResourceBundleValue(getClientLocaleResourceBundle(this.extraPropsInPackage), key);
        }
    }
}
