// Stand-in for the XPages runtime: a name/value parameter of a complex property.
package com.ibm.xsp.complex;

import java.io.Serializable;

public class Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
