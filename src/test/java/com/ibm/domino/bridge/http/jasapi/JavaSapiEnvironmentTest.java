package com.ibm.domino.bridge.http.jasapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;

import standin.http.HttpTask;
import standin.http.HttpTaskRule;

/**
 * The JavaSapi services as the HTTP task stand-in hosts them, before the mail service of a mail database.
 */
public class JavaSapiEnvironmentTest {

	@Rule
	public HttpTaskRule server = new HttpTaskRule(false);

	// J5: the hooks answer a request before the bridge, or let it go on as the signed-in user; console commands
	@Test
	public void hooksAndConsole() throws IOException {
		// With no credentials, the realm in the challenge is the requested path.
		HttpURLConnection c = server.request("GET", "/mail/jdoe.nsf/api/mail/quota", null);
		assertEquals(401, c.getResponseCode());
		assertEquals("Bearer realm=\"/mail/jdoe.nsf/api/mail/quota\"", c.getHeaderField("WWW-Authenticate"));

		// In Basic credentials the user name is the part before the colon. The hook lets the
		// request go on under that name.
		HttpTask.Request basic = server.serve("GET", "/mail/jdoe.nsf/api/mail/quota", "",
				"Authorization", "Basic "+Base64.getEncoder().encodeToString("CN=Jane Roe/O=Acme:pw".getBytes(StandardCharsets.UTF_8)));
		assertEquals(200, basic.status);
		assertEquals("CN=Jane Roe/O=Acme", basic.getServerVariable("REMOTE_USER"));

		// The return value asserted here goes with the console line below for a command the
		// services do not support.
		assertEquals(3, server.task.tellJavaSapi("show tokens"));
		assertTrue(server.console.toString().contains("JavaSapi show tokens: not supported"));
	}
}
