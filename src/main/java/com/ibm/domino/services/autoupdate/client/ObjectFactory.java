/*
 * JAXB registry that creates empty Clients and Clients.Client objects.
 */
package com.ibm.domino.services.autoupdate.client;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public Clients createClients() {
		return new Clients();
	}

	public Clients.Client createClientsClient() {
		return new Clients.Client();
	}
}
