/*
 * Creates a Domino session for the user captured from a request.
 */
package com.ibm.domino.osgi.core.context;

import lotus.domino.NotesException;
import lotus.domino.Session;

public interface IDominoSessionCreator {
	Session createSessionFromRequest() throws NotesException;
}
