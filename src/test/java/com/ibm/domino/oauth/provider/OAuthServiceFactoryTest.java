/*
 * Checks that OAuthServiceFactory finds exactly one OAuth service and configures it. The test
 * compares the service's class with the single class name in the registration resource named by
 * EXTENSION_SERVICE_TYPE, then compares its id and title with a properties file named after that
 * class.
 */
package com.ibm.domino.oauth.provider;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import lotus.domino.local.DataStore;

import org.junit.Rule;
import org.junit.Test;

import standin.http.HttpTaskRule;

public class OAuthServiceFactoryTest {

	@Rule
	public HttpTaskRule server = new HttpTaskRule(false);

	// J7: the server finds the contribution to com.ibm.domino.oauth.service and hands it the properties file of its class in the data directory
	@Test
	public void contributionsFoundAndConfigured() throws Exception {
		OAuthService[] services = OAuthServiceFactory.getServices();
		assertEquals(1, services.length);
		try(InputStream in = getClass().getClassLoader().getResourceAsStream("META-INF/services/"+OAuthServiceFactory.EXTENSION_SERVICE_TYPE)) {
			// The resource holds one class name, and trim drops its line end before the
			// comparison.
			assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim(), services[0].getClass().getName());
		}
		Properties props = new Properties();
		// The file is expected at <data directory>/properties/<fully qualified class
		// name>.properties.
		try(InputStream in = new FileInputStream(new File(DataStore.getDataDirectory(), "properties/"+services[0].getClass().getName()+".properties"))) {
			props.load(in);
		}
		// Both values must come from that file's "id" and "title" keys.
		assertEquals(props.getProperty("id"), services[0].getId());
		assertEquals(props.getProperty("title"), services[0].getTitle());
	}
}
