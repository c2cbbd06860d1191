/*
 * Picks the JSF DataModel that wraps a data object: view data, file-download values holding either
 * a rich text item or a document-to-item map, view entry collections and document collections. Any
 * other input, including null, returns null.
 */
package com.ibm.xsp.model.domino;

import com.ibm.xsp.model.DataModelFactory;
import com.ibm.xsp.model.FileDownloadValue;
import com.ibm.xsp.model.domino.wrapped.DominoDocument;
import com.ibm.xsp.model.domino.wrapped.DominoRichTextItem;

import java.util.Map;

import javax.faces.model.DataModel;

import lotus.domino.DocumentCollection;
import lotus.domino.ViewEntryCollection;

@SuppressWarnings("nls")
public class DominoDataModelFactory implements DataModelFactory {
	
	public DominoDataModelFactory() {
	}

	public DataModel createDataModel(Object data) {
		DataModel dataModel = null;
		if(data instanceof DominoViewData) {
		    dataModel = new DominoViewDataModel((DominoViewData)data);
		}
		else if (data instanceof FileDownloadValue) {
			Object item = ((FileDownloadValue)data).getValue();
			
			if(item instanceof DominoRichTextItem) {
				dataModel = new DominoAttachmentDataModel((DominoRichTextItem)item);
			}
			
			// Each map entry replaces the model built for the one before it, so only the last
			// entry iterated is used, and an empty map leaves the result null.
			if(item instanceof Map) {
				Map<DominoDocument,String> s = (Map<DominoDocument,String>)item;
				for(DominoDocument domDoc : s.keySet()) {
					String richTextItemName = s.get(domDoc);
					dataModel = new DominoAttachmentDataModel(domDoc,richTextItemName);
				}
			}
		} else if ( data instanceof ViewEntryCollection ) {
			dataModel = new DominoViewEntryCollectionDataModel((ViewEntryCollection)data);
		}else if ( data instanceof DocumentCollection ) {
			dataModel = new DominoDocumentCollectionDataModel((DocumentCollection)data);
		}
		return dataModel;
	}

}
