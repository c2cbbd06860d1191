// Stand-in for the Domino C library: the view (collection) calls behind com.ibm.domino.napi.c.Nif.
package standin.capi;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.data.SummaryData.Entry;
import com.ibm.domino.napi.c.ref.DWORDRef;
import com.ibm.domino.napi.c.ref.WORDRef;
import com.ibm.domino.napi.c.struct.COLLECTIONPOSITION;
import com.ibm.domino.napi.c.struct.UNIVERSALNOTEID;

import lotus.domino.local.DataStore;

/**
 * Java side of the native methods of {@link com.ibm.domino.napi.c.Nif}. A view of the back-end
 * stand-in is read as categorized by its first column: the collection's entries are its categories
 * (one per value of that column, sorted), each with its column values and its number of documents.
 * The navigators all move from category to category.
 */
public class Nif {

	// Signal of NIFReadEntries: more entries to read
	public static final short SIGNAL_MORE_TO_DO = 0x20;

	// Offset of Tumbler[0] (the entry of the position, 1-based; 0 before the first) in COLLECTIONPOSITION
	private static final int TUMBLER = 4;

	static class Collection {
		final List<Entry> entries = new ArrayList<Entry>();
		int docCount;
	}

	// The views of a database, sorted: the note id of a view is 4 times its place in the list
	private static List<String> views(String db) {
		String[] names = new File(DataStore.getDatabaseDirectory(db), "views").list(); //$NON-NLS-1$
		List<String> views = names==null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
		views.sort(null);
		return views;
	}

	// 0 when the database has no such view
	public static int NIFFindView(long hDb, String viewName) throws NException {
		return (views(Handles.get(hDb, String.class)).indexOf(viewName) + 1) * 4;
	}

	/**
	 * openFlags and hUnreadList are ignored, and the returned view note, UNID and list handles are
	 * left unset, whereas the C call fills them in.
	 */
	public static long NIFOpenCollection(long hViewDb, long hDataDb, int viewNoteId, short openFlags, long hUnreadList,
			DWORDRef rethViewNote, UNIVERSALNOTEID retViewUnid, DWORDRef rethCollapsedList, DWORDRef rethSelectedList) throws NException {
		List<String> views = views(Handles.get(hViewDb, String.class));
		if(viewNoteId<4 || viewNoteId%4!=0 || viewNoteId/4>views.size()) {
			throw new NException(Handles.ERR_NOT_FOUND, "Invalid view note id " + viewNoteId); //$NON-NLS-1$
		}
		String db = Handles.get(hDataDb, String.class);
		String view = views.get(viewNoteId/4 - 1);
		List<Object> columns = DataStore.readView(db, view).get("Column"); //$NON-NLS-1$
		Collection c = new Collection();
		Map<String,Integer> categories = new TreeMap<String,Integer>(String.CASE_INSENSITIVE_ORDER);
		for(String unid : DataStore.selectNotes(db, view)) {
			c.docCount++;
			List<Object> values = columns==null ? null : DataStore.readNote(db, unid).get(String.valueOf(columns.get(0)));
			for(Object v : values==null ? new ArrayList<Object>() : values) {
				categories.merge(String.valueOf(v), 1, Integer::sum);
			}
		}
		for(Map.Entry<String,Integer> category : categories.entrySet()) {
			Entry e = new Entry();
			e.values = new Vector<Object>();
			e.values.add(category.getKey());
			e.values.setSize(columns.size());
			e.indexChildren = category.getValue();
			c.entries.add(e);
		}
		return Handles.open(c);
	}

	/**
	 * Skips skipCount entries from the position, then returns up to returnCount entries in a buffer
	 * (a memory handle, 0 when none) and moves the position to the last one returned. The buffer length
	 * counts its entries; the counts of skipped and returned entries are not given.
	 */
	public static long NIFReadEntries(long hCollection, COLLECTIONPOSITION indexPos, short skipNavigator, int skipCount,
			short returnNavigator, int returnCount, int returnMask, DWORDRef retNumEntriesSkipped, DWORDRef retNumEntriesReturned,
			DWORDRef retBufferLength, WORDRef retSignalFlags) throws NException {
		// returnMask is ignored: each entry carries its values and child count, whereas the C call
		// returns only what the mask asks for.
		List<Entry> entries = Handles.get(hCollection, Collection.class).entries;
		ByteBuffer pos = ByteBuffer.wrap(Handles.get(indexPos.getHandle(), byte[].class)).order(ByteOrder.nativeOrder());
		int from = Math.min(pos.getInt(TUMBLER) + skipCount - 1, entries.size());
		int to = Math.min(from + returnCount, entries.size());
		if(to>from) {
			pos.putInt(TUMBLER, to);
		}
		retBufferLength.value = to - from;
		retSignalFlags.value = to<entries.size() ? SIGNAL_MORE_TO_DO : 0;
		return to>from ? Handles.open(new ArrayList<Entry>(entries.subList(from, to))) : 0;
	}

	public static int NIFGetCollectionDocCountLW(long hCollection) throws NException {
		return Handles.get(hCollection, Collection.class).docCount;
	}

	public static void NIFCloseCollection(long hCollection) throws NException {
		Handles.close(hCollection, Collection.class);
	}
}
