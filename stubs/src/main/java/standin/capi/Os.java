// Stand-in for the Domino C library: the operating system calls behind com.ibm.domino.napi.c.Os.
package standin.capi;

/**
 * Java side of the native methods of {@link com.ibm.domino.napi.c.Os} (stubs/native/capi.c).
 */
public class Os {

	// The Domino data directory: the setting domino.data.dir
	public static String OSGetDataDirectory() {
		return System.getProperty("domino.data.dir"); //$NON-NLS-1$
	}
}
