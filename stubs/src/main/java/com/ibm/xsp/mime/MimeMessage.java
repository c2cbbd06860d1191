// Stand-in for the XPages runtime: the mail that the sendMail simple action composes, built with
// JavaMail (served) as one multipart/alternative MIME message (plain text, embedded experience,
// HTML). send() hands it to the back end as lotus.domino.Document.send() does: a Memo whose Body
// holds the MIME text (Bcc left out), with SendTo, CopyTo, BlindCopyTo and the Notes mail options,
// goes into the data directory's mail.box.
package com.ibm.xsp.mime;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.faces.FacesException;
import javax.mail.Message.RecipientType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import com.ibm.xsp.complex.Parameter;

import lotus.domino.Document;
import lotus.domino.NotesFactory;

public class MimeMessage {

	private String to, cc, bcc, from, subject, bodyPlain, bodyHtml, embeddedJson, embeddedXml;
	private String encodingType, embeddedFormat, deliveryPriority, importance, htmlUrl, gadgetUrl;
	private List<Parameter> eeContext;
	private boolean encrypt, markSubjectConfidential, preventCopying, signMail;

	public void setTo(String to) { this.to = to; }
	public void setCc(String cc) { this.cc = cc; }
	public void setBcc(String bcc) { this.bcc = bcc; }
	public void setFrom(String from) { this.from = from; }
	public void setSubject(String subject) { this.subject = subject; }
	public void setBodyPlain(String bodyPlain) { this.bodyPlain = bodyPlain; }
	public void setBodyHtml(String bodyHtml) { this.bodyHtml = bodyHtml; }
	public void setEmbeddedJson(String embeddedJson) { this.embeddedJson = embeddedJson; }
	public void setEmbeddedXml(String embeddedXml) { this.embeddedXml = embeddedXml; }
	public void setEmbeddedFormat(String embeddedFormat) { this.embeddedFormat = embeddedFormat; }
	public void setEncodingType(String encodingType) { this.encodingType = encodingType; }
	public void setDeliveryPriority(String deliveryPriority) { this.deliveryPriority = deliveryPriority; }
	public void setImportance(String importance) { this.importance = importance; }
	public void setHtmlUrl(String htmlUrl) { this.htmlUrl = htmlUrl; }
	public void setGadgetUrl(String gadgetUrl) { this.gadgetUrl = gadgetUrl; }
	public void setEeContext(List<Parameter> eeContext) { this.eeContext = eeContext; }
	public void setEncrypt(boolean encrypt) { this.encrypt = encrypt; }
	public void setMarkSubjectConfidential(boolean markSubjectConfidential) { this.markSubjectConfidential = markSubjectConfidential; }
	public void setPreventCopying(boolean preventCopying) { this.preventCopying = preventCopying; }
	public void setSignMail(boolean signMail) { this.signMail = signMail; }

	public void send() {
		try {
			javax.mail.internet.MimeMessage mime = new javax.mail.internet.MimeMessage(javax.mail.Session.getInstance(new Properties()));
			if (from != null) {
				mime.setFrom(new InternetAddress(from, false));
			}
			addRecipients(mime, RecipientType.TO, to);
			addRecipients(mime, RecipientType.CC, cc);
			addRecipients(mime, RecipientType.BCC, bcc);
			mime.setSubject(subject, "UTF-8"); //$NON-NLS-1$
			if (importance != null) {
				mime.setHeader("Importance", importance); //$NON-NLS-1$
			}
			if (markSubjectConfidential) {
				mime.setHeader("Sensitivity", "Company-Confidential"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			boolean xml = "xml".equalsIgnoreCase(embeddedFormat) || (embeddedJson == null && embeddedXml != null); //$NON-NLS-1$
			MimeMultipart alternative = new MimeMultipart("alternative"); //$NON-NLS-1$
			addPart(alternative, bodyPlain, "text/plain; charset=UTF-8"); //$NON-NLS-1$
			addPart(alternative, xml ? embedded(embeddedXml, true) : embedded(embeddedJson, false),
					xml ? "application/embed+xml; charset=UTF-8" : "application/embed+json; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
			addPart(alternative, bodyHtml, "text/html; charset=UTF-8"); //$NON-NLS-1$
			mime.setContent(alternative);
			mime.saveChanges();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			mime.writeTo(out, new String[] { "Bcc" }); //$NON-NLS-1$

			Document memo = NotesFactory.createSession().getDatabase("", "mail.box").createDocument(); //$NON-NLS-1$ //$NON-NLS-2$
			memo.replaceItemValue("Form", "Memo"); //$NON-NLS-1$
			String[][] lists = { { "SendTo", to }, { "CopyTo", cc }, { "BlindCopyTo", bcc }, { "From", from } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			for (String[] item : lists) {
				if (item[1] != null) {
					memo.replaceItemValue(item[0], Arrays.asList(item[1].trim().split("\\s*,\\s*"))); //$NON-NLS-1$
				}
			}
			String[][] texts = { { "Subject", subject }, { "DeliveryPriority", deliveryPriority }, { "Encrypt", encrypt ? "1" : null }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					{ "Sign", signMail ? "1" : null }, { "$KeepPrivate", preventCopying ? "1" : null } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			for (String[] item : texts) {
				if (item[1] != null) {
					memo.replaceItemValue(item[0], item[1]);
				}
			}
			memo.replaceItemValue("Body", out.toString(StandardCharsets.UTF_8)); //$NON-NLS-1$
			memo.send();
		} catch (Exception e) {
			throw new FacesException(e);
		}
	}

	private static void addRecipients(javax.mail.internet.MimeMessage mime, RecipientType type, String list) throws Exception {
		if (list != null) {
			mime.addRecipients(type, InternetAddress.parse(list, false));
		}
	}

	private void addPart(MimeMultipart multipart, String text, String contentType) throws Exception {
		if (text != null) {
			MimeBodyPart part = new MimeBodyPart();
			part.setContent(text, contentType);
			if (encodingType != null) {
				part.setHeader("Content-Transfer-Encoding", encodingType); //$NON-NLS-1$
			}
			multipart.addBodyPart(part);
		}
	}

	/** The embedded experience: the text given, else the gadget or page URL with its context. */
	private String embedded(String given, boolean xml) {
		if (given != null || (gadgetUrl == null && htmlUrl == null)) {
			return given;
		}
		StringBuilder sb = new StringBuilder(xml ? "<embed>" : "{"); //$NON-NLS-1$ //$NON-NLS-2$
		String sep = ""; //$NON-NLS-1$
		for (String[] p : new String[][] { { "gadget", gadgetUrl }, { "url", htmlUrl } }) { //$NON-NLS-1$ //$NON-NLS-2$
			if (p[1] != null) {
				sb.append(xml ? "<" + p[0] + ">" + p[1] + "</" + p[0] + ">" : sep + "\"" + p[0] + "\":\"" + p[1] + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
				sep = ","; //$NON-NLS-1$
			}
		}
		if (eeContext != null) {
			sb.append(xml ? "<context>" : ",\"context\":{"); //$NON-NLS-1$ //$NON-NLS-2$
			sep = ""; //$NON-NLS-1$
			for (Parameter p : eeContext) {
				sb.append(xml ? "<" + p.getName() + ">" + p.getValue() + "</" + p.getName() + ">" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						: sep + "\"" + p.getName() + "\":\"" + p.getValue() + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				sep = ","; //$NON-NLS-1$
			}
			sb.append(xml ? "</context>" : "}"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return sb.append(xml ? "</embed>" : "}").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
