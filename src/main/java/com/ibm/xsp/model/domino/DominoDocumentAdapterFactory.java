/*
 * Builds a DominoDocumentAdapter for the data object bound to a document action. The object is
 * narrowed step by step: a rich text item becomes its parent document, and a document-to-item
 * HashMap becomes a document. Then a document, view entry or DominoDocumentData supplies the id
 * the adapter keeps. Any other object gives null.
 */
package com.ibm.xsp.model.domino;

import com.ibm.commons.util.StringUtil;
import com.ibm.xsp.FacesExceptionEx;
import com.ibm.xsp.actions.document.DocumentAdapter;
import com.ibm.xsp.actions.document.DocumentAdapterFactory;
import com.ibm.xsp.domino.ResourceHandler;
import com.ibm.xsp.model.domino.wrapped.DominoDocument;
import com.ibm.xsp.model.domino.wrapped.DominoRichTextItem;
import com.ibm.xsp.model.domino.wrapped.DominoViewEntry;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

@SuppressWarnings("nls")
public class DominoDocumentAdapterFactory implements DocumentAdapterFactory {

	public DominoDocumentAdapterFactory() {
	}

	public DocumentAdapter createDocumentAdapter(FacesContext context,
			Object dataObject) {
		if (dataObject instanceof DominoRichTextItem) {
			dataObject = ((DominoRichTextItem) dataObject).getParent();
		}
		// Only the last entry iterated is kept. If its rich text item is found, the item's parent
		// is used, otherwise the key document itself. An empty map leaves dataObject null, and the
		// method then returns null.
		if (dataObject instanceof HashMap) {
			DominoDocument domDoc = null;
			
			DominoRichTextItem richText = null;
			Map<DominoDocument,String> s = (Map<DominoDocument,String>)dataObject;
			for(DominoDocument document : s.keySet()) {
				domDoc = document;
				String richTextItemName = s.get(domDoc);
				richText = domDoc.getRichTextItem(richTextItemName);
			}
						
			dataObject = richText != null ? richText.getParent() : domDoc;
		}
		if( dataObject instanceof DominoDocument){
			String id = null;
			try{				
				// Any failure reading the note ID, checked or unchecked, is rethrown with a
				// localized message naming the object.
				id = ((DominoDocument)dataObject).getNoteID();
			}catch(Exception e){
				String msg = ResourceHandler.getString("DocDBUtils.Unabletogetdocumentid0");
				String smsg= StringUtil.format(msg, new Object[] {dataObject});
				throw new FacesExceptionEx(smsg,e);
			}
			return new DominoDocumentAdapter(id);
		} else if ( dataObject instanceof DominoViewEntry ) {
			// View entries and document data give their id with no checked exception, so nothing
			// is caught here.
			String id = ((DominoViewEntry)dataObject).getNoteID();
			return new DominoDocumentAdapter(id);
		} else if ( dataObject instanceof DominoDocumentData ){
			String id = ((DominoDocumentData)dataObject).getDocumentId();
			return new DominoDocumentAdapter(id);
		}
		return null;
	}
}
