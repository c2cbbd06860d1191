/*
 * Builds a single OSGIService for the LCD environment, but only when the OSGi root directory
 * reported by RCPConfiguration exists and is a directory; otherwise it returns null instead of an
 * array.
 */
package com.ibm.domino.xsp.adapter.osgi;

import com.ibm.designer.runtime.domino.adapter.HttpService;
import com.ibm.designer.runtime.domino.adapter.IServiceFactory;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.domino.http.bootstrap.osgi.RCPConfiguration;

import java.io.File;

public class OSGIServiceFactory implements IServiceFactory {

	@Override
	public HttpService[] getServices(LCDEnvironment env) {
		// provide the OSGI service only if the OSGI root directory exists
		File osgiRoot = new File(RCPConfiguration.getOSGIRootDirectory());
		
		if(!osgiRoot.exists() || !osgiRoot.isDirectory()) {
			return null;
		}
		
        return new HttpService[] {
            new OSGIService(env)
        };
	}

}
