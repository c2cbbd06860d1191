// Stand-in for the Domino C library: the C handles of back-end objects, behind com.ibm.domino.napi.c.BackendBridge.
package standin.capi;

import lotus.domino.Database;
import lotus.domino.NotesException;

/**
 * Java side of {@link com.ibm.domino.napi.c.BackendBridge#getDatabaseHandleRO}: a database handle on the
 * back-end database's path. (setNoRecycle is done in C: the back-end stand-in holds no native memory.)
 */
public class BackendBridge {

	public static long getDatabaseHandleRO(Database db) throws NotesException {
		return Handles.open(db.getFilePath());
	}
}
