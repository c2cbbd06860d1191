/*
 * Checks the Application of the demo.nsf module as Application.get returns it while a NotesContext
 * carrying an HTTP request is on the thread. The test expects it to expose the module's class
 * loader, a VFS over the design, and a directory server that resolves the request's user. The
 * request is a dynamic proxy, and the context has to be set on the thread before Application.get
 * is called. termThread in finally removes it whatever fails.
 */
package com.ibm.domino.xsp.module.nsf.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.commons.vfs.VFS;
import com.ibm.designer.runtime.Application;
import com.ibm.designer.runtime.directory.DirectoryUser;
import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.NSFServiceTest;
import com.ibm.domino.xsp.module.nsf.NotesContext;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.junit.Rule;
import org.junit.Test;

import standin.http.HttpTaskRule;

/**
 * The application of an NSF module, its files and its directory, in a request of John Doe.
 */
public class NotesApplicationTest {

	@Rule
	public HttpTaskRule server = new HttpTaskRule(false);

	// J12: NotesApplication, NotesVFS and NotesDirectory of the demo.nsf module
	@Test
	public void applicationOfModule() throws Exception {
		NSFComponentModule module = NSFServiceTest.nsfService().loadModule("demo.nsf");
		// The context is given its request before initThread puts it on the thread.
		NotesContext context = new NotesContext(module);
		// The proxy answers getRemoteUser with a canonical name and every other method with null.
		// A method with a primitive return type would throw NullPointerException on that null, so
		// this proxy only works while initRequest calls methods that return objects.
		context.initRequest((HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getRemoteUser") ? "CN=John Doe/O=Acme" : null));
		NotesContext.initThread(context);
		try {
			Application app = Application.get();
			assertSame(module.getNotesApplication(), app);
			// The application and the module share one class loader.
			assertSame(module.getModuleClassLoader(), app.getClassLoader());

			// VFS paths are relative to the design folder: home.xsp resolves at the top although
			// it is stored as design/home.xsp, and the name design is not itself an entry.
			VFS vfs = app.getExecutionContext().getVFS();
			try(InputStream is = vfs.getFile("home.xsp").getInputStream()) {
				// The stream holds the page source with its xp:text tag, not the rendered HTML.
				assertTrue(new String(is.readAllBytes()).contains("<xp:text value=\"Hello from demo.nsf\">"));
			}
			// A missing path gives a file object whose exists is false, not an exception.
			assertFalse(vfs.getFile("missing.xsp").exists());
			assertFalse(vfs.getFile("design").exists());

			// The directory turns the same canonical name the request carried into the user's full
			// name, groups and mail address.
			DirectoryUser user = app.getDirectoryServer().getAuthenticatedUser("CN=John Doe/O=Acme");
			assertEquals("John Doe", user.getFullName());
			assertEquals(Arrays.asList("Sales"), user.getGroups());
			assertEquals("jdoe@acme.example", user.getMail());
		} finally {
			NotesContext.termThread();
		}
	}
}
