package com.ibm.domino.bridge.http.jasapi.log;

/**
 * Exposes a factory for getting instances of {@link IJavaSapiLogger}.
 */
public final class JavaSapiLoggerFactory {
	
	/**
	 * Not instantiable.
	 */
	private JavaSapiLoggerFactory() {}

	/**
	 * Returns a Logger with the specified name.
	 * 
	 * @param name {@link String} name to apply to the {@link IJavaSapiLogger}.
	 * @return A new {@link IJavaSapiLogger} with the specified name.
	 */
	public static IJavaSapiLogger getLogger(String name) {
		// Each call returns a new wrapper, but wrappers created with the same name share one
		// underlying java.util.logging Logger.
		return new JavaSapiLogger(name);
	}

}
