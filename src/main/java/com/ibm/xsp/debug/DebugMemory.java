/*
 * Measures and reports the memory held by XSP applications and sessions, and offers related
 * diagnostics: global cache statistics, module and session counts, a JVM heap dump and a GC
 * request. The main path is dumpServicesToFile, which checks the debug permission and then, under
 * doPrivileged, walks XspEnvironment to XspServiceNSF to each XspModule and its XspSession
 * objects. Each application map, session map and saved page is sized by a SessionInspector, which
 * decides which fields are followed. A SessionCollector decides which visited objects are kept for
 * display, and ApplicationDump or SessionDump writes them as text or XML. One per-class field
 * cache is shared by every inspector within a single dump.
 */
package com.ibm.xsp.debug;

import com.ibm.commons.util.StringUtil;
import com.ibm.commons.util.SystemCache;
import com.ibm.commons.util.TextUtil;
import com.ibm.commons.util.profiler.MemoryInspector;
import com.ibm.commons.util.profiler.MemoryInspector.CollectEntryCallBack;
import com.ibm.commons.util.profiler.MemoryInspector.CollectEntryCallBack.Entry;
import com.ibm.commons.util.profiler.MemoryInspector.CollectEntryDump;
import com.ibm.commons.util.profiler.MemoryInspector.CollectEntryDump.Format;
import com.ibm.commons.util.profiler.MemoryInspector.Stack;
import com.ibm.designer.runtime.DesignerRuntime;
import com.ibm.designer.runtime.domino.adapter.ComponentModule;
import com.ibm.designer.runtime.domino.adapter.HttpService;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.designer.runtime.domino.adapter.servlet.LCDAdapterHttpSession;
import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.NSFService;
import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.jscript.ASTTree.ASTFunction;
import com.ibm.jscript.JSContext;
import com.ibm.jscript.JSExpression;
import com.ibm.jscript.engine.LibraryContext;
import com.ibm.jscript.std.Prototype;
import com.ibm.jscript.types.FBSDefaultObject;
import com.ibm.jscript.types.FBSNull;
import com.ibm.jscript.types.FBSString;
import com.ibm.jscript.types.FBSUndefined;
import com.ibm.jscript.types.GeneratedWrapperObject;
import com.ibm.jscript.types.JavaAccessObject;
import com.ibm.jscript.types.JavaWrapperObject;
import com.ibm.jscript.types.Registry;
import com.ibm.jvm.Dump;
import com.ibm.xsp.application.BasicStateManagerImpl;
import com.ibm.xsp.application.FileStateManager;
import com.ibm.xsp.binding.ValueBindingEx;
import com.ibm.xsp.complex.ValueBindingObjectImpl;
import com.ibm.xsp.convert.DateTimeConverter;
import com.ibm.xsp.convert.DateTimeConverterNonICU;
import com.ibm.xsp.library.XspContributor;
import com.ibm.xsp.resource.BundleResource;
import com.ibm.xsp.util.TypedUtil;
import com.sun.faces.application.ApplicationAssociate;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.el.PropertyResolver;
import javax.faces.el.VariableResolver;
import javax.faces.render.RenderKit;

// Debugger for the Xsp Memory
//
public class DebugMemory extends XspContributor {
	
	private static final boolean TOSTRING = false;

	// Cache
	public static abstract class XspCache {
		private String name;
		/**
		 * The constructor is private, so only the nested cache classes here can extend XspCache.
		 */
		private XspCache(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		/**
		 * The counters below are read live on each call, so successive calls can differ while the
		 * cache is in use.
		 */
		public abstract int getSize();
		public abstract int getCapacity();
		public abstract long getAccessedTimes();
		public abstract long getInCacheTimes();
		public abstract long getAddedTimes();
		public abstract long getDiscardedTimes();
	}
	/**
	 * Adapts a SystemCache to XspCache by passing each statistic straight through to the wrapped
	 * cache.
	 */
	private static class XspGlobalCache extends XspCache {
		private SystemCache cache;
		private XspGlobalCache(String name, SystemCache cache) {
			super(name);
			this.cache = cache;
		}
		@Override
		public int getSize() {
			return cache.size();
		}
		@Override
		public int getCapacity() {
			return cache.getCapacity();
		}
		@Override
		public long getAccessedTimes() {
			return cache.getAccessedTimes();
		}
		@Override
		public long getInCacheTimes() {
			return cache.getInCacheTimes();
		}
		@Override
		public long getAddedTimes() {
			return cache.getAddedTimes();
		}
		@Override
		public long getDiscardedTimes() {
			return cache.getDiscardedTimes();
		}
	}
	/**
	 * Built on the first call to getGlobalCaches and reused afterwards, so later calls return the
	 * same array and wrapper objects.
	 */
	private static XspCache[] caches;
	public static XspCache[] getGlobalCaches() {
		if(caches==null) {
			// The display names double as lookup keys for getGlobalCache and must match exactly,
			// including case and spacing.
			caches = new XspCache[] {
				new XspGlobalCache("JavaScript expressions", DesignerRuntime.getJSContext().getExpressionCache()), 
				new XspGlobalCache("ICU Date formats",       DateTimeConverter.getICUDateFormats()),
				new XspGlobalCache("Java Regular Date formats",  DateTimeConverterNonICU.getDateFormats()),
			};
		}
		return caches;
	}
	/**
	 * Searches linearly by exact, case-sensitive name and returns null when nothing matches, for
	 * example for "javascript expressions".
	 */
	public static XspCache getGlobalCache(String name) {
		XspCache[] caches = getGlobalCaches();
		for( int i=0; i<caches.length; i++ ) {
			if(caches[i].getName().equals(name))
				return caches[i];
		}
		return null;
	}
	
	// True if the extended diagnostics are enabled
	public static boolean isMemoryDebugEnabled() {
		// checkAccess signals a denied permission by throwing; any Throwable, not only a security
		// exception, is reported here as disabled.
		try {
			checkAccess("AdminPermission.debug");
			return true;
		}catch(Throwable t){
			return false;
		}
	}

	// Get the runtime information, such as the service and sessions
	public static Map<String,Object> getRuntimeInformation(final Map parameters) {
		// The map is built inside doPrivileged, so the service lookups run with this class's
		// permissions, and TypedUtil converts the raw Map result to the typed return value.
		return TypedUtil.toAnyMap((Map) AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				Map<String,Object> ret = new HashMap<String,Object>();

					// Get the services
					List<HttpService> services = LCDEnvironment.getInstance().getServices();
					int moduleCount = 0;
					int sessionCount = 0;
					// Both counts start at zero and stay zero when no NSFService is registered; if
					// several are registered, the last one in the list supplies both counts.
					for( int i=0; i<services.size(); i++ ) {
						HttpService s = services.get(i);
						if(s instanceof NSFService) {
							NSFService fs = (NSFService) s;
							moduleCount = fs.getDebugModuleCount();
							sessionCount = fs.getDebugSessionCount();
						}
					}
					
					// And put in the result
					if(getBooleanParam(parameters,"moduleCount",true)) {
						ret.put("moduleCount",moduleCount); 
					}
					if(getBooleanParam(parameters,"sessionCount",true)) {
						ret.put("sessionCount",sessionCount);
					}
				return ret;
			}
		}));
	}
	/**
	 * Only real Boolean values are used; a missing key, a null map or a non-Boolean value such as
	 * the string "false" falls back to defaultValue.
	 */
	private static boolean getBooleanParam(Map map, String name, boolean defaultValue) {
		if(map!=null) {
			Object o = map.get(name);
			if(o instanceof Boolean)
				return (Boolean)o;
		}
		return defaultValue;
	}

	// Perform a heap dump
	public static void heapDump() {
		// The permission check comes first, so a caller without the debug permission gets an
		// exception and no dump file is written.
		checkAccess("AdminPermission.debug");
		Dump.HeapDump();
	}

	// Call Gc
	public static void gc() {
		// System.gc only asks the JVM to collect; whether and when collection happens is up to the
		// JVM.
		System.gc();
	}
	
	// =======================================================================
	// Security
	// =======================================================================	

	// Check if the privileges are on
	private static void checkAccess(String permission) {
		// Delegates to DebugSecurity, which signals a denied permission by throwing;
		// isMemoryDebugEnabled relies on that.
		DebugSecurity.checkAccess(permission);
	}

	// =======================================================================
	// Xsp Environments
	// =======================================================================	

	// Get the current service
	public static XspEnvironment getXspEnvironment() {
		// The private constructor of XspEnvironment makes this method the only way to get one from
		// outside, so every environment passes this permission check first.
		checkAccess("AdminPermission.debug");
		return new XspEnvironment();
	}
	
	// XspEnvironment
	public static class XspEnvironment {

		/**
		 * Holds no state; each method reads the current service list from LCDEnvironment when it
		 * is called.
		 */
		private XspEnvironment() {			
		}
		
		// Get the services
		public XspService[] getServices() {
			// The returned array matches the service list position by position, each entry wrapped
			// by createService.
			List<HttpService> services = LCDEnvironment.getInstance().getServices();
			XspService[] ret = new XspService[services.size()];
			for( int i=0; i<services.size(); i++ ) {
				HttpService s = services.get(i);
				ret[i] = createService(s);
			}
			return ret;
		}
		
		// Get the nsf service
		public XspServiceNSF getServiceNSF() {
			// Returns a wrapper for the first NSFService in the list, or null when none is
			// registered.
			List<HttpService> services = LCDEnvironment.getInstance().getServices();
			for( int i=0; i<services.size(); i++ ) {
				HttpService s = services.get(i);
				if(s instanceof NSFService) {
					return (XspServiceNSF)createService(s);
				}
			}
			return null;
		}
	
		// Create a XspService
		private XspService createService(HttpService service) {
			// NSF services get the wrapper that can list modules; any other service gets the plain
			// wrapper, which only offers its string form.
			if(service instanceof NSFService) {
				return new XspServiceNSF((NSFService)service);
			}
			return new XspServiceDefault(service); 
		}
	
	}

	// Xsp Service
	public static abstract class XspService {
		/**
		 * Package-private so XspServiceNSF can cast it back to NSFService.
		 */
		HttpService service;
		private XspService(HttpService service) {
			this.service = service;
		}
		public String getServiceString() {
			return service.toString();
		}
	}
	public static class XspServiceDefault extends XspService {
		XspServiceDefault(HttpService service) {
			super(service);
		}
	}

	// Accessor for the NSF service
	public static class XspServiceNSF extends XspService {
		XspServiceNSF(NSFService service) {
			super(service);
		}
		/**
		 * NSFService fills the list passed in; each entry is then cast to NSFComponentModule and
		 * wrapped.
		 */
		public XspModule[] getModules() {
			List<ComponentModule> list = new ArrayList<ComponentModule>();
			((NSFService)service).getModules(list);
			XspModule[] ret = new XspModule[list.size()];
			for( int i=0; i<list.size(); i++ ) {
				NSFComponentModule m = (NSFComponentModule) list.get(i);
				ret[i] = new XspModule(m);
			}
			return ret;
		}
	}
	
	// Access a NSF ComponentModule
	public static class XspModule {
		NSFComponentModule module;
		long size;
		boolean profiler;
		private XspModule(NSFComponentModule module) {
			this.module = module;

			// Marks the module that owns the current thread's Notes context, which is the
			// application running this debug code; the file dump skips that module.
			NotesContext nc = NotesContext.getCurrentUnchecked();
			if(nc!=null && nc.getModule()==module)
				profiler = true;
		}
		public String getModuleName() {
			return module.getModuleName();
		}
		public Map<String,Object> getApplicationMap(){
			return module.getAttributes();
		}
		@SuppressWarnings("unchecked")
		public XspSession[] getSessions() {
			// A null sessions map yields an empty array, so callers can loop without a null check.
			Map<String,LCDAdapterHttpSession> sessions = module.getSessions();
			if(sessions!=null) {
				// The map's monitor is held while the array is sized and filled, so code that
				// synchronizes on the same map cannot change it between size() and the copy loop.
				synchronized(sessions){
					XspSession[] ret = new XspSession[sessions.size()];
					int i=0;
					Collection<LCDAdapterHttpSession> ss = sessions.values();
					for(LCDAdapterHttpSession s: ss) {
						ret[i++] = new XspSession(s);
					}
					return ret;
				}
			}
			return new XspSession[0];
		}
		public boolean isProfiler() {
			return profiler;
		}
		public long getLastModuleAccess() {
			return module.getLastModuleAccess();
		}
		public long getLastRefresh() {
			return module.getLastRefresh();
		}

		//
		// Accessible members
		//
		public Map<String,Object> getMap() {
			return module.getAttributes();
		}
	}
	
	public static class XspSession {
		LCDAdapterHttpSession session;
		long size;
		private XspSession(LCDAdapterHttpSession session) {
			this.session = session;
		}
		public String getId(){
			return session.getId();
		}
		public Map<String,Object> getMap() {
			return session.getAttributes();
		}
	}
	
	// =======================================================================
	// Dump the entire services to a file
	// =======================================================================
	
	// Dump the application and sessions data to a file
	public static final int DUMP_FULL       = 0x00FFFFFF;
	public static final int DUMP_APPLICATIONS  = 1;
	public static final int DUMP_SESSIONS   = 2;
	public static final int DUMP_TEXT       = 0x00000000; // No mask, and by default text format
	public static final int DUMP_XML        = 0x10000000; // XML format
	
	/**
	 * The permission is checked in the caller's context first; only then does the file work run
	 * under doPrivileged, and checked exceptions come back wrapped in a PrivilegedActionException.
	 */
	public static void dumpServicesToFile(final String fileName,final int flags) throws Exception {
		checkAccess("AdminPermission.debug");
		AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
			public Object run() throws Exception {
				_dumpServicesToFile(fileName,flags);
				return null;
			}
		});
	}
	
	// Dump the sessions to a file
	private static void _dumpServicesToFile(String fileName,int flags) throws IOException,IllegalAccessException  {
		// FileOutputStream without the append flag replaces any existing file of that name; the
		// finally block closes the stream even if inspection throws.
		PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(fileName)));
		try {

			// Format
			Format format = Format.FORMAT_TEXT;
			if((flags&DUMP_XML)!=0) {
				format = Format.FORMAT_XML; 
			}
		
			// Map used to resolve the static fields
			IdentityHashMap<Class<?>,Field[]> fieldsMap = new IdentityHashMap<Class<?>,Field[]>();
			
			// Dump the sessions / applications
			if(format==Format.FORMAT_XML) {
				out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				out.println("<Dump>");
			}
			// getXspEnvironment checks the debug permission again, now inside the privileged
			// block.
			XspEnvironment env = getXspEnvironment();
			XspServiceNSF serviceNSF = env.getServiceNSF();
			XspModule[] modules = serviceNSF.getModules();
			for( int iModule=0; iModule<modules.length; iModule++ ) {
				XspModule module = modules[iModule];
				
				// The module serving this request is left out, so the report does not measure the
				// debugging application itself.
				if(!module.isProfiler()) {
					if(format==Format.FORMAT_TEXT) {
						out.println("\n\n");
						out.println("============================================================");
						out.println("===  Module: "+module.getModuleName());
						out.println("============================================================");
					}
					if(format==Format.FORMAT_XML) {
						out.print("  <Module name='");
						out.print(TextUtil.toXMLString(module.getModuleName()));
						out.println("'>");
					}
					// Sizes are always computed, but entries are kept for display only when
					// DUMP_APPLICATIONS is set.
					SessionCollector moduleCollector = new SessionCollector("Modules", (flags&DUMP_APPLICATIONS)!=0);
					// The visited-object map is new for each module, so objects reachable from two
					// modules' application maps are counted in each of them.
					SessionInspector inspector = new SessionInspector(new HashMap<Object,Integer>(),fieldsMap);
					long moduleSize = inspector.inspect(module.getApplicationMap(),moduleCollector);					
					
					// Now the sessions
					XspSession[] sessions = module.getSessions();
					if(format==Format.FORMAT_TEXT) {
						out.println("User Application Data Size: "+moduleSize);
						out.println("Session #: "+sessions.length);
					}else if(format==Format.FORMAT_XML) {
						out.print("    <ApplicationData");
						out.println(">");
					}
					// The detailed application tree is written only with DUMP_APPLICATIONS; level
					// 3 sets the starting depth for the dump's own output, matching where these
					// entries sit under the module.
					if((flags&DUMP_APPLICATIONS)!=0) {
						ApplicationDump moduleDump = new ApplicationDump(moduleCollector,format);
						moduleDump.setInitialLevel(3);
						moduleDump.dump(out);
					}
					if(format==Format.FORMAT_XML) {
						out.print("      <Data userDataSize='");
						out.print(moduleSize);
						out.println("'/>");
						out.println("    </ApplicationData>");
					}
					if(format==Format.FORMAT_XML) {
						out.print("    <Sessions count='");
						out.print(Long.toString(sessions.length));
						out.println("'>");
					}
					// Running totals for all sessions of this module: user data, and saved pages
					// from either state manager.
					long allDataSize = 0;
					long allConversationsSize = 0;
					for( int iSession=0; iSession<sessions.length; iSession++ ) {
						XspSession s = sessions[iSession];
						Map<String,Object> session = s.getMap();
						
						// Create a new inspector for each session, reusing the map used for statics
						IdentityHashMap<Object,Integer> sessionObjects = new IdentityHashMap<Object,Integer>();
						// The raw view-state entries are excluded here so they are not counted as
						// user data; the pages they hold are sized separately below.
						inspector = new SessionInspector(sessionObjects,fieldsMap) {
							@Override
							protected boolean isFieldValid(Stack<Object> stack, Class<?> cls, Field field, Object fieldParent, Object fieldObject) {
								// Don't trap some stuff
								if(fieldObject instanceof Map.Entry) {
									Map.Entry<?,?> e = (Map.Entry<?,?>)fieldObject;
									if(e.getKey().equals("__XSP_STATE_BASIC")) {
										// This is the raw session state
										return false;
									}
									if(e.getKey().equals("__XSP_STATE_FILE")) {
										return false;
									}
								}
								return super.isFieldValid(stack, cls, field, fieldParent, fieldObject);
							}
						};						
						SessionCollector sessionCollector = new SessionCollector("Sessions",(flags&DUMP_SESSIONS)!=0);
						// The size comes from the session's attribute map only, minus the excluded
						// state entries.
						long dataSize = inspector.inspect(session,sessionCollector);
						allDataSize += dataSize;
						
						// Render the content of the session
						if(format==Format.FORMAT_TEXT) {
							out.println("");
							if((flags&DUMP_SESSIONS)!=0) {
								out.println("  ----------------------------------------------------------");
							}
							out.println("  ---  Session: "+s.getId());
							if((flags&DUMP_SESSIONS)!=0) {
								out.println("  ----------------------------------------------------------");
							}
							out.println("  User Data Size: "+dataSize);
						}else if(format==Format.FORMAT_XML) {
							out.print("      <Session id='");
							out.print(TextUtil.toXMLString(s.getId()));
							out.println("'>");
						}
						if((flags&DUMP_SESSIONS)!=0) {
							if(format==Format.FORMAT_XML) {
								out.print("        <UserData>");
							}
							SessionDump sessionDump = new SessionDump(sessionCollector,format);
							sessionDump.setInitialLevel(5);
							sessionDump.dump(out);
							if(format==Format.FORMAT_XML) {
								out.print("        </UserData>");
							}
						}
						
						// Open the pages
						Map<String,Object> sessionMap = s.getMap();
						// BasicStateManagerImpl keeps the saved views in a ViewHolder under this
						// key; any other value or a missing key skips this block.
						Object sessionState = sessionMap!=null ? sessionMap.get("__XSP_STATE_BASIC") : null;
						if(sessionState instanceof BasicStateManagerImpl.ViewHolder) {
							BasicStateManagerImpl.ViewHolder sessionHolder = (BasicStateManagerImpl.ViewHolder)sessionState;
							Object[] pages = sessionHolder.getViewRoots();
							if(pages!=null) {
								long allPagesSize = 0;
								for( int iPage=0; iPage<pages.length; iPage++ ) {
									// Inspect the pages
									SessionCollector pageCollector = new SessionCollector("Page",(flags&DUMP_SESSIONS)!=0);									
									// Each view root is sized on its own, with its own collector,
									// but through the session's inspector.
									long pageSize = inspector.inspect(pages[iPage],pageCollector);
									// And process the size
									allConversationsSize += pageSize;
									allPagesSize         += pageSize;
									if(format==Format.FORMAT_TEXT) {
										out.println("  Page Size: "+sessionHolder.toString(pages[iPage])+", size="+pageSize);
									}else if(format==Format.FORMAT_XML) {
										out.print("        <Page name='");
										out.print(TextUtil.toXMLString(sessionHolder.toString(pages[iPage])));
										out.print("' size='");
										out.print(pageSize);
										out.println("'>");
									}
									if((flags&DUMP_SESSIONS)!=0) {
										SessionDump sessionDump = new SessionDump(pageCollector,format);
										sessionDump.setInitialLevel(5);
										sessionDump.dump(out);
									}
									if(format==Format.FORMAT_XML) {
										out.println("        </Page>");
									}
								}
								// In XML the session total is userDataSize plus pageSize; for
								// example 1200 bytes of data and 3000 of pages give
								// totalSessionSize 4200.
								if(format==Format.FORMAT_TEXT) {
									out.println("  Session Page Size: "+allPagesSize);
								}else if(format==Format.FORMAT_XML) {
									out.print("        <Data userDataSize='");
									out.print(dataSize);
									out.print("' pageSize='");
									out.print(allPagesSize);
									out.print("' totalSessionSize='");
									out.print(dataSize+allPagesSize);
									out.println("'/>");
								}
							}
						}
						
						// Open the pages
						Object fileState = s.getMap().get("__XSP_STATE_FILE");
						if(fileState instanceof FileStateManager.SessionState) {
							FileStateManager.SessionState fileHolder = (FileStateManager.SessionState)fileState;
							// Inspect the pages
							SessionCollector pageCollector = new SessionCollector("Pages",(flags&DUMP_SESSIONS)!=0);									
							long pageSize = inspector.inspect(fileHolder,pageCollector);
							// And process the size
							allConversationsSize += pageSize;
							if((flags&DUMP_SESSIONS)!=0) {
								SessionDump sessionDump = new SessionDump(pageCollector,format);
								sessionDump.setInitialLevel(5);
								sessionDump.dump(out);
							}
							if(format==Format.FORMAT_TEXT) {
								out.println("  Session Page Size: "+pageSize);
							}else if(format==Format.FORMAT_XML) {
								out.print("        <Data userDataSize='");
								out.print(dataSize);
								out.print("' pageSize='");
								out.print(pageSize);
								out.print("' totalSessionSize='");
								out.print(dataSize+pageSize);
								out.println("'/>");
							}
						}
						
						if(format==Format.FORMAT_XML) {
							out.println("      </Session>");
						}
					}
					// Module totals; for example user data of 5000 and pages of 20000 give "Total
					// for Sessions: 25000".
					if(format==Format.FORMAT_TEXT) {
						out.println("");
						out.println("All Session User Data Size: "+allDataSize);
						out.println("All Session Page Size: "+allConversationsSize);
						out.println("Total for Sessions: "+(allDataSize+allConversationsSize));
					}else if(format==Format.FORMAT_XML) {
						out.print("      <Data allUserDataSize='");
						out.print(allDataSize);
						out.print("' allPageSize='");
						out.print(allConversationsSize);
						out.print("' allTotalSessionSize='");
						out.print(allDataSize+allConversationsSize);
						out.println("'/>");
						out.println("    </Sessions>");
						out.println("  </Module>");
					}					
				}
			}
			// Closes the root element opened before the module loop, in XML mode only.
			if(format==Format.FORMAT_XML) {
				out.println("</Dump>");
			}			
		}finally{
			// Close the file
			out.close();
		}
	}
	
	// Session Inspector
	private static class SessionInspector extends MemoryInspector {
		protected SessionInspector(Map<Object,Integer> map, IdentityHashMap<Class<?>,Field[]> fieldsMap) {
			super(map,fieldsMap);
		}
		protected boolean skipInterns(Object o) {
			return true; // Skip the interns
		}
		@Override
		protected boolean isFieldValid(Stack<Object> stack, Class<?> cls, Field field, Object fieldParent, Object fieldObject) {
			// Don't include component parents
			String clsName = cls.getName();
			// Matching is on the exact class: for fields of UIComponentBase, only pdMap and parent
			// are dropped, which stops a walk from climbing up to the parent tree. Every other
			// field of that class is accepted without the checks below or the base class's rules.
			if(cls==UIComponentBase.class) {
				if(field.getName().equals("pdMap"))
					return false;
				if(field.getName().equals("parent"))
					return false;
				return true;
			}
			// Value bindings hold a link back to their component; dropping _component keeps a
			// binding from pulling the whole component into its size.
			if(cls==ValueBindingObjectImpl.class) {
				if(field.getName().equals("_component"))
					return false;
				return true;
			}
			if(cls==ValueBindingEx.class) {
				if(field.getName().equals("_component"))
					return false;
				return true;
			}
			
			// Don't include the Notes / module objects
			if(clsName.startsWith("lotus.domino.")) { // Notes objects
				return false;
			}
			if(fieldObject instanceof ComponentModule) {
				return false;
			}

			// Certain type are always cut
			if(fieldObject instanceof VariableResolver) {
				return false;
			}
			if(fieldObject instanceof PropertyResolver) {
				return false;
			}
			if(fieldObject instanceof ApplicationAssociate || fieldObject instanceof RenderKit) { 
				return false;
			}
			if(fieldObject instanceof ClassLoader) { 
				return false;
			}
						
			// Do not render the statics
			if(fieldObject instanceof Class || fieldParent instanceof Class[]) {
				return false; 
			}
			
			// Don't dump the parser objects
			if(fieldObject instanceof JSExpression || fieldObject instanceof LibraryContext || fieldObject instanceof ASTFunction) {
				return false;
			}
	
			// No need for the null and undefined object
			if(fieldObject==FBSNull.nullValue || fieldObject==FBSUndefined.undefinedValue || fieldObject==FBSString.emptyString) {
				return false;
			}

			// Do not count this
			if(fieldObject instanceof BundleResource) {
				return false;
			}
			
			// Skip some stuff that is shared in the application
			if(fieldObject instanceof JSContext) {
				return false;
			}
			if(fieldObject instanceof JSContext.ILibrary) {
				return false;
			}
			
			if(fieldObject instanceof GeneratedWrapperObject.MethodMap) {
				return false;
			}

			if(fieldObject instanceof Prototype) {
				return false;
			}

			if(fieldObject instanceof Registry.RegistryObject) {
				return false;
			}

			// Only the methodCache field of a JavaAccessObject is dropped; its other fields go on
			// to the base check.
			if(fieldObject instanceof JavaAccessObject) {
				if(field.getName().equals("methodCache")) {
					return false;
				}
			}
			
			// Set other default behavior
			return super.isFieldValid(stack, cls, field, fieldParent, fieldObject);
		}
	}
	
	// Session collector used to render the XSP DataBinding
	private static class SessionCollector extends CollectEntryCallBack {
		String rootName;
		boolean fullDump;
		SessionCollector(String rootName, boolean fullDump) {
			this.fullDump = fullDump;
			this.rootName = rootName;
		}
		/**
		 * The root entry is labelled with rootName, such as "Sessions" or "Page", and has no
		 * parent or field.
		 */
		protected Entry createRootEntry() {
			return new Entry(null,null,rootName);
		}
		public boolean isPersistent(Stack<Object> stack, Field field, Object fieldObject) {
			if(!fullDump)
				return false;
			
			// Strings are not expanded
			Object topObject = stack.get();
			if(topObject instanceof String) {
				return false;
			}
			
			// Don't expand the component children
			if(topObject instanceof UIComponent) {
				// A component's children field is not expanded, so a dumped page lists its
				// components without nesting their whole subtrees.
				if(field!=null && field.getName().equals("children"))
					return false;
			}
			
			// Ignore the internal Map entries
			if(fieldObject instanceof Map.Entry || fieldObject instanceof Map.Entry[]) {
				return false;
			}
			
			// Specific test for some objects
			if(topObject instanceof ArrayList) {
				// Objects reached while an ArrayList is on top of the stack are not kept as
				// entries, so list internals do not flood the dump.
				return false;
			}
			return true;
		}
	}
	
	// Specialized rendered
	private static abstract class AbstractDump extends CollectEntryDump {
		AbstractDump(CollectEntryCallBack collector, Format format) {
			super(collector,format);
		}
		@Override
		protected String getFieldName(Entry entry){
			// Change the name of Map/[Map]: Map/['name']
			if(entry.getParent()!=null && entry.getParent().getObject() instanceof Map.Entry) {
				final StringBuilder b = new StringBuilder();
				b.append(entry.getParentField().getName());
				b.append("[");
				b.append(format(((Map.Entry)entry.getParent().getObject()).getKey().toString()));
				b.append("]");
				b.append(':');
				return b.toString();
			}
			// Else return the default rendering
			return super.getFieldName(entry);
		}
		
		@Override
		protected void appendObjectString(StringBuilder b, Object o) {
			// Append a specific object value
			if(o instanceof UIComponent) {
				String id = ((UIComponent)o).getId();
				if(StringUtil.isNotEmpty(id)) {
					if(b.length()>0) {
						b.append(", ");
					}
					b.append("id="); b.append(id);
				}
			}else
			if(o instanceof JavaWrapperObject) {
				Class<?> cls = ((JavaWrapperObject)o).getJavaClass();
				if(b.length()>0) {
					b.append(", ");
				}
				b.append("javaClass="); b.append(cls.getName());
			}else
			if(o instanceof FBSDefaultObject.JSProperty) {
				FBSDefaultObject.JSProperty p = (FBSDefaultObject.JSProperty)o;
				if(b.length()>0) {
					b.append(", ");
				}
				b.append("propertyName="); b.append(p.getPropertyName());
			}else{
				super.appendObjectString(b, o);
			}
		}
	}
	/**
	 * Used for module application data; it adds no behaviour to AbstractDump.
	 */
	private static class ApplicationDump extends AbstractDump {
		ApplicationDump(CollectEntryCallBack collector, Format format) {
			super(collector,format);
		}
	}
	/**
	 * Used for session data and saved pages; it adds no behaviour to AbstractDump.
	 */
	private static class SessionDump extends AbstractDump {
		SessionDump(CollectEntryCallBack collector, Format format) {
			super(collector,format);
		}
	}

}
