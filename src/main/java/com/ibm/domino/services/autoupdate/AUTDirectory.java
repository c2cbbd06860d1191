package com.ibm.domino.services.autoupdate;

import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.Os;
import com.ibm.domino.services.autoupdate.client.ClientsCacheFactory;
import com.ibm.domino.services.gatekeeper.GatekeeperConstants;

import java.io.File;

public class AUTDirectory {

	/** notes.ini variable naming the service's data folder; a relative path is taken from the data directory */
	public static final String AUT_DIRECTORY_SETTING = "AUTDirectory";

	/**
	 * The data folder of the autoupdate service (client/, repository/, gatekeeper/), ending with a separator.
	 */
	public static String getAUTDirectory() {
		String dir = getSetting(AUT_DIRECTORY_SETTING);
		if ((dir == null) || (dir.length() == 0)) {
			// Without the setting, a fixed default path is used for each platform.
			dir = ClientsCacheFactory.isWindows() ? GatekeeperConstants.WDATAPATH : GatekeeperConstants.DATAPATH;
		} else if (!new File(dir).isAbsolute()) {
			// Example: "aut" under a data directory of /notes/data gives /notes/data/aut/.
			dir = new File(Os.OSGetDataDirectory(), dir).getPath();
		}
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	/**
	 * A failed read returns null, which callers treat the same as no setting.
	 */
	static String getSetting(String name) {
		try {
			return Os.OSGetEnvironmentString(name);
		} catch (NException e) {
			return null;
		}
	}
}
