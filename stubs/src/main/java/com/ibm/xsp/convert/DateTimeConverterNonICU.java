// Stand-in for the XPages runtime's DateTimeConverterNonICU: the converter's global cache of java.text date formats.
package com.ibm.xsp.convert;

import com.ibm.commons.util.SystemCache;

public class DateTimeConverterNonICU extends javax.faces.convert.DateTimeConverter {

	private static final SystemCache dateFormats = new SystemCache("Java Regular Date formats", 100); //$NON-NLS-1$

	public static SystemCache getDateFormats() {
		return dateFormats;
	}
}
