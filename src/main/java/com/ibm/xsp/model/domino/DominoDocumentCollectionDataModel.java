/*
 * JSF tabular data model over a Domino DocumentCollection that holds one current document and
 * moves with the collection's own cursor. setWrappedData caches the count and positions on row 0.
 * setRowIndex then picks the cursor call for the requested row and notifies listeners. The count
 * is read only in setWrappedData, so getRowCount keeps that value until new data is set.
 */
package com.ibm.xsp.model.domino;

import com.ibm.commons.util.StringUtil;
import com.ibm.xsp.domino.ResourceHandler;
import com.ibm.xsp.model.TabularDataModel;

import javax.faces.FacesException;
import javax.faces.model.DataModelEvent;
import javax.faces.model.DataModelListener;

import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.NotesException;

public class DominoDocumentCollectionDataModel extends TabularDataModel{
	private DocumentCollection collection;
	/**
	 * Count cached when data is set. Rows at or beyond it have no document.
	 */
	private int collectionSize;
	/**
	 * -1 means no row is selected.
	 */
	private int currentIndex = -1;
	private Document currentDocument;

	public DominoDocumentCollectionDataModel(DocumentCollection collection) {
		super();
		setWrappedData(collection);
	}
	
	public Object getWrappedData() {
		return collection;
	}
	
	public void setWrappedData(Object data) {
		try{
			// Resetting to -1 first stops setRowIndex(0) below from returning early when row 0 was
			// already current, so the first document is read from the new collection.
			currentIndex = -1;
			currentDocument = null;
			if ( data instanceof DocumentCollection ) {
				collection = (DocumentCollection)data;
				collectionSize = collection.getCount();
				setRowIndex(0);
			} else {
				// Non-collection data, including null, leaves an empty model with no current row.
				collection = null;
				collectionSize = 0;
			}
		}catch(NotesException e){
			throw new FacesException(e);
		}
	}
	
	public int getRowCount() {
		return collectionSize;
	}
	
	public boolean isRowAvailable() {
		if ( null != currentDocument ) {
			return true;
		}
		return false;
	}
	
	public Object getRowData() {
		return currentDocument;
	}
	
	public int getRowIndex() {
		return currentIndex;
	}
	
	public void setRowIndex(int rowIndex) {
		try{
			// -1 is allowed and clears the selection. Anything lower is rejected with the index
			// and size in the message.
			if ( rowIndex < -1 ) {
				throw new IllegalArgumentException(
					StringUtil.format(ResourceHandler.getString("DominoDocumentCollectionDataModel.rowIndex0collectionSize1"), rowIndex, collectionSize));  //$NON-NLS-1$
			}
			if ( rowIndex == currentIndex ) {
				return; // nothing to change
			}
			// Step from the current document where possible instead of seeking by position
			if ( rowIndex == -1 || rowIndex >= collectionSize ) {
				currentDocument = null;
			} else if (rowIndex == 0 ) {
				currentDocument = collection.getFirstDocument();
			} else if (rowIndex == collectionSize-1 ) {
				currentDocument = collection.getLastDocument();
			} else if (null != currentDocument && currentIndex+1==rowIndex ) {
				currentDocument = collection.getNextDocument();
			} else if (null != currentDocument && currentIndex-1==rowIndex ) {
				currentDocument = collection.getPrevDocument();
			} else {
				// getNthDocument counts from 1, so row 4 asks for the 5th document.
				currentDocument = collection.getNthDocument(rowIndex+1);
			}
			// The index is stored even past the end, and in that case isRowAvailable is false.
			currentIndex = rowIndex;
			// Listeners hear of every real change, with the new index and document, which is null
			// off either end.
			DataModelListener[]   listeners = getDataModelListeners();
			if ( null != listeners ) {
			  DataModelEvent        evt = new DataModelEvent(this,currentIndex,currentDocument);
			  for (int i = 0, len = listeners.length; i < len; i++) {
			    if (listeners[i] != null) {
			    	listeners[i].rowSelected(evt);
			    }
			  }
			}
		}catch(NotesException e){
			throw new FacesException(e);
		}
	}
}
