// Stand-in for lotus.domino.View (Notes.jar): a view of a database, defined in the data directory by
// its selection and columns (lotus.domino.local.DataStore.readView/selectNotes).
package lotus.domino;

import java.util.List;
import java.util.Vector;

import lotus.domino.local.DataStore;

public class View {

	private final Database parent;
	private final String name;

	View(Database parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public Database getParent() throws NotesException {
		return parent;
	}

	public String getName() throws NotesException {
		return name;
	}

	/** The item names of the view's Column lines, in order. */
	public Vector<String> getColumnNames() throws NotesException {
		Vector<String> names = new Vector<String>();
		for (Object column : DataStore.readView(parent.getFilePath(), name).getOrDefault("Column", List.of())) { //$NON-NLS-1$
			names.add(String.valueOf(column));
		}
		return names;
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
