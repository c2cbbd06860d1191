/*
 * JAXB registry with no-argument factory methods for Request and its nested App, App.Event and Os
 * types.
 */
package com.ibm.domino.services.autoupdate.event;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public Request.App createRequestApp() {
		return new Request.App();
	}

	public Request createRequest() {
		return new Request();
	}

	public Request.App.Event createRequestAppEvent() {
		return new Request.App.Event();
	}

	public Request.Os createRequestOs() {
		return new Request.Os();
	}
}
