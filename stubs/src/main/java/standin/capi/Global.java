// Stand-in for the Domino C library: thread initialization behind com.ibm.domino.napi.c.Global.
package standin.capi;

import com.ibm.domino.napi.NException;

/**
 * Java side of the native methods of {@link com.ibm.domino.napi.c.Global}: counts the
 * initializations of each thread; terminating a thread that is not initialized fails.
 */
public class Global {

	private static final ThreadLocal<int[]> inits = ThreadLocal.withInitial(() -> new int[1]);

	public static void NotesInitThread() {
		inits.get()[0]++;
	}

	public static void NotesTermThread() throws NException {
		if(inits.get()[0]==0) {
			throw new NException(Handles.ERR_THREAD_NOT_INIT, "NotesTermThread without NotesInitThread"); //$NON-NLS-1$
		}
		inits.get()[0]--;
	}
}
