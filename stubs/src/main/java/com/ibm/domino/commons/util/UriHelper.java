// Stand-in for Domino Access Services (commons): builds the URLs that the resources hand back.
package com.ibm.domino.commons.util;

import java.net.URI;

public class UriHelper {

	/** The URI, or only its path when relative is true. */
	public static URI copy(URI uri, boolean relative) {
		return relative ? URI.create(uri.getRawPath()) : URI.create(uri.toString());
	}

	/** The URI with its path cut before the last occurrence of segment, e.g. ".../mail/outbox" at "/outbox". */
	public static URI trimAtLast(URI uri, String segment) {
		String s = uri.toString();
		int i = s.lastIndexOf(segment);
		return i < 0 ? uri : URI.create(s.substring(0, i));
	}

	public static URI appendPathSegment(URI uri, String segment) {
		String s = uri.toString();
		return URI.create(s + (s.endsWith("/") ? "" : "/") + segment); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
