/*
 * Decides whether a language code is written right to left, so HTML can carry the dir attribute;
 * the constants name that attribute, its rtl value and the lang attribute.
 */
package com.ibm.domino.xsp.bridge.websrv.util;

public class DirLangUtil {
 	//used to handle RTL in HTML
	public static final String DIR = "dir"; //$NLS-1P$
	public static final String RTL = "rtl"; //$NLS-1P$
	public static final String LANG = "lang"; //$NLS-1P$

	//Languages
	protected static final String LANG_ARABIC = "ar"; //$NLS-1$
	protected static final String LANG_HEBREW = "he"; //$NLS-1$
	protected static final String LANG_HEBREW_ALT = "iw"; //$NLS-1$
	protected static final String LANG_URDU = "ur"; //$NLS-1$
	protected static final String LANG_PERSIAN = "fa"; //$NLS-1$

    /**
     * Case-insensitive exact match against the five codes, so "AR" gives true but "ar-SA" gives
     * false. Hebrew is listed as both "he" and "iw" because Java locales may report either. lang
     * must not be null.
     */
    public static boolean isLanguageRtl(String lang){
		if(lang.compareToIgnoreCase(LANG_ARABIC)==0 ||
		   lang.compareToIgnoreCase(LANG_URDU)==0 ||
		   lang.compareToIgnoreCase(LANG_PERSIAN)==0 ||
		   lang.compareToIgnoreCase(LANG_HEBREW)==0 ||
		   lang.compareToIgnoreCase(LANG_HEBREW_ALT)==0){
			return true;
		}
		return false;
	}
}
