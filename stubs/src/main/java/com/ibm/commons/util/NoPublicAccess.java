// Stand-in for IBM Commons: the cause of an access signal when an anonymous user
// must authenticate (XspCmdManager answers 401 and logs it only when asked to).
package com.ibm.commons.util;

public class NoPublicAccess extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
