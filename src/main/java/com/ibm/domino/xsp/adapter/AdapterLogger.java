package com.ibm.domino.xsp.adapter;

import com.ibm.commons.log.Log;
import com.ibm.commons.log.LogMgr;

/**
 * Central place to hold the loggers of the XPages adapter (NSF modules and OSGi routing).
 */
public class AdapterLogger extends Log {

    // Module timeouts
    public static LogMgr TIMEOUT = load("com.ibm.domino.xsp.adapter.timeout");

    // Per-thread Notes context
    public static LogMgr NOTESCONTEXT = load("com.ibm.domino.xsp.adapter.notescontext");

    // OSGi routing
    public static LogMgr OSGI = load("com.ibm.domino.xsp.adapter.osgi");
}
