// Stand-in for the Domino HTTP task's side of the XSP command bridge: the request and response data.
package standin.capi;

import standin.http.HttpTask;

/**
 * Java side of the native methods of {@link com.ibm.domino.xsp.bridge.http.engine.XspCmdNativeContext}
 * (stubs/native/xspcmd.c). The request, response and output pointers are the request's number.
 */
public class XspCmdNativeContext {

	public static String[] getRequestHeaders(long pReq) {
		return HttpTask.getRequest(pReq).getHeaders();
	}

	public static int readRequestData(long pReq, byte[] buf, int len, boolean blocking) {
		return HttpTask.getRequest(pReq).read(buf, len, blocking);
	}

	public static void setResponseStatus(long pResp, int status) {
		HttpTask.getRequest(pResp).status = status;
	}

	public static void setResponseHeader(long pResp, String name, String value, boolean replace) {
		HttpTask.getRequest(pResp).setHeader(name, value, replace);
	}

	public static int writeResponseData(long pOut, byte[] buf, int off, int len) {
		HttpTask.getRequest(pOut).output.write(buf, off, len);
		return len;
	}
}
