// Stand-in for Domino Access Services (commons): reads a message/rfc822 message into a mail document
// (Form Memo, Subject, SendTo, CopyTo, BlindCopyTo, Body from its text/plain part) with javax.mail (served).
package com.ibm.domino.commons.mime;

import com.ibm.domino.commons.model.ModelException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import lotus.domino.Document;
import lotus.domino.NotesException;

public class MimeMessageParser {

	private final InputStream is;

	public MimeMessageParser(InputStream is) {
		this.is = is;
	}

	public void fromMime(Document doc) throws ModelException, IOException, NotesException {
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), is);
			doc.replaceItemValue("Form", "Memo"); //$NON-NLS-1$ //$NON-NLS-2$
			doc.replaceItemValue("Subject", message.getSubject() == null ? "" : message.getSubject()); //$NON-NLS-1$ //$NON-NLS-2$
			setRecipients(doc, "SendTo", message.getRecipients(RecipientType.TO)); //$NON-NLS-1$
			setRecipients(doc, "CopyTo", message.getRecipients(RecipientType.CC)); //$NON-NLS-1$
			setRecipients(doc, "BlindCopyTo", message.getRecipients(RecipientType.BCC)); //$NON-NLS-1$
			String body = getText(message);
			doc.replaceItemValue("Body", body == null ? "" : body); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (MessagingException e) {
			throw new ModelException(e.getMessage(), ModelException.ERR_INVALID_INPUT, e);
		}
	}

	private static String getText(Part part) throws MessagingException, IOException {
		if (part.isMimeType("text/plain")) { //$NON-NLS-1$
			return String.valueOf(part.getContent());
		}
		if (part.getContent() instanceof Multipart) {
			Multipart multipart = (Multipart)part.getContent();
			for (int i = 0; i < multipart.getCount(); i++) {
				String text = getText(multipart.getBodyPart(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	private static void setRecipients(Document doc, String item, Address[] addresses) throws NotesException {
		if (addresses != null) {
			Vector<Object> names = new Vector<Object>();
			for (Address a : addresses) {
				names.add(((InternetAddress)a).toUnicodeString());
			}
			doc.replaceItemValue(item, names);
		}
	}
}
