// Stand-in for the IBM JVM's handler of xspnsf: URLs (NSF design resources): it opens them
// through the handler that the platform sets in xspnsfHandler.
package sun.net.www.protocol.xspnsf;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {

	public static URLStreamHandler xspnsfHandler;

	protected URLConnection openConnection(URL u) throws IOException {
		if(xspnsfHandler==null) {
			throw new IOException("No xspnsf handler: "+u);
		}
		return new URL(null, u.toExternalForm(), xspnsfHandler).openConnection();
	}
}
