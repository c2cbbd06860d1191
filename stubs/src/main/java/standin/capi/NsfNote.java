// Stand-in for the Domino C library: the note calls behind com.ibm.domino.napi.c.NsfNote.
package standin.capi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.domino.napi.NException;

import lotus.domino.local.DataStore;

/**
 * Java side of the native methods of {@link com.ibm.domino.napi.c.NsfNote}: a note handle holds a
 * document of the back-end stand-in, written to its database by NSFNoteUpdateExtended.
 */
public class NsfNote {

	static class Note {
		final String db;
		final String unid;
		final Map<String,List<Object>> items;

		Note(String db, String unid, Map<String,List<Object>> items) {
			this.db = db;
			this.unid = unid;
			this.items = items;
		}
	}

	public static long NSFNoteCreate(long hDb) throws NException {
		return Handles.open(new Note(Handles.get(hDb, String.class), DataStore.newUnid(), new LinkedHashMap<String,List<Object>>()));
	}

	/**
	 * updflags is ignored here; Domino honours the update flags.
	 */
	public static void NSFNoteUpdateExtended(long hNote, int updflags) throws NException {
		Note note = Handles.get(hNote, Note.class);
		DataStore.writeNote(note.db, note.unid, note.items);
	}

	public static String NSFNoteGetInfoUNID(long hNote) throws NException {
		return Handles.get(hNote, Note.class).unid;
	}

	/**
	 * flags is ignored here.
	 */
	public static long NSFNoteOpenByUnidExtended(long hDb, String unid, int flags) throws NException {
		String db = Handles.get(hDb, String.class);
		Map<String,List<Object>> items = DataStore.readNote(db, unid);
		if(items==null) {
			throw new NException(Handles.ERR_NOT_FOUND, "Invalid universal id " + unid); //$NON-NLS-1$
		}
		return Handles.open(new Note(db, unid, items));
	}

	public static long NSFOpenNoteByUnidNC(long hDb, String unid, int flags) throws NException {
		return NSFNoteOpenByUnidExtended(hDb, unid, flags);
	}

	public static void NSFNoteClose(long hNote) throws NException {
		Handles.close(hNote, Note.class);
	}

	public static void NSFItemSetText(long hNote, String name, String value) throws NException {
		Handles.get(hNote, Note.class).items.put(name, text(value));
	}

	// The values of a text item
	static List<Object> text(String value) {
		List<Object> values = new ArrayList<Object>();
		values.add(value);
		return values;
	}
}
