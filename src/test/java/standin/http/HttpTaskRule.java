package standin.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.rules.TemporaryFolder;

import com.ibm.designer.runtime.domino.bootstrap.BootstrapEnvironment;
import com.sun.net.httpserver.Headers;

import lotus.domino.local.DataStore;
import standin.xsp.LibraryHost;

/** The HTTP task on this folder (optionally over a copy of the sample data directory in it), its console lines kept. */
public class HttpTaskRule extends TemporaryFolder {

	private final boolean copyData;
	private String sampleDir;
	private PrintStream out;
	/**
	 * What is written to System.out while the rule runs.
	 */
	public final ByteArrayOutputStream console = new ByteArrayOutputStream();
	public HttpTask task;

	public HttpTaskRule(boolean copyData) {
		this.copyData = copyData;
	}

	@Override
	protected void before() throws Throwable {
		super.before();
		if(copyData) {
			// the bootstrap settings are read once per JVM: from the sample data directory, not this copy
			BootstrapEnvironment.getInstance();
			File data = newFolder("data");
			LibraryHost.copyDataDirectory(new File(System.getProperty(DataStore.DATA_DIR_PROPERTY)).toPath(), data.toPath());
			// setProperty returns the previous value, kept so after() can put it back; without a
			// copy it stays null and after() leaves the property alone.
			sampleDir = System.setProperty(DataStore.DATA_DIR_PROPERTY, data.getPath());
		}
		out = System.out;
		System.setOut(new PrintStream(console, true));
		try {
			// Port 0; request() asks task.getPort() instead of using a fixed number.
			task = new HttpTask(0, getRoot());
		} catch(Throwable t) {
			// JUnit does not call after() when before() throws, so System.out, the data directory
			// property and the folder are restored here.
			after();
			throw t;
		}
	}

	/** Stops the task, once. */
	public void stop() {
		// Task is null after the first call, so a second stop() or after() does nothing; it is
		// cleared even when stopping throws.
		if(task!=null) {
			try {
				task.stop();
			} finally {
				task = null;
			}
		}
	}

	@Override
	protected void after() {
		try {
			stop();
		} finally {
			// Restored even if stopping the task throws.
			System.setOut(out);
			if(sampleDir!=null) {
				System.setProperty(DataStore.DATA_DIR_PROPERTY, sampleDir);
			}
			super.after();
		}
	}

	/** A request to the task's port, headers in name, value pairs; sent when its answer is read. */
	public HttpURLConnection request(String method, String path, String body, String... headers) throws IOException {
		return request(task.getPort(), method, path, body, headers);
	}

	/** The same to another server on this machine. */
	public static HttpURLConnection request(int port, String method, String path, String body, String... headers) throws IOException {
		HttpURLConnection c = (HttpURLConnection)new URL("http://127.0.0.1:"+port+path).openConnection();
		c.setRequestMethod(method);
		// Headers come in name, value pairs; an odd count throws at the last name.
		for(int i=0; i<headers.length; i+=2) {
			c.addRequestProperty(headers[i], headers[i+1]);
		}
		// With a body it is written now as UTF-8; without, nothing is sent until the answer is
		// read.
		if(body!=null) {
			c.setDoOutput(true);
			try(OutputStream os = c.getOutputStream()) {
				os.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		return c;
	}

	/** The body of an answer, or of an error. */
	public static String text(HttpURLConnection c) throws IOException {
		// getErrorStream can be null when the error has no body, which gives "".
		try(InputStream is = c.getResponseCode()<400 ? c.getInputStream() : c.getErrorStream()) {
			return is==null ? "" : new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** What a request served inside the task wrote. */
	public static String text(HttpTask.Request r) {
		return new String(r.output.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The same request served inside the task, as the task hands it to the bridge; its status set. */
	public HttpTask.Request serve(String method, String uri, String body, String... headers) {
		Headers h = new Headers();
		for(int i=0; i<headers.length; i+=2) {
			h.add(headers[i], headers[i+1]);
		}
		InetSocketAddress local = new InetSocketAddress("127.0.0.1", 80);
		HttpTask.Request r = new HttpTask.Request(method, uri, "HTTP/1.1", h, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), local, local);
		r.status = task.serve(r);
		return r;
	}
}
