package com.ibm.domino.napi.c;

import com.ibm.domino.napi.NException;

/**
 * Execution control list (ECL) checks
 */
public class Ces {

	/**
	 * Throws when the ECL does not allow the capabilities.
	 */
	public static final native void ExecutionCapabilityExt2(long hEcl, short eclType, short capabilities, short capabilities2,
			String action, short flags) throws NException;
}
