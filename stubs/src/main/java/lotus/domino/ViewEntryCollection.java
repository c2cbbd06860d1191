// Stand-in for lotus.domino.ViewEntryCollection (Notes.jar): the entries of a view, in its order.
package lotus.domino;

import java.util.List;

public class ViewEntryCollection {

	private final Database parent;
	private final List<String> unids;

	ViewEntryCollection(Database parent, List<String> unids) {
		this.parent = parent;
		this.unids = unids;
	}

	public int getCount() throws NotesException {
		return unids.size();
	}

	public ViewEntry getNthEntry(int n) throws NotesException {
		return n < 1 || n > unids.size() ? null : new ViewEntry(parent.getDocumentByUNID(unids.get(n - 1)));
	}
}
