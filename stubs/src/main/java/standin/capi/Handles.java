// Stand-in for the Domino C library: its handles (databases, notes, collections, memory), each naming a Java object.
package standin.capi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.ibm.domino.napi.NException;

/**
 * Handles given out by the C library stand-in, and the objects they stand for.
 */
public class Handles {

	// STATUS codes of the stand-in's errors
	public static final int ERR_INVALID_HANDLE = 1;
	public static final int ERR_THREAD_NOT_INIT = 2;
	public static final int ERR_NOT_FOUND = 3;
	public static final int ERR_UNSUPPORTED = 4;

	private static final AtomicLong next = new AtomicLong(0x1000);
	private static final Map<Long,Object> objects = new ConcurrentHashMap<Long,Object>();

	public static long open(Object o) {
		long h = next.incrementAndGet();
		objects.put(h, o);
		return h;
	}

	public static <T> T get(long h, Class<T> type) throws NException {
		Object o = objects.get(h);
		if(!type.isInstance(o)) {
			throw new NException(ERR_INVALID_HANDLE, "Invalid handle " + h); //$NON-NLS-1$
		}
		return type.cast(o);
	}

	public static <T> T close(long h, Class<T> type) throws NException {
		T o = get(h, type);
		objects.remove(h);
		return o;
	}
}
