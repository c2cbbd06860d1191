/*
 * Checks that the host's data model factory turns three kinds of source from the sample database
 * into rows in a fixed order: a document collection, a view wrapped in DominoViewData, and the
 * attachments of a rich text item wrapped in FileDownloadValue. NotesContext.getCurrent is called
 * without initThread, so the test relies on LibraryHostRule having put a context on the thread.
 */
package com.ibm.xsp.model.domino;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.DataModel;

import org.junit.Rule;
import org.junit.Test;

import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.xsp.model.FileDownloadValue;
import com.ibm.xsp.model.FileRowData;
import com.ibm.xsp.model.domino.wrapped.DominoDocument;
import com.ibm.xsp.model.domino.wrapped.DominoViewEntry;

import lotus.domino.Database;
import lotus.domino.Document;
import standin.xsp.LibraryHostRule;

public class DominoDataModelFactoryTest {

	@Rule
	public LibraryHostRule rule = new LibraryHostRule();

	@Test
	public void collectionsViewsAndAttachmentsBecomeRowsInOrder() throws Exception {
		Database db = NotesContext.getCurrent().getCurrentDatabase();
		DataModel documents = rule.host.createDataModel(db.getAllDocuments());
		List<String> subjects = new ArrayList<String>();
		// setRowIndex before each getRowData selects the row being read.
		for (int i = 0; i < documents.getRowCount(); i++) {
			documents.setRowIndex(i);
			subjects.add(((Document) documents.getRowData()).getItemValueString("Subject"));
		}
		// getAllDocuments is expected to give the documents in this order, with the response last.
		assertEquals(List.of("Kick-off meeting", "Budget 2025", "Re: Kick-off meeting"), subjects);

		DataModel view = rule.host.createDataModel(new DominoViewData(db.getView("Topics")));
		assertEquals(2, view.getRowCount());
		// getRowData is read with no setRowIndex call, and the first row is expected to carry this
		// note id.
		assertEquals("8C0D2E41", ((DominoViewEntry) view.getRowData()).getNoteID());

		DominoDocument topic = new DominoDocument(db.getDocumentByUNID("1A2B3C4D5E6F708192A3B4C5D6E7F801"), false);
		// Each attachment of the Body item becomes one row; row 1 is the second attachment,
		// minutes.txt.
		DataModel files = rule.host.createDataModel(new FileDownloadValue(topic.getRichTextItem("Body")));
		assertEquals(2, files.getRowCount());
		files.setRowIndex(1);
		assertEquals("minutes.txt", ((FileRowData) files.getRowData()).getName());
	}
}
