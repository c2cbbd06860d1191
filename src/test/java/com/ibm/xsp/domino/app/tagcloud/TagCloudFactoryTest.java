/*
 * Checks the tag clouds that TagCloudFactory builds by id for the demo.nsf module, with a
 * NotesContext on the test thread from @Before to @After. changed polls until a new, finished
 * cloud comes back, and entries flattens a cloud into a comparable string. addPosts writes notes
 * straight into the data store to change the tag counts. Each test then checks when the factory
 * notices: after the cache expires for "tags", and at once for "few".
 */
package com.ibm.xsp.domino.app.tagcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.NSFServiceTest;
import com.ibm.domino.xsp.module.nsf.NotesContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lotus.domino.local.DataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import standin.http.HttpTaskRule;

/**
 * The tag clouds of demo.nsf (WEB-INF/server.properties) over its view Tags, as a page of the module gets them,
 * with posts added to a copy of the sample data.
 */
public class TagCloudFactoryTest {

	@Rule
	public HttpTaskRule server = new HttpTaskRule(true);

	/**
	 * Set by start for each test and used by every lookup.
	 */
	private NSFComponentModule module;

	@Before
	public void start() throws Exception {
		module = NSFServiceTest.nsfService().loadModule("demo.nsf");
		// The factory is called from the test thread, so a context for the module stays on it for
		// the whole test until stop removes it.
		NotesContext.initThread(new NotesContext(module));
	}

	@After
	public void stop() {
		NotesContext.termThread();
	}

	/**
	 * Polls every 50 ms, up to 100 times (about 5 seconds), while the result is still the old
	 * object or still constructing. It returns the last result either way, so a timeout shows up
	 * in the following assertEquals. With old null, it just waits for a finished cloud.
	 */
	private TagCloudContent changed(String id, TagCloudContent old) throws InterruptedException {
		TagCloudContent tc = TagCloudFactory.getTagCloud(module, id);
		for(int i=0; (tc==old || tc.isConstructing()) && i<100; i++) {
			Thread.sleep(50);
			tc = TagCloudFactory.getTagCloud(module, id);
		}
		return tc;
	}

	/**
	 * Makes one "name count weight" text per entry, appends the URL only when it is not empty, and
	 * joins the texts with ", ".
	 */
	private static String entries(TagCloudEntry[] entries) {
		List<String> l = new ArrayList<String>();
		for(TagCloudEntry e : entries) {
			l.add(e.getName()+" "+e.getCount()+" "+e.getWeight()+(e.getUrl().isEmpty() ? "" : " "+e.getUrl()));
		}
		return String.join(", ", l);
	}

	/**
	 * Each post is a new note with its own UNID, Form Post and a one-value Tags item, written
	 * without going through the module.
	 */
	private void addPosts(String tag, int count) {
		for(int i=0; i<count; i++) {
			Map<String,List<Object>> items = new LinkedHashMap<String,List<Object>>();
			items.put("Form", Arrays.<Object>asList("Post"));
			items.put("Tags", Arrays.<Object>asList(tag));
			DataStore.writeNote("demo.nsf", DataStore.newUnid(), items);
		}
	}

	// J34: the 3 largest tags, weighted, by name, with links; the cache keeps the cloud until it expires; saved and restored
	@Test
	public void tagCloudOfTheCategorizedView() throws Exception {
		TagCloudContent tc = changed("tags", null);
		// The three largest tags are ordered by name. The weights fit (count−min)·10/(max−min) cut
		// down to an integer: Java 12 gives 10, XPages 3 gives 0, and Domino (7−3)·10/(12−3)=4.4
		// gives 4.
		assertEquals("Domino 7 4 /demo.nsf/home.xsp?tag=Domino, Java 12 10 /demo.nsf/home.xsp?tag=Java, XPages 3 0 /demo.nsf/home.xsp?tag=XPages",
				entries(tc.getEntries()));

		addPosts("XPages", 5);
		// Adding posts alone doesn't change the result: the cached object comes back until it
		// expires.
		assertSame(tc, TagCloudFactory.getTagCloud(module, "tags"));
		// 1.1 seconds is expected to be past the cache's lifetime; changed then waits for the
		// rebuilt cloud.
		Thread.sleep(1100);
		tc = changed("tags", tc);
		// XPages now has 8, which makes Domino's 7 the minimum: Domino gets 0 and XPages
		// (8−7)·10/(12−7)=2.
		assertEquals("Domino 7 0 /demo.nsf/home.xsp?tag=Domino, Java 12 10 /demo.nsf/home.xsp?tag=Java, XPages 8 2 /demo.nsf/home.xsp?tag=XPages",
				entries(tc.getEntries()));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try(ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// TagCloud wraps the content with its id for Java serialization, and the round trip
			// must keep every entry.
			out.writeObject(new TagCloud("tags", tc));
		}
		try(ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			assertEquals(entries(tc.getEntries()), entries(((TagCloud)in.readObject()).getEntries()));
		}
	}

	// With few tags for its threshold, a cloud is refreshed before the page gets it
	@Test
	public void fewTagsAreRefreshedBeforeTheyAreReturned() throws Exception {
		TagCloudContent tc = changed("few", null);
		// The "few" cloud keeps all four tags, largest count first, without URLs: Domino
		// (7−1)·10/(12−1)=5.5 gives 5, and XPages (3−1)·10/11=1.8 gives 1.
		assertEquals("Java 12 10, Domino 7 5, XPages 3 1, OSGi 1 0", entries(tc.getEntries()));
		addPosts("OSGi", 4);
		// There is no polling here: the first call after the posts already has OSGi at 5, so the
		// refresh ran before returning. The minimum is now 3, so OSGi gets (5−3)·10/9=2.2, giving
		// 2.
		assertEquals("Java 12 10, Domino 7 4, OSGi 5 2, XPages 3 0", entries(TagCloudFactory.getTagCloud(module, "few").getEntries()));
	}
}
