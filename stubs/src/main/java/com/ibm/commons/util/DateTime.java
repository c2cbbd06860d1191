// Stand-in for IBM Commons: date parsing with a SimpleDateFormat pattern in a time zone.
package com.ibm.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTime {

	public static Date parseDate(String text, String pattern, TimeZone tz) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(tz);
		return f.parse(text);
	}
}
