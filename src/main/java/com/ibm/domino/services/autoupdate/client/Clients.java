/*
 * JAXB binding for a clients root element that holds a list of client entries, each with clientid
 * and name attributes, read from client.xml.
 */
package com.ibm.domino.services.autoupdate.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "client" })
@XmlRootElement(name = "clients")
public class Clients {
	protected List<Client> client;

	// Creates the list on first use so callers never get null, and returns the live list, so
	// additions change this object.
	public List<Client> getClient() {
		if (this.client == null) {
			this.client = new ArrayList();
		}
		return this.client;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Client {
		/**
		 * Becomes the suffix in the per-client product repository file names.
		 */
		@XmlAttribute(name = "clientid")
		protected String clientid;

		@XmlAttribute(name = "name")
		protected String name;

		public String getClientid() {
			return this.clientid;
		}

		public void setClientid(String value) {
			this.clientid = value;
		}

		public String getName() {
			return this.name;
		}

		public void setName(String value) {
			this.name = value;
		}
	}
}
