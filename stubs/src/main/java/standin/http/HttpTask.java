// Stand-in for the Domino HTTP task: the host that loads the XSP command bridge (XspCmdManager),
// answers HTTP requests on 127.0.0.1 through it, and reads console commands on standard input.
package standin.http;

import com.ibm.commons.Platform;
import com.ibm.domino.bridge.http.jasapi.JavaSapiEnvironment;
import com.ibm.domino.http.bootstrap.osgi.RCPLauncher;
import com.ibm.domino.napi.c.C;
import com.ibm.domino.xsp.module.nsf.platform.DominoPlatform;
import com.ibm.domino.xsp.bridge.http.engine.XspCmdEnvironment;
import com.ibm.domino.xsp.bridge.http.engine.XspCmdManager;

import lotus.domino.local.DataStore;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * java standin.http.HttpTask DATA_DIR PORT
 * <p>Console: "tell http COMMAND" hands COMMAND to the bridge, "quit" stops the server.</p>
 */
public class HttpTask {

	// The methods the task knows, numbered from 1 as the bridge receives them
	private static final List<String> METHODS = Arrays.asList("HEAD", "GET", "POST", "PUT", "DELETE", "TRACE", "CONNECT", "OPTIONS");
	private static final String TELL = "tell http ";
	private static final String JAVASAPI = "javasapi "; // "tell http javasapi COMMAND" goes to the JavaSapi services
	private static final Pattern NSF_XSP_URL = Pattern.compile("^(/\\.ibmxspres/|[^?]*\\.(nsf|xsp)([/?]|$))", Pattern.CASE_INSENSITIVE);

	private static final Map<Long,Request> requests = new ConcurrentHashMap<Long,Request>();
	private static final AtomicInteger lastRequest = new AtomicInteger();

	private final XspCmdManager manager;
	private final JavaSapiEnvironment javaSapi;
	private final HttpServer server;

	public static void main(String[] args) throws IOException {
		System.setProperty(DataStore.DATA_DIR_PROPERTY, new File(args[0]).getAbsolutePath());
		File tmpDir = Files.createTempDirectory("domino-http").toFile();
		HttpTask task = new HttpTask(Integer.parseInt(args[1]), tmpDir);
		System.out.println("HTTP server on http://127.0.0.1:"+task.getPort()+"/, log file "+new File(tmpDir, "xsp.log"));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = console.readLine())!=null && !line.trim().equals("quit"); ) {
			if(line.trim().startsWith(TELL+JAVASAPI)) {
				task.tellJavaSapi(line.trim().substring((TELL+JAVASAPI).length()));
			} else if(line.trim().startsWith(TELL)) {
				task.manager.tell(line.trim().substring(TELL.length()));
			}
		}
		task.stop();
	}

	/**
	 * Starts the bridge, with its temporary directory and its log file xsp.log there, and the server.
	 */
	public HttpTask(int port, File tmpDir) throws IOException {
		C.initLibrary("");
		Platform.setInstance(new DominoPlatform());
		try {
			RCPLauncher.launch();
		} catch(org.osgi.framework.BundleException e) {
			throw new IOException(e);
		}
		javaSapi = new JavaSapiEnvironment();
		javaSapi.initialize(0, new String[0]);
		manager = new XspCmdManager();
		if(manager.serverInit(new String[] { tmpDir.getPath(), new File(tmpDir, "xsp.log").getPath() })!=0) {
			throw new IllegalStateException("serverInit");
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		manager.serverTerm();
		try {
			RCPLauncher.shutdown();
		} catch(org.osgi.framework.BundleException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		javaSapi.terminate();
	}

	/**
	 * Hands a console command to the JavaSapi services and prints what they made of it.
	 */
	public int tellJavaSapi(String command) {
		String[] argv = command.trim().split("\\s+");
		int rc = javaSapi.processConsoleCommand(argv, argv.length);
		System.out.println("JavaSapi "+command.trim()+": "+(rc==1 ? "processed" : rc==2 ? "error" : "not supported"));
		return rc;
	}

	public static Request getRequest(long id) {
		return requests.get(id);
	}

	private void handle(HttpExchange ex) throws IOException {
		Request request = new Request(ex.getRequestMethod(), ex.getRequestURI().toString(), ex.getProtocol(),
				ex.getRequestHeaders(), ex.getRequestBody(), ex.getLocalAddress(), ex.getRemoteAddress());
		int status = serve(request);
		byte[] body = request.output.toByteArray();
		ex.getResponseHeaders().putAll(request.responseHeaders);
		ex.sendResponseHeaders(status, body.length==0 || request.method.equals("HEAD") ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/**
	 * Serves a request through the bridge; returns the status to send.
	 */
	public int serve(Request request) {
		int id = lastRequest.incrementAndGet();
		requests.put((long)id, request);
		try {
			// The JavaSapi services come first; a request they processed is answered with what they wrote
			if(new JavaSapiContext(id, request).process(javaSapi)) {
				return request.status;
			}
			int method = METHODS.indexOf(request.method)+1;
			// Only HEAD, GET and POST pass unless a service disables the check for the URL
			if((method<1 || method>3) && !manager.disableHttpMethodCheck(request.uri, method)) {
				return 405;
			}
			// The URLs under the XSP global context path, of NSF databases, XPages and XPages resources go to
			// the bridge; the services decide on the others
			if(!request.uri.startsWith(XspCmdEnvironment._globalContextPath+"/") && !NSF_XSP_URL.matcher(request.uri).find()
					&& !manager.isXspUrl(request.uri, false)) {
				return 404;
			}
			int rc = manager.service(id, id, id, id, method==2, method==3);
			return rc==0 ? request.status : rc;
		} finally {
			requests.remove((long)id);
		}
	}

	/**
	 * A request of the task, and its response as the bridge sets it.
	 */
	public static class Request {
		final String method;
		final String uri;
		final String protocol;
		final Headers headers;
		final InputStream body;
		final InetSocketAddress local;
		final InetSocketAddress remote;
		public int status = 200;
		public String user = "";
		public String authType = "";
		public final Headers responseHeaders = new Headers();
		public final ByteArrayOutputStream output = new ByteArrayOutputStream();

		public Request(String method, String uri, String protocol, Headers headers, InputStream body, InetSocketAddress local, InetSocketAddress remote) {
			this.method = method;
			this.uri = uri;
			this.protocol = protocol;
			this.headers = headers;
			this.body = body;
			this.local = local;
			this.remote = remote;
		}

		public String getServerVariable(String name) {
			int query = uri.indexOf('?');
			switch(name) {
			case "PATH_INFO": return uri;
			case "QUERY_STRING": return query<0 ? "" : uri.substring(query+1);
			case "REQUEST_METHOD": return method;
			case "SERVER_PROTOCOL": return protocol;
			case "SERVER_NAME": return local.getHostString();
			case "SERVER_ADDR": return local.getAddress().getHostAddress();
			case "SERVER_PORT": return Integer.toString(local.getPort());
			case "REMOTE_ADDR": return remote.getAddress().getHostAddress();
			case "REMOTE_HOST": return remote.getHostString();
			case "REMOTE_PORT": return Integer.toString(remote.getPort());
			case "HTTPS": return "OFF";
			case "AUTH_TYPE": return authType; // as the JavaSapi services or the sign-in stand-in set them
			case "REMOTE_USER": return user;
			default: return null;
			}
		}

		public String[] getHeaders() {
			List<String> list = new ArrayList<String>();
			for(Map.Entry<String,List<String>> e : headers.entrySet()) {
				for(String value : e.getValue()) {
					list.add(e.getKey());
					list.add(value);
				}
			}
			return list.toArray(new String[0]);
		}

		public int read(byte[] buf, int len, boolean blocking) {
			try {
				return blocking ? body.readNBytes(buf, 0, len) : body.read(buf, 0, len);
			} catch(IOException e) {
				return -1;
			}
		}

		public void setHeader(String name, String value, boolean replace) {
			if(replace) {
				responseHeaders.remove(name);
			}
			if(value!=null) {
				responseHeaders.add(name, value);
			}
		}
	}
}
