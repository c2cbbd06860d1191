/*
 * Authenticates HTTP requests that carry OAuth 2.0 access tokens, as a Java SAPI service.
 * initialize reads an optional properties file, resolves the credential store database name, and
 * compiles each OAuth service's URL regexes together with the HTTP methods they allow. For each
 * request, startRequest stores a raw-request parser in the context. rawRequest parses it only when
 * the URI matches a service pattern. authenticate checks the token against a cache or the
 * credential store and sets the user name. endRequest removes the context entry. The token cache
 * is a HashMap shared by all request threads and guarded by a read/write lock.
 */
package com.ibm.domino.http.oauth2provider;

import com.ibm.domino.bridge.http.jasapi.IJavaSapiEnvironment;
import com.ibm.domino.bridge.http.jasapi.IJavaSapiHttpContextAdapter;
import com.ibm.domino.bridge.http.jasapi.JavaSapiService;
import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.Global;
import com.ibm.domino.napi.c.NotesCredentialStore;
import com.ibm.domino.napi.c.Nsf;
import com.ibm.domino.napi.c.NsfNote;
import com.ibm.domino.napi.c.Os;
import com.ibm.domino.oauth.provider.OAuthService;
import com.ibm.domino.oauth.provider.OAuthServiceFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * OAuth 2.0 support for Domino Java Sapi Extension
 * 
 */
public class OAuth2JavaSapiService extends JavaSapiService {
	private static final String CLASSNAME = OAuth2JavaSapiService.class.getName();
	private static final Logger logger = Logger.getLogger(CLASSNAME);

	// bearer auth settings
	private static final String BearerAuthType = "Basic"; //$NON-NLS-N$
	/**
	 * Name of the encrypted item in the credential store note; bulkDecryptField turns it into the
	 * properties text that the token parses.
	 */
	private static final String AccessTokenEncField = "EncTokenData"; //$NON-NLS-N$	

	private static final String myServiceName = "Oauth2ProviderService";  //$NON-NLS-N$
	public static final String APPLICATION_TAG = "Domino"; //$NON-NLS-N$
	public static final String SERVICE_TAG = "OAuth2Provider"; //$NON-NLS-N$
	/**
	 * Key in oauth2provider.properties naming a remote credential store server; when the key is
	 * absent, the local store is used.
	 */
	private static final String remoteCredStoreServerProperty 	= "CredentialStoreServer";

	/**
	 * Fallback used when the store name lookup yields null; for a remote store it is prefixed with
	 * the server name and "!!".
	 */
	private static final String  defaultCredStoreDBName		    = "IBM_CredStore\\credstore.nsf";
	/**
	 * One slot per service returned by OAuthServiceFactory, in the same order. A slot stays null
	 * when that service has no URL map.
	 */
	private ServicesUrlPermissions[] serviceInfo;
	private String dominoDataDirectory;
	private Properties properties;
	private String credStoreServerName;

	private String credStoreDBName;
	/**
	 * Keyed by the full token string. Entries are added only after a credential store lookup
	 * passes every check, and removed when found expired.
	 */
	private HashMap<String,Oauth2JavaSapiAccessToken> accessTokenMap;
	private ReadWriteLock hashLock;
	private Lock readLock;
	private Lock writeLock;

	/**
	 * One compiled URL regex and the HTTP method names allowed on URIs it matches.
	 */
	private class UrlPattern{
		public Pattern urlPattern;
		public String[] permissions;
	}

	private class ServicesUrlPermissions{
		public OAuthService _service;
		public UrlPattern[] patterns;

		public ServicesUrlPermissions(OAuthService s){
			_service = s;
		}
	}

	public OAuth2JavaSapiService(IJavaSapiEnvironment environment) {
		super(environment);
	}

	@Override
	public String getServiceName() {
		return myServiceName;
	}

	@Override
	public void initialize(int argc, String[] argv) {
		accessTokenMap = new HashMap<String,Oauth2JavaSapiAccessToken>();
		hashLock = new ReentrantReadWriteLock();
		readLock = hashLock.readLock();
		writeLock = hashLock.writeLock();

		// load oauth2provider.properties file
		dominoDataDirectory = Os.OSGetDataDirectory();	
		// Stays empty when the file is missing, so getProperty returns null and the local
		// credential store is chosen.
		properties = new Properties();

		try {
			String separator = "/";
			String filePath = dominoDataDirectory + separator + "properties";

			// For example, a data directory of /data resolves to
			// /data/properties/oauth2provider.properties.
			File propFile = new File(filePath, "oauth2provider.properties");

			if (propFile.exists()) {
				InputStream inputStream = new BufferedInputStream( new FileInputStream( propFile ) );

				try {
					properties.load( inputStream );
				}
				finally {
					inputStream.close();
				}
			}
		}
		catch (IOException e) {
			// Load failures are only printed; initialization continues with whatever properties
			// were read, possibly none.
			e.printStackTrace();
		}

		// read remote credential store property
		credStoreServerName = properties.getProperty(remoteCredStoreServerProperty);

		// credStoreServerName must be set before this call, because it decides between a local and
		// a remote lookup.
		loadCredentialStoreDBName();

		loadServices();
	}
	@Override
	public void terminate() {
		serviceInfo = null;
	}
	@Override
	public void initializeThread(int threadNumber) {

	}
	@Override
	public void terminateThread(int threadNumber) {

	}
	@Override
	public void refreshConfiguration() {

	}
	@Override
	public int processConsoleCommand(String[] argv, int argc) {
		return 3;
	}
	@Override
	public void serverRestart(int type, String[] names) {

	}
	@Override
	public void startRequest(IJavaSapiHttpContextAdapter context) {
		// A fresh parser per request, stored under a service-specific context name; rawRequest and
		// authenticate fetch it by the same name.
		Oauth2JavaSapiRawRequest req = new Oauth2JavaSapiRawRequest(context);
		context.addContext(context.createContextName(getServiceName()), req);
	}
	@Override
	public int rawRequest(IJavaSapiHttpContextAdapter context) {
		Oauth2JavaSapiRawRequest req = (Oauth2JavaSapiRawRequest)context.getContext(context.createContextName(getServiceName()));

		String reqURL = context.getRequest().getRequestURI();
		// Requests whose URI matches no configured pattern are not parsed here.
		if (isBearerAuthNeeded(reqURL)){
			req.parseRequest();

			// A nonzero status means the parser prepared an error; its headers are copied out and
			// written, and 1 is returned instead of 2.
			if (req.getReturnStatus() != 0){
				// return an error to the browser
				context.getResponse().setStatus(req.getReturnStatus());
				String[] headers = req.getResponseHeaders();
				for (int x = 0 ; x < headers.length ; x++){
					context.getResponse().setHeader(headers[x]);
				}
				context.getResponse().writeHeaders();
				return 1;
			}
		}
		return 2;
	}

	@Override
	public int rewriteURL(IJavaSapiHttpContextAdapter context) {
		return 3;
	}	

	@Override
	public int authenticate(IJavaSapiHttpContextAdapter arg0) {
		// Relies on startRequest having stored the parser for this request; otherwise req is null
		// here.
		Oauth2JavaSapiRawRequest req = (Oauth2JavaSapiRawRequest)arg0.getContext(arg0.createContextName(getServiceName()));

		String username = arg0.getRequest().getUserNameToAuthenticate();
		int retValue = 3;
		String reqURL = arg0.getRequest().getRequestURI();

		// A user already set by another mechanism is left untouched, and 3 is returned.
		if (username != null && username.length() > 0){
			// we are already authenticated, do nothing
			return retValue;
		}
		String token;

		token = req.getAccessToken();

		// With no token, retValue stays 3 and nothing is written.
		if (token != null){
			// check for token validity

			if (token.length() != 112){
				// invalid token length
				retValue = send401ErrorResponse(arg0,req,reqURL,"invalid_token","Invalid token format");

			}else{
				// check cache for token, if it isn't in cache pull it from the credential
				// store

				Oauth2JavaSapiAccessToken at = null;
				// Cached entries already passed the hash and user-name checks, so only expiry and
				// permissions are rechecked.
				at = getCachedAccessToken(token);

				if (at != null){
					// allows for cache check

					if (at.isExpired()){
						// remove the token from the token list and return an invalid response
						removeTokenFromCache(at);

						retValue = send401ErrorResponse(arg0, req, reqURL, "invalid_token", "The access token expired");

					}else if (!checkPermissions(arg0,at)){
						// cached token still has to be allowed for this url and method
						retValue = sendErrorResponse(arg0,req,403,"insufficient_scope");
					}else{
						arg0.getRequest().setAuthenticatedUserName(at.getUserName(),BearerAuthType);
						retValue = 2;
					}	  
				}else{
					// token wasn't in the cache, so get it
					at = getTokenFromCredStore(token);

					if (at == null){
						// error
						retValue = send401ErrorResponse(arg0, req, reqURL, "invalid_token", "The access token expired");
					}else{

						// test for valid hash key
						if (!at.isValidHashKey()){
							retValue = send401ErrorResponse(arg0,req,reqURL, "invalid_token", "Invalid token format");
						}else if (at.isExpired()){
							retValue = send401ErrorResponse(arg0, req, reqURL, "invalid_token", "The access token expired");
						}else{
							// check for valid permissions
							if (!checkPermissions(arg0,at)){
								// insufficient privileges
								// return HTTP 403 and the required scope (just return nothing for the 
								// required scope
								retValue = sendErrorResponse(arg0,req,403,"insufficient_scope");
							}else{
								String un = at.getUserName();
								// parseData turns a missing UserId into an empty string, which is
								// rejected here with status 500.
								if (un == null || un.length() == 0){
									retValue = sendErrorResponse(arg0,req,500,"Invalid or Empty User Name");
								}else{
									arg0.getRequest().setAuthenticatedUserName(at.getUserName(),BearerAuthType);
									// Cached only after every check passes. If two threads race on
									// the same token, addTokenToCache keeps the first entry.
									addTokenToCache(at);
									retValue = 2;
								}
							}
						}
					}
				}		
			}
		}
		return retValue;
	}

	@Override
	public int processRequest(IJavaSapiHttpContextAdapter context) {
		return 3;
	}
	@Override
	public void endRequest(IJavaSapiHttpContextAdapter context) {
		context.removeContext(context.createContextName(getServiceName()));
	}


	/**
	 * Uses find(), so an unanchored pattern can match anywhere in the URI; for example, "/api"
	 * matches "/x/api/y". The search stops at the first matching pattern.
	 */
	private boolean isBearerAuthNeeded(String url){
		// check all permissions to see if the requested url matches one of the url patterns
		boolean retValue = false;
		if (serviceInfo == null) return retValue;
		for (int x = 0 ; x < serviceInfo.length ; x++){
			if (serviceInfo[x] == null) continue; // a service without URLs
			for (int y = 0 ; y < serviceInfo[x].patterns.length ; y++){
				Matcher m = serviceInfo[x].patterns[y].urlPattern.matcher(url);
				if (m.find()){
					retValue = true;
					break;
				}
			}
			if (retValue == true) break;
		}
		return retValue;
	}

	/**
	 * Compares the service id case-insensitively and returns the permissions of the first pattern
	 * that matches in the first such service. Pattern order follows the iteration order of the map
	 * from getUrls. Returns null when nothing matches.
	 */
	private String[] findPermissions(String service, String url){
		String[] retValue = null;
		if (serviceInfo == null) return retValue;

		for (int x = 0 ; x< serviceInfo.length ; x++){
			if (serviceInfo[x] != null && serviceInfo[x]._service.getId().equalsIgnoreCase(service)){
				// found service;
				for (int y = 0 ; y < serviceInfo[x].patterns.length ; y++){
					Matcher m = serviceInfo[x].patterns[y].urlPattern.matcher(url);
					if (m.find()){
						retValue = serviceInfo[x].patterns[y].permissions;
						break;
					}
				}
				if (retValue != null) break;
			}
		}
		return retValue;
	}

	private void loadServices(){
		dominoDataDirectory = Os.OSGetDataDirectory();

		OAuthService[] oauthServices = OAuthServiceFactory.getServices(dominoDataDirectory);

		// With zero services, serviceInfo stays null, so isBearerAuthNeeded returns false for
		// every URL.
		if (oauthServices.length > 0){
			serviceInfo = new ServicesUrlPermissions[oauthServices.length];
			for (int x = 0; x<oauthServices.length ; x++){
				Map<String,String[]> urls = oauthServices[x].getUrls();

				// A service with a null URL map leaves a null slot, which both lookup loops skip.
				if (urls != null){
					serviceInfo[x] = new ServicesUrlPermissions(oauthServices[x]);
					serviceInfo[x].patterns = new UrlPattern[urls.size()];
					int y = 0;
					for (Entry<String,String[]> entry : urls.entrySet()) {
						String key = entry.getKey();
						String[] value = entry.getValue();
						serviceInfo[x].patterns[y] = new UrlPattern();
						serviceInfo[x].patterns[y].permissions = value;
						// An invalid regex throws PatternSyntaxException, which propagates out of
						// initialize.
						serviceInfo[x].patterns[y].urlPattern = Pattern.compile(key);
						y++;
					}
				}
			}
		}else{
			if (logger.isLoggable(Level.FINEST)){
				logger.finest("No OAuth Services Loaded");
			}
		}
	}

	/**
	 * The read lock lets lookups run concurrently, while adds and removes take the exclusive write
	 * lock.
	 */
	private Oauth2JavaSapiAccessToken getCachedAccessToken(String token){
		Oauth2JavaSapiAccessToken retValue = null;
		readLock.lock();
		try{
			retValue = accessTokenMap.get(token);
		}finally{
			readLock.unlock();
		}
		return retValue;
	}

	private void addTokenToCache(Oauth2JavaSapiAccessToken t){
		writeLock.lock();
		try{
			if (!accessTokenMap.containsKey(t.getAccessToken())){
				accessTokenMap.put(t.getAccessToken(), t);
			}
		}finally{
			writeLock.unlock();
		}
	}

	private void removeTokenFromCache(Oauth2JavaSapiAccessToken t){
		writeLock.lock();
		try{
			if (accessTokenMap.containsKey(t.getAccessToken())){
				accessTokenMap.remove(t.getAccessToken());
			}
		}finally{
			writeLock.unlock();
		}	
	}

	/**
	 * Runs the remote store name request on its own thread, bracketed by NotesInitThread and
	 * NotesTermThread. retName stays null if the call fails and is read by the caller after join.
	 */
	private class GetRemoteDBThread extends Thread{

		private String serverName; 
		private String retName;

		GetRemoteDBThread(String serverName){
			this.serverName = serverName;
		}

		public String getDBName(){
			return retName;
		}

		public void run() {

			try {
				Global.NotesInitThread();

				retName = (String)NotesCredentialStore.credStoreRemoteRequest(serverName, APPLICATION_TAG, SERVICE_TAG, 0, 
						1, null, 0, null,
						null, 0, 0, null );

			}catch (NException e) {

				System.err.println(getClass().getName() + ".loadCredentialStoreDBName() " + "Problem calling NotesInitThread/credStoreRemoteRequest " + e);

			}finally{

				try {
					Global.NotesTermThread();
				}catch (NException e) {
					// not much we can do about it
					System.err.println(getClass().getName() + ".loadCredentialStoreDBName() " + "Error calling NotesTermThread " + e);
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Reads and decrypts token data for a remote store on its own thread, bracketed by
	 * NotesInitThread and NotesTermThread. retData stays null on failure.
	 */
	private class GetAccessTokenThread extends Thread{
		private String dbName;
		private String unid;
		private byte[] retData;

		GetAccessTokenThread(String dbName,String unid){
			this.dbName = dbName;
			this.unid = unid;
		}
		public byte[] getRetData(){
			return retData;
		}
		public void run() {

			try {
				Global.NotesInitThread();

				retData = getAccessTokenData(dbName,unid);

			}catch (NException e) {

				System.err.println(getClass().getName() + ".getTokenFromCredStore() " + "Problem calling NotesInitThread " + e);

			}finally{

				try {
					Global.NotesTermThread();
				}catch (NException e) {
					// not much we can do about it
					System.err.println(getClass().getName() + ".getTokenFromCredStore() " + "Error calling NotesTermThread " + e);
				}
			}
		}
	}

	private void loadCredentialStoreDBName(){

		// If a credstore server property was in the oauth2provider.properties file, send a request
		// to obtain the credstore.nsf path

		if (credStoreServerName == null){

			// local credential store
			try {
				credStoreDBName = NotesCredentialStore.getCredentialStoreName(APPLICATION_TAG, SERVICE_TAG, 0);

			} catch (UnsatisfiedLinkError e) {
				// Write error to the log if unable to load NotesCredentialStore
				System.err.println(getClass().getName() + ".loadCredentialStoreDBName() " + "Problem calling getCredentialStoreName " + e);
			} catch (NException e) {
				System.err.println(getClass().getName() + ".loadCredentialStoreDBName() " + "Problem calling getCredentialStoreName " + e);
				e.printStackTrace();
			}
		}else{
			// remote request runs in its own Notes thread
			GetRemoteDBThread t = new GetRemoteDBThread(credStoreServerName);
			t.start();
			try {
				// join blocks initialize until the lookup ends. If interrupted, it proceeds with
				// whatever retName holds, and a null value falls through to the default below.
				t.join();
			} catch (InterruptedException e) {
				// lets just continue.
			}
			credStoreDBName = t.getDBName();
		}

		if (credStoreDBName == null){
			if (credStoreServerName != null){
				// For example, server "srv" gives "srv!!IBM_CredStore\\credstore.nsf".
				credStoreDBName = credStoreServerName + "!!" + defaultCredStoreDBName;
			}else{
				credStoreDBName = defaultCredStoreDBName;
			}
			System.err.println(getClass().getName() + ".loadCredentialStoreDBName() " + "null credential store db name, setting default " + credStoreDBName);
		}
	}  

	/**
	 * Opens the database, then the note by UNID, then decrypts the token item. Any NException
	 * yields null. The finally block closes the note before the database, only for handles
	 * actually opened, and ignores close errors.
	 */
	private static byte[] getAccessTokenData(String dbName,String unid){

		long dbHandle = 0;
		long noteHandle = 0;
		byte[] b = null;

		try{
			dbHandle = Nsf.NSFDbOpen(dbName);
			noteHandle = NsfNote.NSFNoteOpenByUnidExtended(dbHandle, unid, 0);
			b = NotesCredentialStore.bulkDecryptField(noteHandle,AccessTokenEncField);
		}catch(NException e){
			if (logger.isLoggable(Level.FINEST)){
				logger.finest(OAuth2JavaSapiService.class.getName() + ".getAccessTokenData() " + "Error calling NSFDbOpen/NSFNoteOpen/BulkDecryptField " + e);
			}
			b = null;
		}finally{
			// close  
			if (noteHandle != 0){
				try{
					NsfNote.NSFNoteClose(noteHandle);
				}catch(NException e){}
			}
			if (dbHandle != 0){
				try{
					Nsf.NSFDbClose(dbHandle);
				}catch(NException e){}
			}
		}

		return b;
	}

	/**
	 * Grants access when any allowed service has a pattern matching the URI whose methods include
	 * the request method. For example, a token allowing "svc", where the "svc" pattern lists GET
	 * and POST, passes a GET request but fails a DELETE, which leads to a 403.
	 */
	private boolean checkPermissions(IJavaSapiHttpContextAdapter context,Oauth2JavaSapiAccessToken at){
		boolean retValue = false;
		String[] svcs = at.getServicesAllowed();
		String url = context.getRequest().getRequestURI();
		String action = context.getRequest().getMethod();

		// check access token services against permissions struct for method type
		if (svcs == null || svcs.length == 0 || (action==null) || (url==null)) return retValue;
		for (int x = 0 ; x < svcs.length ; x++){
			String[] perms = findPermissions(svcs[x],url);

			if (perms != null){
				for (int y = 0 ; y < perms.length ; y++){
					if (action.equalsIgnoreCase(perms[y])){
						retValue = true;
						break;
					}
				}
				if (retValue) break;
			}
		}

		return retValue;
	}

	private Oauth2JavaSapiAccessToken getTokenFromCredStore(String token){
		byte[] b = null;
		Oauth2JavaSapiAccessToken retValue = null;
		// The token was length-checked before this call, so the split into UNID and hash key
		// succeeds.
		Oauth2JavaSapiAccessToken at = new Oauth2JavaSapiAccessToken(token);

		// A local store is read on the request thread; a remote one is read on a dedicated thread
		// that is joined before continuing.
		if (credStoreServerName == null){
			b = getAccessTokenData(credStoreDBName,at.getUnid());
		}else{
			GetAccessTokenThread t = new GetAccessTokenThread(credStoreDBName,at.getUnid());
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				// lets just continue
			}
			b = t.getRetData();
		}
		// parseData fills expiry, user, services and the stored hash only when data was read;
		// otherwise null is returned.
		if (b != null){
			at.parseData(b);
			retValue = at;
		}		
		return retValue;
	}

	private int send401ErrorResponse(IJavaSapiHttpContextAdapter context,Oauth2JavaSapiRawRequest req,String url,String error,String message){
		// The parser builds the 401 status and headers; only headers are written, with no body,
		// and 1 is returned.
		req.format401Response(url, error, message);
		context.getResponse().setStatus(req.getReturnStatus());
		String[] headers = req.getResponseHeaders();
		for (int x = 0 ; x < headers.length ; x++){
			context.getResponse().setHeader(headers[x]);
		}
		context.getResponse().writeHeaders();
		return 1;
	}

	private int sendErrorResponse(IJavaSapiHttpContextAdapter context,Oauth2JavaSapiRawRequest req, int status, String message)
	{
		req.formatJsonErrorResponse(status, message);
		context.getResponse().setStatus(req.getReturnStatus());
		String[] headers = req.getResponseHeaders();
		for (int x = 0 ; x < headers.length ; x++){
			context.getResponse().setHeader(headers[x]);
		}
		context.getResponse().writeHeaders();

		String data = req.getResponseData();
		if (data != null){
			// getBytes uses the platform default charset. A write IOException is ignored, and 1 is
			// still returned.
			byte[] bytes = data.getBytes();
			try {
				context.getResponse().write(bytes, 0, bytes.length);
			} catch (IOException e) {}
		}
		return 1;
	}


}
