/*
 * Sends XML update checks and event logs to the autoupdate service by POST and checks the answer
 * given for each app element. The helpers build the request text, and post keeps the response code
 * in a shared static field. Each test therefore reads status directly after the call that set it.
 * All tests share one server started once for the class, so a change to the repository file made
 * by one test is still there for the tests that run after it.
 */
package com.ibm.domino.services.autoupdate.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lotus.domino.local.DataStore;

import org.junit.ClassRule;
import org.junit.Test;

import standin.http.HttpTaskRule;

/**
 * The autoupdate REST service under /api, reached from the HTTP task's port through OSGIService and the DAS servlet
 * of the stand-in bundle, over the sample data directory (copied, so that a test may change it).
 */
public class AutoupdateServiceTest {

	/**
	 * One server for the whole class, so it is started once and not before each test.
	 */
	@ClassRule
	public static HttpTaskRule server = new HttpTaskRule(true);

	/**
	 * Response code of the most recent post; each call overwrites it.
	 */
	private static int status;

	/**
	 * getResponseCode sends the request and waits for it before the body is read, so status is set
	 * even when the text is an error answer.
	 */
	private static String post(String path, String body) throws IOException {
		HttpURLConnection c = server.request("POST", "/api/autoupdate/" + path, body, "Content-Type", "application/xml");
		status = c.getResponseCode();
		return HttpTaskRule.text(c);
	}

	/**
	 * A null company leaves out the companyid attribute entirely, which is the case of a request
	 * with no company. apps is inserted as given, so broken or empty fragments can be sent.
	 */
	private static String updateCheck(String company, String apps) throws IOException {
		return post("update", "<request protocol=\"3.0\" version=\"1\" ismachine=\"0\" sessionid=\"s\" userid=\"u\""
				+ (company == null ? "" : " companyid=\"" + company + "\"")
				+ " installsource=\"ondemand\" testsource=\"\" requestid=\"r\"><os platform=\"win\" version=\"10\" sp=\"\" arch=\"x64\"/>"
				+ apps + "</request>");
	}

	/**
	 * Each app carries both an updatecheck and a ping, so the answer must report a status for each
	 * of them.
	 */
	private static String app(String appid, String version) {
		return "<app appid=\"" + appid + "\" version=\"" + version + "\" nextversion=\"\" lang=\"en\" brand=\"\" client=\"\" installage=\"1\"><updatecheck/><ping r=\"1\"/></app>";
	}

	@Test
	public void updateCheckAnswersEachApp() throws IOException {
		// Three apps in one request: one with a newer version, one already current, and one the
		// repository does not know.
		String r = updateCheck("acme", app("notes", "9.0.1") + app("sametime", "9.0.0") + app("nosuchapp", "1.0"));
		assertEquals(200, status);
		// acme at notes 9.0.1 is offered the repository's manifest 9.0.2 together with its
		// download codebase.
		assertTrue(r, r.contains("<app appid=\"notes\" status=\"ok\"><updatecheck status=\"ok\"><urls><url codebase=\"https://updates.example.com/notes/\"/></urls><manifest version=\"9.0.2\"><packages><package "));
		assertTrue(r, r.contains("<ping status=\"ok\"/>"));
		assertTrue(r, r.contains("<app appid=\"sametime\" status=\"ok\"><updatecheck status=\"noupdate\"/>"));
		assertTrue(r, r.contains("<app appid=\"nosuchapp\" status=\"error-unknownApplication\"/>"));
		assertTrue(r, r.contains("<daystart elapsed_seconds="));
	}

	@Test
	public void gatekeeperDecidesWhatACompanyGets() throws IOException {
		// initech may have notes up to 9.0.1; an unknown company and a request without one get nothing
		for (String company : new String[] { "initech", "globex", null }) {
			// All three companies, including the null case, must get noupdate for the same notes
			// version.
			String r = updateCheck(company, app("notes", "9.0.1"));
			assertTrue(r, r.contains("<updatecheck status=\"noupdate\"/>"));
		}
	}

	@Test
	public void malformedRequestIsRefused() throws IOException {
		// The first body is cut off inside an app element, and the second has no app at all; each
		// must give 400.
		updateCheck("acme", "<app appid=\"notes\"");
		assertEquals(400, status);
		updateCheck("acme", "");
		assertEquals(400, status);
	}

	@Test
	public void changedRepositoryIsReadAgain() throws IOException {
		assertTrue(updateCheck("acme", app("notes", "9.0.1")).contains("<manifest version=\"9.0.2\">"));
		File repository = new File(System.getProperty(DataStore.DATA_DIR_PROPERTY), "autoupdate/repository/.updaterepository_notes.xml");
		String xml = new String(Files.readAllBytes(repository.toPath()), StandardCharsets.UTF_8);
		// Matching on the text version="9.0.2" followed by lang changes only that manifest version
		// attribute, from 9.0.2 to 9.0.3.
		Files.write(repository.toPath(), xml.replace("version=\"9.0.2\" lang", "version=\"9.0.3\" lang").getBytes(StandardCharsets.UTF_8));
		// The modification time is moved 5 s ahead so it surely differs from the one seen at the
		// last read, even where the file system stores times coarsely.
		assertTrue(repository.setLastModified(System.currentTimeMillis() + 5000));
		assertTrue(updateCheck("acme", app("notes", "9.0.1")).contains("<manifest version=\"9.0.3\">"));
	}

	@Test
	public void logEventAnswersEachEvent() throws IOException {
		// A single event inside the app element, with no updatecheck, must be answered with an
		// event status of ok.
		String r = post("logevent", "<request protocol=\"3.0\" version=\"1\" ismachine=\"0\" sessionid=\"s\" userid=\"u\" installsource=\"\" testsource=\"\" requestid=\"r\">"
				+ "<os platform=\"win\" version=\"10\" sp=\"\" arch=\"x64\"/><app appid=\"notes\" version=\"9.0.1\" nextversion=\"9.0.2\" lang=\"en\" brand=\"\" client=\"\" installage=\"1\">"
				+ "<event eventtype=\"3\" eventresult=\"1\" errorcode=\"0\" extracode1=\"0\"/></app></request>");
		assertEquals(200, status);
		assertTrue(r, r.contains("<app appid=\"notes\" status=\"ok\"><event status=\"ok\"/></app>"));
	}
}
