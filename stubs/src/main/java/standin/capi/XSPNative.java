// Stand-in for the Domino C library: the XPages back-end profiler behind com.ibm.domino.napi.c.xsp.XSPNative.
package standin.capi;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.Session;

/**
 * Java side of {@link com.ibm.domino.napi.c.xsp.XSPNative}: the profiler of a session records when it ran
 * (the back-end stand-in does not report its calls); the results are the items Random, Start and Stop.
 */
public class XSPNative {

	private static final Map<Session,Date[]> runs = Collections.synchronizedMap(new WeakHashMap<Session,Date[]>());

	public static void startXpgBEProfiler(Session session) {
		runs.put(session, new Date[] { new Date(), null });
	}

	public static void stopXpgBEProfiler(Session session) throws NotesException {
		run(session)[1] = new Date();
	}

	public static void getXpgBEProfilerResults(Session session, Document doc, String random) throws NotesException {
		Date[] run = run(session);
		doc.replaceItemValue("Random", random); //$NON-NLS-1$
		doc.replaceItemValue("Start", run[0]); //$NON-NLS-1$
		doc.replaceItemValue("Stop", run[1]!=null ? run[1] : new Date()); //$NON-NLS-1$
	}

	private static Date[] run(Session session) throws NotesException {
		Date[] run = runs.get(session);
		if(run==null) {
			throw new NotesException(Handles.ERR_NOT_FOUND, "The back-end profiler was not started", null); //$NON-NLS-1$
		}
		return run;
	}
}
