/*
 * Wraps a named java.util.logging Logger and turns each facade call into a LogRecord. The level
 * shortcuts fix a level and forward to one of six log overloads. Each overload fills msg from
 * values with StringUtil.format and builds a LogRecord. It attaches whichever of throwable, source
 * class, method name and parameters were given, then hands the record to Logger.log, which applies
 * the level and filter checks. Level queries reduce to Logger.isLoggable, and entering and exiting
 * skip the record building and call the Logger's own tracing methods.
 */
package com.ibm.domino.bridge.http.jasapi.log;

import com.ibm.designer.runtime.domino.bootstrap.util.StringUtil;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Prints log messages using the java.util.logging API.
 */
public class JavaSapiLogger implements IJavaSapiLogger {
    /**
     * Set once by the constructor and read through getLogger by every other method.
     */
    private Logger _logger;
    
    /**
     * Logger.getLogger returns the existing logger when the name is already registered, so two
     * instances built with the same name share one level, handler and filter setup.
     */
    public JavaSapiLogger(String loggerName) {
        this._logger = Logger.getLogger(loggerName);
    }
    
    public Logger getLogger() {
        return _logger;
    }
    
    /**
     * The message is filled before Logger.log checks the level, so formatting runs even when that
     * level is off; callers in hot paths can test isFineOn or a similar query first. Parameters
     * stay unset only when values is a null array; a call with no trailing arguments passes an
     * empty array, which is still set.
     */
    public void log(Level level, String msg, Object... values) {
        String filledMsg = StringUtil.format(msg, values);
        LogRecord record = new LogRecord(level, filledMsg);
        if (values != null) {
            record.setParameters(values);
        }
        getLogger().log(record);
    }
    
    /**
     * The throwable is attached only when given, so a null thrown produces the same record as the
     * plain overload.
     */
    public void log(Throwable thrown, Level level, String msg, Object... values) {
        String filledMsg = StringUtil.format(msg, values);
        LogRecord record = new LogRecord(level, filledMsg);
        if (thrown != null) {
            record.setThrown(thrown);
        }
        if (values != null) {
            record.setParameters(values);
        }
        getLogger().log(record);
    }
    
    /**
     * source.getClass() records the runtime class, so a call from a subclass instance shows the
     * subclass name; a null methodName and an empty one are treated alike and leave the method
     * field unset.
     */
    public void log(Object source, String methodName, Level level, String msg, Object... values) {
        String filledMsg = StringUtil.format(msg, values);
        LogRecord record = new LogRecord(level, filledMsg);
        if (source != null) {
            record.setSourceClassName(source.getClass().getName());
        }
        if (methodName != null && methodName.length() != 0) {
            record.setSourceMethodName(methodName);
        }
        if (values != null) {
            record.setParameters(values);
        }
        getLogger().log(record);
    }
    
    /**
     * Combines the throwable and object-source cases; each optional field is set on its own, so
     * any of them may be null.
     */
    public void log(Object source, String methodName, Throwable thrown, Level level, String msg, Object... values) 
    {
        String filledMsg = StringUtil.format(msg, values);
        LogRecord record = new LogRecord(level, filledMsg);
        if (thrown != null) {
            record.setThrown(thrown);
        }
        if (source != null) {
            record.setSourceClassName(source.getClass().getName());
        }
        if (methodName != null && methodName.length() != 0) {
            record.setSourceMethodName(methodName);
        }
        if (values != null) {
            record.setParameters(values);
        }
        getLogger().log(record);
    }
    
    /**
     * Takes the class directly, for static methods that have no instance; Class<?> is more
     * specific than Object, so passing Foo.class selects this overload and records Foo rather than
     * java.lang.Class.
     */
    public void log(Class<?> sourceClass, String methodName, Level level, String msg, Object... values) {
        String filledMsg = StringUtil.format(msg, values);
        LogRecord record = new LogRecord(level, filledMsg);
        if (sourceClass != null) {
            record.setSourceClassName(sourceClass.getName());
        }
        if (methodName != null && methodName.length() != 0) {
            record.setSourceMethodName(methodName);
        }
        if (values != null) {
            record.setParameters(values);
        }
        getLogger().log(record);
    }
    
    public void log(Class<?> sourceClass, String methodName, Throwable thrown, Level level, String msg, Object... values)
    {
        String filledMsg = StringUtil.format(msg, values);
        LogRecord record = new LogRecord(level, filledMsg);
        if (thrown != null) {
            record.setThrown(thrown);
        }
        if (sourceClass != null) {
            record.setSourceClassName(sourceClass.getName());
        }
        if (methodName != null && methodName.length() != 0) {
            record.setSourceMethodName(methodName);
        }
        if (values != null) {
            record.setParameters(values);
        }
        getLogger().log(record);
    }
    
    /**
     * isLoggable compares against the logger's effective level, which is inherited from its parent
     * when none is set; for example, at INFO the SEVERE, WARNING and INFO queries return true and
     * CONFIG through FINEST return false.
     */
    public boolean isSevereOn() {
        return getLogger().isLoggable(Level.SEVERE);
    }

    public boolean isWarningOn() {
        return getLogger().isLoggable(Level.WARNING);
    }

    public boolean isInfoOn() {
        return getLogger().isLoggable(Level.INFO);
    }
    
    public boolean isConfigOn() {
        return getLogger().isLoggable(Level.CONFIG);
    }

    public boolean isFineOn() {
        return getLogger().isLoggable(Level.FINE);
    }

    public boolean isFinerOn() {
        return getLogger().isLoggable(Level.FINER);
    }

    public boolean isFinestOn() {
        return getLogger().isLoggable(Level.FINEST);
    }

    /**
     * Exception logging is tied to SEVERE, the highest standard level, so it stays on at every
     * level setting except OFF.
     */
    public boolean isExceptionLoggingOn() {
        return isSevereOn();
    }

    public boolean isWarningLoggingOn() {
        return isWarningOn();
    }

    public boolean isInfoLoggingOn() {
        return isInfoOn();
    }

    public boolean isConfigLoggingOn() {
        return isConfigOn();
    }
    
    /**
     * Events map to FINE, so they appear only once the logger is set to FINE, FINER, FINEST or
     * ALL.
     */
    public boolean isEventLoggingOn() {
        return isFineOn();
    }

    /**
     * Enter and exit both map to FINER, the level at which Logger.entering and Logger.exiting
     * write their records.
     */
    public boolean isEnterLoggingOn() {
        return isFinerOn();
    }

    public boolean isExitLoggingOn() {
        return isFinerOn();
    }

    /**
     * Debug is the FINEST level, so it is on only when the logger is set to FINEST or ALL.
     */
    public boolean isDebugLoggingOn() {
        return isFinestOn();
    }
    
    /**
     * Each shortcut passes values on as the same array rather than wrapping it again, so the log
     * overload sees the caller's arguments unchanged.
     */
    public void severe(String msg, Object... values) {
	    log(Level.SEVERE, msg, values);
    }
    
    public void severe(Throwable thrown, String msg, Object... values) {
        log(thrown, Level.SEVERE, msg, values);
    }

    public void severe(Object source, String methodName, String msg, Object... values) {
        log(source, methodName, Level.SEVERE, msg, values);
    }

    public void severe(Object source, String methodName, Throwable thrown, String msg, Object... values) {
        log(source, methodName, thrown, Level.SEVERE, msg, values);
    }

    /**
     * The overload is chosen at compile time from the static type of source, so a Class argument
     * lands here and the class's own name is logged.
     */
    public void severe(Class<?> source, String methodName, String msg, Object... values) {
        log(source, methodName, Level.SEVERE, msg, values);
    }

    public void severe(Class<?> source, String methodName, Throwable thrown, String msg, Object... values) {
        log(source, methodName, thrown, Level.SEVERE, msg, values);
    }

    public void warning(String msg, Object... values) {
        log(Level.WARNING, msg, values);
    }
    
    public void warning(Throwable thrown, String msg, Object... values) {
        log(thrown, Level.WARNING, msg, values);
    }

    public void warning(Object source, String methodName, String msg, Object... values) {
        log(source, methodName, Level.WARNING, msg, values);
    }

    public void warning(Object source, String methodName, Throwable thrown, String msg, Object... values) {
        log(source, methodName, thrown, Level.WARNING, msg, values);
    }

    public void warning(Class<?> source, String methodName, String msg, Object... values) {
        log(source, methodName, Level.WARNING, msg, values);
    }
    
    public void warning(Class<?> source, String methodName, Throwable thrown, String msg, Object... values) {
        log(source, methodName, thrown, Level.WARNING, msg, values);
    }
    
    public void info(String msg, Object... values) {
        log(Level.INFO, msg, values);
    }
    
    public void info(Throwable thrown, String msg, Object... values) {
        log(thrown, Level.INFO, msg, values);
    }

    public void info(Object source, String methodName, String msg, Object... values) {
        log(source, methodName, Level.INFO, msg, values);
    }

    public void info(Object source, String methodName, Throwable thrown, String msg, Object... values) {
        log(source, methodName, thrown, Level.INFO, msg, values);
    }
    
    public void info(Class<?> source, String methodName, String msg, Object... values) {
        log(source, methodName, Level.INFO, msg, values);
    }
    
    public void info(Class<?> source, String methodName, Throwable thrown, String msg, Object... values) {
        log(source, methodName, thrown, Level.INFO, msg, values);
    }
    
    /**
     * config mirrors severe with Level.CONFIG; its output shows exactly when isConfigOn and
     * isConfigLoggingOn return true.
     */
    public void config(String msg, Object... values) {
        log(Level.CONFIG, msg, values);
    }
    
    public void config(Throwable thrown, String msg, Object... values) {
        log(thrown, Level.CONFIG, msg, values);
    }
    
    public void config(Object source, String methodName, String msg, Object... values) {
        log(source, methodName, Level.CONFIG, msg, values);
    }
    
    public void config(Object source, String methodName, Throwable thrown, String msg, Object... values) {
        log(source, methodName, thrown, Level.CONFIG, msg, values);
    }
    
    public void config(Class<?> source, String methodName, String msg, Object... values) {
        log(source, methodName, Level.CONFIG, msg, values);
    }
    
    public void config(Class<?> source, String methodName, Throwable thrown, String msg, Object... values) {
        log(source, methodName, thrown, Level.CONFIG, msg, values);
    }
    
    /**
     * fine is the level behind isEventLoggingOn, so event messages belong in this group.
     */
    public void fine(String msg, Object... values) {
        log(Level.FINE, msg, values);
    }
    
    public void fine(Throwable thrown, String msg, Object... values) {
        log(thrown, Level.FINE, msg, values);
    }
    
    public void fine(Object source, String methodName, String msg, Object... values) {
        log(source, methodName, Level.FINE, msg, values);
    }
    
    public void fine(Object source, String methodName, Throwable thrown, String msg, Object... values) {
        log(source, methodName, thrown, Level.FINE, msg, values);
    }
    
    public void fine(Class<?> source, String methodName, String msg, Object... values) {
        log(source, methodName, Level.FINE, msg, values);
    }
    
    public void fine(Class<?> source, String methodName, Throwable thrown, String msg, Object... values) {
        log(source, methodName, thrown, Level.FINE, msg, values);
    }
    
    /**
     * Logger.entering writes an ENTRY record at FINER with obj as its parameters; source is
     * dereferenced without a null check, so a null source raises NullPointerException here, unlike
     * in the log overloads.
     */
    public void entering(Object source, String methodName, Object... obj) {
        getLogger().entering(source.getClass().getName(), methodName, obj);
    }
    
    public void entering(Class<?> sourceClass, String methodName, Object... obj) {
        getLogger().entering(sourceClass.getName(), methodName, obj);
    }

    /**
     * Writes a RETURN record at FINER; the forms that take result add it as the record's
     * parameter.
     */
    public void exiting(Object source, String methodName) {
        getLogger().exiting(source.getClass().getName(), methodName);
    }
    
    public void exiting(Object sourceObject, String methodName, Object result) {
        getLogger().exiting(sourceObject.getClass().getName(), methodName, result);
    }
    
    /**
     * The Class forms suit static methods and record the given class name.
     */
    public void exiting(Class<?> sourceClass, String methodName) {
        getLogger().exiting(sourceClass.getName(), methodName);
    }
    
    public void exiting(Class<?> sourceClass, String methodName, Object result) {
        getLogger().exiting(sourceClass.getName(), methodName, result);
    }
    
    /**
     * finest mirrors the other shortcuts at Level.FINEST, the level tested by isDebugLoggingOn.
     */
    public void finest(String msg, Object... values) {
        log(Level.FINEST, msg, values);
    }
    
    public void finest(Throwable thrown, String msg, Object... values) {
        log(thrown, Level.FINEST, msg, values);
    }
    
    public void finest(Object source, String methodName, String msg, Object... values) {
        log(source, methodName, Level.FINEST, msg, values);
    }
    
    public void finest(Object source, String methodName, Throwable thrown, String msg, Object... values) {
        log(source, methodName, thrown, Level.FINEST, msg, values);
    }
    
    public void finest(Class<?> source, String methodName, String msg, Object... values) {
        log(source, methodName, Level.FINEST, msg, values);
    }
    
    public void finest(Class<?> source, String methodName, Throwable thrown, String msg, Object... values) {
        log(source, methodName, thrown, Level.FINEST, msg, values);
    }
}
