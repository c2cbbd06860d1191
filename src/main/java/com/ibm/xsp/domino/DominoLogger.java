package com.ibm.xsp.domino;

import com.ibm.commons.log.Log;
import com.ibm.commons.log.LogMgr;

/**
 * Central place to hold all the domino logger(s).
 * <p>
 * This class does not define the log messages themselves.
 * A specific log category is chosen where the logging happens, e.g:
 * <pre>
 *     DominoLogger.FILE_SYSTEM.errorp(this, "getTree", "no parent");
 * </pre>
 * </p>
 */
public class DominoLogger extends Log {

    // Core XSP logger - common to all Domino extensions
    public static LogMgr CORE = load("com.ibm.xsp.domino");

    // Utilities related to the View components
    public static LogMgr VIEW = load("com.ibm.xsp.domino.view");

    // Utilities related to the View Navigator component
    public static LogMgr VIEW_NAV = load("com.ibm.xsp.domino.view.navigator");

    // Utilities related to the Document data source
    public static LogMgr DOCUMENT = load("com.ibm.xsp.domino.document");

    // Utilities related to the Rich text formatting
    public static LogMgr RICHTEXT = load("com.ibm.xsp.domino.richtext");

    // Utilities related to the NSF file system
    public static LogMgr FILE_SYSTEM = load("com.ibm.xsp.domino.filesystem", ResourceHandler.getString("DominoLogger.AccesstotheNSFruntimefilesystemli")
            );

    // Utilities related to the tag cloud plugin
    public static LogMgr TAGCLOUD = load("com.ibm.xsp.domino.app.tagcloud");

    // Utilities related to the provisioning functionality
    public static LogMgr PROVISIONING = load("com.ibm.xsp.domino.provisioning");
    
    // General platform log entries
    public static LogMgr PLATFORM = load("com.ibm.xsp.domino.platform");

    // Utilities related to the actions
    public static LogMgr ACTIONS = load("com.ibm.xsp.actions");
}
