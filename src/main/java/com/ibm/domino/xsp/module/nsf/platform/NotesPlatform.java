/*
 * Binds the runtime to the Notes client: it names the platform "Notes", sends logging to
 * DispatcherServlet, reads feature flags from Eclipse preferences, and acts as a Java security
 * manager extender. Permission checks go through the ECL of the current NotesContext, and an app
 * counts as active when a NotesContext exists or the thread's context class loader is a
 * ModuleClassLoader. startingNSFService installs the XPages security manager and registers this
 * extender. Each opened view part raises a shared counter and each close lowers it; off macOS a
 * close tries removal, which goes ahead only at a count of zero with no thread in the current
 * group still on a ModuleClassLoader.
 */
package com.ibm.domino.xsp.module.nsf.platform;

import COM.ibm.JEmpower.applet.XPagesSecurityManager;

import com.ibm.designer.runtime.domino.bootstrap.util.StringUtil;
import com.ibm.domino.napi.c.C;
import com.ibm.domino.xsp.adapter.AdapterLogger;
import com.ibm.domino.xsp.bridge.websrv.servlets.DispatcherServlet;
import com.ibm.domino.xsp.module.nsf.ModuleClassLoader;
import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.xsp.domino.ResourceHandler;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.Permission;
import java.security.PrivilegedAction;

import lotus.notes.JavaSecurityManagerExtender;
import lotus.notes.JavaSecurityManagerExtenderFramework;
import lotus.notes.JavaSecurityThreadInfo;

import org.eclipse.core.runtime.Platform;

public class NotesPlatform extends AbstractNotesDominoPlatform implements JavaSecurityManagerExtender {

	/**
	 * Name returned by getName and matched first by isPlatform before it defers to the superclass.
	 */
	public static final String NOTES_PLATFORM = "Notes";

	/**
	 * Preference node used when a flag name has no "node/" prefix or the node argument is empty.
	 */
	private static final String DEFAULT_NODE = "com.ibm.xsp.rcp";
	/**
	 * Number of open XPages view parts; bumpActiveXPagesCount keeps it at zero or above, and
	 * removeXPagesSecurityManager acts only when it is zero.
	 */
	private static int activeXPagesCount = 0;

	/**
	 * Per-thread re-entry guard for isRegisteredAppActive(); it starts false on each thread and is
	 * true only while that thread reads its context class loader, so a nested call on the same
	 * thread returns false instead of recursing.
	 */
	static ThreadLocal<Boolean> threadLocalAreRecursing = new ThreadLocal<Boolean>() {
		protected Boolean initialValue() {
		    return false;
		};
	};
	
	private static final String DISABLE_XPAGES_JAVA_SECURITY_MANAGER = "disableXPagesJavaSecurityManager";

	/**
	 * Count of checkAccess calls from threads whose context class loader is a ModuleClassLoader;
	 * removeXPagesSecurityManager compares it before and after enumerating threads.
	 */
	private long threadGroupAccessCount;

	public NotesPlatform() {
	}
	
	@Override
	public String getName() {
		return NOTES_PLATFORM;
	}
	
	@Override
	public boolean isPlatform(String name) {
		if (NOTES_PLATFORM.equals(name)) {
			return true;
		}
		return super.isPlatform(name);
	}
	
	@Override
	public void log(Throwable t) {
		DispatcherServlet.log(t);
	}

	public void log(String text) {
		DispatcherServlet.log(text);
	}
	
	@Override
	public void checkPermission(Permission perm) throws SecurityException {
		NotesContext nc = NotesContext.getCurrentUnchecked();
		if (null != nc) {
			if(!nc.checkEcl(perm)){
				throw new SecurityException(StringUtil.format(ResourceHandler.getString("NotesPlatform.ECLPermissionDenied"),perm.toString()));
			}
		}
		else {
			throw new SecurityException(StringUtil.format(ResourceHandler.getString("NotesPlatform.NotesContextcannotbenullforECLper"),perm.toString()) ); 
		}
	}
	
	/**
	 * True when the thread has a NotesContext or its context class loader is a ModuleClassLoader;
	 * a nested call on the same thread returns false.
	 */
	public boolean isRegisteredAppActive() {
		NotesContext nc = NotesContext.getCurrentUnchecked();
		if (null != nc) {
			return true;
		}
		if (threadLocalAreRecursing.get()) {
		    // if called recursively return false
		    return false;
		}
		// now set recursing to true
		threadLocalAreRecursing.set(true);
		// The context class loader is read inside doPrivileged, so the read runs with this class's
		// own permissions rather than those of the callers on the stack.
		ClassLoader loader = 
			AccessController.doPrivileged (new PrivilegedAction<ClassLoader>() {
			public ClassLoader run() {
				return Thread.currentThread().getContextClassLoader();
		    }
		});
		// Reset before returning so later, non-nested calls on this thread take the normal path.
		threadLocalAreRecursing.set(false);

		if (loader instanceof ModuleClassLoader) {
			return true;
		}
		else {
			return false;
		}

	}

	/**
	 * Makes the same decision as the no-argument form, but takes the class loader from the thread
	 * info supplied by the security manager framework, so this form has no privileged read and no
	 * recursion guard; perm is not consulted.
	 */
	public boolean isRegisteredAppActive(JavaSecurityThreadInfo a_threadInfo, Permission perm) {
		NotesContext nc = NotesContext.getCurrentUnchecked();
		if (null != nc) {
			return true;
		}
		ClassLoader loader = a_threadInfo.getThreadContextClassLoader();

		if (loader instanceof ModuleClassLoader) {
			return true;
		}
		else {
			return false;
		}

	}
	
	public synchronized void openingXPagesViewPart() {
		bumpActiveXPagesCount(1);
	}
	
	/**
	 * On macOS the count still drops, but removal is not attempted here.
	 */
	public synchronized void closingXPagesViewPart() {
		bumpActiveXPagesCount(-1);
		if (!Platform.getOS().equals("macosx")) {
			removeXPagesSecurityManager();
		}
	}
	
	public synchronized void startingNSFService() {
		addXPagesSecurityManager();
	}

	public synchronized void addXPagesSecurityManager() {
		String failureMessage = ResourceHandler.getString("NotesPlatform.FailedtoinitializeMacSecurityMana");
		if ((C.getCCodeCompileVersion()) || (!com.ibm.commons.Platform.getInstance().isFeatureEnabled("disableXPagesJavaSecurityManager")) ) {
			
			SecurityManager securityManager = System.getSecurityManager();
			//add XPages SecurityManager
			if (null == securityManager) {
				if (Platform.getOS().equalsIgnoreCase("macosx")) {	// $NON-NLS-1$
					try {
						Class appGroup = Class.forName( "COM.ibm.JEmpower.applet.AppletGroup"); // $NON-NLS-1$
						Method method = appGroup.getMethod("MacSecurityManager"); // $NON-NLS-1$
						method.invoke(null, (Object [])null);
					} catch (ClassNotFoundException e) {
						throw new SecurityException(failureMessage);
					} catch (NoSuchMethodException e) {
						throw new SecurityException(failureMessage);
					} catch (IllegalAccessException e) {
						throw new SecurityException(failureMessage);
					} catch (InvocationTargetException e) {
						throw new SecurityException(failureMessage);
					}
				}
				else {
					System.setSecurityManager(new XPagesSecurityManager());
				}
				// Re-read so the type check below applies to whatever the install step left in
				// place.
				securityManager = System.getSecurityManager();
			}
			if (!(securityManager instanceof JavaSecurityManagerExtenderFramework)) {
				throw new SecurityException (ResourceHandler.getString("NotesPlatform.UnexpectedJavaSecurityManageralre"));
			}
			JavaSecurityManagerExtenderFramework manager = (JavaSecurityManagerExtenderFramework)securityManager;
			if (!manager.isJavaSecurityManagerExtenderRegistered(this)) {
				this.isRegisteredAppActive(); // initialize the thread local
				manager.registerJavaSecurityManagerExtender(this);
			}
		}
	}

	
	/**
	 * Clamps at zero so an extra close cannot leave the count negative: 0 plus -1 gives -1, which
	 * is reset to 0.
	 */
	private synchronized void bumpActiveXPagesCount(int bumpCount) {
		activeXPagesCount += bumpCount;
		if (activeXPagesCount < 0) {
			activeXPagesCount = 0;
		}
	}
	
	private synchronized int getActiveXPagesCount() {
		return activeXPagesCount;
	}

	private synchronized void bumpThreadGroupAccessCount(int bumpCount) {
		threadGroupAccessCount = threadGroupAccessCount + bumpCount;
	}
	
	public synchronized long getThreadGroupAccessCount() {
		return threadGroupAccessCount;
	}

	/**
	 * Counts the call only when the thread info and its context class loader are non-null and the
	 * loader is a ModuleClassLoader.
	 */
	public void checkAccess(JavaSecurityThreadInfo a_threadInfo, ThreadGroup t)  {
		if ((null != a_threadInfo) && (null != a_threadInfo.getThreadContextClassLoader())) {
			ClassLoader loader = a_threadInfo.getThreadContextClassLoader();
			if (loader instanceof ModuleClassLoader) {
				bumpThreadGroupAccessCount(1);
			}
		}
	}

	/**
	 * Removal needs all of: no open view parts and a manager installed; a complete, stable
	 * snapshot of the current thread group with no thread on a ModuleClassLoader; and the same
	 * feature condition addXPagesSecurityManager uses. When they hold, the extender is
	 * unregistered, but the manager itself is cleared only off macOS.
	 */
	public synchronized void removeXPagesSecurityManager() {
		boolean removeContext = false;

		if ((0 == getActiveXPagesCount()) &&
			(null != System.getSecurityManager())) {
				removeContext = true;
			if (AdapterLogger.NOTESCONTEXT.isTraceDebugEnabled()) {
				AdapterLogger.NOTESCONTEXT.traceDebug("Last XPages window - Running XPages thread check." ); //$NON-NLS-1$
			}

			// Check if any XPages threads are still active.
			ThreadGroup tg = Thread.currentThread().getThreadGroup();
			// The 1000 spare slots make overflow visible: with activeCount() at 5 the array has
			// 1005 entries, and a non-null last slot means the list may be cut short, so removal
			// is skipped.
			Thread[] threads = new Thread[tg.activeCount() + 1000];
			// If checkAccess counted a call between these two reads, a module thread touched a
			// thread group during enumeration and the snapshot is not trusted.
			long atStart = getThreadGroupAccessCount();
			tg.enumerate(threads);
			long atEnd = getThreadGroupAccessCount();
			if (null != threads[threads.length - 1]) {
				if (AdapterLogger.NOTESCONTEXT.isTraceDebugEnabled()) {
					AdapterLogger.NOTESCONTEXT.traceDebug("Last XPages window - Thread list grown by 1000." ); //$NON-NLS-1$
				}
				removeContext = false;
			}
			if (atStart == atEnd) {
				// enumerate fills from index 0, so the first null ends the list; the last slot is
				// left out because it only signals overflow.
				for (int x = 0; x < threads.length - 1; x++) {
					final Thread t = threads[x];
					if (null == threads[x]) {
						break;
					}
					
					// Reads another thread's context class loader with this class's own
					// permissions.
					ClassLoader loader = 
						AccessController.doPrivileged (new PrivilegedAction<ClassLoader>() {
						public ClassLoader run() {
							return t.getContextClassLoader();
					    }
					});

					if (loader instanceof ModuleClassLoader) {
						removeContext = false;
						if (AdapterLogger.NOTESCONTEXT.isTraceDebugEnabled()) {
							AdapterLogger.NOTESCONTEXT.traceDebug("Last XPages window - Found: " + 
									"Thread=" + t.getName() + "(" + String.valueOf(t.getId()) + ")"+ 
									"Group=" + tg.getName() + "."); //$NON-NLS-1$
						}
						break;
					}
				}
			}
			else {
				if (AdapterLogger.NOTESCONTEXT.isTraceDebugEnabled()) {
					AdapterLogger.NOTESCONTEXT.traceDebug("Last XPages window - Snapshots do not match." ); //$NON-NLS-1$
				}
				removeContext = false;
			}
		}
		if (((C.getCCodeCompileVersion()) || (!com.ibm.commons.Platform.getInstance().isFeatureEnabled("disableXPagesJavaSecurityManager"))) &&
			(removeContext)) {
			SecurityManager securityManager = System.getSecurityManager();
			if (AdapterLogger.NOTESCONTEXT.isTraceDebugEnabled()) {
				AdapterLogger.NOTESCONTEXT.traceDebug("Last XPages window - Remove XPages Security Manager." ); //$NON-NLS-1$
			}
			if ((null != securityManager) && (securityManager instanceof JavaSecurityManagerExtenderFramework)) {
				JavaSecurityManagerExtenderFramework manager = (JavaSecurityManagerExtenderFramework)securityManager;
				manager.removeJavaSecurityManagerExtender(this);
				if (!Platform.getOS().equals("macosx")) {
					System.setSecurityManager(null);
				}
			}				
		}
		if (AdapterLogger.NOTESCONTEXT.isTraceDebugEnabled()) {
			AdapterLogger.NOTESCONTEXT.traceDebug("XPages window - Closed XPages." ); //$NON-NLS-1$
		}
	}

	public InputStream getGlobalResource(String name) {
		return super.getGlobalResource(name);
	}
	
	/**
	 * Checks whether a preference flag is set to true. The flag is identified by the specified name
	 * under the default preference node in the current Platform instance, which in this case
	 * is <code>com.ibm.xsp.rcp</code>.
	 * <p>If the flag does not exist, this method returns false.
	 */
	@Override
	public boolean isFeatureEnabled(String name) {
		// "enableAdvStateMgr" is reported as off whatever the preferences hold, and an empty name
		// is off too.
		if(StringUtil.equals(name, "enableAdvStateMgr")){
			return false;
		}else if(StringUtil.isEmpty(name)){
			return false;
		}
		String node = DEFAULT_NODE;
		// A name such as "a/b" is read as node "a" and flag "b".
		if(name.indexOf("/")!=-1){
			String[] tmp = StringUtil.splitString(name, '/', true);
			node = tmp[0];
			name = tmp[1];
		}
		return isFeatureEnabled(node, name);
	}

	/**
	 * Checks whether a preference flag is set to true. The flag is identified by
	 * the specified name and node parameters.
	 * <p>If the flag does not exist, this method returns false.
	 */
	public boolean isFeatureEnabled(String node, String name) {
		if(StringUtil.isEmpty(node)){
			node = DEFAULT_NODE;
		}
		if(StringUtil.isEmpty(name)){
			return false;
		}
		// False is returned when the flag is absent; the null contexts argument leaves the lookup
		// order to the preference service.
		return Platform.getPreferencesService().getBoolean(node, name,false,null);
	}
}
