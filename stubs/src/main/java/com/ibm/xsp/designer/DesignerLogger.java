// Stand-in for the XPages runtime: the loggers of the designer runtime.
package com.ibm.xsp.designer;

import com.ibm.commons.log.Log;
import com.ibm.commons.log.LogMgr;

public class DesignerLogger extends Log {

	public static LogMgr APPLICATION = load("com.ibm.xsp.designer.application");
}
