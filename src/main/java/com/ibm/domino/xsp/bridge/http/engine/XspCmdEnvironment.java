/*
 * Holds the XSP command manager's process-wide settings in public static fields. These start at
 * built-in defaults and are replaced when init() reads the bootstrap properties. Every read goes
 * through XspCmdManager.getBootstrapEnvironment(), so that environment must be available before
 * init() runs. For a key that is missing or blank, the typed getters use the default and also
 * store it back as a bootstrap property, so later readers of that key see the value in effect. The
 * class also parses the charset and MIME type out of Content-Type strings and forwards text to the
 * native error log.
 */
package com.ibm.domino.xsp.bridge.http.engine;

import com.ibm.domino.xsp.bridge.http.exception.XspCmdException;
import com.ibm.domino.xsp.bridge.http.log.IXspCmdLogger;
import com.ibm.domino.xsp.bridge.http.log.XspCmdLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Global settings of the XSP Command Manager, loaded from the bootstrap properties.
 */
public final class XspCmdEnvironment {
    /**
     * Logging sub-package names
     */
    private static final String LOGGING_MANAGER_ID = "com.ibm.domino.xsp.bridge.http.manager";  // Manager Level logging
    private static final String LOGGING_CONFIG_ID = "com.ibm.domino.xsp.bridge.http.config";   // Configuration logging
    private static final String LOGGING_NATIVE_ID = "com.ibm.domino.xsp.bridge.http.native";  // Native API logging
    private static final String LOGGING_SERVLET_ID = "com.ibm.domino.xsp.bridge.http.servlet"; // Servlet logging


    /**
     * The four loggers are created when the class loads; CONFIG gates the per-property trace in
     * the getters, and MANAGER gates the summary written after loading.
     */
    public static IXspCmdLogger MANAGER = XspCmdLoggerFactory.getLogger(LOGGING_MANAGER_ID);
    public static IXspCmdLogger CONFIG = XspCmdLoggerFactory.getLogger(LOGGING_CONFIG_ID);
    public static IXspCmdLogger NATIVE = XspCmdLoggerFactory.getLogger(LOGGING_NATIVE_ID);
    public static IXspCmdLogger SERVLET = XspCmdLoggerFactory.getLogger(LOGGING_SERVLET_ID);

    /**
     * Default session id name
     */
    public static final String GLOBAL_SESSIONIDNAME_VALUE = "SessionID";
    /**
     * The same name followed by the '=' that comes before a value in a name=value pair.
     */
    public static final String GLOBAL_SESSIONIDNAME_ATTR = "SessionID=";

    /**
     * Default session and cookie settings
     */
    private static final int GLOBAL_MAXCOOKIESPERREQUEST_VALUE = 50;
    private static final boolean GLOBAL_SENDSETCOOKIE2HEADER_VALUE = true;
    private static final boolean GLOBAL_GCONSHUTDOWN_VALUE = false;
    private static final boolean GLOBAL_ALLOWURLSESSIONID_VALUE = true;
    private static final boolean GLOBAL_ALLOWCOOKIESESSIONID_VALUE = true;
    private static final boolean GLOBAL_COMMASNOTDELIMITERSINCOOKIE_VALUE = false;
    private static final boolean GLOBAL_ALLOWPACKAGENAMES_VALUE = false;

    /**
     * Default context path and character set
     */
    private static final String GLOBAL_CONTEXTPATH_VALUE = "/xsp";
    private static final String GLOBAL_DEFAULTCHARSET_VALUE = "UTF-8";

    /**
     * Default buffer sizes for post data and chunked post data
     */
    private static final int DEFAULT_CHUNK_POST_BUFFER_SIZE = 8; // size in kilobytes
    /**
     * Both post buffer defaults are in kilobytes; loadGlobalSettings multiplies them by
     * BUFFER_SIZE_MULTIPLIER, so 1024 becomes 1,048,576 bytes and 8 becomes 8,192.
     */
    private static final int DEFAULT_POST_BUFFER_SIZE = 1024; // size in kilobytes
    private static final int BUFFER_SIZE_MULTIPLIER = 1024;

    /**
     * Stack traces are not logged by default
     */
    private static final boolean GLOBAL_DEFAULT_LOG_STACK_TRACE_VALUE = false;

    /**
     * Character Encoding terms
     */
    public static final String CHARSET_EQ = "charset=";

    /**
     * Special package prefixes
     */
    public static final String[] SPECIAL_PACKAGES = new String[]{"java.", "javax.", "lotus.notes.", "lotus.domino."};

    /**
     * Bootstrap property keys
     */
    private static final String GLOBAL_SESSIONIDNAME_KEY = "xsp.sessionid.name";
    private static final String GLOBAL_MAXCOOKIESPERREQUEST_KEY = "xsp.max.cookies.per.session";
    private static final String GLOBAL_SENDSETCOOKIE2HEADER_KEY = "xsp.send.set.cookie2.header";
    private static final String GLOBAL_GCONSHUTDOWN_KEY = "xsp.gc.on.shutdown";
    private static final String GLOBAL_ALLOWURLSESSIONID_KEY = "xsp.allow.url.sessionid";
    private static final String GLOBAL_ALLOWCOOKIESESSIONID_KEY = "xsp.allow.cookie.sessionid";
    private static final String GLOBAL_COMMASNOTDELIMITERSINCOOKIE_KEY = "xsp.commas.not.delimiters.in.cookie";
    private static final String GLOBAL_DEFAULTCHARSET_KEY = "xsp.default.charset";
    private static final String GLOBAL_ALLOWPACKAGENAMES_KEY = "xsp.allow.packagenames";
    private static final String GLOBAL_DEFAULTPOSTBUFFER_SIZE_KEY = "xsp.default.post.buffer.size";
    private static final String GLOBAL_DEFAULTCHUNKPOSTBUFFER_SIZE_KEY = "xsp.default.chunk.post.buffer.size";
    private static final String GLOBAL_DEFAULT_LOG_STACK_TRACE_KEY = "xsp.log.severe.stack.trace";

    /**
     * Runtime cookie and session value storage
     */
    public static String _sessionIdName = GLOBAL_SESSIONIDNAME_VALUE;
    /**
     * These fields hold the defaults until init() runs, so code that reads them earlier sees
     * built-in values rather than configured ones.
     */
    public static int _maxCookiesPerRequest = GLOBAL_MAXCOOKIESPERREQUEST_VALUE;
    public static boolean _sendSetCookie2Header = GLOBAL_SENDSETCOOKIE2HEADER_VALUE;
    public static boolean _gcOnShutdown = GLOBAL_GCONSHUTDOWN_VALUE;
    public static boolean _allowUrlSessionId = GLOBAL_ALLOWURLSESSIONID_VALUE;
    public static boolean _allowCookieSessionId = GLOBAL_ALLOWCOOKIESESSIONID_VALUE;
    public static boolean _commasNotDelimitersInCookie = GLOBAL_COMMASNOTDELIMITERSINCOOKIE_VALUE;

    /**
     * Default character set and context path
     */
    public static String _defaultCharset = GLOBAL_DEFAULTCHARSET_VALUE;
    /**
     * loadGlobalSettings reads no key for the context path, so it stays /xsp unless other code
     * assigns it.
     */
    public static String _globalContextPath = GLOBAL_CONTEXTPATH_VALUE;

    /**
     * Package name settings
     */
    public static boolean _allowPackageNames = GLOBAL_ALLOWPACKAGENAMES_VALUE;
    /**
     * Refers to the same array object as SPECIAL_PACKAGES, so changing an element through either
     * name changes both.
     */
    public static String[] _specialPackages = SPECIAL_PACKAGES;

    /**
    * Post default buffer sizes
    */
    public static int _defaultChunkBufferSize = DEFAULT_CHUNK_POST_BUFFER_SIZE;
    /**
     * Before init() these two hold kilobyte counts (8 and 1024); after loadGlobalSettings they
     * hold byte counts, so their unit depends on whether init() has run.
     */
    public static int _defaultBufferSize = DEFAULT_POST_BUFFER_SIZE;

    /**
     * Whether stack traces are logged
     */
    public static boolean _defaultLogStackTrace = GLOBAL_DEFAULT_LOG_STACK_TRACE_VALUE;

    private XspCmdEnvironment() {
    }

    /**
     * init() loads the global settings
     * @throws XspCmdException
     */
    public static void init() throws XspCmdException {
        // Calling init() again re-reads every key; defaults written back on the first run are then
        // read as if they had been configured.
        loadGlobalSettings();
    }

    /**
     * Does nothing; the static fields keep their last values after term().
     */
    public static void term() {

    }

    private static void loadGlobalSettings() {
        if (CONFIG.isEnterLoggingOn()) {
            CONFIG.entering(XspCmdEnvironment.class, "loadGlobalSettings", new Object[0]);
        }
        _sessionIdName = getStringProp(GLOBAL_SESSIONIDNAME_KEY, GLOBAL_SESSIONIDNAME_VALUE);
        // An unparseable cookie limit such as 50x falls back to 50, but that value is not written
        // back.
        _maxCookiesPerRequest = getIntProp(GLOBAL_MAXCOOKIESPERREQUEST_KEY, GLOBAL_MAXCOOKIESPERREQUEST_VALUE);
        _sendSetCookie2Header = getBoolProp(GLOBAL_SENDSETCOOKIE2HEADER_KEY, GLOBAL_SENDSETCOOKIE2HEADER_VALUE);
        _gcOnShutdown = getBoolProp(GLOBAL_GCONSHUTDOWN_KEY, GLOBAL_GCONSHUTDOWN_VALUE);
        _allowUrlSessionId = getBoolProp(GLOBAL_ALLOWURLSESSIONID_KEY, GLOBAL_ALLOWURLSESSIONID_VALUE);
        _allowCookieSessionId = getBoolProp(GLOBAL_ALLOWCOOKIESESSIONID_KEY, GLOBAL_ALLOWCOOKIESESSIONID_VALUE);
        _commasNotDelimitersInCookie = getBoolProp(GLOBAL_COMMASNOTDELIMITERSINCOOKIE_KEY, GLOBAL_COMMASNOTDELIMITERSINCOOKIE_VALUE);
        _allowPackageNames = getBoolProp(GLOBAL_ALLOWPACKAGENAMES_KEY, GLOBAL_ALLOWPACKAGENAMES_VALUE);

    /**
     * Buffers for request and chunk post data
     */
        _defaultChunkBufferSize = getIntProp(GLOBAL_DEFAULTCHUNKPOSTBUFFER_SIZE_KEY, _defaultChunkBufferSize);
        // The field's current value serves as the default, so with no property the kilobyte count
        // 8 is used and written back; zero or a negative value is replaced by 8 before the
        // conversion.
        if (_defaultChunkBufferSize <= 0) {
            _defaultChunkBufferSize = DEFAULT_CHUNK_POST_BUFFER_SIZE;
        }
        // Converts kilobytes to bytes: a setting of 16 gives 16,384. A setting of 2,097,152 or
        // more makes the product exceed Integer.MAX_VALUE and wrap.
        _defaultChunkBufferSize = _defaultChunkBufferSize * BUFFER_SIZE_MULTIPLIER;
        _defaultBufferSize = getIntProp(GLOBAL_DEFAULTPOSTBUFFER_SIZE_KEY, _defaultBufferSize);
        // As with the chunk buffer, a setting that is not positive falls back to 1024 kilobytes.
        if (_defaultBufferSize <= 0) {
            _defaultBufferSize = DEFAULT_POST_BUFFER_SIZE;
        }

        // For example, a setting of 512 gives 524,288 bytes.
        _defaultBufferSize = _defaultBufferSize * BUFFER_SIZE_MULTIPLIER;
    /**
     * Default log stack trace setting
     */
        _defaultLogStackTrace = getBoolProp(GLOBAL_DEFAULT_LOG_STACK_TRACE_KEY, GLOBAL_DEFAULT_LOG_STACK_TRACE_VALUE);

    // If running in an EBCDIC, the default value is EBCDIC equialent
        String os = System.getProperty("os.name");
        // When os.name is OS/390 or z/OS the fallback charset is the EBCDIC code page Cp1047; an
        // explicit xsp.default.charset property takes precedence on every platform.
        if (os.equals("OS/390") || os.equals("z/OS")) {
            _defaultCharset = getStringProp(GLOBAL_DEFAULTCHARSET_KEY, "Cp1047");
        } else {
            _defaultCharset = getStringProp(GLOBAL_DEFAULTCHARSET_KEY, "UTF-8");
        }

        // Logged once, after all keys have been read.
        if (MANAGER.isConfigLoggingOn()) {
            MANAGER.config("XSP Command Manager bootstrap settings loaded");
        }
        if (CONFIG.isExitLoggingOn()) {
            CONFIG.exiting(XspCmdEnvironment.class, "loadGlobalSettings");
        }

    }

    /**
     * Boolean.parseBoolean treats only true, in any letter case, as true, so a configured yes or 1
     * yields false rather than def. Only a missing or blank value uses def and writes it back as
     * true or false. The log shows the raw string, which is null when the key was absent.
     */
    public static boolean getBoolProp(String key, boolean def) {
        boolean value;
        String valueStr = XspCmdManager.getBootstrapEnvironment().getBootstrapProperty(key);
        if (valueStr != null && valueStr.trim().length() != 0) {
            value = Boolean.parseBoolean(valueStr);
        } else {
            value = def;
            XspCmdManager.getBootstrapEnvironment().putBootstrapProperty(key, Boolean.toString(value));
        }
        if (CONFIG.isConfigLoggingOn()) {
            CONFIG.config("Property {0}={1} (default {2})", new Object[]{key, valueStr, Boolean.valueOf(def)});
        }
        return value;
    }

    /**
     * Long.parseLong does not trim, so a value with a leading space such as " 42" fails and
     * returns def; unlike a missing or blank value, such a malformed value is not replaced in the
     * bootstrap properties.
     */
    public static long getLongProp(String key, long def) {
        long value;
        String valueStr = XspCmdManager.getBootstrapEnvironment().getBootstrapProperty(key);
        if (valueStr != null && valueStr.trim().length() > 0) {
            try {
                value = Long.parseLong(valueStr);
            } catch (NumberFormatException nfe) {
                value = def;
            }
        } else {
            value = def;
            XspCmdManager.getBootstrapEnvironment().putBootstrapProperty(key, Long.toString(value));
        }
        if (CONFIG.isConfigLoggingOn()) {
            CONFIG.config("Property {0}={1} (default {2})", new Object[]{key, valueStr, Long.valueOf(def)});
        }
        return value;
    }

    /**
     * Follows the same rules as getLongProp, but for int: 2048 gives 2048, while 2k, a value with
     * a leading space, or a number beyond the int range throws NumberFormatException and gives
     * def.
     */
    public static int getIntProp(String key, int def) {
        int value;
        String valueStr = XspCmdManager.getBootstrapEnvironment().getBootstrapProperty(key);
        if (valueStr != null && valueStr.trim().length() > 0) {
            try {
                value = Integer.parseInt(valueStr);
            } catch (NumberFormatException nfe) {
                value = def;
            }
        } else {
            value = def;
            XspCmdManager.getBootstrapEnvironment().putBootstrapProperty(key, Integer.toString(value));
        }
        if (CONFIG.isConfigLoggingOn()) {
            CONFIG.config("Property {0}={1} (default {2})", new Object[]{key, valueStr, Integer.valueOf(def)});
        }
        return value;
    }

    /**
     * A non-blank value is returned as stored, without trimming; only a null or whitespace-only
     * value is replaced by def and passed to putBootstrapProperty.
     */
    public static String getStringProp(String key, String def) {
        String value = XspCmdManager.getBootstrapEnvironment().getBootstrapProperty(key);
        if (value == null || value.trim().length() == 0) {
            value = def;
            XspCmdManager.getBootstrapEnvironment().putBootstrapProperty(key, value);
        }
        if (CONFIG.isConfigLoggingOn()) {
            CONFIG.config("Property {0}={1} (default {2})", new Object[]{key, value, def});
        }
        return value;
    }

    /**
     * Static utility method to retrieve the character encoding from the content-type sent on a URI
     *
     * @param contentType content-type settings and property for MIME subtype offsets
     * @param defaultEnc  Default encoding value, often UTF-8
     * @return String with the actual content-type character encoding
     */
    public static String getCharEncodingFromContentType(String contentType, String defaultEnc) {
        // The search ignores case, but the value is cut from the original string, so text/html;
        // CHARSET=ISO-8859-1; q=1 yields ISO-8859-1. Locale.ENGLISH keeps the lowercasing
        // independent of the default locale. Nothing is trimmed or unquoted, so the space or
        // quotes after charset= stay in the result.
        if (contentType == null) {
            return defaultEnc;
        }
        int start = contentType.toLowerCase(Locale.ENGLISH).indexOf(CHARSET_EQ);
        if (start == -1) {
            return defaultEnc;
        }
        String encoding = contentType.substring(start + CHARSET_EQ.length());
        // Anything from the next ';' onward is dropped; without one, the rest of the string is the
        // charset.
        int end = encoding.indexOf(";");
        if (end > -1) {
            encoding = encoding.substring(0, end);
        }
        return encoding;
    }

    /**
     * Static utility method to retrieve the MIME subtype from the Content-Type variable set on the URI handling
     *
     * @param contentType   passed in content-type variable from URI request
     * @param defaultMime   Default MIME subtype, often text/html
     * @return String containing the content-type MIME subtype
     */
    public static String getMimeTypeFromContentType(String contentType, String defaultMime) {
        // Returns everything before the first ';', trimmed, with case kept: Text/HTML ;
        // charset=UTF-8 gives Text/HTML. An empty or all-blank string returns an empty string, not
        // defaultMime.
        if (contentType == null) {
            return defaultMime;
        }
        int end = contentType.indexOf(";");
        if (end == -1) {
            contentType = contentType.trim();
        } else {
            contentType = contentType.substring(0, end);

            contentType = contentType.trim();
        }
        return contentType;
    }

    /**
     * Each console overload sends every line to XspCmdNativeBridge.log_error, so the output goes
     * to the native error log rather than to a Java logger.
     */
    public static void console(String msg) {
        XspCmdNativeBridge.log_error(msg);
    }

    public static void console(String[] msgData) {
        for (String msg : msgData) {
            XspCmdNativeBridge.log_error(msg);
        }
    }

    /**
     * Lines follow HashMap iteration order, which is unspecified, so they need not appear in
     * insertion order.
     */
    public static void console(HashMap<String, String> env) {
        for (HashMap.Entry<String, String> entry : env.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            XspCmdNativeBridge.log_error(key + "=" + value);
        }
    }

    public static void console(ArrayList<String> header) {
        for (String value : header) {
            XspCmdNativeBridge.log_error(value);
        }
    }

    /**
     * Keys and values are printed with toString(), so entries that are not Strings still print;
     * entries held only in a Properties defaults table are not listed, since entrySet covers only
     * this table.
     */
    public static void console(Properties env) {
        for (Object entryO : env.entrySet()) {
            Map.Entry entry = (Map.Entry) entryO;
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            XspCmdNativeBridge.log_error(key + "=" + value);
        }
    }
}
