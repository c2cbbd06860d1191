/*
 * Converts a database's file path to one relative to the Notes data directory when the current
 * platform is Notes. On other platforms, or when the path lacks that prefix, the path is returned
 * unchanged, and a null database gives null.
 */
package com.ibm.domino.xsp.module.nsf.platform;

import com.ibm.commons.Platform;
import com.ibm.commons.util.StringUtil;
import com.ibm.domino.xsp.module.nsf.NotesContext;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.Session;

/**
 * Util class for resolving some target platform specifics.
 */
public class PlatformUtil {
	
	public static String getRelativeFilePath(Database database) throws NotesException{
		if (null==database){
			return null;
		}
		if (Platform.getInstance().isPlatform("Notes")){
			Session session = NotesContext.getCurrent().getCurrentSession();
			String dataDir = session.getEnvironmentString("Directory", true);
			String dbFilepath = database.getFilePath();
			// Drops the data directory plus one separator: with "/notes/data" and
			// "/notes/data/mail/a.nsf" it cuts 12 characters and returns "mail/a.nsf".
			if (StringUtil.isNotEmpty(dataDir) && dbFilepath.startsWith(dataDir)){
				return dbFilepath.substring(dataDir.length()+1);
			}
			return database.getFilePath();
		}else{
			return database.getFilePath();
		}
	}
		
}
