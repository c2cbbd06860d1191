// Stand-in for lotus.domino.RichTextItem (Notes.jar): a rich text item whose attached files are kept
// in the database's folder under attachments/<UNID>/<item name>/ (lotus.domino.local.DataStore).
package lotus.domino;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class RichTextItem extends Item {

	private final File folder;

	RichTextItem(String name, File folder) {
		super(name);
		this.folder = folder;
	}

	public Vector<EmbeddedObject> getEmbeddedObjects() throws NotesException {
		Vector<EmbeddedObject> objects = new Vector<EmbeddedObject>();
		File[] files = folder.listFiles(File::isFile);
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				objects.add(new EmbeddedObject(f));
			}
		}
		return objects;
	}
}
