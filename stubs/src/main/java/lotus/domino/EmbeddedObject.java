// Stand-in for lotus.domino.EmbeddedObject (Notes.jar): a file attached to a rich text item.
package lotus.domino;

import java.io.File;

public class EmbeddedObject {

	private final File file;

	EmbeddedObject(File file) {
		this.file = file;
	}

	public String getName() throws NotesException {
		return file.getName();
	}

	public int getFileSize() throws NotesException {
		return (int) file.length();
	}

	public void remove() throws NotesException {
		if (!file.delete()) {
			throw new NotesException(0, "Cannot remove the attachment " + file.getName(), null); //$NON-NLS-1$
		}
	}
}
