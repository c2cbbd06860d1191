// Stand-in for the Domino C library: the database calls behind com.ibm.domino.napi.c.Nsf.
package standin.capi;

import com.ibm.domino.napi.NException;

import lotus.domino.local.DataStore;

/**
 * Java side of the native methods of {@link com.ibm.domino.napi.c.Nsf}: a database handle names a
 * database (its path) of the back-end stand-in's data directory.
 */
public class Nsf {

	// "server!!path": every server's databases are those of the data directory (DataStore.findDatabase)
	public static long NSFDbOpen(String path) throws NException {
		return Handles.open(locate(path));
	}

	public static void NSFDbClose(long hDb) throws NException {
		Handles.close(hDb, String.class);
	}

	/**
	 * serverName is ignored; Domino searches the named server.
	 */
	public static String NSFDbLocateByReplicatIDExtended(String replicaId, String serverName) throws NException {
		return locate(replicaId);
	}

	static String locate(String pathOrReplicaId) throws NException {
		String db = DataStore.findDatabase(pathOrReplicaId);
		if(db==null) {
			throw new NException(Handles.ERR_NOT_FOUND, "File does not exist: " + pathOrReplicaId); //$NON-NLS-1$
		}
		return db;
	}
}
