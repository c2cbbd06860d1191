// Stand-in for the XPages runtime: the servlet of the XPages of an application. It renders the page
// from its design source, read through the current application's VFS: an HTML page with the values
// of the page's xp:text tags. Each page request has the user's session (where the runtime keeps its state).
package com.ibm.xsp.webapp;

import com.ibm.commons.vfs.VFSException;
import com.ibm.commons.vfs.VFSFile;
import com.ibm.designer.runtime.Application;
import com.ibm.designer.runtime.domino.adapter.util.PageNotFoundException;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DesignerFacesServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Pattern TEXT = Pattern.compile("<xp:text\\s[^>]*value=\"([^\"]*)\"");

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String page = request.getServletPath();
		Application app = Application.get();
		String source;
		try {
			VFSFile file = app!=null ? app.getExecutionContext().getVFS().getFile(page.substring(1)) : null;
			if(file==null || !file.exists()) {
				throw new PageNotFoundException(page);
			}
			try(InputStream is = file.getInputStream()) {
				source = new String(is.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch(VFSException e) {
			throw new ServletException(e);
		}
		request.getSession(true);
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print("<!DOCTYPE html>\n<html><body>");
		for(Matcher m = TEXT.matcher(source); m.find(); ) {
			out.print("<span>"+m.group(1)+"</span>");
		}
		out.print("</body></html>\n");
		out.flush();
	}
}
