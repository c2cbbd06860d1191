package com.ibm.domino.xsp.bridge.websrv.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.designer.runtime.domino.adapter.ComponentModule;
import com.ibm.designer.runtime.domino.adapter.HttpService;
import com.ibm.designer.runtime.domino.adapter.IServiceFactory;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.designer.runtime.domino.bootstrap.BootstrapEnvironment;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;
import com.ibm.domino.osgi.core.context.ContextInfo;

import lotus.domino.local.DataStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.http.HttpTaskRule;
import standin.notes.NotesClient;
import standin.xsp.LibraryHost;

/**
 * The Notes client stand-in: its web container runs DispatcherServlet and TestDominoServlet over a copy
 * of the sample data, with the NSF applications and the echo service below (META-INF/services).
 */
public class DispatcherServletTest {

	/**
	 * One folder for the class: the copy of the data lives for all tests.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File data;
	private static NotesClient client;

	@BeforeClass
	public static void start() throws Exception {
		data = tmp.newFolder("data");
		LibraryHost.copyDataDirectory(Paths.get(System.getProperty(DataStore.DATA_DIR_PROPERTY)), data.toPath());
		// Set to the copy before the client is created, so the folders and logs the tests write
		// never touch the sample data.
		System.setProperty(DataStore.DATA_DIR_PROPERTY, data.getPath());
		client = new NotesClient(0);
		// the client's preference that also lets the SessionID cookie or parameter name the session
		DefaultScope.INSTANCE.getNode("com.ibm.xsp.rcp").putBoolean("disableHeaderSessionID", true);
	}

	@AfterClass
	public static void stop() throws Exception {
		client.stop();
	}

	private HttpURLConnection request(String method, String path, String body, String... headers) throws IOException {
		return HttpTaskRule.request(client.getPort(), method, path, body, headers);
	}

	// J19: a page through the LCD and NSFService for an opened application; a missing page 404, a failure
	// 500, each with the basic or (xsp.error.page.default) the full error page in the request's language,
	// and written to xpages.log
	@Test
	public void pagesAndErrorPages() throws IOException {
		String sid = client.openApplication("demo.nsf");
		// X_SID carries the session id that openApplication returned.
		HttpURLConnection c = request("GET", "/xsp/demo.nsf/home.xsp", null, "X_SID", sid);
		assertEquals(200, c.getResponseCode());
		assertTrue(HttpTaskRule.text(c).contains("Hello from demo.nsf"));
		File support = new File(data, "IBM_TECHNICAL_SUPPORT");
		// Made before the failing requests; xpages.log is read from it at the end.
		support.mkdir();
		c = request("GET", "/xsp/demo.nsf/none.xsp", null, "X_SID", sid, "Accept-Language", "ar");
		assertEquals(404, c.getResponseCode());
		assertEquals("text/html;charset=utf-8", c.getContentType().toLowerCase());
		String page = HttpTaskRule.text(c);
		// Arabic gives the page lang="ar" and right-to-left direction.
		assertTrue(page.contains("<html lang=\"ar\" dir=\"rtl\">"));
		// The basic page has no stack trace lines.
		assertFalse(page.contains(" at "));
		BootstrapEnvironment.getInstance().putBootstrapProperty("xsp.error.page.default", "true");
		try {
			// not an opened application: the session is not a trusted one
			c = request("GET", "/xsp/demo.nsf/home.xsp", null);
			assertEquals(500, c.getResponseCode());
			assertTrue(HttpTaskRule.text(c).contains(" at com.ibm.domino.xsp.module.nsf.NSFService"));
		} finally {
			// Reset even if an assertion fails, so later tests get the basic page.
			BootstrapEnvironment.getInstance().putBootstrapProperty("xsp.error.page.default", "false");
		}
		String log = new String(Files.readAllBytes(new File(support, "xpages.log").toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("PageNotFoundException"));
	}

	// J20: the test servlet prints the request and the Notes directories
	@Test
	public void testServletDump() throws IOException {
		String dump = HttpTaskRule.text(request("GET", "/test/x?a=1", null));
		assertTrue(dump.contains("QueryString: a=1"));
		assertTrue(dump.contains("NotesProgram: "+data.getPath()));
		assertTrue(dump.contains("NotesData: "+data.getPath()));
	}

	// J17 on the client: the context of an application's thread names the data directory
	@Test
	public void contextInfoOnTheClient() {
		ContextInfo.initNotesContext();
		try {
			assertEquals(data.getPath(), ContextInfo.getDataDirectory());
		} finally {
			ContextInfo.termNotesContext();
		}
	}

	// J21: xspnsf: URLs open through the handler that the websrv Activator registered in OSGi
	@Test
	public void xspnsfUrl() throws IOException {
		try(InputStream is = new URL("xspnsf:/demo.nsf/home.xsp").openStream()) {
			assertTrue(new String(is.readAllBytes(), StandardCharsets.UTF_8).contains("Hello from demo.nsf"));
		}
	}

	// J22: query and posted parameters, the session and conversation ids of the X_SID header or the
	// SessionID cookie, the user
	@Test
	public void requestAdapter() throws IOException {
		// The first X_SID value splits at "_" into session S1 and conversation C1; every value of
		// the header is listed, and the query parameter comes before the posted one.
		HttpURLConnection c = request("POST", "/xsp/websrv/echo?a=1", "a=2&b=3", "X_SID", "S1_C1", "X_SID", "S2",
				"Content-Type", "application/x-www-form-urlencoded");
		assertEquals("a=[1, 2] session=S1 conversation=C1 X_SID=[S1_C1, S2] user=CN=Server1/O=Acme", HttpTaskRule.text(c));
		// The cookie names the session only because of the preference set in start.
		c = request("GET", "/xsp/websrv/echo?a=1", null, "Cookie", "SessionID=S3_C3");
		assertEquals("a=[1] session=S3 conversation=C3 X_SID=[] user=CN=Server1/O=Acme", HttpTaskRule.text(c));
		// a body that the application read itself gives no parameters
		c = request("POST", "/xsp/websrv/read?a=1", "a=2", "Content-Type", "application/x-www-form-urlencoded");
		// 14 characters, "a=[1] session=", since the session id after it differs per run.
		assertEquals("a=[1] session=", HttpTaskRule.text(c).substring(0, 14));
	}

	public static class Factory implements IServiceFactory {
		public HttpService[] getServices(LCDEnvironment env) {
			return new HttpService[] { new HttpService(env) {
				public void getModules(List<ComponentModule> modules) {
				}
				public boolean doService(String contextPath, String path, HttpSessionAdapter session, HttpServletRequestAdapter request,
						HttpServletResponseAdapter response) throws IOException {
					// Other paths return false, so they are left for the other services.
					if(!path.startsWith("/websrv/")) {
						return false;
					}
					HttpServletRequest req = (HttpServletRequest)request;
					if(path.equals("/websrv/read")) {
						// The body is read before the parameters are asked for.
						req.getInputStream().readAllBytes();
					}
					((HttpServletResponse)response).getWriter().print("a="+Arrays.asList(req.getParameterValues("a"))
							+" session="+session.getId()+" conversation="+request.getConversationId()
							+" X_SID="+Collections.list(req.getHeaders("X_SID"))+" user="+req.getUserPrincipal().getName());
					return true;
				}
			}};
		}
	}
}
