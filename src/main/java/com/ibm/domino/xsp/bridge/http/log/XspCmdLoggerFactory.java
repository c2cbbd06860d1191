package com.ibm.domino.xsp.bridge.http.log;

/**
 * Factory for returning logger instances.
 * 
 */
public final class XspCmdLoggerFactory {

    /**
     * Private constructor, not instantiable
     * 
     */
    private XspCmdLoggerFactory() {

    }

    /**
     * Returns a new logger instance for the given name.
     * 
     * @param name of the logger - should be the FQCN name
     * @return Logger
     */
    public static IXspCmdLogger getLogger(final String name) {

        // Each call creates a new wrapper, but wrappers with the same name share one underlying
        // Logger.
        return new XspCmdLogger(name);

    }

}
