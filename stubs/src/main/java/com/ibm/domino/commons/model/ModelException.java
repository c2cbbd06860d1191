// Stand-in for Domino Access Services (commons): an error of the model providers, with a code that
// the services map to an HTTP status.
package com.ibm.domino.commons.model;

public class ModelException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int ERR_GENERAL = 0;
	public static final int ERR_INVALID_INPUT = 1;
	public static final int ERR_NOT_FOUND = 2;
	/** The server is in a cluster, but no other member holds a replica. */
	public static final int ERR_NO_CLUSTER_REPLICAS = 5;

	private final int code;

	public ModelException(String message, int code) {
		this(message, code, null);
	}

	public ModelException(String message, int code, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
