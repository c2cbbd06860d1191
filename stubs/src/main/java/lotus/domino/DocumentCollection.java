// Stand-in for lotus.domino.DocumentCollection (Notes.jar): documents of a database in order, walked
// from the last one returned.
package lotus.domino;

import java.util.List;

public class DocumentCollection {

	private final Database parent;
	private final List<String> unids;
	private int current = -1;

	DocumentCollection(Database parent, List<String> unids) {
		this.parent = parent;
		this.unids = unids;
	}

	public int getCount() throws NotesException {
		return unids.size();
	}

	public Document getFirstDocument() throws NotesException {
		return get(0);
	}

	public Document getLastDocument() throws NotesException {
		return get(unids.size() - 1);
	}

	public Document getNextDocument() throws NotesException {
		return get(current + 1);
	}

	public Document getPrevDocument() throws NotesException {
		return get(current - 1);
	}

	public Document getNthDocument(int n) throws NotesException {
		return get(n - 1);
	}

	private Document get(int index) throws NotesException {
		if (index < 0 || index >= unids.size()) {
			return null;
		}
		current = index;
		return parent.getDocumentByUNID(unids.get(index));
	}
}
