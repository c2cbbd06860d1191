package com.ibm.domino.xsp.bridge.http.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.commons.util.NoPublicAccess;
import com.ibm.designer.runtime.domino.adapter.ComponentModule;
import com.ibm.designer.runtime.domino.adapter.HttpService;
import com.ibm.designer.runtime.domino.adapter.IServiceFactory;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;

import com.sun.net.httpserver.Headers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.http.HttpTask;

/**
 * The XSP command bridge as the HTTP task stand-in runs it, with the test service below
 * (registered in META-INF/services).
 */
public class XspCmdManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpTask task;
	private PrintStream out;
	private ByteArrayOutputStream console = new ByteArrayOutputStream();

	@Before
	public void start() throws IOException {
		out = System.out;
		System.setOut(new PrintStream(console, true));
		task = new HttpTask(0, tmp.getRoot());
	}

	@After
	public void stop() {
		try {
			if(task!=null) {
				task.stop();
			}
		} finally {
			System.setOut(out);
		}
	}

	private HttpTask.Request request(String method, String uri, String body, String... headers) {
		Headers h = new Headers();
		for(int i=0; i<headers.length; i+=2) {
			h.add(headers[i], headers[i+1]);
		}
		InetSocketAddress local = new InetSocketAddress("127.0.0.1", 80);
		return new HttpTask.Request(method, uri, "HTTP/1.1", h, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), local, local);
	}

	private String output(HttpTask.Request r) {
		return new String(r.output.toByteArray(), StandardCharsets.UTF_8);
	}

	// J1: start, a request answered over HTTP, stop; the console lines and the log file
	@Test
	public void startServeAndStop() throws IOException {
		HttpURLConnection c = (HttpURLConnection)new URL("http://127.0.0.1:"+task.getPort()+"/xsp/t/hello").openConnection();
		assertEquals(200, c.getResponseCode());
		assertEquals("GET /xsp/t/hello a=null new=true", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		assertTrue(c.getHeaderField("Set-Cookie").startsWith("SessionID="));
		c = (HttpURLConnection)new URL("http://127.0.0.1:"+task.getPort()+"/xsp/none").openConnection();
		assertEquals(404, c.getResponseCode());
		task.stop();
		task = null;
		assertTrue(console.toString().contains("XSP Command Manager initialized"));
		assertTrue(console.toString().contains("XSP Command Manager terminated"));
		String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "xsp.log").toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("PageNotFoundException: /xsp/none"));
	}

	// J2: the status of each failure
	@Test
	public void statusMapping() {
		assertEquals(404, task.serve(request("GET", "", "")));
		assertEquals(401, task.serve(request("GET", "/t/auth", "")));
		assertEquals(403, task.serve(request("GET", "/t/secure", "")));
		assertEquals(500, task.serve(request("GET", "/t/fail", "")));
	}

	// J3: the services decide which URLs are XPages ones and which take any method
	@Test
	public void xspUrlAndMethodCheck() {
		assertEquals(404, task.serve(request("GET", "/other/x", "")));
		assertEquals(405, task.serve(request("PUT", "/t/hello", "")));
		HttpTask.Request put = request("PUT", "/t/put", "");
		assertEquals(200, task.serve(put));
		assertEquals("PUT /t/put a=null new=true", output(put));
	}

	// Query and posted form parameters, decoded in the request charset; the session found again by its cookie
	@Test
	public void parametersAndSession() {
		HttpTask.Request first = request("POST", "/t/form?a=1", "a=%C3%A9&b=2", "Content-Type", "application/x-www-form-urlencoded", "Content-Length", "12");
		assertEquals(200, task.serve(first));
		assertEquals("POST /t/form a=1,é new=true", output(first));
		String cookie = first.responseHeaders.getFirst("Set-Cookie");
		HttpTask.Request second = request("GET", "/t/form", "", "Cookie", "x=1; "+cookie.substring(0, cookie.indexOf(';')));
		assertEquals(200, task.serve(second));
		assertEquals("GET /t/form a=null new=false", output(second));
	}

	public static class Factory implements IServiceFactory {
		public HttpService[] getServices(LCDEnvironment env) {
			return new HttpService[] { new Service(env) };
		}
	}

	static class NoAccessSignal extends Error {
		private static final long serialVersionUID = 1L;
		NoAccessSignal(Throwable cause) {
			super(cause);
		}
	}

	static class Service extends HttpService {
		Service(LCDEnvironment env) {
			super(env);
		}

		// after the services of the program (NSF applications: 99)
		public int getPriority() {
			return 100;
		}

		public boolean isXspUrl(String path, boolean withWarnings) {
			return !path.startsWith("/other/");
		}

		public boolean disableHttpMethodCheck(String url, int method) {
			return url.startsWith("/t/put");
		}

		public void getModules(List<ComponentModule> modules) {
		}

		public boolean doService(String contextPath, String path, HttpSessionAdapter session, HttpServletRequestAdapter request,
				HttpServletResponseAdapter response) throws IOException {
			switch(path) {
			case "/none": return false;
			case "/t/auth": throw new NoAccessSignal(new NoPublicAccess());
			case "/t/secure": throw new SecurityException("no access");
			case "/t/fail": throw new IllegalStateException("failed");
			}
			HttpServletRequest req = (HttpServletRequest)request;
			String[] a = req.getParameterValues("a");
			((HttpServletResponse)response).getWriter().print(req.getMethod()+" "+contextPath+path+" a="+(a==null ? null : String.join(",", a))+" new="+((HttpSession)session).isNew());
			return true;
		}
	}
}
