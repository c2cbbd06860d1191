// Stand-in for the XPages runtime adapter (LCD): makes the services of the environment,
// registered in META-INF/services/com.ibm.designer.runtime.domino.adapter.IServiceFactory.
package com.ibm.designer.runtime.domino.adapter;

public interface IServiceFactory {

	HttpService[] getServices(LCDEnvironment env);
}
