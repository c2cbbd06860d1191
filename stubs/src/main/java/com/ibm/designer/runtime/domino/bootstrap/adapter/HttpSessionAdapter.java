// Stand-in for the XPages runtime adapter (LCD): the session as the host hands it to the services.
package com.ibm.designer.runtime.domino.bootstrap.adapter;

public interface HttpSessionAdapter {

	String getId();
}
