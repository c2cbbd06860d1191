// Stand-in for lotus.domino.NotesFactory (Notes.jar): a session for the ID this process runs as,
// named by the UserName setting of the data directory's notes.ini.
package lotus.domino;

import lotus.domino.local.DataStore;

public class NotesFactory {

	public static Session createSession() throws NotesException {
		String user = DataStore.getSetting("UserName"); //$NON-NLS-1$
		if (user == null) {
			throw new NotesException(0, "No UserName in notes.ini of " + DataStore.getDataDirectory(), null); //$NON-NLS-1$
		}
		return new Session(user, false);
	}
}
