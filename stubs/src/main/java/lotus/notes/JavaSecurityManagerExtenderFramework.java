// Stand-in for lotus.notes.JavaSecurityManagerExtenderFramework (Notes client): a security manager
// that takes JavaSecurityManagerExtender registrations.
package lotus.notes;

public interface JavaSecurityManagerExtenderFramework {

	boolean isJavaSecurityManagerExtenderRegistered(JavaSecurityManagerExtender extender);

	void registerJavaSecurityManagerExtender(JavaSecurityManagerExtender extender);

	void removeJavaSecurityManagerExtender(JavaSecurityManagerExtender extender);
}
