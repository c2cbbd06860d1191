/*
 * Runs the sendMail action through LibraryHostRule with bound values, then checks what lands in
 * mail.box. The test expects one note whose SendTo item lists the recipients, no CopyTo item for
 * an empty cc, and a Body item holding a MIME message. JavaMail parses that Body text back, so the
 * subject, headers and two body parts can be checked.
 */
package com.ibm.xsp.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;

import lotus.domino.local.DataStore;
import standin.xsp.LibraryHostRule;

public class SendMailActionTest {

	@Rule
	public LibraryHostRule rule = new LibraryHostRule();

	@Test
	public void boundValuesMakeOneMimeMessageInMailBox() throws Exception {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("to", "mary.smith@acme.example, bob.jones@acme.example");
		// An empty cc leaves out both the CopyTo item and the Cc header rather than storing an
		// empty value.
		values.put("cc", "");
		values.put("subject", "Kick-off");
		values.put("bodyPlain", "See you at ten.");
		// The HTML body carries an event attribute and a script element, and the expected second
		// part has neither.
		values.put("bodyHtml", "<p onclick=\"steal()\">See you at <b>ten</b>.</p><script>steal()</script>");
		rule.host.runAction("sendMail", values);

		// Exactly one note is expected, so one message covers both recipients.
		List<String> notes = DataStore.listNotes("mail.box");
		assertEquals(1, notes.size());
		Map<String, List<Object>> note = DataStore.readNote("mail.box", notes.get(0));
		// The comma-separated to value becomes one list entry per address, with the space after
		// the comma dropped.
		assertEquals(List.of("mary.smith@acme.example", "bob.jones@acme.example"), note.get("SendTo"));
		assertFalse(note.containsKey("CopyTo"));
		// Body holds the full MIME text; its UTF-8 bytes are parsed with a default JavaMail
		// session.
		MimeMessage mime = new MimeMessage(Session.getInstance(new Properties()),
				new ByteArrayInputStream(DataStore.first(note, "Body").getBytes(StandardCharsets.UTF_8)));
		assertEquals("Kick-off", mime.getSubject());
		assertEquals(2, mime.getAllRecipients().length);
		assertNull(mime.getHeader("Cc"));
		MimeMultipart parts = (MimeMultipart) mime.getContent();
		// Part 0 is the plain text. Part 1 is the HTML with the onclick attribute and the script
		// element removed and the other tags kept.
		assertEquals(2, parts.getCount());
		assertEquals("See you at ten.", parts.getBodyPart(0).getContent());
		assertEquals("<p>See you at <b>ten</b>.</p>", parts.getBodyPart(1).getContent());
	}
}
