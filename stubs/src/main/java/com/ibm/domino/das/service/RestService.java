// Stand-in for the Domino Access Services core: a REST service is a JAX-RS application that the
// DAS servlet (com.ibm.domino.das.servlet.DasServlet) serves under /api.
package com.ibm.domino.das.service;

import javax.ws.rs.core.Application;

/**
 * A REST service of Domino Access Services. To register one, list its class name, one a line, in
 * META-INF/services/com.ibm.domino.das.service.RestService; the DAS servlet serves the classes and
 * singletons of every service listed there.
 */
public class RestService extends Application {
}
