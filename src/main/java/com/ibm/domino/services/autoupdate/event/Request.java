/*
 * JAXB binding for a request XML document. The root request element carries required os and app
 * child elements plus attributes for protocol, version, machine flag, session, user, company,
 * request and install and test sources. App holds the application's attributes and a list of event
 * entries, each with type, result, error code and an extra code. Os describes platform, version,
 * service pack and architecture.
 */
package com.ibm.domino.services.autoupdate.event;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the fields directly instead of the accessors, and
 * propOrder writes os before app.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "os", "app" })
@XmlRootElement(name = "request")
public class Request {

	@XmlElement(required = true)
	protected Request.Os os;

	@XmlElement(required = true)
	protected Request.App app;

	// The required flags shape the schema, but without a schema set on the unmarshaller a missing
	// attribute just leaves its field null.
	@XmlAttribute(required = true)
	protected String protocol;

	@XmlAttribute(required = true)
	protected String version;

	// A Java short holds the whole unsignedByte range of 0 to 255.
	@XmlAttribute(required = true)
	@XmlSchemaType(name = "unsignedByte")
	protected short ismachine;

	@XmlAttribute(required = true)
	protected String sessionid;

	@XmlAttribute(required = true)
	protected String userid;

	// companyid is the only attribute of request marked optional.
	@XmlAttribute(required = false)
	protected String companyid;

	@XmlAttribute(required = true)
	protected String installsource;

	@XmlAttribute(required = true)
	protected String testsource;

	@XmlAttribute(required = true)
	protected String requestid;

	public Request.Os getOs() {
		return this.os;
	}

	public void setOs(Request.Os value) {
		this.os = value;
	}

	public Request.App getApp() {
		return this.app;
	}

	public void setApp(Request.App value) {
		this.app = value;
	}

	public String getProtocol() {
		return this.protocol;
	}

	public void setProtocol(String value) {
		this.protocol = value;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	// Being primitive, this reads 0 when the attribute was absent.
	public short getIsmachine() {
		return this.ismachine;
	}

	public void setIsmachine(short value) {
		this.ismachine = value;
	}

	public String getSessionid() {
		return this.sessionid;
	}

	public void setSessionid(String value) {
		this.sessionid = value;
	}

	public String getUserid() {
		return this.userid;
	}

	public void setUserid(String value) {
		this.userid = value;
	}

	public String getCompanyid() {
		return this.companyid;
	}

	public void setCompanyid(String value) {
		this.companyid = value;
	}

	public String getInstallsource() {
		return this.installsource;
	}

	public void setInstallsource(String value) {
		this.installsource = value;
	}

	public String getTestsource() {
		return this.testsource;
	}

	public void setTestsource(String value) {
		this.testsource = value;
	}

	public String getRequestid() {
		return this.requestid;
	}

	public void setRequestid(String value) {
		this.requestid = value;
	}

	// Describes one application, with its own version attribute apart from the request and os
	// versions.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "event" })
	public static class App {
		@XmlElement(required = true)
		protected List<Request.App.Event> event;

		@XmlAttribute(required = true)
		protected String appid;

		@XmlAttribute(required = true)
		protected String version;

		@XmlAttribute(required = true)
		protected String nextversion;

		@XmlAttribute(required = true)
		protected String lang;

		@XmlAttribute(required = true)
		protected String brand;

		@XmlAttribute(required = true)
		protected String client;

		// Kept as a String despite the unsignedByte schema type, so the text is stored as given
		// and not range-checked here.
		@XmlAttribute(required = true)
		@XmlSchemaType(name = "unsignedByte")
		protected String installage;

		// Creates the list on first use and returns the live list; adding events to it is how they
		// are attached to the app.
		public List<Request.App.Event> getEvent() {
			if (this.event == null) {
				this.event = new ArrayList();
			}
			return this.event;
		}

		public String getAppid() {
			return this.appid;
		}

		public void setAppid(String value) {
			this.appid = value;
		}

		public String getVersion() {
			return this.version;
		}

		public void setVersion(String value) {
			this.version = value;
		}

		public String getNextversion() {
			return this.nextversion;
		}

		public void setNextversion(String value) {
			this.nextversion = value;
		}

		public String getLang() {
			return this.lang;
		}

		public void setLang(String value) {
			this.lang = value;
		}

		public String getBrand() {
			return this.brand;
		}

		public void setBrand(String value) {
			this.brand = value;
		}

		public String getClient() {
			return this.client;
		}

		public void setClient(String value) {
			this.client = value;
		}

		public String getInstallage() {
			return this.installage;
		}

		public void setInstallage(String value) {
			this.installage = value;
		}

		// One reported event; its numeric schema types are held as strings.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Event {
			@XmlAttribute(required = true)
			@XmlSchemaType(name = "unsignedByte")
			protected String eventtype;

			@XmlAttribute(required = true)
			@XmlSchemaType(name = "unsignedByte")
			protected String eventresult;

			@XmlAttribute(required = true)
			protected String errorcode;

			/**
			 * Holding unsignedInt as a String keeps values above the Java int maximum, such as
			 * 4294967295, without overflow.
			 */
			@XmlAttribute(required = true)
			@XmlSchemaType(name = "unsignedInt")
			protected String extracode1;

			public String getEventtype() {
				return this.eventtype;
			}

			public void setEventtype(String value) {
				this.eventtype = value;
			}

			public String getEventresult() {
				return this.eventresult;
			}

			public void setEventresult(String value) {
				this.eventresult = value;
			}

			public String getErrorcode() {
				return this.errorcode;
			}

			public void setErrorcode(String value) {
				this.errorcode = value;
			}

			public String getExtracode1() {
				return this.extracode1;
			}

			public void setExtracode1(String value) {
				this.extracode1 = value;
			}
		}
	}

	// Operating system details; all four attributes are marked required.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Os {
		@XmlAttribute(required = true)
		protected String platform;

		@XmlAttribute(required = true)
		protected String version;

		@XmlAttribute(required = true)
		protected String sp;

		@XmlAttribute(required = true)
		protected String arch;

		public String getPlatform() {
			return this.platform;
		}

		public void setPlatform(String value) {
			this.platform = value;
		}

		public String getVersion() {
			return this.version;
		}

		public void setVersion(String value) {
			this.version = value;
		}

		public String getSp() {
			return this.sp;
		}

		public void setSp(String value) {
			this.sp = value;
		}

		public String getArch() {
			return this.arch;
		}

		public void setArch(String value) {
			this.arch = value;
		}
	}
}
