/*
 * Stores a secret with CredStoreUtil as an encrypted item in the credential store database. The
 * test then checks that decrypting gives back the same bytes and that the item's stored text
 * doesn't contain the plain secret.
 */
package com.ibm.xsp.model.domino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;

import lotus.domino.Database;
import lotus.domino.Session;
import standin.xsp.LibraryHostRule;

public class CredStoreUtilTest {

	@Rule
	public LibraryHostRule rule = new LibraryHostRule();

	@Test
	public void encryptedFieldDecryptsToTheBytesStored() throws Exception {
		Database db = CredStoreUtil.getCredStoreDB(new Session("CN=Server1/O=Acme", false));
		byte[] secret = "token-1234".getBytes(StandardCharsets.UTF_8);
		// Returns the UNID of the new document, which both reads below use.
		String unid = CredStoreUtil.createDocWithEncryption(db, null, null, "EncTokenData", secret);

		assertArrayEquals(secret, CredStoreUtil.decryptItemInDoc(db, null, null, unid, "EncTokenData"));
		// Reading the raw item value must not show the secret text.
		assertFalse(db.getDocumentByUNID(unid).getItemValueString("EncTokenData").contains("token-1234"));
	}
}
