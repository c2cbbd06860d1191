/*
 * Runs the MarkReviewed agent through DominoHelper twice, first without and then with a document
 * context. It checks which documents end up with Status Reviewed, checks that the query string is
 * saved on the document, and checks the server DNS lookup.
 */
package com.ibm.xsp.script;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;

import com.ibm.domino.xsp.module.nsf.NotesContext;

import lotus.domino.Database;
import lotus.domino.Document;
import standin.xsp.LibraryHostRule;

public class DominoHelperTest {

	/**
	 * Each test gets a fresh copy of the data directory, so the agent's saves do not carry over.
	 */
	@Rule
	public LibraryHostRule rule = new LibraryHostRule();

	@Test
	public void agentsRunWithAndWithoutDocumentContextAndServerHasDnsName() throws Exception {
		Database db = NotesContext.getCurrent().getCurrentDatabase();
		DominoHelper.run(db.getAgent("MarkReviewed"));
		assertEquals("Reviewed", db.getDocumentByUNID("1A2B3C4D5E6F708192A3B4C5D6E7F801").getItemValueString("Status"));
		// Run without a context, the agent leaves this document unchanged, and getItemValueString
		// gives an empty string for an absent item.
		assertEquals("", db.getDocumentByUNID("9E8D7C6B5A4938271605F4E3D2C1B0A9").getItemValueString("Status"));

		Document response = db.getDocumentByUNID("9E8D7C6B5A4938271605F4E3D2C1B0A9");
		DominoHelper.runWithDocumentContext(db.getAgent("MarkReviewed"), response, "from=xpage");
		// The document is fetched again so the checks read it from the database, not from the
		// handle given to the agent.
		Document saved = db.getDocumentByUNID("9E8D7C6B5A4938271605F4E3D2C1B0A9");
		assertEquals("Reviewed", saved.getItemValueString("Status"));
		assertEquals("from=xpage", saved.getItemValueString("Query_String"));

		assertEquals("localhost", DominoHelper.getServerDNS(NotesContext.getCurrent().getCurrentSession(), "CN=Server1/O=Acme"));
	}
}
