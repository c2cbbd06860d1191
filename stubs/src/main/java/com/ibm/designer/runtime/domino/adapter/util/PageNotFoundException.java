// Stand-in for the XPages runtime adapter (LCD): the error of a request that no page answers.
package com.ibm.designer.runtime.domino.adapter.util;

import javax.servlet.ServletException;

public class PageNotFoundException extends ServletException {

	private static final long serialVersionUID = 1L;

	public PageNotFoundException(String message) {
		super(message);
	}
}
