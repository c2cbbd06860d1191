package com.ibm.domino.xsp.bridge.http.log;

import com.ibm.designer.runtime.domino.bootstrap.util.StringUtil;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Provides a wrapper around java.util.logging.
 * 
 */
public class XspCmdLogger implements IXspCmdLogger {

    /**
     * The field keeps the named Logger strongly reachable. LogManager holds named loggers only
     * weakly, so without this reference, levels set on an otherwise unused logger could be lost.
     */
    private Logger _logger;

    /**
     * Constructor.
     * 
     * @param name of the java logger
     */
    public XspCmdLogger(final String name) {
        // Logger.getLogger returns the one shared instance for a name, so every wrapper built with
        // the same name writes through the same Logger, levels and handlers.
        this._logger = Logger.getLogger(name);
    }

    /**
     * Returns the underlying Logger instance used by this Logger to log messages.
     * 
     * @return Logger
     */
    public Logger getLogger() {

        return this._logger;
    }

    /**
     * Bindable helper to enable logging, Logs a message.
     * <p>
     * If the logger is currently enabled for the given message level then a corresponding LogRecord is created and forwarded to all the registered output Handler objects.
     * 
     * @param level        a Level representing the severity of the message
     * @param msg          a String message to display the msg
     */
    @Override
    public void log(final Level level, final String msg, final Object ... parameters) {

        // The text is formatted here, before the Logger applies its level check in log(LogRecord).
        // It is therefore always built, even when the record is then dropped.
        String updatedMsg = StringUtil.format(msg, parameters);

        // The record is built by hand, so no source class or method is set on it in this overload.
        final LogRecord r = new LogRecord(level, updatedMsg);

        // A null varargs array leaves the record without parameters. An empty array is not null
        // and is stored as an empty parameter list.
        if (parameters != null) {

            // Handlers and formatters receive the raw arguments as well as the already formatted
            // text.
            r.setParameters(parameters);

        }

        // This is where the "only if enabled" rule is applied. Logger.log(LogRecord) discards the
        // record if its level is below the effective level or the filter rejects it; otherwise it
        // goes to this logger's handlers and, unless disabled, to the parents' handlers.
        this.getLogger().log(r);

    }

    /**
     * Bindable helper to enable logging, Log a message, with associated Throwable information.
     * <p>
     * If the logger is currently enabled for the given message level then the given arguments are stored in a LogRecord which is forwarded to all registered handlers.
     * <p>
     * Note that the thrown argument is stored in the LogRecord thrown property, rather than the LogRecord parameters property. Thus it is processed specially by output Formatters and is not treated as a formatting parameter to the LogRecord message property.
     * 
     * @param thrown       a Throwable associated with log message
     * @param level        a Level representing the severity of the message
     * @param msg          a String message to display the msg
     */
    @Override
    public void log(final Throwable thrown, final Level level, final String msg, final Object ... parameters) {

        // The same ordering applies as in the plain overload: formatting happens whether or not
        // the level is enabled.
        final String updatedMsg = StringUtil.format(msg, parameters);

        final LogRecord r = new LogRecord(level, updatedMsg);

        // A null Throwable leaves the record without one. A Throwable passed only among the
        // parameters is not treated as the thrown value.
        if (thrown != null) {

            r.setThrown(thrown);

        }

        if (parameters != null) {

            r.setParameters(parameters);

        }

        this.getLogger().log(r);

    }

    /**
     * Bindable helper to enable logging, Log a message, specifying source class and method.
     * <p>
     * If the logger is currently enabled for the given message level then a corresponding LogRecord is created and forwarded to all the registered output Handler objects.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param level        a Level representing the severity of the message
     * @param msg          a String message to display the msg
     */
    @Override
    public void log(final Object source, final String method, final Level level, final String msg, final Object ... parameters) {

        // Unlike the entering and exiting helpers, the log overloads that take a source accept a
        // null source and a null method.
        final String updatedMsg = StringUtil.format(msg, parameters);

        final LogRecord r = new LogRecord(level, updatedMsg);

        // A null source leaves the source class unset on the record instead of failing.
        if (source != null) {

            // The runtime class is recorded, so passing this from a subclass logs the subclass
            // name, not the class that declares the calling method.
            r.setSourceClassName(source.getClass().getName());

        }

        // An empty method name is handled like null, and no source method is set.
        if ((method != null) && (method.length() != 0)) {

            r.setSourceMethodName(method);

        }

        if (parameters != null) {

            r.setParameters(parameters);

        }

        this.getLogger().log(r);

    }

    /**
     * Bindable helper to enable logging, Log a message, specifying source class, method, and thrown exception.
     * <p>
     * If the logger is currently enabled for the given message level then the given arguments are stored in a LogRecord which is forwarded to all registered handlers.
     * <p>
     * Note that the thrown argument is stored in the LogRecord thrown property, rather than the LogRecord parameters property. Thus it is processed specially by output Formatters and is not treated as a formatting parameter to the LogRecord message property.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param level        a Level representing the severity of the message
     * @param msg          a String message to display the msg
     */
    @Override
    public void log(final Object source, final String method, final Throwable thrown, final Level level, final String msg, final Object ... parameters) {

        // The steps run in a fixed order: format the text, attach the throwable, source and
        // parameters, then hand the record to the Logger. All attachments must be in place before
        // log(r) is called, because the record is published there.
        String updatedMsg = StringUtil.format(msg, parameters);

        final LogRecord r = new LogRecord(level, updatedMsg);

        if (thrown != null) {

            r.setThrown(thrown);

        }

        if (source != null) {

            r.setSourceClassName(source.getClass().getName());

        }

        if ((method != null) && (method.length() != 0)) {

            r.setSourceMethodName(method);

        }

        if (parameters != null) {

            r.setParameters(parameters);

        }

        this.getLogger().log(r);

    }

    /**
     * Bindable helper to enable logging, Log a message, specifying source class and method.
     * <p>
     * If the logger is currently enabled for the given message level then a corresponding LogRecord is created and forwarded to all the registered output Handler objects.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param level        a Level representing the severity of the message
     * @param msg          a String message to display the msg
     */
    @Override
    public void log(final Class<?> source, final String method, final Level level, final String msg, final Object ... parameters) {

        final String updatedMsg = StringUtil.format(msg, parameters);

        final LogRecord r = new LogRecord(level, updatedMsg);

        if (source != null) {

            // Here the given Class is used as is, so the recorded name is exactly
            // source.getName(), whatever the runtime type of the caller.
            r.setSourceClassName(source.getName());

        }

        if ((method != null) && (method.length() != 0)) {

            r.setSourceMethodName(method);

        }

        if (parameters != null) {

            r.setParameters(parameters);

        }

        this.getLogger().log(r);

    }

    /**
     * Bindable helper to enable logging, Log a message, specifying source class, method, and thrown exception.
     * <p>
     * If the logger is currently enabled for the given message level then a corresponding LogRecord is created and forwarded to all the registered output Handler objects.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param level        a Level representing the severity of the message
     * @param msg          a String message to display the msg
     */
    @Override
    public void log(final Class<?> source, final String method, final Throwable thrown, final Level level, final String msg, final Object ... parameters) {

        // This overload behaves like the Object form, except that the source class name comes from
        // the Class argument.
        String updatedMsg = StringUtil.format(msg, parameters);

        final LogRecord r = new LogRecord(level, updatedMsg);

        if (thrown != null) {

            r.setThrown(thrown);

        }

        if (source != null) {

            r.setSourceClassName(source.getName());

        }

        if ((method != null) && (method.length() != 0)) {

            r.setSourceMethodName(method);

        }

        if (parameters != null) {

            r.setParameters(parameters);

        }

        this.getLogger().log(r);

    }

    /**
     * Check if a message of the given level would actually be logged by this logger.
     * 
     * @return true if logging is enabled for the given level
     */
    @Override
    public boolean isSevereOn() {

        // isLoggable compares against the effective level, which may be inherited from a parent
        // logger, and returns false when the level is OFF. For example, with INFO (800) in effect,
        // SEVERE (1000) and WARNING (900) are on, while CONFIG (700) and below are off.
        boolean isOn = this.getLogger().isLoggable(Level.SEVERE);

        return isOn;
    }

    
    /**
     * Check if a message of the given level would actually be logged by this logger.
     * 
     * @return true if logging is enabled for the given level
     */
     @Override
    public boolean isWarningOn() {

        boolean isOn = this.getLogger().isLoggable(Level.WARNING);

        return isOn;
    }

    /**
     * Check if a message of the given level would actually be logged by this logger.
     * 
     * @return true if logging is enabled for the given level
     */
    @Override
    public boolean isInfoOn() {

        boolean isOn = this.getLogger().isLoggable(Level.INFO);

        return isOn;
    }

    /**
     * Check if a message of the given level would actually be logged by this logger.
     * 
     * @return true if logging is enabled for the given level
     */
    @Override
    public boolean isConfigOn() {

        boolean isOn = this.getLogger().isLoggable(Level.CONFIG);

        return isOn;
    }

    /**
     * Check if a message of the given level would actually be logged by this logger.
     * 
     * @return true if logging is enabled for the given level
     */
    @Override
    public boolean isFineOn() {

        boolean isOn = this.getLogger().isLoggable(Level.FINE);

        return isOn;
    }

    /**
     * Check if a message of the given level would actually be logged by this logger.
     * 
     * @return true if logging is enabled for the given level
     */
    @Override
    public boolean isFinerOn() {

        boolean isOn = this.getLogger().isLoggable(Level.FINER);

        return isOn;
    }

    /**
     * Check if a message of the given level would actually be logged by this logger.
     * 
     * @return true if logging is enabled for the given level
     */
    @Override
    public boolean isFinestOn() {

        boolean isOn = this.getLogger().isLoggable(Level.FINEST);

        return isOn;
    }
    
   /**
    * Check if a message of the given level would actually be logged by this logger.
    * 
    * @return true if logging is enabled for the given level
    */
   public boolean isExceptionLoggingOn() {

       // The *LoggingOn checks only map onto the plain level checks. Exception maps to SEVERE,
       // Event to FINE, Enter and Exit to FINER, and Debug to FINEST.
       return isSevereOn();
   }

   /**
    * Check if a message of the given level would actually be logged by this logger.
    * 
    * @return true if logging is enabled for the given level
    */
   public boolean isWarningLoggingOn() {
       
       return isWarningOn();
   }
   
  /**
   * Check if a message of the given level would actually be logged by this logger.
   * 
   * @return true if logging is enabled for the given level
   */
   public boolean isInfoLoggingOn() {
       
       return isInfoOn();
   }

   /**
    * Check if a message of the given level would actually be logged by this logger.
    * 
    * @return true if logging is enabled for the given level
    */
    public boolean isConfigLoggingOn() {
        
        return isConfigOn();
    }
    
    /**
     * Check if a message of the given level would actually be logged by this logger.
     * 
     * @return true if logging is enabled for the given level
     */
    public boolean isEventLoggingOn() {
        
        return isFineOn();
    }
    
    /**
     * Check if a message of the given level would actually be logged by this logger.
     * 
     * @return true if logging is enabled for the given level
     */
    public boolean isEnterLoggingOn() {
        
        return isFinerOn();
    }
    
    /**
     * Check if a message of the given level would actually be logged by this logger.
     * 
     * @return true if logging is enabled for the given level
     */
    public boolean isExitLoggingOn() {
        
        // Exit shares FINER with Enter, so the two can never be switched on separately.
        return isFinerOn();
    }
    
    /**
     * Check if a message of the given level would actually be logged by this logger.
     * 
     * @return true if logging is enabled for the given level
     */
    public boolean isDebugLoggingOn() {
        
        return isFinestOn();
    }

    /**
     * Helper utility - Logs the message only if SEVERE is enabled.
     * 
     * @param message        a String message to display the msg
     */
    @Override
    public void severe(final String message, final Object ... parameters) {

        // This helper adds no level check of its own. The level gate is applied only inside
        // log(LogRecord), after the message has been formatted.
        log(Level.SEVERE, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if SEVERE is enabled.
     * 
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void severe(final Throwable thrown, final String message, final Object ... parameters) {

        // A SEVERE record built here carries the throwable separately from the parameters.
        log(thrown, Level.SEVERE, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if SEVERE is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    @Override
    public void severe(final Object source, final String method, final String message, final Object ... parameters) {

        log(source, method, Level.SEVERE, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if SEVERE is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void severe(final Object source, final String method, final Throwable thrown, final String message, final Object ... parameters) {

        log(source, method, thrown, Level.SEVERE, message, parameters);

    }
     
    /**
     * Helper utility - Logs the message only if SEVERE is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    @Override
    public void severe(final Class<?> source, final String method, final String message, final Object ... parameters) {

        log(source, method, Level.SEVERE, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if SEVERE is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void severe(final Class<?> source, final String method, final Throwable thrown, final String message, final Object ... parameters) {

        log(source, method, thrown, Level.SEVERE, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if WARNING is enabled.
     * 
     * @param message        a String message to display the msg
     */
    @Override
    public void warning(final String message, final Object ... parameters) {

        log(Level.WARNING, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if WARNING is enabled.
     * 
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void warning(final Throwable thrown, final String message, final Object ... parameters) {

        log(thrown, Level.WARNING, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if WARNING is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    @Override
    public void warning(final Object source, final String method, final String message, final Object ... parameters) {

        log(source, method, Level.WARNING, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if WARNING is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void warning(final Object source, final String method, final Throwable thrown, final String message, final Object ... parameters) {

        log(source, method, thrown, Level.WARNING, message, parameters);

    }
     
    /**
     * Helper utility - Logs the message only if WARNING is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    @Override
    public void warning(final Class<?> source, final String method, final String message, final Object ... parameters) {

        log(source, method, Level.WARNING, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if WARNING is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void warning(final Class<?> source, final String method, final Throwable thrown, final String message, final Object ... parameters) {

        log(source, method, thrown, Level.WARNING, message, parameters);

    }

    /**
     * Helper utility - Logs the message only if INFO is enabled.
     * 
     * @param message        a String message to display the msg
     */
    @Override
    public void info(final String message, final Object ... parameters) {

        log(Level.INFO, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if INFO is enabled.
     * 
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void info(final Throwable thrown, final String message, final Object ... parameters) {

        log(thrown, Level.INFO, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if INFO is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    @Override
    public void info(final Object source, final String method, final String message, final Object ... parameters) {

        log(source, method, Level.INFO, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if INFO is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void info(final Object source, final String method, final Throwable thrown, final String message, final Object ... parameters) {

        log(source, method, thrown, Level.INFO, message, parameters);

    }
     
    /**
     * Helper utility - Logs the message only if INFO is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    @Override
    public void info(final Class<?> source, final String method, final String message, final Object ... parameters) {

        log(source, method, Level.INFO, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if INFO is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void info(final Class<?> source, final String method, final Throwable thrown, final String message, final Object ... parameters) {

        log(source, method, thrown, Level.INFO, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if CONFIG is enabled.
     * 
     * @param message        a String message to display the msg
     */
    @Override
    public void config(final String message, final Object ... parameters) {

        log(Level.CONFIG, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if CONFIG is enabled.
     * 
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void config(final Throwable thrown, final String message, final Object ... parameters) {

        log(thrown, Level.CONFIG, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if CONFIG is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    @Override
    public void config(final Object source, final String method, final String message, final Object ... parameters) {

        log(source, method, Level.CONFIG, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if CONFIG is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void config(final Object source, final String method, final Throwable thrown, final String message, final Object ... parameters) {

        log(source, method, thrown, Level.CONFIG, message, parameters);

    }
     
    /**
     * Helper utility - Logs the message only if CONFIG is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    @Override
    public void config(final Class<?> source, final String method, final String message, final Object ... parameters) {

        log(source, method, Level.CONFIG, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if CONFIG is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void config(final Class<?> source, final String method, final Throwable thrown, final String message, final Object ... parameters) {

        log(source, method, thrown, Level.CONFIG, message, parameters);

    }

    /**
     * Helper utility - Logs the message only if FINE is enabled.
     * 
     * @param message        a String message to display the msg
     */
    @Override
    public void fine(final String message, final Object ... parameters) {

        log(Level.FINE, message, parameters);
    }
    
    /**
     * Helper utility - Logs the message only if FINE is enabled.
     * 
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void fine(final Throwable thrown, final String message, final Object ... parameters) {

        log(thrown, Level.FINE, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if FINE is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    @Override
    public void fine(final Object source, final String method, final String message, final Object ... parameters) {

        log(source, method, Level.FINE, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if FINE is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void fine(final Object source, final String method, final Throwable thrown, final String message, final Object ... parameters) {

        log(source, method, thrown, Level.FINE, message, parameters);

    }
     
    /**
     * Helper utility - Logs the message only if FINE is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    @Override
    public void fine(final Class<?> source, final String method, final String message, final Object ... parameters) {

        log(source, method, Level.FINE, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if FINE is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void fine(final Class<?> source, final String method, final Throwable thrown, final String message, final Object ... parameters) {

        log(source, method, thrown, Level.FINE, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if Entering (FINER) is enabled.
     * 
     * @param source       source object
     * @param methodName   method name
     * @param params       parameters of the method
     */
    @Override
    public void entering(final Object source, final String methodName, final Object ... params) {
        
 
        // The source must not be null here: source.getClass() is called without a check.
        // Logger.entering logs "ENTRY" with the parameters at FINER.
        this.getLogger().entering(source.getClass().getName(), methodName, params);
        
    }
    
    /**
     * Helper utility - Logs the message only if Entering (FINER) is enabled.
     * 
     * @param source       source class
     * @param methodName   method name
     * @param params       parameters of the method
     */
    @Override
    public void entering(final Class<?> source, final String methodName, final Object ... params) {
        
 
        // The source class must not be null. The entry record is built by Logger.entering, not by
        // the log overloads, so StringUtil.format is not applied.
        this.getLogger().entering(source.getName(), methodName, params);
        
    }

    
    /**
     * Helper utility - Logs the message only if FINER is enabled.
     * 
     * @param source       source object
     * @param methodName   method name
     */
    @Override
    public void exiting(final Object source, final String methodName) {
        
 
        // The source must not be null. Logger.exiting logs "RETURN" at FINER.
        this.getLogger().exiting(source.getClass().getName(), methodName);
        
    }

    
    
    /**
     * Helper utility - Logs the message only if FINER is enabled.
     * 
     * @param source       source object
     * @param methodName   method name
     * @param result       return result
     */
    @Override
    public void exiting(final Object source, final String methodName, final Object result) {
        
 
        // The source must not be null. The result is passed to Logger.exiting as the single
        // parameter of the "RETURN {0}" record at FINER.
        this.getLogger().exiting(source.getClass().getName(), methodName, result);
        
    }

    
    /**
     * Helper utility - Logs the message only if FINER is enabled.
     * 
     * @param source       source class
     * @param methodName   method name
     */
    @Override
    public void exiting(final Class<?> source, final String methodName) {
        
 
        // The source class must not be null. The FINER exit record is built by Logger.exiting.
        this.getLogger().exiting(source.getName(), methodName);
        
    }

    
    /**
     * Helper utility - Logs the message only if FINER is enabled.
     * 
     * @param source       source class
     * @param methodName   method name
     * @param result       return result
     */
    @Override
    public void exiting(final Class<?> source, final String methodName, final Object result) {
        
 
        this.getLogger().exiting(source.getName(), methodName, result);
        
    }

    /**
     * Helper utility - Logs the message only if FINEST or debug is enabled.
     * 
     * @param message        a String message to display the msg
     */
    @Override
    public void finest(final String message, final Object ... parameters) {

        // finest and debug share one level, so isDebugLoggingOn() reports whether these records
        // pass the level check.
        log(Level.FINEST, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if FINEST or debug is enabled.
     * 
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void finest(final Throwable thrown, final String message, final Object ... parameters) {

        log(thrown, Level.FINEST, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if FINEST or debug is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    @Override
    public void finest(final Object source, final String method, final String message, final Object ... parameters) {

        log(source, method, Level.FINEST, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if FINEST or debug is enabled.
     * 
     * @param source       a java.lang.Object whose class name will be used for the sourceClassName
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void finest(final Object source, final String method, final Throwable thrown, final String message, final Object ... parameters) {

        log(source, method, thrown, Level.FINEST, message, parameters);

    }
     
    /**
     * Helper utility - Logs the message only if FINEST or debug is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param message      a String message to display the msg
     */
    @Override
    public void finest(final Class<?> source, final String method, final String message, final Object ... parameters) {

        log(source, method, Level.FINEST, message, parameters);

    }
    
    /**
     * Helper utility - Logs the message only if FINEST or debug is enabled.
     * 
     * @param source       a java.lang.Class source class
     * @param method       a String sourceMethodName
     * @param thrown       a Throwable associated with log message
     * @param message      a String message to display the msg
     */
    @Override
    public void finest(final Class<?> source, final String method, final Throwable thrown, final String message, final Object ... parameters) {

        log(source, method, thrown, Level.FINEST, message, parameters);

    }
}
