// Stand-in for the XPages runtime's XSPUrl: a URL whose query parameters can be set.
package com.ibm.xsp.designer.context;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class XSPUrl {

	private final String address;
	private final Map<String,String> parameters = new LinkedHashMap<String,String>();

	public XSPUrl(String url) {
		int q = url.indexOf('?');
		this.address = q>=0 ? url.substring(0, q) : url;
		if(q>=0) {
			for(String p : url.substring(q+1).split("&")) { //$NON-NLS-1$
				int eq = p.indexOf('=');
				if(p.length()>0) {
					parameters.put(decode(eq>=0 ? p.substring(0, eq) : p), decode(eq>=0 ? p.substring(eq+1) : "")); //$NON-NLS-1$
				}
			}
		}
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(address);
		char sep = '?';
		for(Map.Entry<String,String> e : parameters.entrySet()) {
			b.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
			sep = '&';
		}
		return b.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
