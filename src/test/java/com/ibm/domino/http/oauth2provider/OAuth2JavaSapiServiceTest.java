package com.ibm.domino.http.oauth2provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;

import standin.http.HttpTask;
import standin.http.HttpTaskRule;

/**
 * The bearer token check on the mail routes that the sample OAuth service contribution protects, with
 * the tokens of the sample credential store, before the mail service of John Doe's mail database (on a copy
 * of the sample data, as a message is sent).
 */
public class OAuth2JavaSapiServiceTest {

	/**
	 * Two tokens of the sample credential store: one still valid, one expired.
	 */
	private static final String GOOD = "6DA323F27DAA439886E2838408629ED154fef3dc17f666aca8790ad4b0a52086097414149e6965c9379c42959fbe20666d690d22a3a0ccaa";
	private static final String EXPIRED = "2C67A57223E843A088E6FA066E765E8Ad485e1ef5263b0ff149cee6210807c9890a12ab434b3b50b0f5dbaef233deaa5cbe693b619ecb82a";
	private static final String INVALID_TOKEN = "error=\"invalid_token\"";
	private static final String QUOTA = "/mail/jdoe.nsf/api/mail/quota";

	@Rule
	public HttpTaskRule server = new HttpTaskRule(true);

	private static String authenticate(HttpTask.Request r) {
		return r.responseHeaders.getFirst("WWW-Authenticate");
	}

	// J6: no token, a good one (header or query), an expired, an unknown one, a method the token's service does not allow
	@Test
	public void bearerTokenCheck() throws IOException {
		// No Authorization header on a protected route gives a plain challenge with no error
		// attribute.
		HttpTask.Request none = server.serve("GET", QUOTA, "");
		assertEquals(401, none.status);
		assertEquals("Bearer realm=\""+QUOTA+"\"", authenticate(none));

		HttpTask.Request good = server.serve("GET", QUOTA, "", "Authorization", "Bearer "+GOOD);
		assertEquals(200, good.status);
		assertEquals("CN=John Doe/O=Acme", good.getServerVariable("REMOTE_USER"));
		assertTrue(HttpTaskRule.text(good), HttpTaskRule.text(good).contains("\"quotaSize\""));
		// The token is also accepted in the bearer_token query parameter, here on a POST.
		assertEquals(201, server.request("POST", "/mail/jdoe.nsf/api/mail/outbox?bearer_token="+GOOD,
				"{\"subject\":\"Hi\",\"to\":[{\"email\":\"ann.lee@partner.example\"}],\"content\":[{\"contentType\":\"text/plain\",\"data\":\"Hello\"}]}",
				"Content-Type", "application/json").getResponseCode());

		HttpTask.Request expired = server.serve("GET", QUOTA, "", "Authorization", "Bearer "+EXPIRED);
		assertEquals(401, expired.status);
		assertTrue(authenticate(expired).contains(INVALID_TOKEN));
		// Splices the two tokens, so it matches neither and counts as unknown, not expired.
		HttpTask.Request unknown = server.serve("GET", QUOTA, "", "Authorization", "Bearer "+EXPIRED.substring(0, 32)+GOOD.substring(32));
		assertEquals(401, unknown.status);
		assertTrue(authenticate(unknown).contains(INVALID_TOKEN));

		// The token is valid, but its service allows only some methods, so DELETE gives 403 and
		// not 401.
		HttpTask.Request delete = server.serve("DELETE", QUOTA, "", "Authorization", "Bearer "+GOOD);
		assertEquals(403, delete.status);
		assertEquals("{\r\n\"error\":\"insufficient_scope\"\r\n}\r\n", HttpTaskRule.text(delete));

		// A path outside the protected mail routes needs no token.
		assertEquals(200, server.serve("GET", "/demo.nsf/home.xsp", "").status);
	}

	// Session cookies and other credentials are left to the server; a bare "Bearer" is a malformed token
	@Test
	public void otherCredentialsAndBareBearer() {
		// Not an Authorization header, so the check leaves the request to the server, which
		// answers 200.
		assertEquals(200, server.serve("GET", QUOTA, "", "Cookie", "LtpaToken=abc").status);
		HttpTask.Request bare = server.serve("GET", QUOTA, "", "Authorization", "Bearer");
		assertEquals(401, bare.status);
		assertTrue(authenticate(bare).contains(INVALID_TOKEN));
	}
}
