/*
 * Sends named statistic values to native code by class name and statistic name, with one update
 * method per value type and one delete; the ST_ constants are passed as the type argument.
 */
package com.ibm.domino.napi.c;

import com.ibm.domino.napi.c.struct.TIMEDATE;

/**
 * Domino statistics.
 */
public class Stats
{
	public static final int ST_UNIQUE = 1;
	public static final int ST_ADDITIVE = 2;
	public static final int ST_RESETABLE = 3;
	
	/**
	 * Update statistics
	 */
	public static final native void StatUpdateInt(String classname, String statname, int type, int value);

	/**
	 * Integer values can instead use StatUpdateInt or StatUpdateNumber, whose double holds
	 * integers exactly only up to 2^53.
	 */
	@Deprecated
    public static final native void StatUpdateLong(String classname, String statname, int type, long value);

    public static final native void StatUpdateText(String classname, String statname, int type, String value);

    public static final native void StatUpdateTimeDate(String classname, String statname, int type, TIMEDATE timedateValue);

    public static final native void StatUpdateNumber(String classname, String statname, int type, double value);

    /**
     * Delete a statistic
     */
    public static final native void StatDelete(String classname, String statname);
}
