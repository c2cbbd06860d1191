// Stand-in for the Expeditor web container's servlet engine: serves the web applications declared
// through extension point com.ibm.pvc.webcontainer.application (a contextRoot and a contentLocation,
// the folder of the contributing bundle that holds the application's files) as static content, for the
// server and under each database path.
package standin.webcontainer;

import com.ibm.pvc.webcontainer.provider.IServletEngineProvider;
import com.ibm.wsspi.webcontainer.IRequest;
import com.ibm.wsspi.webcontainer.IResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;

public class ServletEngine implements IServletEngineProvider {

	public void handleRequest(IRequest request, IResponse response) {
		if(!request.getMethod().equals("GET") && !request.getMethod().equals("HEAD")) {
			response.setStatusCode(405);
			return;
		}
		String uri = request.getRequestURI();
		// a database's web application: the context root follows the database path
		int nsf = uri.toLowerCase().indexOf(".nsf/");
		uri = nsf<0 ? uri : uri.substring(nsf+4);
		int end = uri.indexOf('/', 1);
		String root = end<0 ? uri : uri.substring(0, end);
		String file = end<0 || end==uri.length()-1 ? "/index.html" : uri.substring(end);
		for(IConfigurationElement e : RegistryFactory.getRegistry().getConfigurationElementsFor("com.ibm.pvc.webcontainer.application")) {
			if(e.getName().equals("contextRoot") && root.equals(e.getValue())) {
				String location = "WebContent";
				for(IConfigurationElement c : e.getDeclaringExtension().getConfigurationElements()) {
					if(c.getName().equals("contentLocation")) {
						location = c.getValue();
					}
				}
				URL url = ContributorFactoryOSGi.resolve(e.getContributor()).getEntry(location+file);
				if(url!=null && !file.endsWith("/")) {
					try(InputStream in = url.openStream()) {
						response.setStatusCode(200);
						response.setContentType(URLConnection.guessContentTypeFromName(file));
						in.transferTo(response.getOutputStream());
					} catch(IOException ex) {
						response.setStatusCode(500);
					}
					return;
				}
			}
		}
		response.setStatusCode(404);
	}
}
