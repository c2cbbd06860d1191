/*
 * Plugin activator that, once its bundle starts, registers a Handler with OSGi as the URL stream
 * handler service for the xspnsf protocol; the constructor stores each new instance in a static
 * field that getInstance returns.
 */
package com.ibm.domino.xsp.bridge.websrv;

import com.ibm.domino.xsp.bridge.websrv.protocol.Handler;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.url.URLStreamHandlerService;

public class Activator extends Plugin
{
    private static Activator plugin;
    public static final Object URL_HANDLER_PROTOCOL = new String[]{"xspnsf"};

    public Activator() {
        plugin = this;
    }

    @Override
	public void start(BundleContext context) throws Exception {
        super.start(context);
        
        //Register the URL handler in Eclipse
        Dictionary props = new Hashtable();
        // Tells the OSGi URL framework which scheme this handler serves.
        props.put("url.handler.protocol", URL_HANDLER_PROTOCOL);
        String service = URLStreamHandlerService.class.getName();
        Handler handler = new Handler();
        context.registerService(service, handler, props);
    }

    public static Activator getInstance() {
        return plugin;
    }

}
