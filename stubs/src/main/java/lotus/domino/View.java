// Stand-in for lotus.domino.View (Notes.jar): a view of a database, defined in the data directory by
// its selection and columns (lotus.domino.local.DataStore.readView/selectNotes).
package lotus.domino;

public class View {

	/** The view is read from the files on each use, so it is always up to date. */
	public void setAutoUpdate(boolean autoUpdate) throws NotesException {
	}

	/** Nothing native is held, so there is nothing to free. */
	public void recycle() throws NotesException {
	}
}
