// Stand-in for lotus.domino.ViewEntry (Notes.jar): a document's entry in a view.
package lotus.domino;

public class ViewEntry {

	private final Document document;

	ViewEntry(Document document) {
		this.document = document;
	}

	public String getNoteID() throws NotesException {
		return document.getNoteID();
	}

	public Document getDocument() throws NotesException {
		return document;
	}
}
