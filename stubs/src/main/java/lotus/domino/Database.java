// Stand-in for lotus.domino.Database (Notes.jar): a database of the data directory, i.e. a folder
// of documents and views kept by lotus.domino.local.DataStore.
package lotus.domino;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lotus.domino.local.DataStore;

public class Database {

	final Session parent;
	private final String filePath;

	Database(Session parent, String filePath) {
		this.parent = parent;
		this.filePath = filePath;
	}

	public String getFilePath() throws NotesException {
		return filePath;
	}

	public Document createDocument() throws NotesException {
		return new Document(this, DataStore.newUnid(), new LinkedHashMap<String, List<Object>>());
	}

	public Document getDocumentByUNID(String unid) throws NotesException {
		Map<String, List<Object>> items = DataStore.readNote(filePath, unid);
		if (items == null) {
			throw new NotesException(4091, "Invalid universal id", null); //$NON-NLS-1$
		}
		return new Document(this, unid, items);
	}

	public View getView(String name) throws NotesException {
		return DataStore.readView(filePath, name) == null ? null : new View();
	}

	/** Nothing native is held, so there is nothing to free. */
	public void recycle() throws NotesException {
	}
}
