// Stand-in for the XPages runtime adapter (LCD): stream helpers of the bootstrap.
package com.ibm.designer.runtime.domino.bootstrap.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

	public static long copyStream(InputStream is, OutputStream os) throws IOException {
		return is.transferTo(os);
	}

	public static void close(Closeable c) {
		com.ibm.commons.util.io.StreamUtil.close(c);
	}
}
