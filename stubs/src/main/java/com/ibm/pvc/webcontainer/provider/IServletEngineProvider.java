// Stand-in for the Expeditor web container (com.ibm.pvc.webcontainer): the servlet engine that serves
// the web applications, contributed through extension point
// com.ibm.pvc.webcontainer.internal.servletengineprovider.
package com.ibm.pvc.webcontainer.provider;

import com.ibm.wsspi.webcontainer.IRequest;
import com.ibm.wsspi.webcontainer.IResponse;

public interface IServletEngineProvider {

	void handleRequest(IRequest request, IResponse response);
}
