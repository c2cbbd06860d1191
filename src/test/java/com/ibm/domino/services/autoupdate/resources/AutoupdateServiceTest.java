package com.ibm.domino.services.autoupdate.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import lotus.domino.local.DataStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.http.HttpTask;

/**
 * The autoupdate REST service under /api, reached from the HTTP task's port through OSGIService and the DAS servlet
 * of the stand-in bundle, over the sample data directory (copied, so that a test may change it).
 */
public class AutoupdateServiceTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static String dataDir;
	private static HttpTask task;
	private static int status;

	@BeforeClass
	public static void start() throws Exception {
		dataDir = System.getProperty(DataStore.DATA_DIR_PROPERTY);
		Path copy = tmp.newFolder("data").toPath();
		try (Stream<Path> files = Files.walk(new File(dataDir).toPath())) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path to = copy.resolve(new File(dataDir).toPath().relativize(f).toString());
				if (!Files.isDirectory(to)) {
					Files.copy(f, to, StandardCopyOption.COPY_ATTRIBUTES);
				}
			}
		}
		System.setProperty(DataStore.DATA_DIR_PROPERTY, copy.toString());
		task = new HttpTask(0, tmp.newFolder());
	}

	@AfterClass
	public static void stop() {
		System.setProperty(DataStore.DATA_DIR_PROPERTY, dataDir);
		task.stop();
	}

	private static String post(String path, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + task.getPort() + "/api/autoupdate/" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/xml");
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		status = c.getResponseCode();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
			if (in != null) {
				in.transferTo(out);
			}
		}
		return out.toString("UTF-8");
	}

	private static String updateCheck(String company, String apps) throws IOException {
		return post("update", "<request protocol=\"3.0\" version=\"1\" ismachine=\"0\" sessionid=\"s\" userid=\"u\""
				+ (company == null ? "" : " companyid=\"" + company + "\"")
				+ " installsource=\"ondemand\" testsource=\"\" requestid=\"r\"><os platform=\"win\" version=\"10\" sp=\"\" arch=\"x64\"/>"
				+ apps + "</request>");
	}

	private static String app(String appid, String version) {
		return "<app appid=\"" + appid + "\" version=\"" + version + "\" nextversion=\"\" lang=\"en\" brand=\"\" client=\"\" installage=\"1\"><updatecheck/><ping r=\"1\"/></app>";
	}

	@Test
	public void updateCheckAnswersEachApp() throws IOException {
		String r = updateCheck("acme", app("notes", "9.0.1") + app("sametime", "9.0.0") + app("nosuchapp", "1.0"));
		assertEquals(200, status);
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
			String r = updateCheck(company, app("notes", "9.0.1"));
			assertTrue(r, r.contains("<updatecheck status=\"noupdate\"/>"));
		}
	}

	@Test
	public void malformedRequestIsRefused() throws IOException {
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
		Files.write(repository.toPath(), xml.replace("version=\"9.0.2\" lang", "version=\"9.0.3\" lang").getBytes(StandardCharsets.UTF_8));
		assertTrue(repository.setLastModified(System.currentTimeMillis() + 5000));
		assertTrue(updateCheck("acme", app("notes", "9.0.1")).contains("<manifest version=\"9.0.3\">"));
	}

	@Test
	public void logEventAnswersEachEvent() throws IOException {
		String r = post("logevent", "<request protocol=\"3.0\" version=\"1\" ismachine=\"0\" sessionid=\"s\" userid=\"u\" installsource=\"\" testsource=\"\" requestid=\"r\">"
				+ "<os platform=\"win\" version=\"10\" sp=\"\" arch=\"x64\"/><app appid=\"notes\" version=\"9.0.1\" nextversion=\"9.0.2\" lang=\"en\" brand=\"\" client=\"\" installage=\"1\">"
				+ "<event eventtype=\"3\" eventresult=\"1\" errorcode=\"0\" extracode1=\"0\"/></app></request>");
		assertEquals(200, status);
		assertTrue(r, r.contains("<app appid=\"notes\" status=\"ok\"><event status=\"ok\"/></app>"));
	}
}
