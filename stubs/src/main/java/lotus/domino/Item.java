// Stand-in for lotus.domino.Item (Notes.jar): an item of a document, by name.
package lotus.domino;

public class Item {

	private final String name;

	Item(String name) {
		this.name = name;
	}

	public String getName() throws NotesException {
		return name;
	}
}
