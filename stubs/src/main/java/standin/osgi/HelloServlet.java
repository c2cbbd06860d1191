// Stand-in servlet of the stand-in OSGi bundle (stubs/bundles/standin.osgi): answers with its greeting
// init-parameter, the request's method and paths, and what the Domino context API gives it.
package standin.osgi;

import com.ibm.domino.osgi.core.context.ContextInfo;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lotus.domino.Database;
import lotus.domino.NotesException;

public class HelloServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		Database db = ContextInfo.getUserDatabase();
		resp.setContentType("text/plain");
		try {
			resp.getWriter().print(getInitParameter("greeting")+": "+req.getMethod()+" "+req.getContextPath()+" "+req.getPathInfo()
					+" user="+ContextInfo.getUserSession().getEffectiveUserName()+" anonymous="+ContextInfo.isAnonymous()
					+" db="+(db==null ? null : db.getFilePath())+" method="+ContextInfo.getServerVariable("REQUEST_METHOD"));
		} catch(NotesException e) {
			throw new IOException(e);
		}
	}
}
