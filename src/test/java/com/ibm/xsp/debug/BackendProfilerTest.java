package com.ibm.xsp.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.domino.local.DataStore;

import org.junit.Test;

public class BackendProfilerTest {

	// J39: a profiler run leaves its results document in the profiler database
	@Test
	public void profilerRunSavesItsResults() throws Exception {
		BackendProfiler.enableProfiler(true, "xpagesprofiler.nsf");
		assertTrue(BackendProfiler.isEnabled());
		Session session = NotesFactory.createSession();
		List<String> before = DataStore.listNotes("xpagesprofiler.nsf");
		BackendProfiler.startXpgBEProfiler(session);
		BackendProfiler.stopXpgBEProfiler(session);
		BackendProfiler.getXpgBEProfilerResults(session, session, "run42");
		List<String> added = new ArrayList<String>(DataStore.listNotes("xpagesprofiler.nsf"));
		added.removeAll(before);
		try {
			assertEquals(1, added.size());
			Map<String,List<Object>> results = DataStore.readNote("xpagesprofiler.nsf", added.get(0));
			assertEquals("run42", DataStore.first(results, "Random"));
			assertFalse(((Date)results.get("Stop").get(0)).before((Date)results.get("Start").get(0)));
		} finally {
			for(String unid : added) {
				DataStore.deleteNote("xpagesprofiler.nsf", unid);
			}
		}
	}
}
