// Stand-in for the Domino C library: the name utilities behind com.ibm.domino.napi.c.NotesUtil.
package standin.capi;

import java.util.List;
import java.util.Map;

import com.ibm.domino.napi.NException;

import lotus.domino.local.DataStore;

/**
 * Java side of {@link com.ibm.domino.napi.c.NotesUtil}: a server's DNS name is the SMTPFullHostDomain of
 * its Server document in names.nsf (name canonical or abbreviated).
 */
public class NotesUtil {

	public static String dominoServerNameToDNSName(String serverName) throws NException {
		String name = abbreviate(serverName);
		for(String unid : DataStore.listNotes("names.nsf")) { //$NON-NLS-1$
			Map<String,List<Object>> note = DataStore.readNote("names.nsf", unid); //$NON-NLS-1$
			String server = DataStore.first(note, "ServerName"); //$NON-NLS-1$
			if("Server".equals(DataStore.first(note, "Form")) && server!=null && name.equalsIgnoreCase(abbreviate(server))) { //$NON-NLS-1$ //$NON-NLS-2$
				return DataStore.first(note, "SMTPFullHostDomain"); //$NON-NLS-1$
			}
		}
		throw new NException(Handles.ERR_NOT_FOUND, "Server not found: " + serverName); //$NON-NLS-1$
	}

	private static String abbreviate(String name) {
		return name.replaceAll("(^|/)[A-Za-z]+=", "$1"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
