// Stand-in for the XPages runtime: the servlet of the global resources under /.ibmxspres. It
// serves the file of the data directory that the platform maps the path to
// (Platform.getGlobalResourceFile: /domino/x.css is domino/html/x.css on the Domino server).
package com.ibm.xsp.webapp;

import com.ibm.commons.Platform;
import com.ibm.designer.runtime.domino.adapter.util.PageNotFoundException;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DesignerGlobalResourceServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String path = request.getPathInfo();
		File file = path==null || path.isEmpty() || path.contains("..") ? null : Platform.getInstance().getGlobalResourceFile(path);
		if(file==null || !file.isFile()) {
			throw new PageNotFoundException(request.getServletPath()+path);
		}
		String type = URLConnection.guessContentTypeFromName(file.getName());
		response.setContentType(type!=null ? type : "application/octet-stream");
		response.setContentLength((int)file.length());
		Files.copy(file.toPath(), response.getOutputStream());
		response.getOutputStream().flush();
	}
}
