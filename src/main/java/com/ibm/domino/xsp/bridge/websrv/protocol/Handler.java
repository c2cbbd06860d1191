package com.ibm.domino.xsp.bridge.websrv.protocol;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.osgi.service.url.AbstractURLStreamHandlerService;

/**
 * The xspnsf: URL handler of the Notes client, registered in OSGi by the Activator.
 * It opens the URLs through the handler of the platform (set by NSFService).
 */
public class Handler extends AbstractURLStreamHandlerService {

    public static URLStreamHandler xspnsfHandler;

    @Override
    public URLConnection openConnection(URL u) throws IOException {
        // Until a platform handler is set, every xspnsf URL is refused as malformed rather than
        // opened.
        if(xspnsfHandler == null) {
            throw new MalformedURLException(u.toExternalForm());
        }
        // The URL is parsed again against the platform handler, so the connection comes from that
        // handler and not from this one.
        return new URL(null, u.toExternalForm(), xspnsfHandler).openConnection();
    }
}
