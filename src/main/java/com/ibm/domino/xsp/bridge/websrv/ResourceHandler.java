package com.ibm.domino.xsp.bridge.websrv;

import java.util.ResourceBundle;

/**
 * Messages of the Notes client bridge, from messages.properties beside this class.
 */
public class ResourceHandler {

    /**
     * Loaded once when the class initialises. getString throws MissingResourceException for a key
     * that is not in the bundle.
     */
    private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.domino.xsp.bridge.websrv.messages");

    public static String getString(String key) {
        return MESSAGES.getString(key);
    }

    public static String getLoggingString(String key) {
        return MESSAGES.getString(key);
    }
}
