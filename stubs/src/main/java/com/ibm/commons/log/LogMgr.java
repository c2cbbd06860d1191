// Stand-in for IBM Commons: a named logger on java.util.logging; messages take {n} parameters.
// error=SEVERE, warn=WARNING, info=INFO, trace debug=FINE, trace entry/exit=FINER.
package com.ibm.commons.log;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.ibm.commons.util.StringUtil;

public class LogMgr {

	private final Logger logger;

	public LogMgr(String name) {
		this.logger = Logger.getLogger(name);
	}

	public boolean isErrorEnabled() {
		return logger.isLoggable(Level.SEVERE);
	}
	public boolean isInfoEnabled() {
		return logger.isLoggable(Level.INFO);
	}
	public boolean isTraceDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}
	public boolean isTraceEntryExitEnabled() {
		return logger.isLoggable(Level.FINER);
	}

	public void error(Throwable t, String msg, Object... params) {
		log(Level.SEVERE, null, null, t, msg, params);
	}
	public void errorp(Object clazz, String method, String msg, Object... params) {
		log(Level.SEVERE, clazz, method, null, msg, params);
	}
	public void errorp(Object clazz, String method, Throwable t, String msg, Object... params) {
		log(Level.SEVERE, clazz, method, t, msg, params);
	}
	public void warnp(Object clazz, String method, String msg, Object... params) {
		log(Level.WARNING, clazz, method, null, msg, params);
	}
	public void infop(Object clazz, String method, String msg, Object... params) {
		log(Level.INFO, clazz, method, null, msg, params);
	}
	public void infop(Object clazz, String method, Throwable t, String msg, Object... params) {
		log(Level.INFO, clazz, method, t, msg, params);
	}
	public void traceDebug(String msg, Object... params) {
		log(Level.FINE, null, null, null, msg, params);
	}
	public void traceDebugp(Object clazz, String method, String msg, Object... params) {
		log(Level.FINE, clazz, method, null, msg, params);
	}
	public void traceDebugp(Object clazz, String method, Throwable t, String msg, Object... params) {
		log(Level.FINE, clazz, method, t, msg, params);
	}
	public void traceEntry(Object clazz, String method) {
		logger.entering(className(clazz), method);
	}
	public void traceExit(Object clazz, String method, Object result) {
		logger.exiting(className(clazz), method, result);
	}

	private void log(Level level, Object clazz, String method, Throwable t, String msg, Object[] params) {
		if(logger.isLoggable(level)) {
			logger.logp(level, className(clazz), method, StringUtil.format(msg, params), t);
		}
	}

	private static String className(Object clazz) {
		if(clazz==null) {
			return null;
		}
		return clazz instanceof Class ? ((Class<?>)clazz).getName() : clazz.getClass().getName();
	}
}
