// Stand-in for lotus.domino.View (Notes.jar): a view of a database, defined in the data directory by
// its selection and columns (lotus.domino.local.DataStore.readView/selectNotes).
package lotus.domino;

import lotus.domino.local.DataStore;

public class View {

	private final Database parent;
	private final String name;

	View(Database parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	/** The documents the view selects, sorted by its first column. */
	public ViewEntryCollection getAllEntries() throws NotesException {
		return new ViewEntryCollection(parent, DataStore.selectNotes(parent.getFilePath(), name));
	}

	/** The view is read from the files on each use, so it is always up to date. */
	public void setAutoUpdate(boolean autoUpdate) throws NotesException {
	}

	/** Nothing native is held, so there is nothing to free. */
	public void recycle() throws NotesException {
	}
}
