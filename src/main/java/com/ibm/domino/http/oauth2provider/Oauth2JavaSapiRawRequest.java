package com.ibm.domino.http.oauth2provider;

import com.ibm.domino.bridge.http.jasapi.IJavaSapiHttpContextAdapter;

/**
 * Parses one raw request for an OAuth 2 bearer token and can build a 401 or JSON error response.
 * retStatus stays 0 and responseheaders stays null while no response has been formatted.
 */
public class Oauth2JavaSapiRawRequest {
	public static final String QueryBearerToken = "bearer_token=";
	public static final String BearerAuthSchema = "bearer";
	public static final String OauthSchema = "Bearer";
	public static final String AuthorizationHeader = "Authorization";
	public static final String CookieHeader = "Cookie";
	public static final String OauthAuthHeader = "WWW-Authenticate: ";
	public static final String ContentLengthHeader = "Content-Length: 0\r\n";
	public static final String CacheControlNoCacheHeader = "Cache-Control: no-store\r\n";
	public static final String PragmaNoCacheHeader = "Pragma: no-cache\r\n";
	public static final String ContentTypeJsonHeader = "Content-Type: application/json;charset=UTF-8\r\n";

	public static final String BearerErrorInvalidRequest = "invalid_request";
	public static final String BearerErrorInvalidToken = "invalid_token";
	public static final String BearerErrorInsufficientScope = "insufficient_scope";

	public static final String BearerInvalidTokenMissingToken = "Missing token";
	public static final String BearerInvalidRequestDuplicateToken = "Multiple tokens specified";
	public static final String BearerInvalidTokenBadFormat = "Invalid token format";
	public static final String BearerInvalidTokenTokenIsExpired = "The access token expired";
	public static final String BearerInvalidTokenDatabaseError = "Unable to access token database";

	public static final String BearerInvalidTokenUserNameError = "Invalid or Empty User Name";
	
	private String url;
	private String queryString;
	private IJavaSapiHttpContextAdapter httpContext;
	private boolean haveOtherCredentials;
	private int retStatus;
	private String[] responseheaders;
	private String responseData;
	private String token;

	Oauth2JavaSapiRawRequest(IJavaSapiHttpContextAdapter httpContext) {
		this.httpContext = httpContext;
		retStatus = 0;

		haveOtherCredentials = false; // set when a session cookie or non-bearer credentials are present
		responseData = null;
	}

	/**
	 * Extracts token from the http request headers and query string Formats an
	 * error response if the token cannot be extracted
	 */
	public void parseRequest() {
		
		// Both sources are collected before anything is decided, so a token in both the query
		// string and the header can be rejected as a duplicate.
		String queryToken = null;
		String headerToken = null;
		
		url = httpContext.getRequest().getRequestURI();
		queryString = httpContext.getRequest().getQueryString();
		
		String authHeader = httpContext.getRequest().getHeader(	Oauth2JavaSapiRawRequest.AuthorizationHeader);
		String cookieHeader = httpContext.getRequest().getHeader(Oauth2JavaSapiRawRequest.CookieHeader);

		// parse query string looking for bearer_token parm
		if (queryString != null) {
			// The parameter name is matched in lower case, but the offsets are applied to the
			// original string, so the token keeps its own case.
			int index = queryString.toLowerCase().indexOf(QueryBearerToken);
			if (index >= 0) {
				// For example, "a=1&bearer_token=xyz&b=2" gives "xyz". With no '&' after the
				// parameter, the rest of the string is taken and trimmed.
				int end = queryString.indexOf("&", index);
				if (end > 0) {
					queryToken = queryString.substring(index
							+ QueryBearerToken.length(), end);
				} else {
					queryToken = queryString.substring(index
							+ QueryBearerToken.length()).trim();
				}
			}
		}

		if (authHeader != null) {
			// parse value looking for bearer token or for other credentials
			int index = authHeader.toLowerCase().indexOf(BearerAuthSchema);

			// Everything after the first "bearer" in the header, trimmed, is the token. For
			// example, "Bearer abc" gives "abc".
			if (index >= 0) {
				headerToken = authHeader.substring(index
						+ BearerAuthSchema.length()).trim();
			} else {
				// must be other credential type - not checking don't really
				// care
				haveOtherCredentials = true;
			}
		} else if (cookieHeader != null) {

			// This branch is reached only without an Authorization header, so cookies are never
			// checked when that header is present. Cookie names are compared in lower case.
			cookieHeader = cookieHeader.toLowerCase();
			
			int sessId = cookieHeader.indexOf("domauthsessid");
			int ltpa = cookieHeader.indexOf("ltpatoken");
			int ltpa2 = cookieHeader.indexOf("ltpatoken2");
			
			if ((sessId >= 0) || (ltpa >= 0) || (ltpa2 >= 0)) {
				haveOtherCredentials = true;	
			}
		}

		// With other credentials and no token, no response is formatted and token stays null, so
		// the request is left to the other authentication.
		if (!haveOtherCredentials && (queryToken == null)
				&& (headerToken == null)) {
			// neither query string nor headers contain a token
			format401Response(url, null, null);
		} else if ((queryToken != null) && (headerToken != null)) {
			// both query string and header contain a token
			format401Response(url, BearerErrorInvalidRequest,
					BearerInvalidRequestDuplicateToken);
		} else if (queryToken != null) {
			// have a request with a token in the query string
			token = queryToken;
		} else if (headerToken != null) {
			// have a request with a token in the authorization header
			token = headerToken;
		} 
	}

	/**
	 * Sets up the return status and response headers while forming a WWW
	 * authenticate header.
	 * 
	 * @param realm
	 */
	public void format401Response(String realm, String error,
			String error_description) {

		// These stay empty unless given, so a null error or description adds no attribute to the
		// header.
		String errorString = "";
		String errorDescString = "";
		// format WWW-Authenticate Header

		this.retStatus = 401;
		if (error != null) {

			errorString = new String(" error=\"" + error + "\"");
		}
		if (error_description != null) {
			errorDescString = new String(" error_description=\""
					+ error_description + "\"");
		}

		// Each header is a raw line ending in CRLF. parseRequest passes the URL as realm: with url
		// "/api" and no error, this gives WWW-Authenticate: Bearer realm="/api".
		responseheaders = new String[2];
		responseheaders[0] = new String(OauthAuthHeader + OauthSchema
				+ " realm=\"" + realm + "\"" + errorString + errorDescString
				+ "\r\n");
		responseheaders[1] = new String(ContentLengthHeader);
	}

	/**
	 * Formats an error response with the HTTP status set to the sent value
	 * 
	 * @param sc
	 * @param error
	 */
	public void formatJsonErrorResponse(int sc, String error ) {

		this.retStatus = sc;
		// format response data and headers
		responseData = new StringBuilder()
				.append("{\r\n").append("\"error\":\"")
				.append(error).append("\"\r\n").append("}\r\n").toString();

		responseheaders = new String[4];
		responseheaders[0] = new String(ContentTypeJsonHeader);
		responseheaders[1] = new String(CacheControlNoCacheHeader);
		responseheaders[2] = new String(PragmaNoCacheHeader);
		// This is the character count of responseData. For "invalid_token" the body is 3+9+13+3+3
		// = 31 characters. It equals the byte count only while the text is ASCII.
		responseheaders[3] = new String("Content-Length: " + responseData.length() + "\r\n");
	}

	public int getReturnStatus() {
		return retStatus;
	}

	/**
	 * This is null until format401Response or formatJsonErrorResponse has run.
	 */
	public String[] getResponseHeaders() {
		return responseheaders;
	}

	public boolean haveOtherCredentials() {
		return haveOtherCredentials;
	}

	public String getResponseData() {
		return responseData;
	}

	public String getAccessToken() {
		return token;
	}
	
}
