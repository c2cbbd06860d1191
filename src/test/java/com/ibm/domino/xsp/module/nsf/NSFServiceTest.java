/*
 * Drives the NSF service two ways: through HTTP requests to the server of HttpTaskRule, and
 * directly on the NSFService that nsfService finds among the LCDEnvironment services. get folds
 * each response into one string, so a single assertEquals checks status, content type and body
 * together. serveApplications walks URL forms, module reuse, reloading after a design file changes
 * and debug-module timeout. staticResources covers the global resource path. threadSessionExecutor
 * builds executors while a NotesContext is on the test thread and runs them later on pool threads
 * that have none.
 */
package com.ibm.domino.xsp.module.nsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.designer.runtime.domino.adapter.HttpService;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import lotus.domino.Session;
import lotus.domino.local.DataStore;

import org.junit.Rule;
import org.junit.Test;

import standin.http.HttpTaskRule;

/**
 * NSF applications of a copy of the sample data directory, served by the HTTP task stand-in.
 */
public class NSFServiceTest {

	/**
	 * JUnit makes a new test instance, and so a new rule object, for each test method, so no rule
	 * state carries from one test to the next.
	 */
	@Rule
	public HttpTaskRule server = new HttpTaskRule(true);

	/**
	 * Returns only the status code as text when it is not 200, e.g. "404"; otherwise the content
	 * type, one space and the body text, e.g. "text/plain A file resource of demo.nsf.\n".
	 */
	private String get(String path) throws IOException {
		HttpURLConnection c = server.request("GET", path, null);
		return c.getResponseCode()!=200 ? String.valueOf(c.getResponseCode()) : c.getContentType()+" "+HttpTaskRule.text(c);
	}

	/**
	 * Public and static so the other test classes reuse it. Returns the first registered service
	 * that is an NSFService, and fails the test with an AssertionError when there is none.
	 */
	public static NSFService nsfService() {
		for(HttpService s : LCDEnvironment.getInstance().getServices()) {
			if(s instanceof NSFService) {
				return (NSFService)s;
			}
		}
		throw new AssertionError("no NSF service");
	}

	// J8: pages, welcome pages, sub-folder and replica-id URLs; restart on design change, timeout
	@Test
	public void serveApplications() throws Exception {
		// Expected result of get for the home page: the content type with its charset, a space,
		// then the rendered HTML.
		String home = "text/html;charset=UTF-8 <!DOCTYPE html>\n<html><body><span>Hello from demo.nsf</span></body></html>\n";
		assertEquals(home, get("/demo.nsf/home.xsp"));
		// The bare application path gives the same page, so home.xsp is served as the welcome page
		// of demo.nsf.
		assertEquals(home, get("/demo.nsf"));
		// A replica id in place of the file path reaches the same application.
		assertEquals(home, get("/DD22A43E813344F2/home.xsp"));
		// So does the file name joined to the replica id by two underscores before .nsf.
		assertEquals(home, get("/demo__DD22A43E813344F2.nsf/home.xsp"));
		// An application in a sub-folder, reached with a trailing slash and no page, gets its
		// welcome page.
		assertTrue(get("/apps/team.nsf/").contains("<span>Team Room of apps/team.nsf</span>"));
		assertTrue(get("/8F3A21C07B5D4E19/main.xsp").contains("Team Room"));
		assertEquals("text/plain A file resource of demo.nsf.\n", get("/demo.nsf/readme.txt"));
		// Files under WEB-INF are not served, so the answer is 404.
		assertEquals("404", get("/demo.nsf/WEB-INF/server.properties"));
		// Both an unknown database and an unknown page of a known database give 404.
		assertEquals("404", get("/missing.nsf/home.xsp"));
		assertEquals("404", get("/demo.nsf/missing.xsp"));

		NSFService service = nsfService();
		// loadModule takes the path under the data directory with no leading slash, while
		// getComponentModule maps a request URL path to the same module object.
		NSFComponentModule team = service.loadModule("apps/team.nsf");
		assertSame(team, service.getComponentModule("/apps/team.nsf/main.xsp"));

		NSFComponentModule demo = service.loadModule("demo.nsf");
		// The design files of demo.nsf sit in the design folder of its database directory. Moving
		// the page's modification time one second later marks a design change, and assertTrue
		// checks that the file system accepted it.
		File page = new File(DataStore.getDatabaseDirectory("demo.nsf"), "design/home.xsp");
		assertTrue(page.setLastModified(page.lastModified()+1000));
		// The next request still returns the page, but only after the old module is destroyed and
		// a new one is loaded, which the next two asserts check.
		assertEquals(home, get("/demo.nsf/home.xsp"));
		assertTrue(demo.isDestroyed());
		assertNotSame(demo, service.loadModule("demo.nsf"));

		// The apps/team.nsf module and the new demo.nsf module are live here, and two debug
		// modules are expected.
		assertEquals(2, service.getDebugModuleCount());
		// The test passes a time 31 minutes ahead of now (31*60*1000 ms) and expects checkTimeout
		// to drop both modules as timed out.
		service.checkTimeout(System.currentTimeMillis()+31*60*1000L);
		assertEquals(0, service.getDebugModuleCount());
	}

	// J9: global resources under /.ibmxspres, from the data directory
	@Test
	public void staticResources() throws IOException {
		assertEquals("text/css /* Styles of the XPages pages of this server */\n", get("/.ibmxspres/domino/xsp.css"));
		// A missing file and a path climbing out with .. are both expected to give 404, so dot
		// segments can't reach files above the resource folder.
		assertEquals("404", get("/.ibmxspres/domino/missing.css"));
		assertEquals("404", get("/.ibmxspres/domino/../../notes.ini"));
	}

	// J10: background work with the cloned user session, and with a restricted server session
	@Test
	public void threadSessionExecutor() throws Exception {
		get("/demo.nsf/home.xsp");
		// Both executors are built while this thread has a NotesContext for demo.nsf. Their run
		// happens later on pool threads where no initThread call was made, yet
		// NotesContext.getCurrent still answers demo.nsf there, so the executors carry that
		// context with them.
		NotesContext.initThread(new NotesContext(nsfService().loadModule("demo.nsf")));
		ThreadSessionExecutor<String> user, server;
		try {
			user = new ThreadSessionExecutor<String>() {
				protected String run(Session s) throws Exception {
					return NotesContext.getCurrent().getModule().getModuleName()+" "+s.getUserName()+" "+s.isRestricted();
				}
			};
			// The true argument asks for a server session: the expected result below has both the
			// session and the NotesContext restricted.
			server = new ThreadSessionExecutor<String>(true) {
				protected String run(Session s) throws Exception {
					return s.getUserName()+" "+s.isRestricted()+" "+NotesContext.getCurrent().isRestricted();
				}
			};
		} finally {
			// termThread runs even if building an executor throws, so the test thread keeps no
			// context; the executors still work after it.
			NotesContext.termThread();
		}
		// The Callable cast picks submit(Callable) over submit(Runnable), which the method
		// reference alone would leave ambiguous, so get returns the String. The user executor
		// reports the module name, the Anonymous user and an unrestricted session.
		assertEquals("demo.nsf Anonymous false", Executors.newSingleThreadExecutor().submit((Callable<String>)user::run).get());
		assertEquals("CN=Server1/O=Acme true true", Executors.newSingleThreadExecutor().submit((Callable<String>)server::run).get());
	}
}
