/*
 * Models the XML body of an update-check request as a JAXB-bound tree. The root request element
 * holds one os element and a list of app elements. Each app element carries an updatecheck
 * element, optional event and data lists, and ping entries. Field access is used throughout, so
 * JAXB reads and writes the fields directly and the getters and setters serve only Java callers.
 * Lists have no setters: their getters create the list on first use and return the live list, so
 * callers add entries to it. Every attribute is held as a String except the ping's r.
 */
package com.ibm.domino.services.autoupdate.request;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * propOrder fixes the child order when marshalling: the os element comes first, then each app
 * element in list order, all inside a root element named request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "os", "app" })
@XmlRootElement(name = "request")
public class Request {

	@XmlElement(required = true)
	protected Request.Os os;
	@XmlElement(required = true)
	protected List<Request.App> app;
	// required=true marks the attribute as required in a generated schema. JAXB does not reject a
	// missing attribute unless schema validation is enabled, so any of these fields can still be
	// null after unmarshalling.
	@XmlAttribute(required = true)
	protected String protocol;
	@XmlAttribute(required = true)
	protected String version;
	// unsignedByte is only a schema type hint here. The value stays a String, so no 0 to 255 range
	// check happens in this class.
	@XmlAttribute(required = true)
	@XmlSchemaType(name = "unsignedByte")
	protected String ismachine;
	@XmlAttribute(required = true)
	protected String sessionid;
	@XmlAttribute(required = true)
	protected String userid;
	// companyid and groups are the only root attributes declared optional.
	@XmlAttribute(required = false)
	protected String companyid;
	@XmlAttribute(required = false)
	protected String groups;
	@XmlAttribute(required = true)
	protected String installsource;
	@XmlAttribute(required = true)
	protected String testsource;
	@XmlAttribute(required = true)
	protected String requestid;

	public Request.Os getOs() {
		return os;
	}

	public void setOs(Request.Os value) {
		this.os = value;
	}

	// Creates the list on first call so it is never null, and returns that same list rather than a
	// copy; getApp().add(app) is how apps are attached, since there is no setter.
	public List<Request.App> getApp() {
		if (app == null) {
			app = new ArrayList<Request.App>();
		}
		return app;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String value) {
		this.protocol = value;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public String getIsmachine() {
		return ismachine;
	}

	public void setIsmachine(String value) {
		this.ismachine = value;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String value) {
		this.sessionid = value;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String value) {
		this.userid = value;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String value) {
		this.companyid = value;
	}

	public String getGroups() {
		return groups;
	}

	public void setGroups(String value) {
		this.groups = value;
	}

	public String getInstallsource() {
		return installsource;
	}

	public void setInstallsource(String value) {
		this.installsource = value;
	}

	public String getTestsource() {
		return testsource;
	}

	public void setTestsource(String value) {
		this.testsource = value;
	}

	public String getRequestid() {
		return requestid;
	}

	public void setRequestid(String value) {
		this.requestid = value;
	}

	// Child elements are marshalled in propOrder: updatecheck first, then all event, all data and
	// all ping elements, each group in list order.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "updatecheck", "event", "data", "ping" })
	public static class App {

		// Typed as Object, so the content of updatecheck is not bound to a specific request class.
		@XmlElement(required = true)
		protected Object updatecheck;
		// These two lists have no @XmlElement, but field access still maps them to repeated event
		// and data elements named after the fields. They are optional because required defaults to
		// false.
		protected List<Request.App.Event> event;
		protected List<Request.App.Data> data;
		@XmlElement(required = true)
		protected List<Request.App.Ping> ping;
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
		@XmlAttribute(required = true)
		@XmlSchemaType(name = "unsignedByte")
		protected String installage;

		public Object getUpdatecheck() {
			return updatecheck;
		}

		public void setUpdatecheck(Object value) {
			this.updatecheck = value;
		}

		// Same lazy pattern as getApp: the first call creates an empty list, and callers add
		// events to the returned list.
		public List<Request.App.Event> getEvent() {
			if (event == null) {
				event = new ArrayList<Request.App.Event>();
			}
			return this.event;
		}

		public List<Request.App.Data> getData() {
			if (data == null) {
				data = new ArrayList<Request.App.Data>();
			}
			return this.data;
		}

		public List<Request.App.Ping> getPing() {
			if (ping == null) {
				ping = new ArrayList<Request.App.Ping>();
			}
			return this.ping;
		}

		public String getAppid() {
			return appid;
		}

		public void setAppid(String value) {
			this.appid = value;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String value) {
			this.version = value;
		}

		public String getNextversion() {
			return nextversion;
		}

		public void setNextversion(String value) {
			this.nextversion = value;
		}

		public String getLang() {
			return lang;
		}

		public void setLang(String value) {
			this.lang = value;
		}

		public String getBrand() {
			return brand;
		}

		public void setBrand(String value) {
			this.brand = value;
		}

		public String getClient() {
			return client;
		}

		public void setClient(String value) {
			this.client = value;
		}

		public String getInstallage() {
			return installage;
		}

		public void setInstallage(String value) {
			this.installage = value;
		}

		// The element's text is bound to value through @XmlValue, and name and index are read as
		// attributes. For example, <data name="x" index="1">abc</data> yields name "x", index "1"
		// and value "abc".
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "value" })
		public static class Data {

			@XmlValue
			protected String value;
			@XmlAttribute(required = true)
			protected String name;
			@XmlAttribute
			protected String index;

			public String getValue() {
				return value;
			}

			public void setValue(String value) {
				this.value = value;
			}

			public String getName() {
				return name;
			}

			public void setName(String value) {
				this.name = value;
			}

			public String getIndex() {
				return index;
			}

			public void setIndex(String value) {
				this.index = value;
			}

		}

		// Attribute-only element: the four codes are carried as attributes, and the element has no
		// text or children.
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
			 * unsignedInt is a schema hint only; extracode1 stays a String with no numeric check.
			 */
			@XmlAttribute(required = true)
			@XmlSchemaType(name = "unsignedInt")
			protected String extracode1;

			public String getEventtype() {
				return eventtype;
			}

			public void setEventtype(String value) {
				this.eventtype = value;
			}

			public String getEventresult() {
				return eventresult;
			}

			public void setEventresult(String value) {
				this.eventresult = value;
			}

			public String getErrorcode() {
				return errorcode;
			}

			public void setErrorcode(String value) {
				this.errorcode = value;
			}

			public String getExtracode1() {
				return extracode1;
			}

			public void setExtracode1(String value) {
				this.extracode1 = value;
			}

		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Ping {

			/**
			 * Unlike the other attributes, r is a primitive short, which holds the whole
			 * unsignedByte range of 0 to 255. If the attribute is missing, r stays 0 instead of
			 * becoming null.
			 */
			@XmlAttribute(required = true)
			@XmlSchemaType(name = "unsignedByte")
			protected short r;

			public short getR() {
				return r;
			}

			public void setR(short value) {
				this.r = value;
			}

		}

	}

	// Attribute-only element that describes the client system through platform, version, sp and
	// arch, all stored as Strings.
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
			return platform;
		}

		public void setPlatform(String value) {
			this.platform = value;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String value) {
			this.version = value;
		}

		public String getSp() {
			return sp;
		}

		public void setSp(String value) {
			this.sp = value;
		}

		public String getArch() {
			return arch;
		}

		public void setArch(String value) {
			this.arch = value;
		}

	}
}
