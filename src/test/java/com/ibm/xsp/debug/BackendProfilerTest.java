/*
 * Runs the back-end profiler once inside a NotesContext for demo.nsf and expects exactly one new
 * note in xpagesprofiler.nsf, carrying the run id and a start time no later than the stop time.
 * The notes present before the run are listed first and removed from the list afterwards, so older
 * notes in that database don't count. The profiler is enabled statically before the context goes
 * on the thread. Start, stop and results are then called in that order on the context's session.
 */
package com.ibm.xsp.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.domino.xsp.module.nsf.NSFServiceTest;
import com.ibm.domino.xsp.module.nsf.NotesContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lotus.domino.Session;
import lotus.domino.local.DataStore;

import org.junit.Rule;
import org.junit.Test;

import standin.http.HttpTaskRule;

/**
 * The back-end profiler in the session of demo.nsf, loaded by a request to the server (on a copy of the sample data).
 */
public class BackendProfilerTest {

	@Rule
	public HttpTaskRule server = new HttpTaskRule(true);

	// J39: a profiler run leaves its results document in the profiler database
	@Test
	public void profilerRunSavesItsResults() throws Exception {
		// The request loads demo.nsf and serves a page before the profiler is touched; only status
		// 200 is accepted.
		assertEquals(200, server.request("GET", "/demo.nsf/home.xsp", null).getResponseCode());
		BackendProfiler.enableProfiler(true, "xpagesprofiler.nsf");
		assertTrue(BackendProfiler.isEnabled());
		// Snapshot of the note ids before the run, for the difference taken below.
		List<String> before = DataStore.listNotes("xpagesprofiler.nsf");
		NotesContext.initThread(new NotesContext(NSFServiceTest.nsfService().loadModule("demo.nsf")));
		try {
			Session session = NotesContext.getCurrent().getCurrentSession();
			BackendProfiler.startXpgBEProfiler(session);
			BackendProfiler.stopXpgBEProfiler(session);
			// The same session is passed for both session arguments, and the last argument is the
			// run id that ends up in the item Random.
			BackendProfiler.getXpgBEProfilerResults(session, session, "run42");
		} finally {
			NotesContext.termThread();
		}
		List<String> added = new ArrayList<String>(DataStore.listNotes("xpagesprofiler.nsf"));
		// removeAll leaves only notes created during the run; e.g. before [a, b] and after [a, b,
		// c] leave [c].
		added.removeAll(before);
		assertEquals(1, added.size());
		Map<String,List<Object>> results = DataStore.readNote("xpagesprofiler.nsf", added.get(0));
		assertEquals("run42", DataStore.first(results, "Random"));
		// Stop may equal Start for a run this short, so the check is "not before" rather than
		// "after".
		assertFalse(((Date)results.get("Stop").get(0)).before((Date)results.get("Start").get(0)));
	}
}
