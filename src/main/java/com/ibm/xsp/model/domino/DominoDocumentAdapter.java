/*
 * Document action adapter for DominoDocument objects. It deletes, saves, edits fields, sets
 * editability and removes attachments on the document passed to each call, while the page lookup
 * and getDocumentId use only the id fixed at construction. Notes failures surface as
 * FacesExceptionEx, except in delete, which raises NoAccessSignal, and getEmbeddedImageList, which
 * returns null. Adding attachments, adding open-page parameters and setDocument do nothing.
 */
package com.ibm.xsp.model.domino;

import com.ibm.commons.util.StringUtil;
import com.ibm.xsp.FacesExceptionEx;
import com.ibm.xsp.acl.NoAccessSignal;
import com.ibm.xsp.actions.document.DocumentAdapter;
import com.ibm.xsp.binding.ActionOutcomeUrl;
import com.ibm.xsp.domino.DominoLogger;
import com.ibm.xsp.domino.ResourceHandler;
import com.ibm.xsp.model.FileRowData;
import com.ibm.xsp.model.domino.wrapped.DominoDocument;
import com.ibm.xsp.model.domino.wrapped.DominoRichTextItem;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import lotus.domino.Document;
import lotus.domino.NotesException;

@SuppressWarnings("nls")
public class DominoDocumentAdapter implements DocumentAdapter {
	
	/**
	 * Id given by the creator, never reassigned afterwards.
	 */
	private String _documentId;
	public DominoDocumentAdapter(String documentId) {
		_documentId = documentId;
	}

	public void addAttachment(FacesContext context, Object document,
			String attachName, InputStream istream, int fileSize,
			String contentType, String enclosure) {
		// Not supported
	}

	public void addOpenPageParameters(FacesContext context, String openPage,
			ActionOutcomeUrl openPageURL) {
		// Not supported

	}

	/**
	 * The document must be a DominoDocument. Removal sets the force flag, and any Notes failure
	 * becomes a NoAccessSignal carrying a localized message.
	 */
	public void delete(FacesContext context, Object document) {
		try{
			DominoDocument domDoc = (DominoDocument) document;
			domDoc.getDocument().remove(true);
		}catch(NotesException e){
			String msg = ResourceHandler.getString("DominoDocumentAdapter.Cannotdeletedocuments");
			String smsg=StringUtil.format(msg);
			throw new NoAccessSignal(e,smsg);
		}
	}

	/**
	 * Ignores the documentId argument and returns the id fixed at construction.
	 */
	public String getDocumentId(FacesContext context, String documentId) {
		return _documentId;
	}

	/**
	 * Opens the current database, fetches the document by the stored id and asks DominoUtils which
	 * XPage shows it. Any exception is rethrown with the id and the cause's message in the
	 * localized text.
	 */
	public String getDocumentPage(FacesContext context, String parameterName) {
		try {
			String xspPage = DominoUtils.getXPagesForDocument(DominoUtils.getDocumentById(DominoUtils.openDatabase(), _documentId, true));
			return xspPage;
		}
		catch(Exception e) {
			Object[] p = new Object[]{_documentId, e.getLocalizedMessage()};
			String msg = ResourceHandler.getString("OpenDominoPage.UnabletoopenformforDocumentdocume");
			msg = StringUtil.format(msg, p);
			throw new FacesExceptionEx(msg, e);
		}
	}

	public String getParentId(FacesContext context, Object document) {
		try {
			return ((DominoDocument)document).getDocument().getParentDocumentUNID();
		} catch (NotesException e) {
			throw new FacesExceptionEx(e);
		}
	}

	public boolean isEditable(FacesContext context, Object document) {
		return ((DominoDocument) document).isEditable();
	}

	public boolean isEncrypted(FacesContext context, Object document) {
		try {
			return ((DominoDocument) document).isEncrypted();
		} catch (NotesException e) {
			throw new FacesExceptionEx(e);
		}
	}

	public void modifyField(FacesContext context, Object document,
			String fieldName, Object fieldValue) {
		try {
			((DominoDocument) document).replaceItemValue(fieldName, fieldValue);
		} catch (NotesException e) {
			throw new FacesExceptionEx(e);
		}
	}

	public void save(FacesContext context, Object document) {
		try {
			((DominoDocument) document).save();
		} catch (NotesException e) {
			throw new FacesExceptionEx(e);
		}
	}

	public void setDocument(FacesContext context, Object dataObject, Object documentId) {
		// Not supported
	}

	/**
	 * Editability is set to the inverse of readOnly.
	 */
	public void setUserReadOnly(FacesContext context, 
			Object document, boolean readOnly) {
		((DominoDocument) document).setEditable(!readOnly);
	}

	/**
	 * A document-to-item map is reduced to the rich text item of its last entry. After that,
	 * either every attachment in the item is removed or only the named one, and a blank name with
	 * removeAll false changes nothing.
	 */
	public void deleteAttachments(FacesContext context, Object source,
			String name, boolean removeAll) {
		
		if(source instanceof Map) {
			Map<DominoDocument,String> s = (Map<DominoDocument,String>)source;
			for(DominoDocument domDoc : s.keySet()) {
				String richTextItemName = s.get(domDoc);
				source = domDoc.getRichTextItem(richTextItemName); 
			}
		}
		
		// Any other source type, or a map whose item lookup gave null, falls through with no
		// change.
		if(source != null && source instanceof DominoRichTextItem) {
			DominoRichTextItem richText = (DominoRichTextItem)source;
			try {
				String richTextItemName = richText.getName();
				DominoDocument parent = richText.getParent();
				if(removeAll) {
					parent.removeAllAttachments(richTextItemName);
				} else if(StringUtil.isNotEmpty(name)) {
					parent.removeAttachment(richTextItemName, name);
				}
			} catch(NotesException ex) {
				throw new FacesExceptionEx(ex);
			}
		}
	}

	/**
	 * Here context is the document itself, not a FacesContext. Null, a non-document or a Notes
	 * failure all give null, and the failure is traced only when debug tracing is on.
	 */
	public List<FileRowData> getEmbeddedImageList(Object context, String itemName) {
			try {
				if (null == context || !(context instanceof DominoDocument))
					return null;
				DominoDocument dominoDocument = (DominoDocument)context;
				return dominoDocument.getEmbeddedImagesList(itemName);
			} catch (NotesException ne) {
				if (DominoLogger.DOCUMENT.isTraceDebugEnabled()) {
					DominoLogger.DOCUMENT.traceDebugp(this, "getEmbeddedImageList", ne, "");
				}
				return null;
			}
	}
}
