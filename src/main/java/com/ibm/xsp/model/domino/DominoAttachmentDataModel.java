/*
 * List-backed JSF data model whose rows are the attachments of one rich text item, read from the
 * owning DominoDocument. Both constructors feed the static lookups, which return an empty list
 * when no document is available and rethrow Notes failures as FacesExceptionEx.
 */
package com.ibm.xsp.model.domino;

import com.ibm.xsp.FacesExceptionEx;
import com.ibm.xsp.model.domino.wrapped.DominoDocument;
import com.ibm.xsp.model.domino.wrapped.DominoRichTextItem;

import java.util.Collections;
import java.util.List;

import javax.faces.model.ListDataModel;

import lotus.domino.NotesException;

public class DominoAttachmentDataModel extends ListDataModel {

	public DominoAttachmentDataModel(DominoRichTextItem richTextItem) {
		super(getAttachments(richTextItem));
	}
	
	public DominoAttachmentDataModel(DominoDocument domDoc, String richTextItemName) {
		super(getAttachments(domDoc, richTextItemName));
	}
	
	/**
	 * instanceof is false for a null parent, so an item without a parent document gives an empty
	 * list instead of a NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	public static final List<?> getAttachments(DominoRichTextItem richTextItem) {
		try {
			DominoDocument parent = richTextItem.getParent();
			if(parent instanceof DominoDocument) {
				return parent.getAttachmentList(richTextItem.getName());
			}
		} catch(NotesException ex) {
			throw new FacesExceptionEx(ex);
		}
		return Collections.EMPTY_LIST;
	}
	
	@SuppressWarnings("unchecked")
	public static final List<?> getAttachments(DominoDocument domDoc, String richTextItemName) {
		try {
			// Acts as a null check, since a null document gives the empty list.
			if(domDoc instanceof DominoDocument) {
				return domDoc.getAttachmentList(richTextItemName);
			}
		} catch(NotesException ex) {
			throw new FacesExceptionEx(ex);
		}
		return Collections.EMPTY_LIST;
	}
}
