// Stand-in for the XPages runtime adapter (LCD): the permission that the java policy grants for admin and debug features.
package com.ibm.designer.runtime.domino.adapter.security;

import java.security.BasicPermission;

public class AdminPermission extends BasicPermission {

	private static final long serialVersionUID = 1L;

	public AdminPermission(String name) {
		super(name);
	}
}
