/*
 * Describes the XSP library for the Domino server: its ids, dependencies, config files and a tag
 * version. isEnabled compares that tag version against the running server version, but a mismatch
 * only logs a warning; the superclass still decides the result.
 */
package com.ibm.xsp.domino;

import com.ibm.commons.util.StringUtil;
import com.ibm.xsp.core.Version;
import com.ibm.xsp.library.AbstractXspLibrary;

/**
 * XSP library object for the Domino app server.
 */
public class DominoLibrary extends AbstractXspLibrary {

    public String getLibraryId() {
        return "com.ibm.xsp.domino.library";
    }

    public String getPluginId() {
        return "com.ibm.xsp.domino";
    }

    public Boolean isCompareTagVersionQualifier() {
        return Boolean.TRUE;
    }

    public boolean isGlobalScope() {
        return true;
    }

    public int getBaseXspLibraryVersion() {
        return 3;
    }

    public String getTagVersion() {
        return "9.0.1.v10_00";
    }

    @Override
    public boolean isEnabled() {
        // Check if the requested version is less or equals to the current runtime version
        String tagVersion = getTagVersion();
        // Example: "9.0.1.v10_00" is cut at the underscore to "9.0.1.v10", then ".v" becomes
        // "00.v", giving "9.0.100.v10" to parse. A tag version without an underscore makes indexOf
        // return -1, and substring then throws.
        Version requestedVersion = Version.parseVersion(tagVersion.substring(0, tagVersion.indexOf('_')).replace(".v", "00.v"));
        Version currentVersion = Version.CurrentRuntimeVersion;
        int cmp = currentVersion.compareTo(requestedVersion);
        // Both the plain and the qualifier comparisons must be non-negative for a match; the
        // qualifier check is skipped once the plain one fails.
        boolean bMatch = (cmp >= 0);
        if(bMatch) {
            cmp = currentVersion.compareToWithQualifier(requestedVersion);
            bMatch = (cmp >= 0);
        }
        if(!bMatch) {
            String id = getLibraryId();
            String msg = StringUtil.format(
                        "The library {0} requires the server version {1} or higher. The current server version is {2}.", 
                        id, requestedVersion.toString(), currentVersion.toString());
            
            // Only a warning; the value returned below does not depend on bMatch.
            DominoLogger.CORE.warnp(this,"isEnabled", msg);
        }
        // Finally return the default result
        return super.isEnabled();
    }

    
    public String[] getDependencies() {
        return new String[]{"com.ibm.xsp.core.library","com.ibm.xsp.extsn.library"};
    }
    
    public String[] getFacesConfigFiles() {
        return new String[] {"META-INF/domino-faces-config.xml"};
    }
    
    public String[] getXspConfigFiles() {
        return new String[] {"META-INF/domino.xsp-config"};
    }
}
