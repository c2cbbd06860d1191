// Stand-in for Domino Access Services (commons): helpers over the Notes back-end classes.
package com.ibm.domino.commons.util;

import lotus.domino.Name;
import lotus.domino.NotesException;

public class BackendUtil {

	/** Recycles the object if there is one, ignoring a failure. */
	public static void safeRecycle(Name name) {
		if (name != null) {
			try {
				name.recycle();
			} catch (NotesException e) {
				// nothing to do
			}
		}
	}
}
