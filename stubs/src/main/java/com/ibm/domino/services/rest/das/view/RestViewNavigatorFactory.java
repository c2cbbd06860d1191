// Stand-in for the Extension Library's Domino Access Services view support: opens a navigator on a view.
package com.ibm.domino.services.rest.das.view;

import lotus.domino.NotesException;
import lotus.domino.View;

public class RestViewNavigatorFactory {

	public static RestViewNavigator createNavigator(View view, ViewParameters params) throws NotesException {
		return new RestViewNavigator(view, params);
	}
}
