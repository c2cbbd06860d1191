package com.ibm.domino.xsp.adapter.osgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.domino.http.bootstrap.osgi.RCPLauncher;
import com.ibm.domino.xsp.bridge.http.engine.XspCmdManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import standin.http.HttpTask;
import standin.http.HttpTaskRule;

/**
 * OSGi inside the server, as the HTTP task stand-in starts it, with the stand-in bundles of target/osgi/plugins.
 */
public class OSGIServiceTest {

	/**
	 * A class rule, so one server serves every test here; a bundle or servlet one test adds is
	 * still there for the later tests unless that test removes it.
	 */
	@ClassRule
	public static HttpTaskRule server = new HttpTaskRule(false);

	@BeforeClass
	public static void start() {
		// OSGIService alone: the test service of META-INF/services in the test resources would take every request
		LCDEnvironment.getInstance().getServices().removeIf(s -> !(s instanceof OSGIService));
	}

	/**
	 * Status and text in one string, such as "200 Hello ...", so one assertion checks both.
	 */
	private static String body(String uri) {
		HttpTask.Request r = server.serve("GET", uri, "");
		return r.status+" "+HttpTaskRule.text(r);
	}

	/**
	 * Null when no installed bundle has this symbolic name; with several versions, the first one
	 * listed is returned.
	 */
	private static Bundle bundle(String name) {
		for(Bundle b : RCPLauncher.getFramework().getBundleContext().getBundles()) {
			if(name.equals(b.getSymbolicName())) {
				return b;
			}
		}
		return null;
	}

	// The answer once it comes (the registry tells its trackers of new bundles in the background)
	private static String await(String uri, String expected) throws InterruptedException {
		// Asks up to 51 times, 100 ms apart, so it waits about 5 seconds, then returns the last
		// answer even if it never matched, so the caller's assertion shows what came.
		String answer = body(uri);
		for(int i=0; i<50 && !answer.startsWith(expected); i++) {
			Thread.sleep(100);
			answer = body(uri);
		}
		return answer;
	}

	// J13: servlets (by alias and by extension) and resources of the HTTP registry, under /osgi too, and per database
	@Test
	public void routesToRegisteredServletsAndResources() {
		// The field after the method is empty at the server root and "/demo.nsf" in contextInfo,
		// hence the two spaces after GET.
		assertEquals("200 Hello from OSGi: GET  null user=Anonymous anonymous=true db=null method=GET", body("/hello"));
		assertTrue(body("/osgi/hello").startsWith("200 Hello from OSGi: GET"));
		assertTrue(body("/demo.nsf/hello").startsWith("200 Hello from OSGi: GET"));
		assertTrue(body("/x.hello").startsWith("200 Hello by extension: GET"));
		assertEquals("200 A resource of the stand-in bundle.\n", body("/files/readme.txt"));
		// A path that no alias, extension or web application claims gives 404.
		assertEquals(404, server.serve("GET", "/nothing", "").status);
	}

	// J14: the DisableHttpMethodCheck init-param lets any method through for its alias only
	@Test
	public void httpMethodCheckDisabledByRegistry() {
		assertEquals(200, server.serve("PUT", "/hello", "").status);
		assertEquals(200, server.serve("DELETE", "/demo.nsf/hello/x", "").status);
		// The resource alias has no DisableHttpMethodCheck, so PUT there is still refused.
		assertEquals(405, server.serve("PUT", "/files/readme.txt", "").status);
	}

	// J15: a web application by its context root, for the server and in a database, served by the web container's engine
	@Test
	public void routesToWebApplication() {
		assertEquals("200 <html><body>The stand-in web application</body></html>\n", body("/webapp/"));
		assertEquals(200, server.serve("GET", "/demo.nsf/webapp/index.html", "").status);
		assertEquals(404, server.serve("GET", "/webapp/none.html", "").status);
	}

	// J16: "tell http osgi ss" prints the bundles; -tellargs writes them to a file after the token; a failed start tells why
	@Test
	public void consoleCommand() throws Exception {
		File file = new File(server.getRoot(), "ss.txt");
		XspCmdManager.getInstance().tell("osgi ss -tellargs file "+file+" token X-Token");
		assertTrue(server.console.toString().contains("\tcom.ibm.domino.osgi.core_1.0.0"));
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// The token stands alone on the first line, before the table header.
		assertTrue(text.startsWith("X-Token\nid\tState"));
		assertTrue(text.contains("\tstandin.osgi_1.0.0\n"));
		File broken = server.newFolder("broken", "META-INF");
		// no.such.pkg is exported by no bundle, so the bundle never resolves and the start fails
		// with that reason on the console.
		Files.write(new File(broken, "MANIFEST.MF").toPath(), "Bundle-ManifestVersion: 2\nBundle-SymbolicName: broken\nImport-Package: no.such.pkg\n".getBytes(StandardCharsets.UTF_8));
		// The bundle root is the parent of META-INF; "reference:" installs the folder where it is,
		// without copying it.
		RCPLauncher.getFramework().getBundleContext().installBundle("reference:"+broken.getParentFile().toURI());
		XspCmdManager.getInstance().tell("osgi start broken");
		assertTrue(server.console.toString().contains("Unresolved requirement: Import-Package: no.such.pkg"));
	}

	// J17: the context API in a bundle's servlet (user session, database, server variable) and a servlet registered through it
	@Test
	public void contextInfo() throws Exception {
		assertEquals("200 Hello from OSGi: GET /demo.nsf null user=Anonymous anonymous=true db=demo.nsf method=GET", body("/demo.nsf/hello"));
		Class<?> contextInfo = bundle("com.ibm.domino.osgi.core").loadClass("com.ibm.domino.osgi.core.context.ContextInfo");
		// Found by name through reflection because the class comes from the bundle's class loader;
		// the null target makes it a static call, with the alias, the servlet and two nulls.
		for(Method m : contextInfo.getMethods()) {
			if(m.getName().equals("registerServletHttpService")) {
				m.invoke(null, "/dynamic", new HttpServlet() {
					private static final long serialVersionUID = 1L;
					protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
						resp.getWriter().print("dynamic "+req.getPathInfo());
					}
				}, null, null);
			}
		}
		assertEquals("200 dynamic /x", body("/dynamic/x"));
	}

	// J18: the trackers follow a bundle installed at run time, and its removal
	@Test
	public void tracksExtensionsOfNewBundles() throws Exception {
		File jar = server.newFile("more.jar");
		Manifest mf = new Manifest();
		mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		mf.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		// singleton:=true is needed before the Equinox extension registry reads the bundle's
		// plugin.xml.
		mf.getMainAttributes().putValue("Bundle-SymbolicName", "more;singleton:=true");
		try(JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()), mf)) {
			out.putNextEntry(new JarEntry("plugin.xml"));
			out.write("<plugin><extension point=\"org.eclipse.equinox.http.registry.resources\"><resource alias=\"/more\" base-name=\"/web\"/></extension></plugin>".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new JarEntry("web/a.txt"));
			out.write("more".getBytes(StandardCharsets.UTF_8));
		}
		// A request first, so the registry is already running and must pick the bundle up as a new
		// one.
		body("/hello");
		BundleContext context = RCPLauncher.getFramework().getBundleContext();
		Bundle more = context.installBundle(jar.toURI().toString());
		more.start();
		assertEquals("200 more", await("/more/a.txt", "200 more"));
		more.uninstall();
		// After the uninstall the alias has to go, so the test waits for a 404.
		assertTrue(await("/more/a.txt", "404 ").startsWith("404 "));
	}
}
