// Stand-in for IBM Commons: base of the project's logger holders (DominoLogger, WebSrvLogger),
// whose static fields are loaded by name.
package com.ibm.commons.log;

public class Log {

	public static LogMgr load(String name) {
		return new LogMgr(name);
	}

	public static LogMgr load(String name, String description) {
		return new LogMgr(name);
	}
}
