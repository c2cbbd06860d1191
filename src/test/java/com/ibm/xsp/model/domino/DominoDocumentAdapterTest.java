/*
 * Runs each DocumentAdapter operation the host supplies for a DominoDocument on the sample
 * database: change a field and save, make it read-only, read a response's parent id, and delete.
 * Each change is checked by reading the document from the database again, not from the wrapper.
 */
package com.ibm.xsp.model.domino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import javax.faces.context.FacesContext;

import org.junit.Rule;
import org.junit.Test;

import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.xsp.actions.document.DocumentAdapter;
import com.ibm.xsp.model.domino.wrapped.DominoDocument;

import lotus.domino.Database;
import lotus.domino.NotesException;
import standin.xsp.LibraryHostRule;

public class DominoDocumentAdapterTest {

	@Rule
	public LibraryHostRule rule = new LibraryHostRule();

	@Test
	public void documentActionsChangeTheDocument() throws Exception {
		FacesContext context = rule.host.getContext();
		Database db = NotesContext.getCurrent().getCurrentDatabase();
		DominoDocument topic = new DominoDocument(db.getDocumentByUNID("5C0D7E3A91B24F6C8D2E4A6B8C0D2E41"), true);
		DocumentAdapter adapter = rule.host.getDocumentAdapter(topic);

		// save follows modifyField, and the fresh getDocumentByUNID read shows that the value
		// reached the database.
		adapter.modifyField(context, topic, "Status", "Closed");
		adapter.save(context, topic);
		assertEquals("Closed", db.getDocumentByUNID("5C0D7E3A91B24F6C8D2E4A6B8C0D2E41").getItemValueString("Status"));
		// Marking the document read-only for the user makes isEditable false.
		adapter.setUserReadOnly(context, topic, true);
		assertFalse(adapter.isEditable(context, topic));

		DominoDocument response = new DominoDocument(db.getDocumentByUNID("9E8D7C6B5A4938271605F4E3D2C1B0A9"), false);
		// A response document's parent id is the UNID of its parent topic.
		assertEquals("1A2B3C4D5E6F708192A3B4C5D6E7F801", adapter.getParentId(context, response));
		adapter.delete(context, response);
		try {
			// Looking up the deleted UNID must throw NotesException with id 4091; the
			// assertTrue(false) line fails the test if the lookup returns.
			db.getDocumentByUNID("9E8D7C6B5A4938271605F4E3D2C1B0A9");
			assertTrue("deleted document still there", false);
		} catch (NotesException e) {
			assertEquals(4091, e.id);
		}
		// a map of no document (document to rich text item name) has no adapter
		assertNull(rule.host.getDocumentAdapter(new HashMap<DominoDocument, String>()));
	}
}
