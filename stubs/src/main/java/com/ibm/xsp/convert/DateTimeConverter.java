// Stand-in for the XPages runtime's DateTimeConverter: the converter's global cache of ICU date formats.
package com.ibm.xsp.convert;

import com.ibm.commons.util.SystemCache;

public class DateTimeConverter extends javax.faces.convert.DateTimeConverter {

	private static final SystemCache icuDateFormats = new SystemCache("ICU Date formats", 100); //$NON-NLS-1$

	public static SystemCache getICUDateFormats() {
		return icuDateFormats;
	}
}
