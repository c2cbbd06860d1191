/*
 * Holds one process-wide parse of client.xml from the client folder under the AUT directory.
 * getInstance reparses when nothing is cached or the file's modification time has moved past the
 * time stored at the last load. isRepoUpdated is public, so ProductsCacheFactory can test its own
 * timestamps against the same file.
 */
package com.ibm.domino.services.autoupdate.client;

import com.ibm.domino.services.autoupdate.AUTDirectory;
import com.ibm.domino.services.autoupdate.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class ClientsCacheFactory {

	private static final Logger logger = Logger.getLogger(ClientsCacheFactory.class.getName());
	private static Clients clients = null;
	private static long repoLatestTimestamp = 0L;
	private static File repFile;
	private static boolean bCacheValid = true;
	private static final Object LOCK_PR = new Object();
	private static String OS = System.getProperty("os.name").toLowerCase();

	public static final Clients getInstance() throws JAXBException, FileNotFoundException {
		String folderPath = getFolderPath("client");
		// The path is rebuilt on every call, before the validity check, so both that check and the
		// reload use the current directory.
		repFile = new File(folderPath + File.separator + "client.xml");
		if ((clients == null) || (!isCacheValid())) {
			synchronized (LOCK_PR) {
				Unmarshaller jaxbUnmarshaller = JAXBContext.newInstance(Clients.class).createUnmarshaller();

				if (repFile.isFile()) {
					clients = (Clients) jaxbUnmarshaller.unmarshal(repFile);
					repoLatestTimestamp = repFile.lastModified();
				} else {
					// A missing file raises FileNotFoundException, and any clients parsed earlier
					// stay stored.
					throw new FileNotFoundException("File not found: " + folderPath + "/" + "client.xml");
				}
				setCache(true);
			}
		}
		return clients;
	}

	public static void setCache(boolean isValid) {
		bCacheValid = isValid;
	}

	public static boolean getCache() {
		return bCacheValid;
	}

	private static boolean isCacheValid() {
		boolean bCV = true;
		// With no file path yet known, the cache counts as invalid.
		if (repFile == null) {
			return false;
		}
		if (isRepoUpdated(repoLatestTimestamp)) {
			setCache(false);
			bCV = false;
		}
		LogUtil.resetLogger(logger);
		logger.finest("CCF 84 isCacheValid? " + bCV);
		return bCV;
	}

	/**
	 * With no path known this reports a change; otherwise a file modified at 2000 against
	 * timeStamp 1500 returns true.
	 */
	public static boolean isRepoUpdated(long timeStamp) {
		LogUtil.resetLogger(logger);

		if (repFile == null) {
			logger.finest("CCF 91 isRepoUpdated? TRUE");
			return true;
		}
		if (repFile.lastModified() > timeStamp) {
			logger.finest("CCF 98 isRepoUpdated? TRUE");
			return true;
		}

		logger.finest("CCF 101 isRepoUpdated? FALSE");
		return false;
	}

	public static boolean isWindows() {
		// Matches any lower-cased OS name containing win, such as windows 10.
		if (OS.indexOf("win") >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * No separator is inserted, so the AUT directory string is directly followed by sDir.
	 */
	private static String getFolderPath(String sDir) {
		return AUTDirectory.getAUTDirectory() + sDir;
	}
}
