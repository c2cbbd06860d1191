package com.ibm.domino.services.mail.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static standin.http.HttpTaskRule.text;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lotus.domino.local.DataStore;

import org.junit.ClassRule;
import org.junit.Test;

import standin.http.HttpTaskRule;

/**
 * The mail service of Domino Access Services over HTTP, as the HTTP task stand-in serves it, on a copy of
 * the sample data directory, as the user John Doe with his OAuth bearer token.
 */
public class MailServiceTest {

	// The sample credential store's access token of CN=John Doe/O=Acme for the mail routes (GET, POST)
	private static final String TOKEN = "6DA323F27DAA439886E2838408629ED154fef3dc17f666aca8790ad4b0a52086097414149e6965c9379c42959fbe20666d690d22a3a0ccaa";

	@ClassRule
	public static HttpTaskRule server = new HttpTaskRule(true);

	/**
	 * Headers come as name, value pairs; the bearer token pair is added at the end of them.
	 */
	private static HttpURLConnection request(String method, String path, String body, String... headers) throws IOException {
		String[] all = Arrays.copyOf(headers, headers.length + 2);
		all[headers.length] = "Authorization";
		all[headers.length + 1] = "Bearer " + TOKEN;
		return server.request(method, path, body, all);
	}

	/**
	 * The Location header must end in a 32-hex-digit UNID. The message must be in mail.box, as
	 * sent, and in the user's mail database, as saved.
	 */
	private static Map<String, List<Object>> sentMessage(HttpURLConnection c) throws IOException {
		assertEquals(201, c.getResponseCode());
		String location = c.getHeaderField("Location");
		assertTrue(location, location.matches("http://127\\.0\\.0\\.1:\\d+/mail/jdoe\\.nsf/api/mail/messages/[0-9A-F]{32}"));
		String unid = location.substring(location.lastIndexOf('/') + 1);
		assertNotNull(DataStore.readNote("mail.box", unid));
		return DataStore.readNote("mail/jdoe.nsf", unid);
	}

	// J25: a message posted as JSON or as message/rfc822 is sent and saved; another content type, or no message, is refused
	@Test
	public void outbox() throws IOException {
		Map<String, List<Object>> json = sentMessage(request("POST", "/mail/jdoe.nsf/api/mail/outbox",
				"{\"subject\":\"Lunch\",\"to\":[{\"displayName\":\"Ann Lee\",\"email\":\"ann.lee@partner.example\"}],"
						+ "\"content\":[{\"contentType\":\"text/plain\",\"data\":\"Noon?\"}]}",
				"Content-Type", "application/json; charset=UTF-8"));
		assertEquals(List.of("Lunch"), json.get("Subject"));
		assertEquals(List.of("Ann Lee <ann.lee@partner.example>"), json.get("SendTo"));
		assertEquals(List.of("Noon?"), json.get("Body"));
		Map<String, List<Object>> mime = sentMessage(request("POST", "/mail/jdoe.nsf/api/mail/outbox",
				"To: Bob Jones <bob.jones@acme.example>\r\nSubject: Report\r\nContent-Type: text/plain\r\n\r\nAttached.\r\n",
				"Content-Type", "message/rfc822"));
		assertEquals(List.of("Report"), mime.get("Subject"));
		assertEquals(List.of("Bob Jones <bob.jones@acme.example>"), mime.get("SendTo"));
		// Plain text is not an accepted content type, and an empty JSON body is no message; both
		// give 400.
		assertEquals(400, request("POST", "/mail/jdoe.nsf/api/mail/outbox", "Hello", "Content-Type", "text/plain").getResponseCode());
		assertEquals(400, request("POST", "/mail/jdoe.nsf/api/mail/outbox", "", "Content-Type", "application/json").getResponseCode());
	}

	// J26: the mail database's size, quota and warning threshold
	@Test
	public void quota() throws IOException {
		HttpURLConnection c = request("GET", "/mail/jdoe.nsf/api/mail/quota", null);
		assertEquals(200, c.getResponseCode());
		// Whitespace is dropped, so the layout of the JSON does not matter.
		String json = text(c).replaceAll("\\s", "");
		// 104857600 is 100 * 1048576 and 94371840 is 90 * 1048576.
		assertTrue(json, json.contains("\"quotaSize\":104857600,\"warningSize\":94371840"));
		assertTrue(json, json.matches(".*\"actualSize\":[1-9].*"));
	}

	// J27: who was written to, who was heard from; a scan past the limit is refused
	@Test
	public void recentContacts() throws IOException {
		String sent = text(request("GET", "/mail/jdoe.nsf/api/mail/recentcontacts/sent?scan=10", null));
		assertTrue(sent, sent.contains("\"email\": \"mary.smith@acme.example\""));
		assertTrue(sent, sent.contains("\"email\": \"bob.jones@acme.example\""));
		String received = text(request("GET", "/mail/jdoe.nsf/api/mail/recentcontacts/received?scanstart=1", null));
		assertTrue(received, received.contains("\"email\": \"mary.smith@acme.example\""));
		assertFalse(received, received.contains("ann.lee"));
		assertTrue(received, received.contains("\"scanned\": 1"));
		// A scan of 2000 is past the limit, so it gives 400.
		assertEquals(400, request("GET", "/mail/jdoe.nsf/api/mail/recentcontacts/sent?scan=2000", null).getResponseCode());
	}

	// J28: the user's mail file on the servers of its cluster, under the server's /api only
	@Test
	public void replicas() throws IOException {
		// The replica list is served under the server's /api; under a database path, below, it
		// gives 400.
		String all = text(request("GET", "/api/mail/replicas", null));
		assertTrue(all, all.contains("\"homeServer\": \"Server1/Acme\""));
		assertTrue(all, all.contains("\"serverName\": \"CN=Server1/O=Acme\"") && all.contains("\"serverName\": \"CN=Server2/O=Acme\""));
		assertTrue(all, all.contains("\"mailFile\": \"mail/jdoe.nsf\""));
		// With imsaonly=true, the result leaves out the server asserted below.
		String imsa = text(request("GET", "/api/mail/replicas?imsaonly=true", null));
		assertFalse(imsa, imsa.contains("Server1/O=Acme"));
		assertEquals(400, request("GET", "/mail/jdoe.nsf/api/mail/replicas", null).getResponseCode());
	}

	// J29: the ($Sent) view in pages, by Range header or count, with Content-Range
	@Test
	public void sentView() throws IOException {
		// The total is counted straight from the store, so it must equal the one in Content-Range.
		int total = DataStore.selectNotes("mail/jdoe.nsf", "($Sent)").size();
		HttpURLConnection c = request("GET", "/mail/jdoe.nsf/api/mail/sent", null, "Range", "items=0-0");
		assertEquals(200, c.getResponseCode());
		// Content-Range reads "items start-end/total"; items=0-0 asks for the first entry only.
		assertEquals("items 0-0/" + total, c.getHeaderField("Content-Range"));
		String first = text(c);
		assertTrue(first, first.contains("\"subject\": \"Quarterly figures\""));
		assertTrue(first, first.contains("/mail/jdoe.nsf/api/mail/messages/148E9D02A4ED456AB296DAE718A96862\""));
		// start and count are a second way to page: start=1&count=1 gives the second entry.
		c = request("GET", "/mail/jdoe.nsf/api/mail/sent?start=1&count=1", null);
		assertEquals("items 1-1/" + total, c.getHeaderField("Content-Range"));
		assertTrue(text(c).contains("\"subject\": \"Meeting on Friday\""));
		c = request("GET", "/mail/jdoe.nsf/api/mail/sent?search=figures&sortcolumn=subject", null);
		// Only one sent message matches the search, so the range is 0-0 of 1.
		assertEquals("items 0-0/1", c.getHeaderField("Content-Range"));
	}
}
