// Stand-in for lotus.notes.JavaSecurityManagerExtender (Notes client): code registered with the
// Notes Java security manager that checks permissions for the applications it owns.
package lotus.notes;

import java.security.Permission;

public interface JavaSecurityManagerExtender {

	boolean isRegisteredAppActive(JavaSecurityThreadInfo threadInfo, Permission perm);

	void checkPermission(Permission perm) throws SecurityException;

	void checkAccess(JavaSecurityThreadInfo threadInfo, ThreadGroup group);
}
