// Stand-in for Domino Access Services (commons): reads a message in DAS JSON (see JsonConstants) into a
// mail document (Form Memo, Subject, SendTo, CopyTo, BlindCopyTo, Body), parsed by Jetty's JSON (served).
package com.ibm.domino.commons.json;

import com.ibm.commons.util.io.json.JsonException;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.Vector;

import lotus.domino.Document;
import lotus.domino.NotesException;

import org.eclipse.jetty.util.ajax.JSON;

public class JsonMessageParser {

	private final Reader reader;

	public JsonMessageParser(Reader reader) {
		this.reader = reader;
	}

	public void fromJson(Document doc) throws JsonException, NotesException {
		Map<?,?> message;
		String body;
		try {
			message = (Map<?,?>)JSON.parse(reader);
			if (message == null) {
				throw new IllegalStateException("no message object"); //$NON-NLS-1$
			}
			// The text/plain part, else the first one
			Object[] parts = message.get(JsonConstants.CONTENT_PROP) instanceof Object[] ? (Object[])message.get(JsonConstants.CONTENT_PROP) : new Object[0];
			body = parts.length == 0 ? "" : String.valueOf(((Map<?,?>)parts[0]).get(JsonConstants.DATA_PROP)); //$NON-NLS-1$
			for (Object part : parts) {
				if (String.valueOf(((Map<?,?>)part).get(JsonConstants.CONTENT_TYPE_PROP)).startsWith("text/plain")) { //$NON-NLS-1$
					body = String.valueOf(((Map<?,?>)part).get(JsonConstants.DATA_PROP));
					break;
				}
			}
		} catch (IOException | IllegalStateException | ClassCastException | NullPointerException e) {
			throw new JsonException(e, "Invalid JSON message: {0}", e.getMessage()); //$NON-NLS-1$
		}
		doc.replaceItemValue("Form", "Memo"); //$NON-NLS-1$ //$NON-NLS-2$
		doc.replaceItemValue("Subject", message.containsKey(JsonConstants.SUBJECT_PROP) ? String.valueOf(message.get(JsonConstants.SUBJECT_PROP)) : ""); //$NON-NLS-1$ //$NON-NLS-2$
		setRecipients(doc, "SendTo", message.get(JsonConstants.TO_PROP)); //$NON-NLS-1$
		setRecipients(doc, "CopyTo", message.get(JsonConstants.CC_PROP)); //$NON-NLS-1$
		setRecipients(doc, "BlindCopyTo", message.get(JsonConstants.BCC_PROP)); //$NON-NLS-1$
		doc.replaceItemValue("Body", body); //$NON-NLS-1$
	}

	/** Each recipient {"displayName", "email"} as "Display Name <email>", a plain address as it is. */
	private void setRecipients(Document doc, String item, Object recipients) throws NotesException {
		if (!(recipients instanceof Object[])) {
			return;
		}
		Vector<Object> names = new Vector<Object>();
		for (Object r : (Object[])recipients) {
			if (!(r instanceof Map)) {
				names.add(String.valueOf(r));
				continue;
			}
			Map<?,?> recipient = (Map<?,?>)r;
			Object display = recipient.get(JsonConstants.DISPLAY_NAME_PROP);
			Object email = recipient.get(JsonConstants.EMAIL_PROP);
			names.add(display == null ? String.valueOf(email) : display + " <" + email + ">"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (!names.isEmpty()) {
			doc.replaceItemValue(item, names);
		}
	}
}
