/*
 * Checks the Domino XSP library on the host of LibraryHostRule: its id and dependencies, and each
 * factory registered under a DominoXspContributor key, used with the host's FacesContext and the
 * sample database. Each factory is fetched by key and cast to its expected type, so a wrong
 * registration fails with ClassCastException.
 */
package com.ibm.xsp.domino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

import com.ibm.xsp.DominoXspContributor;
import com.ibm.xsp.domino.el.DominoImplicitObjectFactory;
import com.ibm.xsp.library.AbstractXspLibrary;
import com.ibm.xsp.model.domino.DominoDocumentPageTransformer;
import com.ibm.xsp.model.domino.DominoPropertyResolverFactory;
import com.ibm.xsp.model.domino.wrapped.DominoDocument;

import lotus.domino.Database;
import standin.xsp.LibraryHostRule;

public class DominoLibraryTest {

	@Rule
	public LibraryHostRule rule = new LibraryHostRule();

	@Test
	public void libraryIsEnabledAndEachContributorKeyGivesAWorkingFactory() throws Exception {
		// The Domino library is expected first in the host's list.
		AbstractXspLibrary library = rule.host.getLibraries().get(0);
		assertEquals("com.ibm.xsp.domino.library", library.getLibraryId());
		// Dependencies are compared in order: the core library, then the extension library.
		assertEquals(Arrays.asList("com.ibm.xsp.core.library", "com.ibm.xsp.extsn.library"), Arrays.asList(library.getDependencies()));

		Map<String, Object> objects = ((DominoImplicitObjectFactory) rule.host.getFactory(DominoXspContributor.DOMINO_IMPLICITOBJECTS_FACTORY))
				.createImplicitObjects(rule.host.getContext());
		// The database implicit object is the current database, teamroom.nsf.
		Database db = (Database) objects.get("database");
		assertEquals("teamroom.nsf", db.getFilePath());
		assertNotNull(objects.get("session"));
		// The page transformer turns a note id into the Topic.xsp URL with documentId and
		// action=openDocument.
		assertEquals("/Topic.xsp?documentId=8C0D2E41&action=openDocument",
				((DominoDocumentPageTransformer) rule.host.getFactory(DominoXspContributor.DOMINO_DOCUMENT_PAGE_TRANSFORMER))
						.transformPage(rule.host.getContext(), "8C0D2E41"));
		DominoDocument doc = new DominoDocument(db.getDocumentByUNID("5C0D7E3A91B24F6C8D2E4A6B8C0D2E41"), true);
		// The property resolver for a DominoDocument reads an item by name, Subject here.
		assertEquals("Budget 2025", ((DominoPropertyResolverFactory) rule.host.getFactory(DominoXspContributor.DOMINO_PROPERTYRESOLVER_FACTORY))
				.getPropertyResolver(doc).getValue(doc, "Subject"));
		assertNotNull(rule.host.getDocumentAdapter(doc));
		// A DocumentCollection of all the documents becomes a data model of three rows.
		assertEquals(3, rule.host.createDataModel(db.getAllDocuments()).getRowCount());
	}
}
