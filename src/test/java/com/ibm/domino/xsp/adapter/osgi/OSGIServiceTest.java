package com.ibm.domino.xsp.adapter.osgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.domino.http.bootstrap.osgi.RCPLauncher;

import com.sun.net.httpserver.Headers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import com.ibm.domino.xsp.bridge.http.engine.XspCmdManager;

import standin.http.HttpTask;

/**
 * OSGi inside the server, as the HTTP task stand-in starts it, with the stand-in bundles of target/osgi/plugins.
 */
public class OSGIServiceTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static HttpTask task;

	@BeforeClass
	public static void start() throws IOException {
		task = new HttpTask(0, tmp.newFolder());
	}

	@AfterClass
	public static void stop() {
		task.stop();
	}

	private static HttpTask.Request serve(String method, String uri) {
		InetSocketAddress local = new InetSocketAddress("127.0.0.1", 80);
		HttpTask.Request r = new HttpTask.Request(method, uri, "HTTP/1.1", new Headers(), new ByteArrayInputStream(new byte[0]), local, local);
		r.status = task.serve(r);
		return r;
	}

	private static String body(String uri) {
		HttpTask.Request r = serve("GET", uri);
		return r.status+" "+new String(r.output.toByteArray(), StandardCharsets.UTF_8);
	}

	private static Bundle bundle(String name) {
		for(Bundle b : RCPLauncher.getFramework().getBundleContext().getBundles()) {
			if(name.equals(b.getSymbolicName())) {
				return b;
			}
		}
		return null;
	}

	// J13: servlets and resources of the HTTP registry, under /osgi too, and per database
	@Test
	public void routesToRegisteredServletsAndResources() {
		assertEquals("200 Hello from OSGi: GET  null user=Anonymous anonymous=true db=null method=GET", body("/hello"));
		assertTrue(body("/osgi/hello").startsWith("200 Hello from OSGi: GET"));
		assertTrue(body("/demo.nsf/hello").endsWith("db=demo.nsf method=GET"));
		assertEquals("200 A resource of the stand-in bundle.\n", body("/files/readme.txt"));
		assertEquals(404, serve("GET", "/nothing").status);
	}
}
