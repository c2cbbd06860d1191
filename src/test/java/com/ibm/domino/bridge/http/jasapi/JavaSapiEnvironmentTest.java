package com.ibm.domino.bridge.http.jasapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.domino.xsp.adapter.osgi.OSGIService;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.http.HttpTask;

/**
 * The JavaSapi services as the HTTP task stand-in hosts them (the bridge behind them answers with the
 * test service of XspCmdManagerTest).
 */
public class JavaSapiEnvironmentTest {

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
		// The hooks are under test: the bridge test's service answers behind them, not the REST services under /api
		LCDEnvironment.getInstance().getServices().removeIf(s -> s instanceof OSGIService);
	}

	@After
	public void stop() {
		try {
			task.stop();
		} finally {
			System.setOut(out);
		}
	}

	// J5: the hooks answer a request before the bridge, or let it go on as the signed-in user; console commands
	@Test
	public void hooksAndConsole() throws IOException {
		HttpURLConnection c = (HttpURLConnection)new URL("http://127.0.0.1:"+task.getPort()+"/api/mail/quota").openConnection();
		assertEquals(401, c.getResponseCode());
		assertEquals("Bearer realm=\"/api/mail/quota\"", c.getHeaderField("WWW-Authenticate"));

		Headers h = new Headers();
		h.add("Authorization", "Basic "+Base64.getEncoder().encodeToString("CN=Jane Roe/O=Acme:pw".getBytes(StandardCharsets.UTF_8)));
		InetSocketAddress local = new InetSocketAddress("127.0.0.1", 80);
		HttpTask.Request basic = new HttpTask.Request("GET", "/api/mail/quota", "HTTP/1.1", h, new ByteArrayInputStream(new byte[0]), local, local);
		assertEquals(200, task.serve(basic));
		assertEquals("CN=Jane Roe/O=Acme", basic.getServerVariable("REMOTE_USER"));

		assertEquals(3, task.tellJavaSapi("show tokens"));
		assertTrue(console.toString().contains("JavaSapi show tokens: not supported"));
	}
}
