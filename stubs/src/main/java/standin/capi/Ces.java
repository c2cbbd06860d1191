// Stand-in for the Domino C library: the execution control list checks behind com.ibm.domino.napi.c.Ces.
package standin.capi;

import com.ibm.domino.napi.NException;

/**
 * Java side of {@link com.ibm.domino.napi.c.Ces}: an ECL handle names a Number, the mask of the
 * capabilities it allows.
 */
public class Ces {

	public static final int ERR_ECL_DENIED = 5;

	public static void ExecutionCapabilityExt2(long hEcl, short eclType, short capabilities, short capabilities2, String action,
			short flags) throws NException {
		int allowed = Handles.get(hEcl, Number.class).intValue();
		if((allowed & capabilities)!=capabilities) {
			throw new NException(ERR_ECL_DENIED, "Execution control list does not allow: " + action); //$NON-NLS-1$
		}
	}
}
