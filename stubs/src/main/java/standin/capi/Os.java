// Stand-in for the Domino C library: the operating system calls behind com.ibm.domino.napi.c.Os.
package standin.capi;

import com.ibm.domino.napi.NException;

import lotus.domino.local.DataStore;

/**
 * Java side of the native methods of {@link com.ibm.domino.napi.c.Os} (stubs/native/capi.c).
 * Memory is a byte array under a handle; locking a handle gives the handle itself as the pointer.
 */
public class Os {

	public static String OSGetDataDirectory() {
		return DataStore.getDataDirectory().getPath();
	}

	// A notes.ini variable of the data directory; null when not set
	public static String OSGetEnvironmentString(String variable) {
		return DataStore.getSetting(variable);
	}

	public static long OSMemAlloc(short clear, int size) {
		return Handles.open(new byte[size]);
	}

	public static void OSMemFree(long hmem) throws NException {
		Handles.close(hmem, Object.class);
	}

	public static long OSLockObject(long handle) throws NException {
		Handles.get(handle, Object.class);
		return handle;
	}

	public static boolean OSUnlockObject(long handle) throws NException {
		Handles.get(handle, Object.class);
		return true;
	}
}
