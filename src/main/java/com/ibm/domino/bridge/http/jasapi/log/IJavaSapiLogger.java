/*
 * Declares a logging facade over java.util.logging with level queries, log overloads that take a
 * level, per-level shortcuts from severe down to finest, and entry and exit tracing. Each message
 * group comes in six shapes: with or without a throwable, and with no source, a source object or a
 * source class. In JavaSapiLogger the shortcuts fix the level and forward to the matching log
 * overload, and every query reduces to a Logger.isLoggable check. A caller can therefore test a
 * query before building costly arguments.
 */
package com.ibm.domino.bridge.http.jasapi.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Exposes convenience logging methods for the java.util.logging API.
 * <P>
 * This interface defines a simplified version of java.util.logging.Logger. It
 * also provides some of the basic monitor properties such as isEventLoggingOn,
 * isExceptionLoggingOn, etc.
 */
public interface IJavaSapiLogger {
    /**
     * Gives direct access to the wrapped java.util.logging Logger, for configuration or for calls
     * these methods do not offer.
     */
    public Logger getLogger();
    
    /**
     * Each of these queries answers whether a record at that java.util.logging level would pass
     * the logger's effective level.
     */
    public boolean isSevereOn();
    public boolean isWarningOn();
    public boolean isInfoOn();
    public boolean isConfigOn();
    public boolean isFineOn();
    public boolean isFinerOn();
    public boolean isFinestOn();
    
    /**
     * Monitor-style queries that alias the level queries in JavaSapiLogger: exception maps to
     * SEVERE, event to FINE, enter and exit both to FINER, and debug to FINEST; the rest match
     * their own level.
     */
    public boolean isExceptionLoggingOn();
    public boolean isWarningLoggingOn();
    public boolean isInfoLoggingOn();
    public boolean isConfigLoggingOn();
    public boolean isEventLoggingOn();
    public boolean isEnterLoggingOn();
    public boolean isExitLoggingOn();
    public boolean isDebugLoggingOn();

    /**
     * msg is a pattern that the implementation fills from values, and values are also kept on the
     * record as its parameters.
     */
    public void log(Level level, String msg, Object... values);
    public void log(Throwable thrown, Level level, String msg, Object... values);
    /**
     * Object-source overloads record the runtime class of source, while the Class overloads record
     * the given class itself; in JavaSapiLogger a null source or an empty method name leaves that
     * field unset.
     */
    public void log(Object source, String methodName, Level level, String msg, Object... values);
    public void log(Object source, String methodName, Throwable thrown, Level level, String msg, Object... values);
    public void log(Class<?> sourceClass, String methodName, Level level, String msg, Object... values);
    public void log(Class<?> sourceClass, String methodName, Throwable thrown, Level level, String msg, Object... values);

    /**
     * Per-level shortcuts mirror the six log overloads with the level fixed; there is no finer
     * group, and FINER output comes from entering and exiting.
     */
    public void severe(String msg, Object... values);
    public void severe(Throwable thrown, String msg, Object... values);
    public void severe(Object source, String methodName, String msg, Object... values);
    public void severe(Object source, String methodName, Throwable thrown, String msg, Object... values);
    public void severe(Class<?> source, String methodName, String msg, Object... values);
    public void severe(Class<?> source, String methodName, Throwable thrown, String msg, Object... values);

    public void warning(String msg, Object... values);
    public void warning(Throwable thrown, String msg, Object... values);
    public void warning(Object source, String methodName, String msg, Object... values);
    public void warning(Object source, String methodName, Throwable thrown, String msg, Object... values);
    public void warning(Class<?> source, String methodName, String msg, Object... values);
    public void warning(Class<?> source, String methodName, Throwable thrown, String msg, Object... values);

    public void info(String msg, Object... values);
    public void info(Throwable thrown, String msg, Object... values);
    public void info(Object source, String methodName, String msg, Object... values);
    public void info(Object source, String methodName, Throwable thrown, String msg, Object... values);
    public void info(Class<?> source, String methodName, String msg, Object... values);
    public void info(Class<?> source, String methodName, Throwable thrown, String msg, Object... values);

    public void config(String msg, Object... values);
    public void config(Throwable thrown, String msg, Object... values);
    public void config(Object source, String methodName, String msg, Object... values);
    public void config(Object source, String methodName, Throwable thrown, String msg, Object... values);
    public void config(Class<?> source, String methodName, String msg, Object... values);
    public void config(Class<?> source, String methodName, Throwable thrown, String msg, Object... values);

    public void fine(String msg, Object... values);
    public void fine(Throwable thrown, String msg, Object... values);
    public void fine(Object source, String methodName, String msg, Object... values);
    public void fine(Object source, String methodName, Throwable thrown, String msg, Object... values);
    public void fine(Class<?> source, String methodName, String msg, Object... values);
    public void fine(Class<?> source, String methodName, Throwable thrown, String msg, Object... values);

    /**
     * Entry tracing goes to Logger.entering, which logs at FINER; in JavaSapiLogger the source
     * here must not be null, unlike in the log overloads.
     */
    public void entering(Object source, String methodName, Object... obj);
    public void entering(Class<?> sourceClass, String methodName, Object... obj);

    /**
     * Exit tracing goes to Logger.exiting at FINER, with or without the returned value.
     */
    public void exiting(Object source, String methodName);
    public void exiting(Object sourceObject, String methodName, Object result);
    public void exiting(Class<?> sourceClass, String methodName);
    public void exiting(Class<?> sourceClass, String methodName, Object result);

    /**
     * The finest group is the most detailed level and matches isFinestOn and isDebugLoggingOn.
     */
    public void finest(String msg, Object... values);
    public void finest(Throwable thrown, String msg, Object... values);
    public void finest(Object source, String methodName, String msg, Object... values);
    public void finest(Object source, String methodName, Throwable thrown, String msg, Object... values);
    public void finest(Class<?> source, String methodName, String msg, Object... values);
    public void finest(Class<?> source, String methodName, Throwable thrown, String msg, Object... values);
}
