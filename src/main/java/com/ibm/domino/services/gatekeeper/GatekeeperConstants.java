/*
 * Shared constants: supported platform keys, the gatekeeper store file name, a not-found marker, a
 * cache interval and data folder paths.
 */
package com.ibm.domino.services.gatekeeper;

public class GatekeeperConstants {
	public static final String[] SUPPORTED_PLATFORMS = new String[] { "win", "linux", "mac" };
	public static final String GATEKEEPER_STORE = "gatekeeper.xml";
	public static final String INVENTORY_NOT_FOUND = "INVENTORY NOT FOUND";
	/**
	 * Evaluates to 3600; the unit is set by whoever reads it.
	 */
	public static final long CACHE_CHECK_INTERVAL = 1 * 60 * 60;
	public static final String DATAPATH = "/opt/ll/runtime/autsrv/data/";
	public static final String WDATAPATH = "C:\\aut\\";
}
