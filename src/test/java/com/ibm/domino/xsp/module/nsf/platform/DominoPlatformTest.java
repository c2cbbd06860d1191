/*
 * Checks the platform object that AbstractNotesDominoPlatform.getInstance returns while
 * HttpTaskRule runs: platform name, properties, features, files under the data directory, the Dojo
 * folder, and how Application.get and permission checks follow the NotesContext on the thread. The
 * permission half puts a context for demo.nsf on the thread twice, unrestricted and then
 * restricted. Each time termThread in finally removes it, so the next step starts without a
 * context.
 */
package com.ibm.domino.xsp.module.nsf.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.commons.Platform;
import com.ibm.designer.runtime.Application;
import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.NSFServiceTest;
import com.ibm.domino.xsp.module.nsf.NotesContext;

import java.io.File;
import java.io.InputStream;
import java.security.AccessControlException;
import java.util.PropertyPermission;

import lotus.domino.local.DataStore;

import org.junit.Rule;
import org.junit.Test;

import standin.http.HttpTaskRule;

/**
 * The Domino platform as the HTTP task stand-in sets it.
 */
public class DominoPlatformTest {

	@Rule
	public HttpTaskRule server = new HttpTaskRule(false);

	// J11: properties, global resource files, Dojo, the current application and permissions
	@Test
	public void platformServices() throws Exception {
		AbstractNotesDominoPlatform p = AbstractNotesDominoPlatform.getInstance();
		assertTrue(p.isPlatform("Domino"));
		assertFalse(p.isPlatform("Notes"));
		// xsp.default.charset resolves to UTF-8, and the feature xsp.error.page.default is off on
		// this server.
		assertEquals("UTF-8", p.getProperty("xsp.default.charset"));
		assertFalse(p.isFeatureEnabled("xsp.error.page.default"));
		File data = DataStore.getDataDirectory();
		// A resource path with a leading slash resolves to the file at that relative path under
		// the data directory.
		assertEquals(new File(data, "properties/xsp.properties"), p.getGlobalResourceFile("/properties/xsp.properties"));
		// try-with-resources closes the stream. new String uses the default charset, which is
		// enough for the ASCII start being checked.
		try(InputStream is = p.getGlobalResource("/domino/xsp.css")) {
			assertTrue(new String(is.readAllBytes()).startsWith("/* Styles"));
		}
		assertEquals(new File(data, "domino/js/dojo-1.9.7"), p.getDojoDirectory());

		NSFComponentModule module = NSFServiceTest.nsfService().loadModule("demo.nsf");
		// Reading user.home serves only as a sample permission to probe.
		PropertyPermission perm = new PropertyPermission("user.home", "read");
		NotesContext.initThread(new NotesContext(module));
		try {
			// Application.get finds the application through the NotesContext on the thread, so it
			// is the module's own NotesApplication.
			assertSame(module.getNotesApplication(), Application.get());
			// With an unrestricted context, checkPermission returns without throwing.
			Platform.getInstance().checkPermission(perm);
		} finally {
			NotesContext.termThread();
		}
		// A second argument of true makes the context restricted, and the same check now throws
		// AccessControlException; fail runs only if it returns.
		NotesContext.initThread(new NotesContext(module, true));
		try {
			Platform.getInstance().checkPermission(perm);
			fail();
		} catch(AccessControlException e) {
			// The message names only the permission's name, not its read action.
			assertEquals("Permission user.home is denied, as the design element runs in a restricted session", e.getMessage());
		} finally {
			NotesContext.termThread();
		}
	}
}
