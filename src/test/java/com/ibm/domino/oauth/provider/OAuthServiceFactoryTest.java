package com.ibm.domino.oauth.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.http.HttpTask;

public class OAuthServiceFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// J7: the contribution to com.ibm.domino.oauth.service, configured from its properties in the data directory
	@Test
	public void contributionsFoundAndConfigured() throws IOException {
		new HttpTask(0, tmp.getRoot()).stop();
		OAuthService[] services = OAuthServiceFactory.getServices();
		assertEquals(1, services.length);
		assertEquals("Mail", services[0].getId());
		assertEquals(Collections.singleton("/api/mail/.*"), services[0].getUrls().keySet());
		assertArrayEquals(new String[] { "GET", "POST" }, services[0].getUrls().get("/api/mail/.*"));
	}
}
