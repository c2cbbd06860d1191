// Stand-in for Domino Access Services: an error of a REST service request; the message takes {n} parameters.
package com.ibm.domino.services;

import com.ibm.commons.util.StringUtil;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(Throwable cause, String msg, Object... params) {
		super(StringUtil.format(msg, params), cause);
	}
}
