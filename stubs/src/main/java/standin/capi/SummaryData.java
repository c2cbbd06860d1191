// Stand-in for the Domino C library: reading the buffers of NIFReadEntries, behind com.ibm.domino.napi.c.data.SummaryData.
package standin.capi;

import java.util.List;

import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.data.SummaryData.Entry;
import com.ibm.domino.napi.c.data.SummaryData.EntryIterator;

/**
 * Java side of {@link com.ibm.domino.napi.c.data.SummaryData#iterateEntries}: a buffer of NIFReadEntries
 * is a list of entries under a memory handle, and its length counts entries.
 */
public class SummaryData {

	@SuppressWarnings("unchecked")
	public static void iterateEntries(EntryIterator iterator, int bufferLength, int returnMask, long pBuffer, int offset) throws NException {
		List<Entry> entries = Handles.get(pBuffer, List.class);
		for(int i=offset; i<bufferLength; i++) {
			iterator.entry(entries.get(i));
		}
	}
}
