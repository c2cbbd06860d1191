/*
 * Shared string constants: short keys such as appid, status, ping, version and codebase, and two
 * fixed data directory paths.
 */
package com.ibm.domino.services.gatekeeper.xml;

public class XMLConstants {
	public static final String APP_ID_PROP = "appid";

	public static final String UPDATE_CHECK_STATUS_PROP = "status";

	public static final String PING_STATUS_PROP = "ping";

	public static final String VERSION_PROP = "version";

	public static final String CODEBASE_PROP = "codebase";

	public static final String RESPONSE = "response";

	/**
	 * Absolute Unix-style directory that ends in a slash, so a file name can be appended directly.
	 */
	public final static String DATAPATH = "/opt/ll/runtime/autsrv/data/"; //$NON-NLS-1$

	/**
	 * Windows directory written with escaped backslashes, also ending in a separator.
	 */
	public final static String WDATAPATH = "C:\\aut\\"; //$NON-NLS-1$
}
