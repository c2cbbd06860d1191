// Stand-in for the Notes client (its Lotus Expeditor web container and the XPages view part): an embedded
// Jetty on 127.0.0.1 that runs DispatcherServlet on /xsp/* and TestDominoServlet on /test/*, with
// NotesPlatform as the platform and the user data directory as the data directory. Equinox runs as the
// HTTP task's launcher starts it, with the client's Eclipse runtime (from the class path: common,
// preferences, platform) over it, and the websrv bundle started (xspnsf: URL handler). Opening an
// application registers a session for its database with NSFService, as the view part does; the
// embedded browser then sends that session id in the X_SID header.
package standin.notes;

import com.ibm.commons.Platform;
import com.ibm.domino.http.bootstrap.osgi.RCPLauncher;
import com.ibm.domino.napi.c.C;
import com.ibm.domino.xsp.bridge.websrv.servlets.DispatcherServlet;
import com.ibm.domino.xsp.bridge.websrv.servlets.TestDominoServlet;
import com.ibm.domino.xsp.module.nsf.NSFService;
import com.ibm.domino.xsp.module.nsf.platform.NotesPlatform;

import lotus.domino.local.DataStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.UUID;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * java standin.notes.NotesClient USER_DATA_DIR PORT
 * <p>Console: "open DB" opens the XPages application of database DB and prints its session id,
 * "quit" stops the client.</p>
 */
public class NotesClient {

	private static final String OPEN = "open ";
	private static final String WEBSRV_BUNDLE = "com.ibm.domino.xsp.bridge.websrv";

	private final Server server;

	public static void main(String[] args) throws Exception {
		System.setProperty(DataStore.DATA_DIR_PROPERTY, new File(args[0]).getAbsolutePath());
		NotesClient client = new NotesClient(Integer.parseInt(args[1]));
		System.out.println("Notes client on http://127.0.0.1:"+client.getPort()+"/xsp/, test servlet on /test/");
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = console.readLine())!=null && !line.trim().equals("quit"); ) {
			if(line.trim().startsWith(OPEN)) {
				System.out.println("X_SID: "+client.openApplication(line.trim().substring(OPEN.length()).trim()));
			}
		}
		client.stop();
		// the client's process ends here, NSF service threads and all
		System.exit(0);
	}

	/**
	 * Loads the C library, sets the platform, starts OSGi with the Eclipse runtime and the websrv bundle,
	 * then the web container with its servlets.
	 */
	public NotesClient(int port) throws Exception {
		C.initLibrary("");
		Platform.setInstance(new NotesPlatform());
		RCPLauncher.launch();
		BundleContext osgi = RCPLauncher.getFramework().getBundleContext();
		// the client's workspace in the user data directory is the instance area (instance preferences)
		osgi.getService(osgi.getServiceReferences(Location.class, Location.INSTANCE_FILTER).iterator().next())
				.set(new File(System.getProperty(DataStore.DATA_DIR_PROPERTY), "workspace").toURI().toURL(), false);
		// the Eclipse runtime that NotesPlatform asks (OS, preference flags), from the class path
		new org.eclipse.core.internal.preferences.Activator().start(osgi);
		InternalPlatform.getDefault().start(osgi);
		for(Bundle b : osgi.getBundles()) {
			if(WEBSRV_BUNDLE.equals(b.getSymbolicName())) {
				b.start();
			}
		}
		server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		ServletHolder dispatcher = new ServletHolder(new DispatcherServlet());
		dispatcher.setInitOrder(1);
		context.addServlet(dispatcher, "/xsp/*");
		context.addServlet(new ServletHolder(new TestDominoServlet()), "/test/*");
		server.setHandler(context);
		server.start();
	}

	public int getPort() {
		return ((ServerConnector)server.getConnectors()[0]).getLocalPort();
	}

	/**
	 * Opens the application of a database (e.g. "demo.nsf") as the XPages view part does: registers a new
	 * session for it and returns the session id, which the browser sends in the X_SID header.
	 */
	public String openApplication(String dbPath) {
		String sessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		NSFService.registerSession(sessionId, dbPath);
		return sessionId;
	}

	public void stop() throws Exception {
		server.stop();
		RCPLauncher.shutdown();
	}
}
