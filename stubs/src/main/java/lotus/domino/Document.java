// Stand-in for lotus.domino.Document (Notes.jar): a document of a database, its items kept in memory
// and written to the data directory on save (lotus.domino.local.DataStore). Sending has no mail
// server: the router's part is a copy saved into the data directory's mail.box.
package lotus.domino;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lotus.domino.local.DataStore;

public class Document {

	private final Database parent;
	private final String unid;
	private final Map<String, List<Object>> items;
	private boolean saveMessageOnSend;

	Document(Database parent, String unid, Map<String, List<Object>> items) {
		this.parent = parent;
		this.unid = unid;
		this.items = items;
	}

	public String getUniversalID() throws NotesException {
		return unid;
	}

	/** The stand-in's note id: the last 8 hex digits of the UNID. */
	public String getNoteID() throws NotesException {
		return unid.substring(24);
	}

	/** A sealed document holds its seal in $Seal. */
	public boolean isEncrypted() throws NotesException {
		return items.containsKey("$Seal"); //$NON-NLS-1$
	}

	/** A rich text item when files are attached to it (see RichTextItem), else a plain item. */
	public Item getFirstItem(String name) throws NotesException {
		RichTextItem rt = new RichTextItem(name, DataStore.getAttachmentFolder(parent.getFilePath(), unid, name));
		if (rt.getEmbeddedObjects().size() > 0) {
			return rt;
		}
		return items.containsKey(key(name)) ? new Item(key(name)) : null;
	}

	public String getParentDocumentUNID() throws NotesException {
		return getItemValueString("$Ref"); //$NON-NLS-1$
	}

	private String key(String name) {
		for (String k : items.keySet()) {
			if (k.equalsIgnoreCase(name)) {
				return k;
			}
		}
		return name;
	}

	/** The item's values; date-times come back as DateTime. */
	public Vector<Object> getItemValue(String name) throws NotesException {
		Vector<Object> values = new Vector<Object>();
		for (Object v : items.getOrDefault(key(name), new Vector<Object>())) {
			values.add(v instanceof Date ? new DateTime((Date) v) : v);
		}
		return values;
	}

	public String getItemValueString(String name) throws NotesException {
		Vector<Object> values = getItemValue(name);
		return values.isEmpty() || !(values.get(0) instanceof String) ? "" : (String) values.get(0); //$NON-NLS-1$
	}

	/** Sets an item to a text, number, date(-time) or a list of them. */
	public void replaceItemValue(String name, Object value) throws NotesException {
		Vector<Object> values = new Vector<Object>();
		for (Object v : value instanceof List ? (List<?>) value : List.of(value)) {
			values.add(v instanceof DateTime ? ((DateTime) v).toJavaDate()
					: v instanceof Number ? (Object) ((Number) v).doubleValue() : v);
		}
		items.remove(key(name));
		items.put(name, values);
	}

	public boolean save() throws NotesException {
		DataStore.writeNote(parent.getFilePath(), unid, items);
		return true;
	}

	public boolean remove(boolean force) throws NotesException {
		return DataStore.deleteNote(parent.getFilePath(), unid);
	}

	public void setSaveMessageOnSend(boolean saveMessageOnSend) throws NotesException {
		this.saveMessageOnSend = saveMessageOnSend;
	}

	/** Mails the document to SendTo, CopyTo and BlindCopyTo through mail.box. */
	public void send() throws NotesException {
		Vector<Object> recipients = new Vector<Object>();
		for (String name : new String[] { "SendTo", "CopyTo", "BlindCopyTo" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			recipients.addAll(getItemValue(name));
		}
		if (recipients.isEmpty()) {
			throw new NotesException(4168, "No recipients specified", null); //$NON-NLS-1$
		}
		if (getItemValueString("From").length() == 0) { //$NON-NLS-1$
			replaceItemValue("From", parent.parent.getEffectiveUserName()); //$NON-NLS-1$
		}
		replaceItemValue("PostedDate", new Date()); //$NON-NLS-1$
		if (saveMessageOnSend) {
			save();
		}
		replaceItemValue("Recipients", recipients); //$NON-NLS-1$
		DataStore.writeNote("mail.box", unid, items); //$NON-NLS-1$
		items.remove("Recipients"); //$NON-NLS-1$
	}

	/** Nothing native is held, so there is nothing to free. */
	public void recycle() throws NotesException {
	}
}
