/*
 * Runs the XSP command bridge through HttpTaskRule. server.request sends real HTTP, and
 * server.serve handles a request in process; both reach the Service below through its Factory.
 * doService answers some fixed paths by throwing or by writing a special response. Every other
 * path gets an echo of the method, the full path, the values of parameter a and whether the
 * session is new, and the tests compare these echoes. Service.last keeps the session of the latest
 * echoed request so a test can reach it afterwards.
 */
package com.ibm.domino.xsp.bridge.http.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.commons.util.NoPublicAccess;
import com.ibm.designer.runtime.domino.adapter.ComponentModule;
import com.ibm.designer.runtime.domino.adapter.HttpService;
import com.ibm.designer.runtime.domino.adapter.IServiceFactory;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;
import com.ibm.xsp.acl.NoAccessSignal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Rule;
import org.junit.Test;

import com.sun.net.httpserver.Headers;

import standin.http.HttpTask;
import standin.http.HttpTaskRule;

/**
 * The XSP command bridge as the HTTP task stand-in runs it, with the test service below
 * (registered in META-INF/services).
 */
public class XspCmdManagerTest {

	/**
	 * A Rule and not a ClassRule: each test gets a new server, so stopping it or leaving sessions
	 * behind does not affect other tests.
	 */
	@Rule
	public HttpTaskRule server = new HttpTaskRule(false);

	// J1: start, a request answered over HTTP, stop; the console lines and the log file
	@Test
	public void startServeAndStop() throws IOException {
		HttpURLConnection c = server.request("GET", "/xsp/t/hello", null);
		assertEquals(200, c.getResponseCode());
		assertEquals("GET /xsp/t/hello a=null new=true", HttpTaskRule.text(c));
		// The first request creates the session, and its id goes back in a cookie named SessionID.
		assertTrue(c.getHeaderField("Set-Cookie").startsWith("SessionID="));
		assertEquals(404, server.request("GET", "/xsp/none", null).getResponseCode());
		// The server is stopped first so that the termination line is written to the console
		// before the console and the log are read.
		server.stop();
		assertTrue(server.console.toString().contains("XSP Command Manager initialized"));
		assertTrue(server.console.toString().contains("XSP Command Manager terminated"));
		String log = new String(Files.readAllBytes(new File(server.getRoot(), "xsp.log").toPath()), StandardCharsets.UTF_8);
		// The service's doService returns false for /none, and the log must record that request as
		// PageNotFoundException.
		assertTrue(log.contains("PageNotFoundException: /xsp/none"));
	}

	// J2: the status of each failure
	@Test
	public void statusMapping() {
		assertEquals(404, server.serve("GET", "", "").status);
		// NoAccessSignal gives 401, SecurityException gives 403, and any other exception
		// (IllegalStateException here) gives 500.
		assertEquals(401, server.serve("GET", "/t/auth", "").status);
		assertEquals(403, server.serve("GET", "/t/secure", "").status);
		assertEquals(500, server.serve("GET", "/t/fail", "").status);
		// an error page after the writer was taken, its message as text
		HttpTask.Request error = server.serve("GET", "/t/error", "");
		assertEquals(400, error.status);
		// The error page replaces the output even though the writer was already taken, and the <
		// in the message is escaped.
		assertEquals("<html><body><h1>400</h1>Expected a value &lt; 10</body></html>", HttpTaskRule.text(error));
		// println with no argument adds a bare \n, not \r\n.
		assertEquals("a\nb", HttpTaskRule.text(server.serve("GET", "/t/println", "")));
	}

	// J3: the services decide which URLs are XPages ones and which take any method
	@Test
	public void xspUrlAndMethodCheck() {
		// isXspUrl returns false for /other/, so no service takes the request.
		assertEquals(404, server.serve("GET", "/other/x", "").status);
		// PUT is refused here because disableHttpMethodCheck is true only for /t/put.
		assertEquals(405, server.serve("PUT", "/t/hello", "").status);
		HttpTask.Request put = server.serve("PUT", "/t/put", "");
		assertEquals(200, put.status);
		assertEquals("PUT /t/put a=null new=true", HttpTaskRule.text(put));
	}

	// Query and posted form parameters, decoded in the request charset; the session found again by its cookie
	@Test
	public void parametersAndSession() {
		// The body "a=%C3%A9&b=2" is 12 bytes, which matches Content-Length. The query value comes
		// before the posted one, so a is read as 1,é.
		HttpTask.Request first = server.serve("POST", "/t/form?a=1", "a=%C3%A9&b=2", "Content-Type", "application/x-www-form-urlencoded", "Content-Length", "12");
		assertEquals(200, first.status);
		assertEquals("POST /t/form a=1,é new=true", HttpTaskRule.text(first));
		String cookie = first.responseHeaders.getFirst("Set-Cookie");
		// The cookie is cut at the first ';' to drop its attributes, and another cookie is placed
		// before it so that SessionID must be picked out of several.
		HttpTask.Request second = server.serve("GET", "/t/form", "", "Cookie", "x=1; "+cookie.substring(0, cookie.indexOf(';')));
		assertEquals(200, second.status);
		assertEquals("GET /t/form a=null new=false", HttpTaskRule.text(second));
		// The broken escape %zz in b does not fail the request and a is still read. With no cookie
		// sent, a new session is created.
		assertEquals("GET /t/form a=1 new=true", HttpTaskRule.text(server.serve("GET", "/t/form?a=1&b=%zz", "")));
		// an upload that breaks off stops the request (an error of the task, HTTP:) instead of giving a shorter form
		Headers h = new Headers();
		h.add("Content-Type", "application/x-www-form-urlencoded");
		// Content-Length promises 12 bytes, but the stream below gives only 3 before it throws.
		h.add("Content-Length", "12");
		InputStream broken = new SequenceInputStream(new ByteArrayInputStream("a=1".getBytes()), new InputStream() {
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		});
		InetSocketAddress local = new InetSocketAddress("127.0.0.1", 80);
		// The request is built by hand so the failing stream can be used as its body; the same
		// address serves as both local and remote end.
		HttpTask.Request upload = new HttpTask.Request("POST", "/t/form", "HTTP/1.1", h, broken, local, local);
		server.task.serve(upload);
		// No echo is written: the request stops instead of being answered with only a=1.
		assertEquals("", HttpTaskRule.text(upload));
	}

	// A session that expired goes when another is created, though its id never comes again
	@Test
	public void expiredSessionsGo() throws InterruptedException {
		server.serve("GET", "/t/hello", "");
		HttpSession first = Service.last;
		first.setAttribute("x", "1");
		// One second of inactivity is allowed; the 1100 ms sleep goes past it.
		first.setMaxInactiveInterval(1);
		Thread.sleep(1100);
		// This request carries no cookie, so it creates a new session, and that removes the
		// expired first session. Using the first session afterwards must then throw
		// IllegalStateException.
		server.serve("GET", "/t/hello", "");
		try {
			first.getAttribute("x");
			fail();
		} catch(IllegalStateException e) {
		}
	}

	public static class Factory implements IServiceFactory {
		public HttpService[] getServices(LCDEnvironment env) {
			// Each call returns a new Service, all bound to the environment that was passed in.
			return new HttpService[] { new Service(env) };
		}
	}

	static class Service extends HttpService {
		/**
		 * Written only on the echo path, and overwritten by every echoed request.
		 */
		static HttpSession last;

		Service(LCDEnvironment env) {
			super(env);
		}

		// after the services of the program (NSF applications: 99)
		public int getPriority() {
			return 100;
		}

		public boolean isXspUrl(String path, boolean withWarnings) {
			// Every path except those under /other/ counts as an XPages URL.
			return !path.startsWith("/other/");
		}

		public boolean disableHttpMethodCheck(String url, int method) {
			// A prefix test, so paths below /t/put also accept any method.
			return url.startsWith("/t/put");
		}

		public void getModules(List<ComponentModule> modules) {
		}

		public boolean doService(String contextPath, String path, HttpSessionAdapter session, HttpServletRequestAdapter request,
				HttpServletResponseAdapter response) throws IOException {
			switch(path) {
			// Returning false means the service did not handle the request.
			case "/none": return false;
			case "/t/auth": throw new NoAccessSignal(new NoPublicAccess(), "no access");
			case "/t/secure": throw new SecurityException("no access");
			case "/t/fail": throw new IllegalStateException("failed");
			case "/t/error":
				((HttpServletResponse)response).getWriter();
				((HttpServletResponse)response).sendError(400, "Expected a value < 10");
				return true;
			case "/t/println":
				// Uses the output stream instead of the writer, to check its print and println.
				ServletOutputStream out = ((HttpServletResponse)response).getOutputStream();
				out.print("a");
				out.println();
				out.print("b");
				return true;
			}
			// Reached only by paths the switch does not answer, so only echoed requests set last.
			last = (HttpSession)session;
			HttpServletRequest req = (HttpServletRequest)request;
			// null when the request has no a parameter, and it is then printed as "null".
			String[] a = req.getParameterValues("a");
			((HttpServletResponse)response).getWriter().print(req.getMethod()+" "+contextPath+path+" a="+(a==null ? null : String.join(",", a))+" new="+((HttpSession)session).isNew());
			return true;
		}
	}
}
