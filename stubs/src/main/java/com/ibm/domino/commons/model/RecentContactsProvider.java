// Stand-in for Domino Access Services (commons): the recent contacts of a mail database, counted from its
// messages newest first: the recipients of the ($Sent) view, or the senders of the ($Inbox) view.
package com.ibm.domino.commons.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lotus.domino.Database;
import lotus.domino.DateTime;
import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.local.DataStore;

public class RecentContactsProvider {

	public RecentContactsResult getRecentContacts(Database db, boolean sent, int scanStart, int scan) throws ModelException {
		Map<String, RecentContact> contacts = new LinkedHashMap<String, RecentContact>();
		int scanned = 0;
		try {
			List<String> unids = DataStore.selectNotes(db.getFilePath(), sent ? "($Sent)" : "($Inbox)"); //$NON-NLS-1$ //$NON-NLS-2$
			Collections.reverse(unids);
			for (int i = scanStart; i < unids.size() && scanned < scan; i++, scanned++) {
				Document doc = db.getDocumentByUNID(unids.get(i));
				List<Object> dates = doc.getItemValue("PostedDate"); //$NON-NLS-1$
				Date date = dates.isEmpty() ? null : ((DateTime)dates.get(0)).toJavaDate();
				List<Object> names = new ArrayList<Object>();
				for (String item : sent ? new String[] { "SendTo", "CopyTo", "BlindCopyTo" } : new String[] { "From" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					names.addAll(doc.getItemValue(item));
				}
				for (Object name : names) {
					add(contacts, String.valueOf(name), date);
				}
			}
		} catch (NotesException e) {
			throw new ModelException(e.getMessage(), ModelException.ERR_GENERAL, e);
		}
		List<RecentContact> list = new ArrayList<RecentContact>(contacts.values());
		list.sort(Comparator.comparingInt((RecentContact c) -> -c.frequency));
		return new RecentContactsResult(list, scanned);
	}

	/** Counts "Display Name <address>", an Internet address or a Notes name ("CN=Name/O=Org"). */
	private static void add(Map<String, RecentContact> contacts, String name, Date date) {
		int lt = name.indexOf('<');
		String address = lt < 0 ? name.trim() : name.substring(lt + 1, name.indexOf('>', lt)).trim();
		RecentContact contact = contacts.get(address.toLowerCase());
		if (contact == null) {
			contact = new RecentContact();
			contact.InternetAddress = address;
			contact.DisplayName = lt > 0 ? name.substring(0, lt).replace("\"", "").trim() //$NON-NLS-1$ //$NON-NLS-2$
					: address.replaceAll("^CN=", "").replaceAll("/.*", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			contacts.put(address.toLowerCase(), contact);
		}
		contact.frequency++;
		if (date != null && (contact.lastContacted == null || date.after(contact.lastContacted))) {
			contact.lastContacted = date;
		}
	}
}
