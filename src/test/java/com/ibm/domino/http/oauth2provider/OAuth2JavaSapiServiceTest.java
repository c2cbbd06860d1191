package com.ibm.domino.http.oauth2provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.domino.xsp.adapter.osgi.OSGIService;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.http.HttpTask;

/**
 * The bearer token check on the mail routes that the sample OAuth service contribution protects, with
 * the tokens of the sample credential store (the bridge behind answers with XspCmdManagerTest's service).
 */
public class OAuth2JavaSapiServiceTest {

	private static final String GOOD = "6DA323F27DAA439886E2838408629ED154fef3dc17f666aca8790ad4b0a52086097414149e6965c9379c42959fbe20666d690d22a3a0ccaa";
	private static final String EXPIRED = "2C67A57223E843A088E6FA066E765E8Ad485e1ef5263b0ff149cee6210807c9890a12ab434b3b50b0f5dbaef233deaa5cbe693b619ecb82a";
	private static final String INVALID_TOKEN = "error=\"invalid_token\"";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpTask task;

	@Before
	public void start() throws IOException {
		task = new HttpTask(0, tmp.getRoot());
		// The hooks are under test: the bridge test's service answers behind them, not the REST services under /api
		LCDEnvironment.getInstance().getServices().removeIf(s -> s instanceof OSGIService);
	}

	@After
	public void stop() {
		task.stop();
	}

	private HttpTask.Request request(String method, String uri, String... headers) {
		Headers h = new Headers();
		for(int i=0; i<headers.length; i+=2) {
			h.add(headers[i], headers[i+1]);
		}
		InetSocketAddress local = new InetSocketAddress("127.0.0.1", 80);
		return new HttpTask.Request(method, uri, "HTTP/1.1", h, new ByteArrayInputStream(new byte[0]), local, local);
	}

	private String authenticate(HttpTask.Request r) {
		return r.responseHeaders.getFirst("WWW-Authenticate");
	}

	// J6: no token, a good one (header or query), an expired, an unknown one, a method the token's service does not allow
	@Test
	public void bearerTokenCheck() {
		HttpTask.Request none = request("GET", "/api/mail/quota");
		assertEquals(401, task.serve(none));
		assertEquals("Bearer realm=\"/api/mail/quota\"", authenticate(none));

		HttpTask.Request good = request("GET", "/api/mail/quota", "Authorization", "Bearer "+GOOD);
		assertEquals(200, task.serve(good));
		assertEquals("CN=John Doe/O=Acme", good.getServerVariable("REMOTE_USER"));
		assertEquals(200, task.serve(request("POST", "/api/mail/outbox?bearer_token="+GOOD)));

		HttpTask.Request expired = request("GET", "/api/mail/quota", "Authorization", "Bearer "+EXPIRED);
		assertEquals(401, task.serve(expired));
		assertTrue(authenticate(expired).contains(INVALID_TOKEN));
		HttpTask.Request unknown = request("GET", "/api/mail/quota", "Authorization", "Bearer "+EXPIRED.substring(0, 32)+GOOD.substring(32));
		assertEquals(401, task.serve(unknown));
		assertTrue(authenticate(unknown).contains(INVALID_TOKEN));

		HttpTask.Request delete = request("DELETE", "/api/mail/quota", "Authorization", "Bearer "+GOOD);
		assertEquals(403, task.serve(delete));
		assertEquals("{\r\n\"error\":\"insufficient_scope\"\r\n}\r\n", new String(delete.output.toByteArray(), StandardCharsets.UTF_8));

		assertEquals(200, task.serve(request("GET", "/api/other")));
	}

	// Session cookies and other credentials are left to the server; a bare "Bearer" is a malformed token
	@Test
	public void otherCredentialsAndBareBearer() {
		assertEquals(200, task.serve(request("GET", "/api/mail/quota", "Cookie", "LtpaToken=abc")));
		HttpTask.Request bare = request("GET", "/api/mail/quota", "Authorization", "Bearer");
		assertEquals(401, task.serve(bare));
		assertTrue(authenticate(bare).contains(INVALID_TOKEN));
	}
}
