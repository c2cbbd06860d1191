package com.ibm.xsp.model.domino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.domino.napi.c.C;

import lotus.domino.Database;
import lotus.domino.Session;

public class CredStoreUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void encryptedFieldDecryptsToTheBytesStored() throws Exception {
		Path data = tmp.newFolder("data").toPath();
		Path sample = new File(System.getProperty("domino.data.dir")).toPath();
		try (Stream<Path> files = Files.walk(sample)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				if (!p.equals(sample)) {
					Files.copy(p, data.resolve(sample.relativize(p)));
				}
			}
		}
		String sampleDir = System.setProperty("domino.data.dir", data.toString());
		try {
			C.initLibrary("");
			Database db = CredStoreUtil.getCredStoreDB(new Session("CN=Server1/O=Acme", false));
			byte[] secret = "token-1234".getBytes(StandardCharsets.UTF_8);
			String unid = CredStoreUtil.createDocWithEncryption(db, null, null, "EncTokenData", secret);

			assertArrayEquals(secret, CredStoreUtil.decryptItemInDoc(db, null, null, unid, "EncTokenData"));
			assertFalse(db.getDocumentByUNID(unid).getItemValueString("EncTokenData").contains("token-1234"));
		} finally {
			System.setProperty("domino.data.dir", sampleDir);
		}
	}
}
