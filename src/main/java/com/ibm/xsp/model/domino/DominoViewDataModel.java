package com.ibm.xsp.model.domino;

/**
 * The data model of a view data source: the entries of its view.
 */
public class DominoViewDataModel extends DominoViewEntryCollectionDataModel {

	/**
	 * Fetches the entries once, here; later changes to the view are not seen by this model.
	 */
	public DominoViewDataModel(DominoViewData data) {
		super(data.getAllEntries());
	}
}
