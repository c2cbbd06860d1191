package com.ibm.domino.bridge.http.jasapi;

import com.ibm.domino.http.oauth2provider.OAuth2JavaSapiService;

/**
 * Exposes a factory for getting instances of {@link JavaSapiService}.
 */
public class JavaSapiServiceFactory {

    /**
     * Returns an array of all implementations of {@link JavaSapiService}.
     * @param environment {@link IJavaSapiEnvironment} that provides services 
     * for interacting with the HTTP server.
     * @return Array of {@link JavaSapiService} implementations.
     */
    public static JavaSapiService[] getServices(IJavaSapiEnvironment environment) {
        // Each call builds a new array with a fresh service instance bound to the given
        // environment, so callers get no shared instances between calls.
        return new JavaSapiService[] {
                new OAuth2JavaSapiService(environment) 
        };
    }
}
