// Stand-in for lotus.notes.JavaSecurityThreadInfo (Notes client): what the security manager knows of
// the thread a check runs on.
package lotus.notes;

public class JavaSecurityThreadInfo {

	private final ClassLoader threadContextClassLoader;

	public JavaSecurityThreadInfo(Thread thread) {
		this.threadContextClassLoader = thread.getContextClassLoader();
	}

	public ClassLoader getThreadContextClassLoader() {
		return threadContextClassLoader;
	}
}
