// Stand-in for COM.ibm.JEmpower.applet.XPagesSecurityManager (Notes client): the Java security manager
// of the client, which hands permission and thread-group checks to the registered extenders whose
// application is active on the current thread.
package COM.ibm.JEmpower.applet;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lotus.notes.JavaSecurityManagerExtender;
import lotus.notes.JavaSecurityManagerExtenderFramework;
import lotus.notes.JavaSecurityThreadInfo;

@SuppressWarnings("removal")
public class XPagesSecurityManager extends SecurityManager implements JavaSecurityManagerExtenderFramework {

	private final List<JavaSecurityManagerExtender> extenders = new CopyOnWriteArrayList<JavaSecurityManagerExtender>();
	// An extender's own checks must not come back into it
	private final ThreadLocal<Boolean> checking = ThreadLocal.withInitial(() -> Boolean.FALSE);

	public boolean isJavaSecurityManagerExtenderRegistered(JavaSecurityManagerExtender extender) {
		return extenders.contains(extender);
	}

	public void registerJavaSecurityManagerExtender(JavaSecurityManagerExtender extender) {
		extenders.add(extender);
	}

	public void removeJavaSecurityManagerExtender(JavaSecurityManagerExtender extender) {
		extenders.remove(extender);
	}

	@Override
	public void checkPermission(Permission perm) {
		if (checking.get()) {
			return;
		}
		checking.set(Boolean.TRUE);
		try {
			JavaSecurityThreadInfo info = new JavaSecurityThreadInfo(Thread.currentThread());
			for (JavaSecurityManagerExtender extender : extenders) {
				if (extender.isRegisteredAppActive(info, perm)) {
					extender.checkPermission(perm);
				}
			}
		} finally {
			checking.set(Boolean.FALSE);
		}
	}

	@Override
	public void checkAccess(ThreadGroup group) {
		JavaSecurityThreadInfo info = new JavaSecurityThreadInfo(Thread.currentThread());
		for (JavaSecurityManagerExtender extender : extenders) {
			extender.checkAccess(info, group);
		}
	}
}
