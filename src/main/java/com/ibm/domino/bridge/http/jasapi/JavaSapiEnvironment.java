/*
 * Holds a fixed array of services and passes each server lifecycle event and HTTP request phase to
 * them in array order. Construction loads the native library, records itself as the shared
 * instance, reads optional properties from the data directory and gets the services once from the
 * factory. Lifecycle and notification calls reach every service. The request-phase calls stop
 * early when a service returns a deciding code, and processRequest can instead route straight to
 * the service named as owner on the request. Debug output goes through two static loggers, one for
 * process functions and one for request functions.
 */
package com.ibm.domino.bridge.http.jasapi;

import com.ibm.domino.bridge.http.jasapi.log.IJavaSapiLogger;
import com.ibm.domino.bridge.http.jasapi.log.JavaSapiLoggerFactory;
import com.ibm.domino.napi.c.C;
import com.ibm.domino.napi.c.Os;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class JavaSapiEnvironment implements IJavaSapiEnvironment {
	
	  	//  JavaSapi Environment functions
  	
  	// environment functions
  	private static final String JAVASAPI_ENVIRONMENT_PROCID = "com.ibm.domino.bridge.http.javasapienvironment.processfunctions";
  	/**
  	 * Logger for lifecycle and console calls; each use is guarded by isDebugLoggingOn, so the
  	 * message strings are built only when debug logging is on.
  	 */
  	public static IJavaSapiLogger PROCESSFUNCS = JavaSapiLoggerFactory.getLogger( JAVASAPI_ENVIRONMENT_PROCID );
  	
  	// environment request functions
  	private static final String JAVASAPI_ENVIRONMENT_REQID = "com.ibm.domino.bridge.http.javasapienvironment.requestfunctions";
  	/**
  	 * Logger for the per-request phases, guarded in the same way.
  	 */
  	public static IJavaSapiLogger REQUESTFUNCS = JavaSapiLoggerFactory.getLogger( JAVASAPI_ENVIRONMENT_REQID );
  	
  	/**
  	 * Set by initialize when any argument equals "preview", ignoring case; nothing here sets it
  	 * back to false.
  	 */
  	private boolean previewServer;
  	/**
  	 * Lets registerServices query the factory only once per object.
  	 */
  	private boolean registered;
  	
  	/**
  	 * The most recently constructed environment; it is assigned in the constructor, so getInstance
  	 * returns null until one has been built.
  	 */
  	private static JavaSapiEnvironment instance;
  	
  	public static JavaSapiEnvironment getInstance(){
  		return instance;
  	}

	/**
	 * Filled from javasapi.properties when that file exists; stays empty if the file is missing or
	 * cannot be read.
	 */
	private Properties properties;
	private String dominoDataDirectory;
	
	/**
	 * Services in the order the factory returned them; every loop below visits them in this order,
	 * so the order decides which service wins in the phases that stop early.
	 */
	private JavaSapiService[] services;
	
	/**
	 * The order matters: the native library is initialised before Os.OSGetDataDirectory is called,
	 * and instance is set before registerServices, so getInstance already returns this object
	 * while the factory builds the services.
	 */
	public 
	JavaSapiEnvironment()
	{
		super();
		
		C.initLibrary("");

		instance = this;
		
		dominoDataDirectory = Os.OSGetDataDirectory();
		
		properties = new Properties();
		try {
			// The path is the data directory plus /properties/javasapi.properties; for example, a
			// data directory of /notesdata gives /notesdata/properties/javasapi.properties.
			File propDir = new File(dominoDataDirectory + "/properties");
			File propFile = new File(propDir, "javasapi.properties");
			if (propFile.exists()) {
				InputStream fis = new BufferedInputStream(new FileInputStream(propFile));
				try {
					properties.load(fis);
					
				} finally {
					// Closing in finally releases the file handle even when load throws.
					fis.close();
				}
			}

		} catch (IOException e) {
			// An IOException is printed and otherwise ignored, so construction goes on with
			// whatever properties were loaded before the failure.
			e.printStackTrace();
		}
		
		//call registration
		registerServices();
	}
	
	public boolean getPreviewServer(){
		return previewServer;
	}
	
	/**
	 * Returns the static instance rather than this; the two differ only if another environment was
	 * constructed later.
	 */
	public IJavaSapiEnvironment getEnvironment(){
		return getInstance();
	}
	
	/**
	 * Synchronized together with the registered flag, so two concurrent callers cannot both reach
	 * the factory; later calls return without replacing the services.
	 */
	public synchronized void
	registerServices()
	{
		if (registered == true) return;
		
		registered = true;
		
		this.services = JavaSapiServiceFactory.getServices(this);
	}
	
	/**
	 * argc must not exceed argv.length, because each of the first argc entries is read.
	 */
	public void 
	initialize(int argc, String[] argv)
	{
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.entering(JavaSapiEnvironment.class, "intialize");
		}
		
		//check for preview server
		for (int i = 0; i < argc; i++){
			if (argv[i].equalsIgnoreCase("preview")){
				this.previewServer = true;
			}
		}
		
		// Services are initialised after the preview flag is set, so getPreviewServer already
		// gives its final value while they initialise.
		for (JavaSapiService service : services) {
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "intialize", "calling service initialize " + service.getServiceName());
			}
			
			service.initialize( argc, argv );
			
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "initialize", "service " + service.getServiceName() + " initialized returned");
			}
		}
		
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.exiting(JavaSapiEnvironment.class,"intialize");
		}
		
	}
	
	/**
	 * Notifies every service in array order; no return value can stop the loop, but an exception
	 * from one service skips those after it.
	 */
	public void 
	terminate()
	{
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.entering(JavaSapiEnvironment.class, "terminate");
		}

		for (JavaSapiService service : services) {
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "terminate", "calling service terminate " + service.getServiceName());
			}
			service.terminate();
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "terminate", "service " + service.getServiceName() + " terminate returned");
			}
		}
		
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.exiting(JavaSapiEnvironment.class,"terminate");
		}
	}
	
	/**
	 * Every service receives the same thread number, one service after another.
	 */
	public void 
	initializeThread(int threadNumber)
	{
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.entering(JavaSapiEnvironment.class, "intializeThread");
		}
		
		for (JavaSapiService service : services) {
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "intializeThread", "calling service intializeThread " + service.getServiceName());
			}
			service.initializeThread( threadNumber );
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "initializeThread", "service " + service.getServiceName() + " initializeThread returned");
			}
		}
		
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.exiting(JavaSapiEnvironment.class,"intializeThread");
		}
		
	}
	
	/**
	 * Thread shutdown follows the same pattern as initializeThread, in the same array order.
	 */
	public void 
	terminateThread(int threadNumber)
	{
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.entering(JavaSapiEnvironment.class, "terminateThread");
		}
		
		for (JavaSapiService service : services) {
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "terminateThread", "calling service terminateThread " + service.getServiceName());
			}
			
			service.terminateThread( threadNumber );
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "terminateThread", "service " + service.getServiceName() + " terminateThread returned");
			}

		}
		
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.exiting(JavaSapiEnvironment.class,"terminateThread");
		}
		
	}
	
	/**
	 * Tells every service to refresh; the properties field loaded by the constructor is not read
	 * again here.
	 */
	public void 
	refreshConfiguration()
	{
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.entering(JavaSapiEnvironment.class, "refreshConfiguration");
		}
		
		for (JavaSapiService service : services) {
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "refreshConfiguration", "calling service refreshConfiguration " + service.getServiceName());
			}
			
			service.refreshConfiguration();
			
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "refreshConfiguration", "service " + service.getServiceName() + " refreshConfiguration returned");
			}
		}
		
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.exiting(JavaSapiEnvironment.class,"refreshConfiguration");
		}
	}
	
	/**
	 * The parameter order is argv then argc, the reverse of initialize.
	 */
	public int 
	processConsoleCommand(String [] argv, int argc)
	{
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.entering(JavaSapiEnvironment.class, "processConsoleCommand");
		}
		
		// return codes: 1 = request processed, 2 = error, 3 = not supported
		int returnStatus = 3;
		
		// Services are asked in turn until one returns something other than 3. For example, if
		// services answer 3, 1 and 2, the loop stops at the second and returns 1, and the third
		// never sees the command. With no services the result stays 3.
		for (JavaSapiService service : services) {
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "processConsoleCommand", "calling service processConsoleCommand " + service.getServiceName());
			}
			
			returnStatus = service.processConsoleCommand(argv, argc);
			
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "processConsoleCommand", "service " + service.getServiceName() + " processConsoleCommand  returned, return code " + returnStatus);
			}
			
			if (returnStatus != 3){
				break;
			}
		}
		
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.exiting(JavaSapiEnvironment.class,"processConsoleCommand","return is " + returnStatus);
		}
		
		return returnStatus;
	}
	
	/**
	 * Passes type and names unchanged to every service.
	 */
	public void 
	serverRestart(int type, String[] names)
	{
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.entering(JavaSapiEnvironment.class, "serverRestart");
		}
		
		for (JavaSapiService service : services) {
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "serverRestart", "calling service serverRestart " + service.getServiceName());
			}
			
			service.serverRestart(type, names);
			
			if(PROCESSFUNCS.isDebugLoggingOn()){
				PROCESSFUNCS.finest(JavaSapiEnvironment.class, "serverRestart", "service " + service.getServiceName() + " serverRestart returned");
			}
		}
		
		if(PROCESSFUNCS.isDebugLoggingOn()){
			PROCESSFUNCS.exiting(JavaSapiEnvironment.class,"serverRestart");
		}
		
	}
	
	/**
	 * Both methods have empty bodies and do nothing.
	 */
	public void writeLogEntry(){
		
	}
	public void updateStats(){
		
	}

	//environment request functions
	public void 
	startRequest(IJavaSapiHttpContextAdapter context)
	{
		// Every service is told about the start of each request, whatever the other services do.
		if(REQUESTFUNCS.isDebugLoggingOn()){
			REQUESTFUNCS.entering(JavaSapiEnvironment.class, "startRequest");
		}
  		
		for (JavaSapiService service : services) {
			if(REQUESTFUNCS.isDebugLoggingOn()){
				REQUESTFUNCS.finest(JavaSapiEnvironment.class, "startRequest", "calling service startRequest " + service.getServiceName());
			}
			
			service.startRequest(context);
			if(REQUESTFUNCS.isDebugLoggingOn()){
				REQUESTFUNCS.finest(JavaSapiEnvironment.class, "startRequest", "service " + service.getServiceName() + " startRequest returned");
			}
		}
		
		if(REQUESTFUNCS.isDebugLoggingOn()){
			REQUESTFUNCS.exiting(JavaSapiEnvironment.class,"startRequest");
		}
	}
	
	public int 
	rawRequest(IJavaSapiHttpContextAdapter context)
	{
		// Starts at 2, so an empty service array yields 2, unlike the phases whose default is 3.
		int returnStatus = 2;
		
		if(REQUESTFUNCS.isDebugLoggingOn()){
			REQUESTFUNCS.entering(JavaSapiEnvironment.class, "rawRequest");
		}
		
		for (JavaSapiService service : services) {
			if(REQUESTFUNCS.isDebugLoggingOn()){
				REQUESTFUNCS.finest(JavaSapiEnvironment.class, "rawRequest", "calling service rawRequest " + service.getServiceName());
			}
			
			returnStatus = service.rawRequest(context);
			
			if(REQUESTFUNCS.isDebugLoggingOn()){
				REQUESTFUNCS.finest(JavaSapiEnvironment.class, "rawRequest", "service " + service.getServiceName() + " rawRequest returned, return code " + returnStatus);
			}
			
			// Only 1 stops the loop. A 2 or 3 is overwritten by the next service, so the result is
			// the last service's code unless some service returned 1; for example, answers 2, 3
			// give 3.
			if (returnStatus == 1){
				break;
			}
		}
		
		if(REQUESTFUNCS.isDebugLoggingOn()){
			REQUESTFUNCS.exiting(JavaSapiEnvironment.class,"rawRequest, return code " + returnStatus);
		}
		
		return returnStatus;
	}
	
	public int
	rewriteURL(IJavaSapiHttpContextAdapter context)
	{
		int returnStatus = 3;
		
		if(REQUESTFUNCS.isDebugLoggingOn()){
			REQUESTFUNCS.entering(JavaSapiEnvironment.class, "rewriteURL");
		}
		
		for (JavaSapiService service : services) {
			if(REQUESTFUNCS.isDebugLoggingOn()){
				REQUESTFUNCS.finest(JavaSapiEnvironment.class, "rewriteURL", "calling service rewriteURL " + service.getServiceName());
			}
			
			returnStatus = service.rewriteURL(context);
			
			// The request's processed flag is checked after each service; when it is set, the
			// result is forced to 1 and the loop stops. For example, a service that returns 3 but
			// marks the request processed ends the phase with 1.
			boolean reqProcessed = context.getRequest().isRequestProcessed();
			
			if(REQUESTFUNCS.isDebugLoggingOn()){
				REQUESTFUNCS.finest(JavaSapiEnvironment.class, "rewriteURL", "service " + service.getServiceName() + " rewriteURL returned, return code " + returnStatus + " is processed " + reqProcessed);
			}
			
			if (reqProcessed == true) {
				returnStatus = 1;
			}
			
			// A 1 or a 2 ends the loop; any other code passes the request on to the next service.
			if (returnStatus == 1 || 
				returnStatus == 2){
				break;
			}
		}
		
		if(REQUESTFUNCS.isDebugLoggingOn()){
			REQUESTFUNCS.exiting(JavaSapiEnvironment.class,"rewriteURL", "return code " + returnStatus);
		}
		
		return returnStatus;
	}
	
	/**
	 * Returns 3 without calling any service.
	 */
	public int
	translateRequest(IJavaSapiHttpContextAdapter context)
	{
		int returnStatus = 3;
		
		return returnStatus;
	}
	
	//authentication
	public int
	preAuthenticate(IJavaSapiHttpContextAdapter context)
	{
		// Like translateRequest, returns 3 without calling the services.
		int returnStatus = 3;
		
		return returnStatus;
	}
	
	/**
	 * Before the services run, the request is cast to JavaSapiHttpRequest and
	 * getAuthenticateContext is called with its result discarded, so the request adapter must be a
	 * JavaSapiHttpRequest or a ClassCastException is thrown.
	 */
	public int
	authenticate(IJavaSapiHttpContextAdapter context)
	{
		int returnStatus = 3;
		
		if(REQUESTFUNCS.isDebugLoggingOn()){
			REQUESTFUNCS.entering(JavaSapiEnvironment.class, "authenticate");
		}
		
		((JavaSapiHttpRequest)context.getRequest()).getAuthenticateContext();
		
		for (JavaSapiService service : services) {
			if(REQUESTFUNCS.isDebugLoggingOn()){
				REQUESTFUNCS.finest(JavaSapiEnvironment.class, "authenticate", "calling service authenticate " + service.getServiceName());
			}
			
			returnStatus = service.authenticate(context);
			
			if(REQUESTFUNCS.isDebugLoggingOn()){
				REQUESTFUNCS.finest(JavaSapiEnvironment.class, "authenticate", "service " + service.getServiceName() + " authenticate returned, return code " + returnStatus);
			}
			
			// Stops on 1 or 2 like rewriteURL, but without checking the request's processed flag.
			if (returnStatus == 1 || 
				returnStatus == 2){
				break;
			}
			
		}
		
		if(REQUESTFUNCS.isDebugLoggingOn()){
			REQUESTFUNCS.exiting(JavaSapiEnvironment.class,"authenticate", "return code " + returnStatus);
		}
		
		
		return returnStatus;
	}
	
	/**
	 * postAuthenticate, getUserGroupList, authorizedServerAccess and authorized each return 3
	 * without calling any service.
	 */
	public int
	postAuthenticate(IJavaSapiHttpContextAdapter context)
	{
		int returnStatus = 3;
		
		return returnStatus;
	}
	
	public int
	getUserGroupList(IJavaSapiHttpContextAdapter context)
	{
		int returnStatus = 3;
		
		return returnStatus;
	}
	
	public int
	authorizedServerAccess(IJavaSapiHttpContextAdapter context)
	{
		int returnStatus = 3;
		
		return returnStatus;
	}
	
	public int
	authorized(IJavaSapiHttpContextAdapter context)
	{
		int returnStatus = 3;
		
		return returnStatus;
	}
	
	//process request
	public int
	processRequest(IJavaSapiHttpContextAdapter context)
	{
		
		// Reading the owner also casts the request to JavaSapiHttpRequest, so other request
		// adapters throw ClassCastException here.
		int returnStatus = 3;
		
		//get the owner if it exists
		String owner = ((JavaSapiHttpRequest)context.getRequest()).getProcessRequestOwner();
		
		if(REQUESTFUNCS.isDebugLoggingOn()){
			REQUESTFUNCS.entering(JavaSapiEnvironment.class, "processRequest");
		}
		
		if (owner != null) {
			if(REQUESTFUNCS.isDebugLoggingOn()){
				REQUESTFUNCS.finest(JavaSapiEnvironment.class, "processRequest", "calling processRequest owner " + owner);
			}			
			
			//find the service and call it - assume only one 
			for (JavaSapiService service : services) {
				// Only the first service whose name matches the owner, ignoring case, is called,
				// and its code is returned as it is. If no name matches, no service runs and the
				// result stays 3.
				if (owner.equalsIgnoreCase(service.getServiceName())){
				
					if(REQUESTFUNCS.isDebugLoggingOn()){
						REQUESTFUNCS.finest(JavaSapiEnvironment.class, "processRequest", "found service " + owner);
					}
					
					returnStatus = service.processRequest(context);
					
					if(REQUESTFUNCS.isDebugLoggingOn()){
						REQUESTFUNCS.finest(JavaSapiEnvironment.class, "processRequest", "processRequest returned " + owner + " " + returnStatus);
					}
					
					break;
				}
			}
			
		} else {

			if(REQUESTFUNCS.isDebugLoggingOn()){
				REQUESTFUNCS.finest(JavaSapiEnvironment.class, "processRequest", "no request owner");
			}
			
			// Without an owner, services are tried in order until one returns 1 or 2, as in
			// authenticate.
			for (JavaSapiService service : services) {
				if(REQUESTFUNCS.isDebugLoggingOn()){
					REQUESTFUNCS.finest(JavaSapiEnvironment.class, "processRequest", "calling processRequest " + service.getServiceName());
				}
				
				returnStatus = service.processRequest(context);
				
				if(REQUESTFUNCS.isDebugLoggingOn()){
					REQUESTFUNCS.finest(JavaSapiEnvironment.class, "processRequest", "service " + service.getServiceName() + " processRequest returned, return code " + returnStatus);
				}
				
				if (returnStatus == 1 || 
					returnStatus == 2){
					break;
				}
				
			}
		}


		
		
		if(REQUESTFUNCS.isDebugLoggingOn()){
			REQUESTFUNCS.exiting(JavaSapiEnvironment.class,"processRequest", "return code " + returnStatus);
		}
		
		return returnStatus;
	}
	
	/**
	 * Empty body; no log entry is queued.
	 */
	public void queueLogEntry(IJavaSapiHttpContextAdapter context){}
	
	public void
	endRequest(IJavaSapiHttpContextAdapter context)
	{
		if(REQUESTFUNCS.isDebugLoggingOn()){
			REQUESTFUNCS.entering(JavaSapiEnvironment.class, "endRequest");
		}
		
		// Every service sees the end of each request, including services that were skipped by an
		// early exit in an earlier phase.
		for (JavaSapiService service : services) {
			if(REQUESTFUNCS.isDebugLoggingOn()){
				REQUESTFUNCS.finest(JavaSapiEnvironment.class, "endRequest", "calling service endRequest " + service.getServiceName());
			}
			
			service.endRequest(context);
			
			if(REQUESTFUNCS.isDebugLoggingOn()){
				REQUESTFUNCS.finest(JavaSapiEnvironment.class, "endRequest", "service " + service.getServiceName() + " endRequest returned");
			}
		}
		
		if(REQUESTFUNCS.isDebugLoggingOn()){
			REQUESTFUNCS.exiting(JavaSapiEnvironment.class,"endRequest");
		}
	}
	
	
	
	
}
