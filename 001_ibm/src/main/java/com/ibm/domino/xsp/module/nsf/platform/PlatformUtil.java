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
	
	public static String getRelativeFilePath(Database database1) throws NotesException{
		if (null==database1){
			return null;
		}
		if (Platform.getInstance().isPlatform("Notes")){
			Session session1 = NotesContext.getCurrent().getCurrentSession();
			String dataDir = session1.getEnvironmentString("Directory", true);
			String dbFilepath = database1.getFilePath();
			if (StringUtil.isNotEmpty(dataDir) && dbFilepath.startsWith(dataDir)){
				return dbFilepath.substring(dataDir.length()+1);
			}
			return database1.getFilePath();
		}else{
			return database1.getFilePath();
		}
	}
		
}
