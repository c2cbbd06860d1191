/*
 * Checks the DebugMemory reports on a server where the @Before request has loaded demo.nsf and
 * opened one HTTP session: global caches, runtime counts, and text and XML dumps written to a
 * file, with flags choosing what goes in. A value is first put on the module and one on its
 * session, so each dump shows which of them its flag set includes. The last step runs a dump with
 * a security manager installed and a NotesContext on the thread, expecting SecurityException. Both
 * are removed in finally, so later tests run without them.
 */
package com.ibm.xsp.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.designer.runtime.domino.adapter.servlet.LCDAdapterHttpSession;
import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.NSFServiceTest;
import com.ibm.domino.xsp.module.nsf.NotesContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import standin.http.HttpTaskRule;

/**
 * DebugMemory on the server with demo.nsf loaded by a request, and its session.
 */
public class DebugMemoryTest {

	@Rule
	public HttpTaskRule server = new HttpTaskRule(false);

	@Before
	public void start() throws Exception {
		// The request loads demo.nsf and starts the one session that the counts below expect.
		assertEquals(200, server.request("GET", "/demo.nsf/home.xsp", null).getResponseCode());
	}

	/**
	 * Dumps into a fresh file from the rule and reads it back as UTF-8. flags picks the content;
	 * e.g. DUMP_FULL|DUMP_XML gives the full dump as XML.
	 */
	private String dump(int flags) throws Exception {
		File f = server.newFile();
		DebugMemory.dumpServicesToFile(f.getPath(), flags);
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	// J40: caches, runtime information, the text and XML dumps of the module and its session; refused without the permission
	@Test
	public void reportsAndDumpsTheRunningModules() throws Exception {
		// Three global caches are expected, and the JavaScript expressions cache holds up to 400
		// entries.
		assertEquals(3, DebugMemory.getGlobalCaches().length);
		assertEquals(400, DebugMemory.getGlobalCache("JavaScript expressions").getCapacity());
		Map<String,Object> info = DebugMemory.getRuntimeInformation(null);
		// 1 is boxed to Integer here, so each count must come back as an Integer of value 1 to be
		// equal.
		assertEquals(1, info.get("moduleCount"));
		assertEquals(1, info.get("sessionCount"));

		// loadModule is expected to hand back the module the request loaded, which is why its
		// session map is not empty.
		NSFComponentModule demo = NSFServiceTest.nsfService().loadModule("demo.nsf");
		demo.getAttributes().put("color", "blue");
		// Takes the one session the request opened.
		LCDAdapterHttpSession session = demo.getSessions().values().iterator().next();
		session.setAttribute("cart", "three books");

		// DUMP_FULL includes both the module attribute and the session attribute, each shown as
		// value='...'.
		String text = dump(DebugMemory.DUMP_FULL);
		assertTrue(text.contains("===  Module: demo.nsf"));
		assertTrue(text.contains("---  Session: "+session.getId()));
		assertTrue(text.contains("value='blue'"));
		assertTrue(text.contains("value='three books'"));
		// DUMP_APPLICATIONS keeps the module attribute but leaves session attributes out.
		String applications = dump(DebugMemory.DUMP_APPLICATIONS);
		assertTrue(applications.contains("value='blue'"));
		assertFalse(applications.contains("value='three books'"));
		// Flags combine by bitwise OR; the XML form uses Module and Session elements with name and
		// id attributes.
		String xml = dump(DebugMemory.DUMP_FULL|DebugMemory.DUMP_XML);
		assertTrue(xml.contains("<Module name='demo.nsf'>"));
		assertTrue(xml.contains("<Session id='"+session.getId()+"'>"));

		// A security manager that lets the test's own code do anything, and the java policy, which grants no AdminPermission
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}
		});
		// The dump runs with demo.nsf's context on the thread.
		NotesContext.initThread(new NotesContext(demo));
		try {
			// Memory debugging is reported off here, and the dump must throw SecurityException;
			// fail runs only if the dump returns.
			assertFalse(DebugMemory.isMemoryDebugEnabled());
			dump(DebugMemory.DUMP_FULL);
			fail("dumped without the permission");
		} catch(SecurityException e) {
			// refused
		} finally {
			NotesContext.termThread();
			// Removing the security manager in finally keeps it away from later tests even when an
			// assert fails.
			System.setSecurityManager(null);
		}
	}
}
