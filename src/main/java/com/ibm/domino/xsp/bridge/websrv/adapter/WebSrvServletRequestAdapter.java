package com.ibm.domino.xsp.bridge.websrv.adapter;

import com.ibm.commons.Platform;
import com.ibm.commons.util.StringUtil;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.domino.xsp.bridge.websrv.ResourceHandler;
import com.ibm.domino.xsp.bridge.websrv.WebSrvLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

/**
*
* Servlet request wrapper
* 
* This wrapper serves several different purposes:
* <ul>
*  <li>Sets the corresponding domino webserver authentication for the request user principal</li>
*  <li>Manage and wrap the session value to add the conversation id </li>
*  <li>When using SSO, manage the session ID and conversation Id from the cookie or Throughost headers</li>
* </ul>
*
*/
public class WebSrvServletRequestAdapter implements HttpServletRequestAdapter {

	private static final int QPARAM_HTABSIZE = 5;
	private static final String FORM_URL_ENCODED = "application/x-www-form-urlencoded";
	
	private HttpServletRequest delegate;

    private Principal userPrincipal;
    
    private String _sessionId;
    private String _conversationId;
    private boolean _sessionIdFromURL;
    private boolean _sessionIdFromCookie;
    private boolean _sessionIdFromHeader;
    private String  _queryString;
    private Hashtable<String,String[]>  _params;
    private boolean _readerInUse;
    private boolean _inputStreamInUse;

    private static final String X_SID_HEADER = "X_SID";
    /**
     * Read once per class load. While this is true, sessParam and sessCookie stay null and the id
     * comes from the X_SID header only. When it is false, the cookie and the query string are
     * searched first.
     */
    private static boolean _enableHeaderSessionId = !Platform.getInstance().isFeatureEnabled("disableHeaderSessionID");

    public WebSrvServletRequestAdapter(HttpServletRequest delegate){
    	this.delegate = delegate;
        // Runs in the constructor, so getQueryString and parameter parsing already see the query
        // without SessionID.
        this.readSessionId();
    }

    public String getPathInfo() {
        return delegate.getPathInfo();
    }

    public String getServletPath() {
        return delegate.getServletPath();
    }

    public String getContextPath() {
        return delegate.getContextPath();
    }
    
    public String getRealPath(String path){
    	return null;
    }

    public String getAuthType() {
        return delegate.getAuthType();
    }

    public String getCharacterEncoding() {
        return delegate.getCharacterEncoding();
    }

    public int getContentLength() {
    	return delegate.getContentLength();
    }

    public String getContentType() {
        return delegate.getContentType();
    }

    public Cookie[] getCookies() {
    	return delegate.getCookies();
    }

    public long getDateHeader(String name) {
    	return delegate.getDateHeader(name);
    }

    public String getHeader(String name) {
    	return delegate.getHeader(name);
    }

    @SuppressWarnings("unchecked")
	public Enumeration getHeaderNames() {
    	return delegate.getHeaderNames();
    }

    @SuppressWarnings("unchecked")
	public Enumeration getHeaders(String name) {
        return delegate.getHeaders(name);
    }

    public ServletInputStream getInputStream() throws IOException {
       ServletInputStream is = delegate.getInputStream();
       // This flag keeps loadParameters from consuming a body the caller reads itself.
       _inputStreamInUse = true;
       return is;
    }

    public int getIntHeader(String name) {
        return delegate.getIntHeader(name);
    }

    public String getLocalAddr() {
    	return delegate.getLocalAddr();
    }

    public Locale getLocale() {
    	return delegate.getLocale();
    }

    @SuppressWarnings("unchecked")
	public Enumeration getLocales() {
    	return delegate.getLocales();
    }

    public String getLocalName() {
    	return delegate.getLocalName();
    }

    public int getLocalPort() {
    	return delegate.getLocalPort();
    }

    public String getMethod() {
        return delegate.getMethod();
    }

    public String getParameter(String name) {
        // Parameters are parsed once, on first use, and kept for the rest of the request.
        if(_params == null) loadParameters();
        if(_params != null) {
            String[] array = _params.get(name);
            if(array == null) return null;
            // Several values under one name come back joined by commas. For example, a=1&a=2 gives
            // "1,2".
            if(array.length == 1) return array[0];
            StringBuilder b = new StringBuilder();
            for (int i=0; i< array.length; i++) {
                if(i > 0)
                    b.append(",");
                b.append(array[i]);
            }
            return b.toString();
        }else{
            return null;
        }
    }

    public Map<String,String[]> getParameterMap() {
        if(_params == null) loadParameters();
        return _params;
    }

    public Enumeration<String> getParameterNames() {
        if(_params == null) loadParameters();
        return _params.keys();
    }

    public String[] getParameterValues(String name) {
        if(_params == null) loadParameters();
        return _params.get(name);
    }

    public String getPathTranslated() {
        // Runs with this class's own permissions, so a caller that lacks them still gets the
        // translated path.
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String run() {
				return delegate.getPathTranslated();
			}
        });
    }

    public String getProtocol() {
    	return delegate.getProtocol();
    }

    public String getQueryString() {
        // Cached so that the SessionID removal done by readSessionId sticks for every later call.
        if(_queryString == null)
            _queryString = delegate.getQueryString();
        return _queryString;
    }

    public BufferedReader getReader() throws IOException {
    	BufferedReader reader = delegate.getReader();
    	_readerInUse = true;
        return reader;
    }

    public String getRemoteAddr() {
    	return delegate.getRemoteAddr();
    }

    public String getRemoteHost() {
    	return delegate.getRemoteHost();
    }

    public int getRemotePort() {
    	return delegate.getRemotePort();
    }

    public String getRemoteUser() {
    	return delegate.getRemoteUser();
    }

    public Object getRequestDispatcher(String path) {
        return delegate.getRequestDispatcher(path);
    }

    public String getRequestedSessionId() {
    	return _sessionId;
    }

    public String getRequestURI() {
        return delegate.getRequestURI();
    }

    public StringBuffer getRequestURL() {
        return delegate.getRequestURL();
    }

    public String getScheme() {
        return delegate.getScheme();
    }

    public String getServerName() {
        return delegate.getServerName();
    }

    public int getServerPort() {
    	return delegate.getServerPort();
    }

    public Principal getUserPrincipal() {
        // The principal is built on the first call and kept. If the Notes lookup fails it stays
        // null, and the next call tries again.
        this.createUserPrincipal();
        return userPrincipal;
    }
    
    public void setUserPrincipal(Principal userPrincipal){
        this.userPrincipal = userPrincipal;
    }

    public boolean isRequestedSessionIdFromCookie() {
        return _sessionIdFromCookie;
    }

    public boolean isRequestedSessionIdFromUrl() {
        return _sessionIdFromURL;
    }
    
    public boolean isRequestedSessionIdFromURL() {
        return _sessionIdFromURL;
    }

    public boolean isRequestedSessionIdValid() {
        return delegate.isRequestedSessionIdValid();
    }

    public boolean isSecure() {
    	return delegate.isSecure();
    }

    public boolean isUserInRole(String role) {
    	return delegate.isUserInRole(role);
    }
    
    public void setCharacterEncoding(String encoding) throws UnsupportedEncodingException {
    	delegate.setCharacterEncoding(encoding);
    }
    
    protected void createUserPrincipal(){
        if(this.userPrincipal == null){
	        //Should we cache the user groups?
	        NotesThread.sinitThread();
	        String[] userGroupList = null;
	        try {
	            Session session = NotesFactory.createSession();
	            Vector userGroups = session.getUserGroupNameList();
	            // Slot 0 holds the user name and the groups follow. For example, two groups give
	            // an array of three.
	            userGroupList = new String[userGroups.size()+1];
	            userGroupList[0] = session.getUserName();
	            for (int i = 0; i < userGroups.size(); i++) {
	                userGroupList[i+1] = userGroups.get(i).toString();
	            }
	            userPrincipal = new NotesAuthPrincipal(userGroupList);
	        } catch (NotesException e){
	        } finally {
	            NotesThread.stermThread();
	        }
        }
    }
    
    public String getSessionId(){
    	return _sessionId;
    }
    
    /*
     * WebSrvH originally forwards the session Id from a HTTP header item.
     * until the JSFSessionMgr can handle other token resolution, this feature is being disabled through a config flag
     */
    private void readSessionId() {
        String sessParam = null;
        String sessCookie = null;
        if (!_enableHeaderSessionId) {

            Cookie[] cookieArr = getCookies();
            if (cookieArr != null) {
                for (int i = 0; i < cookieArr.length; i++) {
                    // The first cookie named SessionID wins.
                    if (cookieArr[i].getName().equals("SessionID")) {
                        sessCookie = cookieArr[i].getValue();
                        break;
                    }
                }
            }
            
            if (getQueryString() != null) {
                int pos = _queryString.indexOf("SessionID=");
                if (pos >= 0) {
                    int start = pos + "SessionID=".length();
                    int end = _queryString.indexOf('&', pos);
                    if (end >= 0) {
                        // For "a=1&SessionID=X&b=2" the id is "X" and the query becomes "a=1&b=2".
                        sessParam = _queryString.substring(start, end);
    
                        // update query string, removing sessionID from it
                        _queryString = _queryString.substring(0, pos) + _queryString.substring(end+1);
                    } else {
                        sessParam = _queryString.substring(start);
    
                        // last parameter: also drop the '&' in front of it
                        if (pos == 0) {
                            _queryString = "";
                        } else {
                            // For "a=1&SessionID=X" the query becomes "a=1". If SessionID is the
                            // only parameter, the query becomes empty.
                            _queryString = _queryString.substring(0, pos - 1);
                        }
                    }
                }
            }
        }
        _sessionIdFromURL    = (sessParam  != null);
        _sessionIdFromCookie = (sessCookie != null);
        // The header is used only when neither the URL nor a cookie gave an id.
        _sessionIdFromHeader = !_sessionIdFromURL && !_sessionIdFromCookie;
        String encodedSessionConversationId = 
            (_sessionIdFromHeader
                ? getHeader(X_SID_HEADER)
                    : sessParam == null ? sessCookie : sessParam);
        
        if (encodedSessionConversationId != null) {
            // The value is split at the first underscore. For example, "ABC_12_3" gives session
            // "ABC" and conversation "12_3". Without an underscore there is no conversation id.
            int separator = encodedSessionConversationId.indexOf('_');
            if (separator >= 0) {
                _sessionId = encodedSessionConversationId.substring(0, separator);
                _conversationId = encodedSessionConversationId.substring(separator+1);
            } else {
                _sessionId = encodedSessionConversationId;
                _conversationId = null;
            }
        }
    }
    
    /*
     * Coded so that it can only be called from getParameter, getParameterValues, or getParameterNames. 
     * If the method requires the body to be parsed, check for content type being "application/x-www-form-urlencoded"  
     * and for method being POST.  Also need to check if the method has requested to use the reader.
     * In that case, that should disallow reading the post form data. 
     */
   
    private void loadParameters(){
        // First save parsed parameters in queryParameters
        String qstring = getQueryString();
        String method = getMethod();
        _params = new Hashtable<String,String[]>(QPARAM_HTABSIZE);
        
        try{
        	// Query values go in first, so posted values with the same name are appended after
        	// them.
        	parseQueryString(_params, qstring);
        }catch(IllegalArgumentException e){
            if (WebSrvLogger.SERVLET.isErrorEnabled()) {
                WebSrvLogger.SERVLET.error(e,
                		ResourceHandler.getString("WebSrvServletRequestAdapter.Exceptionloadingrequestparameters"),
                		new Object[0]);
            }
        }

        // Then we use the MimeType for CGI argument types
        // If the type indicates acceptable posted data, then we'll use
        // the MIME data(MIME takes presidence over QUERY_STRING).

        if(StringUtil.equalsIgnoreCase(method, "POST") && !_readerInUse && !_inputStreamInUse){
        	// A missing Content-Type counts as form encoded. Anything after ';' is dropped, and
        	// the comparison ignores case.
        	String enc = getMimeTypeFromContentType(getContentType(), FORM_URL_ENCODED);
        	if((enc == null) || !enc.equalsIgnoreCase(FORM_URL_ENCODED)) return;
        	try{
        		// This call also sets _inputStreamInUse.
        		ServletInputStream inStr = getInputStream();
        		parsePostData(_params, getContentLength(), inStr);
        	} catch (IOException ex) {
        		//thrown by getInputStream - can be ignored
        	} catch (IllegalArgumentException e) {
        		// the posted data could not be read whole: only the query parameters are kept
        		if (WebSrvLogger.SERVLET.isErrorEnabled()) {
        			WebSrvLogger.SERVLET.error(e,
        					ResourceHandler.getString("WebSrvServletRequestAdapter.Exceptionloadingrequestparameters"),
        					new Object[0]);
        		}
        	}
        }
        
    }

    /**
     * For example, "application/x-www-form-urlencoded; charset=UTF-8" gives
     * "application/x-www-form-urlencoded".
     */
    private static String getMimeTypeFromContentType(String cs, String defContent) {
    	if(cs == null){
    		return defContent;
    	}else{
            int idx = cs.indexOf(";");
            return (idx == -1) ? cs.trim() : cs.substring(0, idx).trim();
    	}
    }

    /**
     * Parses a query string and builds the hashtable of key-value
     * pairs, where values are URL-decoded.
     *
     * <P>This method fills the ht argument
     * by parsing the given query string <i>s</i>.
     *
     * @param ht  hashtable to be filled; values are appended to existing ones
     * @param s  query string to be parsed
     */

    private void parseQueryString(Hashtable<String,String[]> ht, String s) {
    	parseQueryString(ht, s, null);
    }

    private void parseQueryString(Hashtable<String,String[]> ht, String s, String encoding) {
    	if (s == null || s.length() == 0) {
    		return;
    	}
        String valArray[] = null;

        // Empty segments such as "&&" are skipped. A pair without '=' stores its key with a null
        // value.
        StringTokenizer st = new StringTokenizer(s, "&");
        while (st.hasMoreTokens()) {
            String pair = st.nextToken();
            int pos = pair.indexOf('=');
            String key;
            String val;
            if (pos == -1 ) {
                key = decodeUrlPart(pair,encoding);
                val = null;
            } else {
                key   = decodeUrlPart(pair.substring(0, pos),encoding);
                val   = decodeUrlPart(pair.substring(pos+1,pair.length()),encoding);
            }

            String[] oldVals = ht.get(key);

            // Repeated names keep all their values in arrival order. The array is copied one slot
            // longer for each new value.
            if (oldVals != null) {
                valArray = new String[oldVals.length+1];
                for (int i = 0; i < oldVals.length; i++) {
                    valArray[i] = oldVals[i];
                }
                valArray[oldVals.length] = val;
            } else {
                valArray = new String[] {val};
            }
            ht.put(key, valArray);
        }
    }

    /**
     * Tries the request encoding, then UTF-8, then ISO-8859-1. If all of them fail the raw text is
     * kept, so a bad escape never throws. URLDecoder also turns '+' into a space.
     */
    private String decodeUrlPart(String s, String encoding) {
    	if (encoding != null) { 
    		try { return URLDecoder.decode(s, encoding); }
    		catch (Exception ex) {
    		}
    	}

    	try { return URLDecoder.decode(s, "UTF-8"); }
    	catch (Exception ex1){
    	}

    	try { return URLDecoder.decode(s, "8859_1"); }
    	catch (Exception ex2) { 
    	}
    	return s;
    }


    /**
     * parsePostData extracts posted form data from servletinputstream
     * and then parses this data to just like parseQueryString.
     *
     * This method fills the ht argument
     * by reading the contents of the in argument.
     *
     * @param ht  hashtable to be filled; values are appended to existing ones
     * @param in  input stream of posted data to be parsed into the hashtable
     *
     * @see parseQueryString for more details
     */
    private void parsePostData(Hashtable<String,String[]> ht, int len, ServletInputStream in) {
        // A zero or unknown (-1) declared length means no body is read.
        if(len <= 0) return;
        if (in == null) throw new IllegalArgumentException();

        // Read the POST data completely.
        // The buffer grows with the data actually received, not with the declared length.
        byte[] buffer = new byte[Math.min(len, 8192)];
        ByteArrayOutputStream postedBytes = new ByteArrayOutputStream(buffer.length);
        String postedBody;

        try {
            int offset=0;
            do {
            	// Never asks past the declared length. For example, len 10000 reads 8192 and then
            	// 1808.
            	int inputLen = in.read(buffer, 0, Math.min(buffer.length, len - offset));
                // Reaching the end of the stream before len bytes aborts the whole body.
                if (inputLen <= 0) {
                    throw new IllegalArgumentException(ResourceHandler.getString("WebSrvServletRequestAdapter.Errorwhilereadingposteddata"));
                }
                postedBytes.write(buffer, 0, inputLen);
                offset += inputLen;
            } while ((len - offset) > 0);
        } catch (IOException e) {
            // The IOException is turned into the same IllegalArgumentException that loadParameters
            // already handles.
            throw new IllegalArgumentException(e.getMessage());
        }  

        try {
        	String encoding = getCharacterEncoding();
       		// The bytes are widened one to one as ISO-8859-1, so %-escapes survive unchanged. The
       		// real charset is applied only when each part is URL-decoded.
       		postedBody = new String(postedBytes.toByteArray(), 0, len, "8859_1");
            parseQueryString(ht, postedBody, encoding);
        }catch(UnsupportedEncodingException e){
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Get the conversation ID if there is one
     */
    @Override
	public String getConversationId() {
        return _conversationId;
    }

}
