/*
 * JAXB registry that builds each request class on demand: the root Request, its Os and App parts,
 * and App's Event, Data and Ping children, each through its no-argument constructor.
 */
package com.ibm.domino.services.autoupdate.request;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public Request.App.Event createRequestAppEvent() {
		return new Request.App.Event();
	}

	public Request.App createRequestApp() {
		return new Request.App();
	}

	public Request.App.Ping createRequestAppPing() {
		return new Request.App.Ping();
	}

	public Request.Os createRequestOs() {
		return new Request.Os();
	}

	public Request.App.Data createRequestAppData() {
		return new Request.App.Data();
	}

	public Request createRequest() {
		return new Request();
	}
}
