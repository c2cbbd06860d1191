// Stand-in for IBM Commons: stream helpers that the project calls.
package com.ibm.commons.util.io;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtil {

	/**
	 * Closes the stream, if any, ignoring an error on close.
	 */
	public static void close(Closeable c) {
		if(c!=null) {
			try {
				c.close();
			} catch(IOException e) {
				// nothing more to do with a failed close
			}
		}
	}
}
