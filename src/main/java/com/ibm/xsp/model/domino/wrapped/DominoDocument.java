/*
 * Wraps a back-end Document with an edit flag that is held only in this wrapper. Item reads,
 * writes and save pass straight through to the document. Every attachment method goes through
 * getAttachments, which returns the embedded objects of the named item when it is a rich text item
 * and an empty list otherwise. A missing or plain item therefore yields no attachments rather than
 * an error. getAttachmentList copies each attachment's name and size into a row, and
 * getEmbeddedImagesList filters those rows by the content type guessed from the file name.
 */
package com.ibm.xsp.model.domino.wrapped;

import com.ibm.xsp.model.FileRowData;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import lotus.domino.Document;
import lotus.domino.EmbeddedObject;
import lotus.domino.Item;
import lotus.domino.NotesException;
import lotus.domino.RichTextItem;

/**
 * The XPages side of a back-end document: its edit mode, its items and the files attached to its
 * rich text items.
 */
public class DominoDocument {

    private final Document document;
    /**
     * Mutable, so a document can switch between read and edit mode; the property resolver reports
     * items as read-only from this flag.
     */
    private boolean editable;

    public DominoDocument(Document document, boolean editable) {
        this.document = document;
        this.editable = editable;
    }

    public Document getDocument() {
        return document;
    }

    public String getNoteID() throws NotesException {
        return document.getNoteID();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEncrypted() throws NotesException {
        return document.isEncrypted();
    }

    /** The item's value: null when absent, the value when single, else the list. */
    public Object getValue(String name) throws NotesException {
        Vector<Object> values = document.getItemValue(name);
        // One value ["a"] gives "a", while two values ["a","b"] give the list itself.
        return values.isEmpty() ? null : values.size() == 1 ? values.get(0) : values;
    }

    public void replaceItemValue(String name, Object value) throws NotesException {
        document.replaceItemValue(name, value);
    }

    public void save() throws NotesException {
        document.save();
    }

    public DominoRichTextItem getRichTextItem(String name) {
        // A new wrapper is made on each call, without checking that the item exists.
        return new DominoRichTextItem(this, name);
    }

    public List<FileRowData> getAttachmentList(String richTextItemName) throws NotesException {
        List<FileRowData> list = new ArrayList<FileRowData>();
        for (EmbeddedObject eo : getAttachments(richTextItemName)) {
            // Only the name and size are kept, so rows stay usable without the embedded object.
            list.add(new AttachmentValueHolder(eo.getName(), eo.getFileSize()));
        }
        return list;
    }

    /** The attachments that are images, as they show in the rich text. */
    public List<FileRowData> getEmbeddedImagesList(String richTextItemName) throws NotesException {
        List<FileRowData> list = new ArrayList<FileRowData>();
        for (FileRowData row : getAttachmentList(richTextItemName)) {
            // The guess is made from the file name's extension: "logo.png" gives "image/png", and
            // an unknown extension gives null, so that row is left out.
            String type = URLConnection.guessContentTypeFromName(row.getName());
            if (type != null && type.startsWith("image/")) { //$NON-NLS-1$
                list.add(row);
            }
        }
        return list;
    }

    public void removeAttachment(String richTextItemName, String name) throws NotesException {
        for (EmbeddedObject eo : getAttachments(richTextItemName)) {
            // Names are compared exactly and case-sensitively; every match is removed, and if
            // nothing matches nothing happens.
            if (eo.getName().equals(name)) {
                eo.remove();
            }
        }
    }

    public void removeAllAttachments(String richTextItemName) throws NotesException {
        for (EmbeddedObject eo : getAttachments(richTextItemName)) {
            eo.remove();
        }
    }

    private List<EmbeddedObject> getAttachments(String richTextItemName) throws NotesException {
        Item item = document.getFirstItem(richTextItemName);
        // instanceof is false for a null item, which covers an item the document lacks.
        return item instanceof RichTextItem ? ((RichTextItem) item).getEmbeddedObjects() : new ArrayList<EmbeddedObject>();
    }

    /** One attached file, as a row of a file list. */
    public static class AttachmentValueHolder implements FileRowData {
        /**
         * Holds a copy of the name and size taken when the row is built, not a live link to the
         * attachment.
         */
        private final String name;
        private final long length;

        public AttachmentValueHolder(String name, long length) {
            this.name = name;
            this.length = length;
        }

        public String getName() {
            return name;
        }

        public long getLength() {
            return length;
        }
    }
}
