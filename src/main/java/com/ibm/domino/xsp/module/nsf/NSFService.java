package com.ibm.domino.xsp.module.nsf;

import com.ibm.commons.Platform;
import com.ibm.commons.util.QuickSort;
import com.ibm.commons.util.StringUtil;
import com.ibm.commons.util.profiler.Profiler;
import com.ibm.commons.util.profiler.ProfilerAggregator;
import com.ibm.commons.util.profiler.ProfilerType;
import com.ibm.designer.runtime.domino.adapter.ComponentModule;
import com.ibm.designer.runtime.domino.adapter.HttpService;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.designer.runtime.domino.adapter.util.PageNotFoundException;
import com.ibm.designer.runtime.domino.bootstrap.BootstrapEnvironment;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;
import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.C;
import com.ibm.domino.napi.c.Ces;
import com.ibm.domino.napi.c.Nsf;
import com.ibm.domino.xsp.adapter.AdapterLogger;
import com.ibm.domino.xsp.module.nsf.platform.NotesPlatform;
import com.ibm.xsp.domino.ResourceHandler;
import com.ibm.xsp.page.compiled.PageToClassNameUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

import lotus.domino.NotesThread;

import sun.net.www.protocol.xspnsf.Handler;

/**
 * NSF Service.
 * <p>
 * This class is a registration point for a specific service in the XPage
 * runtime. It will be involved in two phases:
 * <ul>
 * <li>The <i>getModule</i> phase, that identify the exact module instance
 * that will process an incoming request.
 * <li>The <i>doService</i> phase, that will perform the actual processing of
 * the request.
 * </ul>
 * In both scenarios, the service should consider all the possible execution
 * possibilities that may be supported.
 *
 */
public class NSFService extends HttpService {

    // Profiler types
    private static final ProfilerType profilerCreateNSFModule = new ProfilerType("NSF: Load Module");
    /**
     * Session attribute holding the map of conversations keyed by browser id; unregisterSession
     * removes entries from it.
     */
    private static final String CONVERSATION_KEY = "com.ibm.xsp.conversation.id";
    public static final boolean FILE_CASE_INSENSITIVE;
    static {
        String osName = System.getProperty("os.name", "");
        // Decided once from os.name, where a missing property counts as not Windows. On Windows,
        // module names are lowercased before lookup, so /DB.nsf and /db.nsf share one module.
        FILE_CASE_INSENSITIVE = (osName.toLowerCase().indexOf("windows") >= 0);
    }
    private static final String DISABLE_XPAGES_CONTAINER_SECURITY = "disableXPagesContainerSecurity";

    static {
        // Register the xspnsf URL handler for the current platform
        if (Platform.getInstance().isPlatform("Domino")) {
            // isClient, handledExtensions and rcpSessions are assigned here, ahead of their
            // declarations further down. Those declarations carry no initializer, so the values
            // set here survive. A platform that is neither Domino nor Notes gets the client
            // handler but no session map.
            DominoInit.init();
            isClient = false;
        } else {
            NotesInit.init();
            isClient = true;
        }

        // Default handled extensions
        handledExtensions = new String[] { ".iwidget", ".iwidget.xml" };

        if( Platform.getInstance().isPlatform("Notes") ) {
            // The session map exists only on the Notes platform. Elsewhere rcpSessions stays null:
            // the session methods at the end of the class must not be called there, and
            // doServiceInternal skips the session check.
            rcpSessions = new ConcurrentHashMap<String, NSFService.RCPSession>();
        }
    }

    /**
     * Platform only init method.
     * @ibm-platform-only
     */
    static class DominoInit {
        public static void init() {
            // On Domino, the platform handler is the server's single DominoServerURL.
            Handler.xspnsfHandler = DominoServerURL.getInstance();
        }
    }

    /**
     * @exclude
     */
    static class NotesInit {
        public static void init() {
            // On the client, the OSGi xspnsf handler forwards to NotesClientURL.
            com.ibm.domino.xsp.bridge.websrv.protocol.Handler.xspnsfHandler = NotesClientURL.getInstance();
        }
    }

    /**
     * We need to keep track of the modules created and bind them to that
     * service.
     */
    private Map<String, NSFComponentModule> modules = new ConcurrentHashMap<String, NSFComponentModule>();

    /**
     * Static pattern to detect Replica ID.
     */
    private static Pattern patternRepId = Pattern.compile("[^0-9a-fA-F]"); //$NON-NLS-1$

    /**
     * Create a new servie based on a parent component environment.
     *
     * @param env
     *            parent component environment
     */
    public NSFService( LCDEnvironment env ) {
        super(env);
    }

    /**
     * Service priority.
     *
     * @return priority
     */
    @Override
    public int getPriority() {
        return 99;
    }

    @Override
    public ClassLoader getServiceClassLoader()
    {
        return NotesClientClassLoader.getInstance();
    }

    /**
     * Return a Sorted list of modules.
     *
     * @return
     */
    private List<NSFComponentModule> getSortedModuleList() {
        // The modules are copied so that sorting and the callers' loops do not run over the live
        // map.
        List<NSFComponentModule> l = new ArrayList<NSFComponentModule>();
        synchronized (this) {
            for (NSFComponentModule m : modules.values()) {
                l.add(m);
            }
        }
        // FIXME - sophisticated sorting algorithm
        new QuickSort.JavaList(l){
            @Override
            public int compare(Object o1, Object o2) {
                NSFComponentModule m1 = (NSFComponentModule)o1;
                NSFComponentModule m2 = (NSFComponentModule)o2;
                // A module sorts before the template it depends on, so dependants are destroyed
                // first; all other modules sort by name. With the shown NSFComponentModule,
                // getTemplateModule is always null, so the order is by name.
                if(m1.getTemplateModule()==m2) {
                    return -1;
                }
                if(m2.getTemplateModule()==m1) {
                    return 1;
                }
                return StringUtil.compareTo(m1.getModuleName(), m2.getModuleName());
            }
        }.sort();
        return l;
    }

    /**
     * Return a list of dependant modules.
     *
     * @param module
     * @return
     */
    private List<NSFComponentModule> getDependsModuleList(NSFComponentModule module) {
        // The modules whose template is the given module; they are destroyed along with it on
        // restart.
        List<NSFComponentModule> l = new ArrayList<NSFComponentModule>();
        synchronized (this) {
            for (NSFComponentModule m : modules.values()) {
                if (m.getTemplateModule() == module) {
                    l.add(m);
                }
            }
        }
        return l;
    }

    /**
     * Removes the <code>ComponentModule</code> with the given name from this service.
     * @param name The name of the module
     * @return The removed module or null if the module was not registered with this service
     */
    private NSFComponentModule removeModule(String name) {
        // Keys use '/' as the separator, as in loadModule, so backslashes are converted before
        // removal.
        name = name.replace('\\', '/');
        return modules.remove(name);
    }

    /*
     * Only URLs ending with one of the handled extensions are supported
     *
     * @see
     * com.ibm.designer.runtime.domino.adapter.HttpService#isXspUrl(java.lang.String,
     * boolean)
     */
    @Override
    public boolean isXspUrl(String contextPath, boolean extLibUrl) {
        // An extension library URL is never an XSP URL of this service. The query string is
        // ignored; for example /a.iwidget?x=1 matches .iwidget.
        if (!extLibUrl) {
            int size = contextPath.indexOf('?');
            if (size < 0) {
                size = contextPath.length();
            }
            for (int i =0, count=handledExtensions.length; i<count; i++) {
                if(endsWith(contextPath, handledExtensions[i],size)) {
                    return true;
                }
            }
        }
        return false;
    }


    // =================================================================
    // Service providers
    // =================================================================
    public static synchronized void addHandledExtensions(String ext) {
        // Do nothing for empty extension
        if (StringUtil.isEmpty(ext)) {
            return;
        }
        // Anyway, we shouldn't have much > 6 entries at the end...
        // A quick loop should be enough then.
        for (int i = 0; i < handledExtensions.length; i++) {
            if (handledExtensions[i].equals(ext)) {
                // Nothing to add, already registered
                return;
            }
        }
        // create a new array
        String[] n = new String[handledExtensions.length + 1];
        // The array is replaced rather than changed in place, so a reader holding the old array
        // sees a whole list. Empty values and exact duplicates are ignored.
        System.arraycopy(handledExtensions, 0, n, 0, handledExtensions.length);
        n[n.length - 1] = ext;
        handledExtensions = n;
    }

    public static String[] getHandledExtensions() {
        // Returns the live array, so a caller that changes it changes what isXspUrl matches.
        return handledExtensions;
    }

    /**
     * Must stay without an initializer. Static initializers run in text order, so one here would
     * overwrite the value set in the static block above.
     */
    private static String[] handledExtensions;

    private boolean endsWith(String str, String extension, int size) {
        int esize = extension.length();
        // Case-sensitive. regionMatches returns false for a negative offset, so an extension
        // longer than the path never matches.
        return str.regionMatches(size - esize, extension, 0, esize);
    }



    // =================================================================
    // Implementation
    // =================================================================

    @Override
    public void getModules(List<ComponentModule> list) {
        list.addAll(modules.values());
    }

    @Override
    public int getDebugModuleCount() {
        return modules.size();
    }

    @Override
    public int getDebugSessionCount() {
        int sessions = 0;
        for(ComponentModule module : modules.values()) {
            if(module instanceof NSFComponentModule) {
                sessions += ((NSFComponentModule)module).getSessionCount();
            }
        }
        return sessions;
    }


    /**
     * This method is invoked by the environment context - typically when a web
     * application is shutting down. It loops over the registered modules and
     * ask them to destroy themselves
     */
    @Override
    public void destroyService() {
        // One module's failure is logged so the remaining modules are still destroyed.
        for (NSFComponentModule m : getSortedModuleList()) {
            try {
                m.destroyModule();
            } catch (Throwable t) {
                Platform.getInstance().log(t);
            }
        }
    }

    /**
     * When invoked, the service will check all the modules that are currently
     * loaded and check whether they have timed out or not
     *
     * @param timeout
     *            current delay (in milliseconds)
     */
    @Override
    public void checkTimeout(long timeout) {
        // Handle the timeout.
        for (NSFComponentModule m : getSortedModuleList()) {
            // Sessions are timed out first; then the whole module is dropped if it has expired.
            // Removal happens even when destroyModule throws.
            m.checkTimeout(timeout);
            if (m.isExpired(timeout)) {
                String name = m.getModuleName();
                synchronized (this) {
                    try {
                        m.destroyModule();
                    } catch (Throwable t) {
                        Platform.getInstance().log(t);
                    }
                    removeModule(name);
                }
                if (AdapterLogger.TIMEOUT.isTraceDebugEnabled()) {
                    AdapterLogger.TIMEOUT.traceDebug("Removing timed out module: {0}", m.getModuleName()); //$NON-NLS-1$
                }
            }
        }
    }

    /**
     * The result is the module that will process a given request.
     *
     * @param context
     *            environment context
     * @return component module
     */
    @Override
    public ComponentModule getComponentModule(String context) throws ServletException {
        // Early init, the context should contain a ".nsf" segment
        if (StringUtil.indexOfIgnoreCase(context, ".nsf")<0 ) {    // $NON-NLS-1$
            return null;
        }

        // get module name
        int lastIndex = context.indexOf('/',StringUtil.indexOfIgnoreCase(context, ".nsf"));
        // The module name runs from after the leading character to the first '/' after ".nsf". For
        // example, /dir/db.nsf/page.xsp gives dir/db.nsf, and /db.nsf gives db.nsf.
        String moduleName = (lastIndex<0) ? context.substring(1) :context.substring(1, lastIndex);
        // NTF We assume the name is now case insensitive (FILE_CASE_INSENSITIVE) };)
        if (moduleName == null || moduleName.length() == 0) {
            throw new ServletException(StringUtil.format(ResourceHandler.getString("NSFService.EmptymodulenameinURLpathInfo0.1"), //$NON-NLS-1$
                    context));
        }
        // case insensitive
        if( FILE_CASE_INSENSITIVE ) {
            moduleName = moduleName.toLowerCase();
        }
        // loadModule returns null when the name does not end in ".nsf" or the database cannot be
        // opened.
        NSFComponentModule module = loadModule(moduleName);
        if (module == null) {
            throw new ServletException(StringUtil.format(ResourceHandler.getString("NSFService.Cannotfindmodule0"), //$NON-NLS-1$
                    moduleName));
        }

        // validated component
        return module;
    }


    /**
     * Threads used by the NSF service for notes/domino XPages applications.
     * Associate NotesThread with pool thread to avoid thread init/term for each call.
     */
    class NsfServiceThread extends Thread {
        NsfServiceThread(Runnable runnable){
            super(runnable);
        }
        public void run() {
            try {
                // Each pool thread is set up for Notes once for its whole life, and is terminated
                // when it ends, even after an exception.
                NotesThread.sinitThread();
                super.run();
            } finally {
                NotesThread.stermThread();
            }
        }
    }

    class NsfThreadFactory implements ThreadFactory {
        public Thread newThread(Runnable r) {
            return new NsfServiceThread(r);
        }
    }

    /**
     * Returns any Exception as its result instead of throwing, so doService can rethrow it with
     * its own type. Errors still propagate and arrive as an ExecutionException.
     */
    class NsfServiceRequest implements Callable<Exception> {
        NSFService service;
        String contextPath;
        String path;
        HttpSessionAdapter sessionAdapter;
        HttpServletRequestAdapter servletRequestAdapter;
        HttpServletResponseAdapter servletResponseAdapter;

        NsfServiceRequest(NSFService service,
                String contextPath,
                String path,
                HttpSessionAdapter sessionAdapter,
                HttpServletRequestAdapter servletRequestAdapter,
                HttpServletResponseAdapter servletResponseAdapter) {
            this.service = service;
            this.contextPath = contextPath;
            this.path = path;
            this.sessionAdapter = sessionAdapter;
            this.servletRequestAdapter = servletRequestAdapter;
            this.servletResponseAdapter = servletResponseAdapter;
        }

        public Exception call() {
            try {
                service.doServiceInternal(
                        contextPath,
                        path,
                        sessionAdapter,
                        servletRequestAdapter,
                        servletResponseAdapter );
                return null;
            } catch(ServletException e) {
                return e;
            } catch(IOException e) {
                return e;
            } catch(Exception e) {
                return e;
            }
        }

    }

    // Thread pool configuration constants
    private static final int DEFAULT_NUMBER_NSF_POOL_THREADS = 8;
    /**
     * Lower bound, in seconds, for a configured idle timeout.
     */
    private static final int DEFAULT_NSF_POOL_MIN_THREAD_TIMEOUT = 10;
    /**
     * Default idle time, in seconds, before a thread beyond the core one ends.
     */
    private static final int DEFAULT_NSF_POOL_THREAD_TIMEOUT = 180;

    /**
     * Set only by initThreads and never set back to false.
     */
    private static boolean disableThreadPool = false;
    /**
     * Must stay without an initializer, for the same reason as handledExtensions.
     */
    private static boolean isClient;

    private static int concurrentThreads = DEFAULT_NUMBER_NSF_POOL_THREADS;
    private static int threadTimeout = DEFAULT_NSF_POOL_THREAD_TIMEOUT;

    /**
     * volatile because doService creates the pool with a double check.
     */
    private volatile ThreadPoolExecutor threadServicePool;

    public void initThreads() {
        // The pool exists only on the client; elsewhere this method does nothing.
        if( isClient ) {
            BootstrapEnvironment env = BootstrapEnvironment.getInstance();
            if( env != null ) {
                String timeoutValue = env.getBootstrapProperty("xsp.client.servicethread.timeout");
                String threads = env.getBootstrapProperty("xsp.client.servicethread.threads");
                String disable = env.getBootstrapProperty("xsp.client.servicethread.disable");
                // A value below the minimum, or one that is not a number, is ignored and the
                // previous value kept. For example, 5 keeps 180 while 60 sets 60.
                if( StringUtil.isNotEmpty(timeoutValue) ) {
                    try {
                        int timeout = Integer.parseInt(timeoutValue);
                        if( timeout >= DEFAULT_NSF_POOL_MIN_THREAD_TIMEOUT ) {
                            threadTimeout = timeout;
                        }
                    } catch(Exception e) {
                    }
                }
                if( StringUtil.isNotEmpty(threads) ) {
                    try {
                        int number = Integer.parseInt(threads);
                        // The thread count can only be raised; any value below 8 is ignored.
                        if( number >= DEFAULT_NUMBER_NSF_POOL_THREADS ) {
                            concurrentThreads = number;
                        }
                    } catch(Exception e) {
                    }
                }
                // Only "true", in any case, disables the pool.
                if( StringUtil.isNotEmpty(disable)
                        && StringUtil.compareToIgnoreCase(disable, "true")==0
                        ) {
                    disableThreadPool = true;
                }
            }
            // Any earlier pool is shut down before the new one replaces it.
            termThreads();
            // One core thread and at most concurrentThreads. The SynchronousQueue holds no tasks,
            // so when all threads are busy, submit is rejected and doService throws a
            // ServletException.
            threadServicePool = new ThreadPoolExecutor(
                    1, // core threads for the pool
                    concurrentThreads, // max threads for the pool
                    threadTimeout,
                    TimeUnit.SECONDS,
                    new SynchronousQueue(),
                    new NsfThreadFactory()
            );
        }
    }

    public void termThreads() {
        // Waits at most 30 s. The field is cleared once the wait returns, even if threads are
        // still running. An interrupted wait leaves the shut-down pool in the field.
        if( isClient && threadServicePool != null ) {
            // Shutdown the pool and wait for the service threads to
            // terminate. Allow for a maximum of 30 seconds.
            threadServicePool.shutdown();
            try {
                threadServicePool.awaitTermination(30, TimeUnit.SECONDS);
                threadServicePool = null;
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Executes the service.
     *
     * @param contextPath
     *            servlet context path.
     * @param path
     *            uri path.
     * @param sessionAdapter
     *            http session.
     * @param servletRequestAdapter
     * @param servletResponseAdapter
     * @throws IOException
     * @throws ServletException
     * @return {@code true} if the service was able to process the request, {@code false} otherwise.
     */
    @Override
    public boolean doService(
            final String contextPath,
            final String path,
            HttpSessionAdapter sessionAdapter,
            HttpServletRequestAdapter servletRequestAdapter,
            HttpServletResponseAdapter servletResponseAdapter
    ) throws ServletException, IOException {
        // On the client, requests run on the NSF service thread pool
        if( isClient ) {
            // Detect if the thread pool for NSF service is disabled.
            if( disableThreadPool ) {
                // With the pool disabled, the request runs on the calling thread.
                return doServiceInternal(
                        contextPath,
                        path,
                        sessionAdapter,
                        servletRequestAdapter,
                        servletResponseAdapter
                );
            }
            // Created lazily under the service lock. The field is volatile, so the unlocked first
            // check sees only a fully built pool.
            if( threadServicePool == null ) {
                synchronized(this) {
                    if( threadServicePool == null ) {
                        initThreads();
                    }
                }
            }
            NsfServiceRequest request = new NsfServiceRequest(
                    this,
                    contextPath,
                    path,
                    sessionAdapter,
                    servletRequestAdapter,
                    servletResponseAdapter
            );
            try {
                // The caller blocks until the pool thread finishes, so the request and response
                // are used by one thread at a time.
                Future<Exception> future = threadServicePool.submit(request);
                Exception e = future.get();
                if( e != null ) {
                    if( e instanceof ServletException ) {
                        throw (ServletException)e;
                    }
                    if( e instanceof IOException ) {
                        throw (IOException)e;
                    }
                    // Matched by class name. Only the message is carried into the adapter's
                    // PageNotFoundException, which keeps the 404 status in DispatcherServlet.
                    if( e.getClass().getName().indexOf("PageNotFoundException") >=0 ) {
                        throw new PageNotFoundException(e.getMessage());
                    }
                    throw new ServletException(e);
                }
                return true;
            }catch(RejectedExecutionException e) {
                throw new ServletException(e);
            }catch(NullPointerException e) {
                throw new ServletException(e);
            }catch(ExecutionException e) {
                throw new ServletException(e);
            }catch(InterruptedException e) {
                throw new ServletException(e);
            }
        }
        // Off the client, the request runs on the calling thread.
        return doServiceInternal(contextPath, path, sessionAdapter, servletRequestAdapter, servletResponseAdapter);
    }

    /**
     * Finds the database from the path, by file name or by replica ID, then runs the module,
     * restarting it when it asks. Returns false only when the path names neither a .nsf nor a
     * 16-character replica ID.
     */
    private boolean doServiceInternal(
            final String contextPath,
            String path,
            HttpSessionAdapter sessionAdapter,
            HttpServletRequestAdapter servletRequestAdapter,
            HttpServletResponseAdapter servletResponseAdapter
    ) throws ServletException, IOException {
        String repId = null;
        String moduleName = null;

        String serverName = "";
        // Index of the first ".nsf" in any case; in the name form, endIndex is set just past it.
        int extIndex = StringUtil.indexOfIgnoreCase(path, ".nsf");    // $NON-NLS-1$,  is there or not a ".nsf" in the path?
        int endIndex = -1;
        if( extIndex < 0 ) {
            // request a root repid dbpath for ex: /[servername!!]ReplicaId/xsp, check if it is a repid request.
            endIndex = path.indexOf('/',1);
            // With no second '/', the segment runs to the end of the path.
            if( endIndex <= 0 ) {
                endIndex = path.length();
            }
            repId = path.substring(1, endIndex);
            // an optional server name may precede the replica ID, separated by "!!"
            if( StringUtil.isNotEmpty(repId) && repId.contains("!!")) {
                serverName = repId.substring(0, repId.indexOf("!!"));
                repId = repId.substring(repId.indexOf("!!")+2, repId.length());
            }
            // Any other length is not a replica ID; the characters themselves are checked further
            // down.
            if( 16 != repId.length() ) {
                repId = null;
            }
        } else {
            // Just past ".nsf"; for example, in /dir/db.nsf/page.xsp, endIndex is at the '/'
            // before page.xsp.
            endIndex = extIndex+4;
        }
        if( extIndex < 0 && repId == null) {
            // not a DB or xsp request
            return false;
        }
        int rpIndex = -1;
        if( extIndex >=0 ) {
            // Drops the leading '/'; for example, dir/db.nsf.
            moduleName = (endIndex>=path.length()) ?
                    path.substring(1) : path.substring(1, endIndex);

            // if moduleName contains "__" it could be the "Not-So-Private-On-Web" feature if it comes after the replica ID
            rpIndex = moduleName.indexOf("__");
        }
        boolean badRepId = true;
        // extIndex counts in path, which has one more leading character than moduleName. The
        // candidate therefore ends with the '.' of ".nsf"; for example,
        // /name__0123456789ABCDEF.nsf gives "0123456789ABCDEF.". The cut at the first '.' below
        // removes it.
        if( moduleName != null && repId == null && rpIndex >=0 ) {
            // extract the replica ID
            repId = moduleName.substring(rpIndex+2, extIndex);
        }
        if (repId!=null) {
            // check the replica ID
            int idx = repId.indexOf('.');
            if(idx > 0) {
                repId = repId.substring(0, idx);
            }
            // Bad unless it has exactly 16 characters and the pattern finds none outside 0-9, a-f
            // and A-F.
            if( 16 == repId.length() ) {
                badRepId = patternRepId.matcher(repId).find();
            }
        }
        // A valid ID replaces the module name with the path the lookup returns. A failed lookup
        // leaves the name null, and the request fails below; in the "__" form it does not fall
        // back to the file name.
        if( !badRepId && repId != null ) {
            try {
                moduleName = Nsf.NSFDbLocateByReplicatIDExtended(repId,serverName);
            } catch(NException e) {
                moduleName = null;
            }
        }
        if(moduleName == null || moduleName.length() == 0) {
            throw new ServletException(StringUtil.format(ResourceHandler.getString("NSFService.EmptymodulenameinURLpathInfo0"), //$NON-NLS-1$
                    path));
        }

        // Case insensitive
        if( FILE_CASE_INSENSITIVE ) {
            moduleName = moduleName.toLowerCase();
        }

        NSFComponentModule module = loadModule(moduleName);
        if (module == null) {
            throw new PageNotFoundException(StringUtil.format(ResourceHandler.getString("NSFService.Cannotfindthemodule0"), //$NON-NLS-1$
                    moduleName));
        }

        // When only the database itself is requested, with or without a trailing '/',
        // serve its welcome page
        if ((endIndex >= path.length()) || (((endIndex+1) >= path.length()) && (path.charAt(endIndex) == '/'))) {
            // Example: /db.nsf or /db.nsf/ with DefaultXPage "home.xsp" becomes /db.nsf/home.xsp.
            String welcomePage = module.getWelcomePage(moduleName);
            if (StringUtil.isEmpty(welcomePage)) {
                throw new PageNotFoundException(ResourceHandler.getString("NSFService.NowelcomepageisavailablefortheNSF")); //$NON-NLS-1$
            }
            if (!path.endsWith("/")) {
                path += '/';
            }
            // the welcome page must be relative
            if (welcomePage.startsWith("/")) {
                welcomePage = welcomePage.substring(1);
            }
            path += welcomePage;
        }
        String componentContextPath = null;
        String componentPath = null;
        if(endIndex >= path.length()) {
            componentContextPath = contextPath;
            componentPath = "";
        }
        else {
            // The database part joins the context path and the rest goes to the module. For
            // example, context /xsp and path /db.nsf/home.xsp give /xsp/db.nsf and /home.xsp.
            componentContextPath = contextPath + path.substring(0,endIndex);
            componentPath = path.substring(endIndex);
        }
        // Validate the websession of the rich client part against the nsf module
        // and bind the module to the rcp session.
        if( rcpSessions != null && componentPath.indexOf(".xsp")>=0 ) {
            String sessionId = sessionAdapter.getId();
            RCPSession session = rcpSessions.get(sessionId);
            if (!C.getCCodeCompileVersion() && Platform.getInstance().isFeatureEnabled(DISABLE_XPAGES_CONTAINER_SECURITY)) {
                // Container security is disabled: only bind the module to the session, without validating it.
                if( null != session ) {
                    session.module = module;
                }

            }else{
                // Without a registered session the request is refused. The session's database must
                // match the module's, compared ignoring case and with '\\' read as '/'.
                if (session==null) {
                    throw new ServletException(ResourceHandler.getString("NSFService.Therequestisnotcomingfromatrusted")); //$NON-NLS-1$
                }
                if (!StringUtil.equalsIgnoreCase(
                        module.getDatabasePath().replace('\\', '/'),
                        session.dbPath.replace('\\', '/'))) {
                    throw new ServletException(ResourceHandler.getString("NSFService.ThisRichClientpartisnotallowedtoa")); //$NON-NLS-1$

                }
                // Binds the module so that unregisterSession can reach its HTTP session later.
                session.module = module;
            }

        }
        // The goal now is to invoke the module
        // The process may be retried after an exception in case we want to restart the database
        for(;;) {
            // The loop repeats only on RestartModuleSignal. Success breaks out of it, and any
            // other exception leaves the method.
            try {
                if (Platform.getInstance().getName().equals("Notes")) {
                    ((NotesPlatform) Platform.getInstance()).startingNSFService();
                }

                // Invoke the module service
                module.doService(
                    componentContextPath,
                    componentPath,
                    sessionAdapter,
                    servletRequestAdapter,
                    servletResponseAdapter
                );
                break;
            } catch(ComponentModule.RestartModuleSignal signal) {
                // Under the service lock, the dependants are destroyed and removed first, with
                // each error only logged; then the module itself goes, and its errors propagate.
                // The timeout is read before the destroy so it can be carried over.
                synchronized (this) {
                    // While restarting the module, we may need to restart some
                    // on-demand module for libs.
                    // We don't keep a dependency tree and we also don't support recursive
                    // lib usages.
                    long timeout = module.getApplicationTimeoutMs();
                    List<NSFComponentModule> l = getDependsModuleList(module);
                    for (NSFComponentModule m : l) {
                        String name = m.getModuleName();
                        try {
                            m.destroyModule();
                        } catch (Throwable t) {
                            Platform.getInstance().log(t);
                        }
                        removeModule(name);
                    }
                    // Errors here are not caught and end the request, unlike those of the
                    // dependants.
                    module.destroyModule();
                    removeModule(moduleName);
                    // Now, reload the module: trying to (re)assign it to new nodes
                    module = loadModule(moduleName);
                    // If the reload finds no database, the request fails with 404.
                    if (module == null) {
                        throw new PageNotFoundException(StringUtil.format(ResourceHandler.getString("NSFService.Cannotfindthemodule0"), //$NON-NLS-1$
                                moduleName));
                    }
                    // Only the preloaded value 0 is carried over. Any other timeout comes fresh
                    // from the server settings in doInitModule.
                    if( timeout == PRELOADED_APP_TIMEOUT ) {
                        module.setApplicationTimeoutMs(timeout);
                    }
                }
            }
        }
        // this service was able to handle the request
        return true;
    }

    /**
     * Create/return a new module for a nsf file
     *
     * @param moduleName
     *            name of module.
     * @return created component or null.
     * @exception ServletException
     */
    public NSFComponentModule loadModule(String moduleName)throws ServletException {
        // We only handle <moduleName>.nsf files
        String key = StringUtil.replace(moduleName, '\\', '/');
        // Fast path without the lock. Keys use '/', so dir\db.nsf and dir/db.nsf share one module.
        NSFComponentModule module = modules.get(key);
        if(module!=null) {
            return module;
        }
        // Names not ending in ".nsf" (any case) are never created, so null is returned for them.
        if (StringUtil.endsWithIgnoreCase(moduleName, ".nsf")) {    // $NON-NLS-1$
            synchronized(this) {
                // Lookup cache again to avoid the creation of twice the same module
                module = modules.get(key);
                if(module==null) {
                    if(Profiler.isEnabled()) {
                        ProfilerAggregator instance = Profiler.startProfileBlock( profilerCreateNSFModule,moduleName);
                        long start = Profiler.getCurrentTime();
                        try {
                            module = createNSFModule(moduleName);
                        } finally {
                            Profiler.endProfileBlock(instance,start);
                        }
                    } else {
                        module = createNSFModule(moduleName);
                    }
                    // A database that cannot be opened is not cached, so each request tries the
                    // open again.
                    if (module!=null) {
                        modules.put(key, module);
                    }
                }
            }
        }
        return module;
    }

    /**
     * Create a new module for a nsf file
     *
     * @param moduleName
     *            name of module.
     * @return created component or null.
     * @exception ServletException
     */
    protected NSFComponentModule createNSFModule(String moduleName)throws ServletException {
        // The module name also serves as the database path.
        NSFComponentModule module = new NSFComponentModule(getEnvironment(),this,moduleName,moduleName);
        // exists() is checked first so that nothing is set up for a database that cannot be
        // opened.
        if (!module.exists()) {
            return null;
        }
        module.initModule();
        return module;
    }

    /**
     * 0 means the module never expires; doServiceInternal carries this value over across a
     * restart.
     */
    private static final long PRELOADED_APP_TIMEOUT = 0l;

    /**
     * Pre load the specified application with an infinite timeout.
     * @param moduleName Database path for example: /db1.nsf
     * @throws ServletException
     */
    public void preloadModule(String moduleName) throws ServletException {
        // Lowercased the same way as request names on Windows, so the preloaded module is the one
        // requests find.
        if( FILE_CASE_INSENSITIVE ) {
            moduleName = moduleName.toLowerCase();
        }
        NSFComponentModule module = loadModule(moduleName);
        if( module != null ) {
            // the app is loaded, lets make sure that it will not expire.
            // timeout = 0 means an infinite timeout.
            module.setApplicationTimeoutMs(PRELOADED_APP_TIMEOUT);
        }
    }


    /**
     * One per Notes client session: the database the part may use, the module bound on its first
     * XPage request, and a count of extra registrations.
     */
    private static class RCPSession {

        /**
         * Starts at 0 for the first registration and each later one adds 1, so n registrations are
         * undone by n unregistrations.
         */
        int rcpReferences;
        NSFComponentModule module;
        String dbPath;

        RCPSession(String dbPath) {
            // Decode the URL-encoded database path
            try {
                // For example, %2Fdir%2Fdb.nsf becomes /dir/db.nsf; a '+' becomes a space.
                this.dbPath = URLDecoder.decode(dbPath,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                // keep the raw path
                this.dbPath= dbPath;
            }
        }
    }

    private static Map<String, RCPSession> rcpSessions;



    /**
     * Requires the Notes platform, since elsewhere rcpSessions is null. Only the first
     * registration stores dbPath; later ones for the same id keep that path and only add to the
     * count.
     */
    public static void registerSession(String sessionId, String dbPath) {
        synchronized(NSFService.class) {
            RCPSession session = rcpSessions.get(sessionId);
            if (session==null) {
                session = new RCPSession(dbPath);
                rcpSessions.put(sessionId, session);
            }else{
                session.rcpReferences++;
            }
        }
    }

    /**
     * The browser's conversation is always dropped, even when other registrations remain. The
     * session and the module's HTTP session go only with the last unregistration.
     */
    public static void unregisterSession(String sessionId, String browserId) {
        //Remove the browserId;
        synchronized(NSFService.class) {
            RCPSession session = rcpSessions.get(sessionId);
            if (null != session) {
                if (null != session.module) {
                    HttpSession httpSession = session.module.getSession(sessionId);
                    if (null != httpSession) {
                        Map<String, String> conversationMap = (Map<String, String>) httpSession.getAttribute(CONVERSATION_KEY);
                        if (null != conversationMap) {
                            conversationMap.remove(browserId);
                        }
                    }
                }

                if (session.rcpReferences==0) {
                    rcpSessions.remove(sessionId);
                    if (null != session.module) {
                        session.module.removeSession(sessionId);
                    }
                }else{
                    session.rcpReferences--;
                }
            }
        }
    }


    /**
     * Counts Notes client sessions, not the HTTP sessions of the modules.
     */
    public static int getSessionCount() {
        return rcpSessions.size();
    }

    /**
     * Serialised on the class like register and unregister, so the session cannot change during
     * the check.
     */
    public static boolean isSessionEnablePropertyBroker(String sessionId, String viewid, short propertyBroker) {
        boolean result;
        synchronized(NSFService.class) {
            result = checkSessionEnablePropertyBroker(sessionId, viewid, propertyBroker);
        }
        return result;

    }

    /**
     * True only if the page's compiled class is a design file of the bound module, its signer has
     * an ECL handle, and the check does not throw. With the shown NSFComponentModule the handle is
     * always 0, so the result is false.
     */
    private static boolean checkSessionEnablePropertyBroker(String sessionId, String viewid, short propertyBroker) {
        RCPSession session = rcpSessions.get(sessionId);
        boolean result = false;
        if( session != null ) {
            // The Notes calls need an initialised thread; this is paired with stermThread in
            // finally.
            NotesThread.sinitThread();
            try {
                String classFile = PageToClassNameUtil.getClassNameForPage(viewid);
                // For example, class a.b.C is looked up at WEB-INF/classes/a/b/C.class, the same
                // place ModuleClassLoader reads it from.
                String str = "WEB-INF/classes/"+classFile.replace('.', '/')+".class";
                RuntimeFileSystem.NSFResource ecl = session.module.getRuntimeFileSystem().getResource(str);
                if( ecl != null && ecl instanceof RuntimeFileSystem.NSFFile ) {
                    try {
                        long eclHandle = session.module.getEclHandle(((RuntimeFileSystem.NSFFile)ecl).getNoteID());
                        if( 0 != eclHandle ) {
                            // An exception from the check means the capability is not granted;
                            // returning normally means it is.
                            Ces.ExecutionCapabilityExt2(
                                    eclHandle,
                                    (short)0,
                                    propertyBroker,
                                    (short)0,
                                    ResourceHandler.getString("NotesContext.BrowserPropertyBrokerCheck"),
                                    (short)0);
                            result = true;
                        }
                        else {
                            result = false;
                        }
                    } catch (NException e) {
                        result = false;
                    }
                }
            } finally {
                NotesThread.stermThread();
            }
        }
        return result;
    }

    /**
     * Frees the ECL handles of every loaded module; the modules themselves stay loaded.
     */
    public void clearEcls() {
        for (NSFComponentModule module : this.modules.values()) {
            module.freeEclHandles();
        }
    }


}
