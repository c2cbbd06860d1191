package com.ibm.domino.xsp.module.nsf.platform;

/**
 * The runtime that the JavaScript engine reports to when server-side JavaScript debugging is
 * enabled (JavaEnableDebug and JavaScriptEnableDebug set to 1).
 */
public class JSDebuggerRuntime {
}
