// Stand-in for the Domino HTTP task: the context, request and response that the task hands to the
// JavaSapi services (JavaSapiEnvironment) for each request, and the order of its request hooks.
package standin.http;

import com.ibm.domino.bridge.http.jasapi.IJavaSapiHttpContextAdapter;
import com.ibm.domino.bridge.http.jasapi.IJavaSapiHttpRequestAdapter;
import com.ibm.domino.bridge.http.jasapi.IJavaSapiHttpResponseAdapter;
import com.ibm.domino.bridge.http.jasapi.JavaSapiEnvironment;
import com.ibm.domino.bridge.http.jasapi.JavaSapiHttpRequest;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JavaSapiContext implements IJavaSapiHttpContextAdapter {

	private static final int PROCESSED = 1;

	private final long id;
	private final HttpTask.Request request;
	private final Map<String,Object> contexts = new ConcurrentHashMap<String,Object>();
	private final Req req = new Req();
	private final Resp resp = new Resp();
	private boolean headersWritten;

	JavaSapiContext(long id, HttpTask.Request request) {
		this.id = id;
		this.request = request;
	}

	/**
	 * Runs the services' hooks on the request, the authenticated user becoming the request's user;
	 * returns true when a service has processed the request (its response is what the service wrote).
	 */
	boolean process(JavaSapiEnvironment env) {
		env.startRequest(this);
		try {
			int rc = env.rawRequest(this);
			if(rc!=PROCESSED) {
				rc = env.rewriteURL(this);
			}
			if(rc!=PROCESSED) {
				rc = env.authenticate(this);
			}
			if(rc!=PROCESSED) {
				// The user a service authenticated, else the user of the credentials, else anonymous
				String user = req.authenticatedUserName!=null ? req.authenticatedUserName : req.userNameToAuthenticate;
				if(user!=null) {
					request.user = user;
					request.authType = req.authType!=null ? req.authType : "Basic";
				}
				rc = env.processRequest(this);
			}
			return rc==PROCESSED;
		} finally {
			env.endRequest(this);
		}
	}

	public void addContext(String key, Object context) {
		contexts.put(key, context);
	}

	public void removeContext(String key) {
		contexts.remove(key);
	}

	public Object getContext(String key) {
		return contexts.get(key);
	}

	public long getContextID() {
		return id;
	}

	public IJavaSapiHttpRequestAdapter getRequest() {
		return req;
	}

	public IJavaSapiHttpResponseAdapter getResponse() {
		return resp;
	}

	public String createContextName(String clientHandlerID) {
		return clientHandlerID+"."+id;
	}

	private class Req extends JavaSapiHttpRequest {
		private String userNameToAuthenticate;
		private String authenticatedUserName;
		private String authType;

		public String getMethod() {
			return request.method;
		}

		public String getRequestURI() {
			int query = request.uri.indexOf('?');
			return query<0 ? request.uri : request.uri.substring(0, query);
		}

		public String getQueryString() {
			int query = request.uri.indexOf('?');
			return query<0 ? null : request.uri.substring(query+1);
		}

		public String getHeader(String name) {
			return request.headers.getFirst(name);
		}

		public boolean isRequestProcessed() {
			return headersWritten;
		}

		// The task's own sign-in stands in as the user name of Basic credentials, taken as given
		public void getAuthenticateContext() {
			String auth = getHeader("Authorization");
			if(auth==null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
				return;
			}
			String credentials = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
			int colon = credentials.indexOf(':');
			userNameToAuthenticate = colon>0 ? credentials.substring(0, colon) : null;
		}

		public String getUserNameToAuthenticate() {
			return userNameToAuthenticate;
		}

		public void setAuthenticatedUserName(String userName, String authType) {
			this.authenticatedUserName = userName;
			this.authType = authType;
		}

		// No service owns the processing: each one is asked
		public String getProcessRequestOwner() {
			return null;
		}
	}

	private class Resp implements IJavaSapiHttpResponseAdapter {
		public void setStatus(int status) {
			request.status = status;
		}

		public void setHeader(String header) {
			int colon = header.indexOf(':');
			request.setHeader(header.substring(0, colon).trim(), header.substring(colon+1).trim(), false);
		}

		public void writeHeaders() {
			headersWritten = true;
		}

		public void write(byte[] data, int offset, int length) {
			request.output.write(data, offset, length);
		}
	}
}
