// Stand-in for IBM Commons: an error of a virtual file system; the message takes {n} parameters.
package com.ibm.commons.vfs;

import com.ibm.commons.util.StringUtil;

public class VFSException extends Exception {

	private static final long serialVersionUID = 1L;

	public VFSException(Throwable cause, String msg, Object... params) {
		super(StringUtil.format(msg, params), cause);
	}
}
