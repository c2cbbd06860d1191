// Stand-in for the XPages runtime's FileStateManager: the pages a session keeps on disk, under "__XSP_STATE_FILE".
package com.ibm.xsp.application;

import java.io.Serializable;

public class FileStateManager {

	public static class SessionState implements Serializable {
		private static final long serialVersionUID = 1L;
	}
}
