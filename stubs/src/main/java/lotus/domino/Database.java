// Stand-in for lotus.domino.Database (Notes.jar): a database of the data directory, i.e. a folder
// of documents, views and agents kept by lotus.domino.local.DataStore.
package lotus.domino;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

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

	public Document getDocumentByID(String noteId) throws NotesException {
		for (String unid : DataStore.listNotes(filePath)) {
			if (unid.substring(24).equalsIgnoreCase(noteId)) {
				return getDocumentByUNID(unid);
			}
		}
		throw new NotesException(4091, "Invalid note id", null); //$NON-NLS-1$
	}

	public DocumentCollection getAllDocuments() throws NotesException {
		return new DocumentCollection(this, DataStore.listNotes(filePath));
	}

	public View getView(String name) throws NotesException {
		return DataStore.readView(filePath, name) == null ? null : new View(this, name);
	}

	public Agent getAgent(String name) throws NotesException {
		Map<String, List<Object>> definition = DataStore.readAgent(filePath, name);
		return definition == null ? null : new Agent(this, definition);
	}

	/** Bytes held by the database's folder. */
	public double getSize() throws NotesException {
		try (Stream<Path> files = Files.walk(DataStore.getDatabaseDirectory(filePath).toPath())) {
			return files.filter(Files::isRegularFile).mapToLong(f -> f.toFile().length()).sum();
		} catch (IOException | UncheckedIOException e) {
			throw new NotesException(0, e.getMessage(), e);
		}
	}

	/** A folder has no unused space inside it, so all of it is in use. */
	public double getPercentUsed() throws NotesException {
		return 100.0;
	}

	/** Quota in KB from the database's settings (SizeQuota), 0 when none. */
	public int getSizeQuota() throws NotesException {
		return Integer.parseInt(DataStore.getDatabaseInfo(filePath).getProperty("SizeQuota", "0")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Warning threshold in KB from the database's settings (SizeWarning), 0 when none. */
	public long getSizeWarning() throws NotesException {
		return Long.parseLong(DataStore.getDatabaseInfo(filePath).getProperty("SizeWarning", "0")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Nothing native is held, so there is nothing to free. */
	public void recycle() throws NotesException {
	}
}
