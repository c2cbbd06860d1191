package com.ibm.domino.xsp.bridge.http.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides a wrapper around java.util.logging.
 * 
 */
public interface IXspCmdLogger {

    /**
     * Returns the underlying Logger instance used by this Logger to log messages.
     * 
     * @return Logger
     */
    public Logger getLogger();

    /**
     * Returns true if the SEVERE log level is enabled.
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public boolean isSevereOn();
    
    /**
     * Returns true if the WARNING log level is enabled.
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public boolean isWarningOn();
    
    /**
     * Returns true if the INFO log level is enabled.
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public boolean isInfoOn();
    
    /**
     * Returns true if the CONFIG log level is enabled.
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public boolean isConfigOn();
    
    /**
     * Returns true if the FINE log level is enabled.
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public boolean isFineOn();
    
    /**
     * Returns true if the FINER log level is enabled.
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public boolean isFinerOn();
    
    /**
     * Returns true if the FINEST log level is enabled.
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public boolean isFinestOn();
    
    /**
     * Returns true if the Exception log level is enabled. The Exception log is enabled iff the SEVERE log level is enabled
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public abstract boolean isExceptionLoggingOn();

    /**
     * Returns true if the Warning log level is enabled. The Warning log is enabled iff the WARNING log level is enabled
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public abstract boolean isWarningLoggingOn();

    /**
     * Returns true if the Info log level is enabled. The Info log is enabled iff the INFO log level is enabled
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public abstract boolean isInfoLoggingOn();

    /**
     * Returns true if the Config log level is enabled. The Config log is enabled iff the CONFIG log level is enabled
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public abstract boolean isConfigLoggingOn();
    
    /**
     * Returns true if the Event log level is enabled. The Event log is enabled iff the FINE log level is enabled
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public abstract boolean isEventLoggingOn();

    /**
     * Returns true if the Entering log level is enabled. The Entering log is enabled iff the FINER log level is enabled
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public abstract boolean isEnterLoggingOn();
    
    /**
     * Returns true if the exit log level is enabled. The exit log is enabled iff the FINER log level is enabled
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public abstract boolean isExitLoggingOn();

    /**
     * Returns true if the debug log level is enabled. The debug log is enabled iff the FINEST log level is enabled
     * 
     * @see #getLogger()
     * @return true if enabled
     */
    public abstract boolean isDebugLoggingOn();
    
    /**
     * Bindable helper to enable logging.
     * 
     * @param level        a Level representing the severity of the message
     * @param msg          a String message to display the msg
     */
	public abstract void log(Level level, String msg, Object... parameters);
	
    /**
     * Bindable helper to enable logging.
     * 
     * @param thrown       a Throwable associated with log message
     * @param level        a Level representing the severity of the message
     * @param msg          a String message to display the msg
     */
	public abstract void log(Throwable thrown, Level level, String msg, Object... parameters);
	
    /**
     * Bindable helper to enable logging.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param level        a Level representing the severity of the message
     * @param msg          a String message to display the msg
     */
	public abstract void log(Object source, String method, Level level, String msg, Object... parameters);
	
    /**
     * Bindable helper to enable logging.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param level        a Level representing the severity of the message
     * @param msg          a String message to display the msg
     */
	public abstract void log(Object source, String method, Throwable thrown, Level level, String msg, Object... parameters);
	
    /**
     * Bindable helper to enable logging.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param level        a Level representing the severity of the message
     * @param msg          a String message to display the msg
     */
	public abstract void log(Class<?> source, String method, Level level, String msg, Object... parameters);
	
    /**
     * Bindable helper to enable logging.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param level        a Level representing the severity of the message
     * @param msg          a String message to display the msg
     */
	public abstract void log(Class<?> source, String method, Throwable thrown, Level level, String msg, Object... parameters);
	
    /**
     * Helper utility - Logs the message only if SEVERE is enabled.
     * 
     * @param message        a String message to display the msg
     */
    public abstract void severe(String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if SEVERE is enabled.
     * 
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void severe(Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if SEVERE is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    public abstract void severe(Object source, String method, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if SEVERE is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void severe(Object source, String method, Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if SEVERE is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    public abstract void severe(Class<?> source, String method, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if SEVERE is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void severe(Class<?> source, String method, Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if WARNING is enabled.
     * 
     * @param message        a String message to display the msg
     */
    public abstract void warning(String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if WARNING is enabled.
     * 
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void warning(Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if WARNING is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    public abstract void warning(Object source, String method, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if WARNING is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void warning(Object source, String method, Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if WARNING is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    public abstract void warning(Class<?> source, String method, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if WARNING is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void warning(Class<?> source, String method, Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if INFO is enabled.
     * 
     * @param message        a String message to display the msg
     */
    public abstract void info(String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if INFO is enabled.
     * 
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void info(Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if INFO is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    public abstract void info(Object source, String method, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if INFO is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void info(Object source, String method, Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if INFO is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    public abstract void info(Class<?> source, String method, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if INFO is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void info(Class<?> source, String method, Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if CONFIG is enabled.
     * 
     * @param message        a String message to display the msg
     */
    public abstract void config(String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if CONFIG is enabled.
     * 
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void config(Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if CONFIG is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    public abstract void config(Object source, String method, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if CONFIG is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void config(Object source, String method, Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if CONFIG is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    public abstract void config(Class<?> source, String method, String message, Object... parameters);

    /**
     * Helper utility - Logs the message only if CONFIG is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void config(Class<?> source, String method, Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if FINE is enabled.
     * 
     * @param message        a String message to display the msg
     */
    public abstract void fine(String message, Object... parameters);

    /**
     * Helper utility - Logs the message only if FINE is enabled.
     * 
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void fine(Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if FINE is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    public abstract void fine(Object source, String method, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if FINE is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void fine(Object source, String method, Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if FINE is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    public abstract void fine(Class<?> source, String method, String message, Object... parameters);
   
    /**
     * Helper utility - Logs the message only if FINE is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void fine(Class<?> source, String method, Throwable thrown, String message, Object... parameters);
   
    /**
     * Helper utility - Logs the message only if Entering (FINER) is enabled.
     * 
     * @param source       source object
     * @param method       method name
     * @param parameters   parameters of the method
     */
    public abstract void entering(Object source, String method, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if Entering (FINER) is enabled.
     * 
     * @param source       source class
     * @param method       method name
     * @param parameters   parameters of the method
     */
    public abstract void entering(Class<?> source, String method, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if FINER or EXIT is enabled.
     * 
     * @param source       source object
     * @param method       method name
     */
    public abstract void exiting(Object source, String method);
    
    /**
     * Helper utility - Logs the message only if FINER or EXIT is enabled.
     * 
     * @param source       source object
     * @param method       method name
     * @param result       return result
     */
    public abstract void exiting(Object source, String method, Object result);
    
    /**
     * Helper utility - Logs the message only if FINER or EXIT is enabled.
     * 
     * @param source       source class
     * @param method       method name
     */
    public abstract void exiting(Class<?> source, String method);
    
    /**
     * Helper utility - Logs the message only if FINER or EXIT is enabled.
     * 
     * @param source       source class
     * @param method       method name
     * @param result       return result
     */
    public abstract void exiting(Class<?> source, String method, Object result);
    
    
    /**
     * Helper utility - Logs the message only if FINEST or debug is enabled.
     * 
     * @param message        a String message to display the msg
     */
    public abstract void finest(String message, Object... parameters);

    /**
     * Helper utility - Logs the message only if FINEST or debug is enabled.
     * 
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void finest(Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if FINEST or debug is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    public abstract void finest(Object source, String method, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if FINEST or debug is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void finest(Object source, String method, Throwable thrown, String message, Object... parameters);
    
    /**
     * Helper utility - Logs the message only if FINEST or debug is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    public abstract void finest(Class<?> source, String method, String message, Object... parameters);
   
    /**
     * Helper utility - Logs the message only if FINEST or debug is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    public abstract void finest(Class<?> source, String method, Throwable thrown, String message, Object... parameters);

}
