/*
 * Three shared log managers, one per category, loaded when the class initializes; the request
 * adapter logs parameter-parsing errors through SERVLET.
 */
package com.ibm.domino.xsp.bridge.websrv;

import com.ibm.commons.log.Log;
import com.ibm.commons.log.LogMgr;

public class WebSrvLogger extends Log
{
    public static LogMgr WEB_SERVE  = load("com.ibm.domino.xsp.bridge.websrv");
    public static LogMgr DISPATCHER = load("com.ibm.domino.xsp.bridge.websrv.dispatcher");
    public static LogMgr SERVLET    = load("com.ibm.domino.xsp.bridge.websrv.servlet");
}
