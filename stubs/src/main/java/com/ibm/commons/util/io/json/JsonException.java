// Stand-in for IBM Commons: an error while writing JSON; the message takes {n} parameters.
package com.ibm.commons.util.io.json;

import com.ibm.commons.util.StringUtil;

public class JsonException extends Exception {

	private static final long serialVersionUID = 1L;

	public JsonException(Throwable cause, String msg, Object... params) {
		super(StringUtil.format(msg, params), cause);
	}
}
